package com.norrato.simplexservices.AsyncTask;

import android.os.AsyncTask;
import android.content.Context;
import android.app.ProgressDialog;

public class JoinUsTask extends AsyncTask<String, Void, String> {

    public JoinUsTask(Context context, String name, String mobile, String email, String role, String state, String dist, String address, String pin, ProgressDialog progressDialog) {
    }

    @Override
    protected String doInBackground(String... params) {
        return null;
    }
}
