/*
 * Holds one operator name and code pair, the row data for IfscAdapter, and logs both values when
 * created.
 */
package com.norrato.simplexservices.adapter;

import android.util.Log;

public class StatusModel1 {

    public String operatorName;
    public String operatorCode;



    public StatusModel1(String operatorName,String operatorCode) {

        this.operatorName=operatorName;
        this.operatorCode=operatorCode;


        // Both arguments must be non-null, since Log.d rejects a null message.
        Log.d("DSE",operatorName);
        Log.d("DSE1",operatorCode);


    }


}
