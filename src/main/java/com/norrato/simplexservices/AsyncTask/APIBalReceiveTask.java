package com.norrato.simplexservices.AsyncTask;

import android.os.AsyncTask;
import android.content.Context;
import android.app.Activity;
import com.norrato.simplexservices.adapter.APIExpandableListAdapter;
import android.widget.ExpandableListView;
import android.app.ProgressDialog;
import tr.xip.errorview.ErrorView;

public class APIBalReceiveTask extends AsyncTask<String, Void, String> {

    public APIBalReceiveTask(Context context, Activity activity, String daycode, String opcode, APIExpandableListAdapter adapter, ExpandableListView listView, ProgressDialog progressDialog, ErrorView errorView) {
    }

    @Override
    protected String doInBackground(String... params) {
        return null;
    }
}
