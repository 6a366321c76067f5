package com.norrato.simplexservices.adapter;

import android.util.Log;

public class StatusModel1 {

    public String operatoeName2;
    public String operatorCode2;



    /**
     * Both arguments must be non-null, because Log.d throws on a null message.
     */
    public StatusModel1(String operatoeName,String operatorCode) {

        this.operatoeName2=operatoeName;
        this.operatorCode2=operatorCode;


        Log.d("DSE",operatoeName2);
        Log.d("DSE1",operatorCode2);


    }


}
