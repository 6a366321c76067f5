/*
 * Firebase token-refresh handler: when the platform issues a new instance ID token, it reads the
 * current token and stores it through the MySharedPreference singleton, so other code can read it
 * later.
 */
package com.norrato.simplexservices.activity;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService



{


    @Override
    public void onTokenRefresh() {

        String recent_Token = FirebaseInstanceId.getInstance().getToken();

        Log.d("MYTOKEN","Token refreshed");

        saveToken(recent_Token);


    }



    void saveToken(String recent_Token){

        MySharedPreference mySharedPreference = MySharedPreference.getInstance(getApplicationContext());

        mySharedPreference.saveToken(recent_Token);
    }

}
