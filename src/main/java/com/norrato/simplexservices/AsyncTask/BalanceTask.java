package com.norrato.simplexservices.AsyncTask;

import android.os.AsyncTask;
import android.content.Context;
import android.app.ProgressDialog;
import android.widget.TextView;

public class BalanceTask extends AsyncTask<String, Void, String> {

    public BalanceTask(Context context, TextView tvBalance, ProgressDialog progressDialog) {
    }

    @Override
    protected String doInBackground(String... params) {
        return null;
    }
}
