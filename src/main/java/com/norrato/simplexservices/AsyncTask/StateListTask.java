package com.norrato.simplexservices.AsyncTask;

import android.os.AsyncTask;
import android.content.Context;
import android.app.ProgressDialog;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

public class StateListTask extends AsyncTask<String, Void, String> {
    public static String stateCode;

    public StateListTask(Context context, ProgressDialog progressDialog, String[] state_id, String[] state_name, ArrayAdapter<String> stateName, Spinner spState, String[] dist_id, String[] dist_name, ArrayAdapter<String> distName, Spinner spDist) {
    }

    @Override
    protected String doInBackground(String... params) {
        return null;
    }
}
