package com.norrato.simplexservices.AsyncTask;

import android.os.AsyncTask;

public class DistListTask extends AsyncTask<String, Void, String> {
    public static String distCode;

    @Override
    protected String doInBackground(String... params) {
        return null;
    }
}
