package com.norrato.simplexservices.AsyncTask;

import android.os.AsyncTask;

public class ProfileStatusTask extends AsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... params) {
        return null;
    }
}
