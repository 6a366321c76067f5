/*
 * Keeps the Firebase token in one private preferences file behind a lazily created singleton;
 * saveToken writes it under a fixed key, and getToken reads it back or returns null until a save
 * has happened.
 */
package com.norrato.simplexservices.activity;

import android.content.Context;
import android.content.SharedPreferences;

public class MySharedPreference {

    private static final String PREF_NAME = "FCM_PREF";

    private static MySharedPreference mySharedPreference;

    private static final String TAG_TOKEN = "FCM_TOKEN";

    Context context;

    private MySharedPreference(Context context){

        this.context = context;
    }

    /**
     * Synchronized so that two threads can't both see null and build two instances; once the
     * instance exists, the context passed on later calls is ignored.
     */
    public static synchronized MySharedPreference getInstance(Context context){

        if (mySharedPreference == null){

            mySharedPreference = new MySharedPreference(context);
        }
        return mySharedPreference;
    }

    public boolean saveToken(String firebaseToken){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TAG_TOKEN,firebaseToken);
        // apply() writes in the background, so true is returned without waiting for the write.
        editor.apply();

        return true;
    }

    public String getToken(){

        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        return sharedPreferences.getString(TAG_TOKEN,null);
    }
}
