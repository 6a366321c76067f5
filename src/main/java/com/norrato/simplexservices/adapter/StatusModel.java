package com.norrato.simplexservices.adapter;

import android.util.Log;

public class StatusModel {

    public String operatorStatus2;
    public String operatoeName2;
    public String operatorCode2;


    /**
     * Holds one operator's status, name and code. Every argument must be non-null, because Log.d
     * throws on a null message.
     */
    public StatusModel(String operatorStatus,String operatoeName,String operatorCode) {
        this.operatorStatus2=operatorStatus;
        this.operatoeName2=operatoeName;
        this.operatorCode2=operatorCode;

        Log.d("DSE",operatoeName2);
        Log.d("DSE1",operatorCode2);
        Log.d("DSE2",operatorStatus2);

    }


}
