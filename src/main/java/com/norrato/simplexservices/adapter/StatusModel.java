/*
 * Holds an operator's status, name and code as public fields and writes each one to the debug log
 * when constructed.
 */
package com.norrato.simplexservices.adapter;

import android.util.Log;

public class StatusModel {

    public String operatorStatus;
    public String operatorName;
    public String operatorCode;


    public StatusModel(String operatorStatus,String operatorName,String operatorCode) {
        this.operatorStatus=operatorStatus;
        this.operatorName=operatorName;
        this.operatorCode=operatorCode;

        // Log.d rejects a null message, so all three arguments must be non-null.
        Log.d("DSE",operatorName);
        Log.d("DSE1",operatorCode);
        Log.d("DSE2",operatorStatus);

    }


}
