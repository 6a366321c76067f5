package com.norrato.simplexservices.AsyncTask;

import android.os.AsyncTask;
import com.norrato.simplexservices.activity.IMPSActivity;
import com.norrato.simplexservices.adapter.DealerExpandableListAdapter;
import android.widget.ExpandableListView;
import android.app.ProgressDialog;
import android.widget.TableRow;

public class SearchMobileTask extends AsyncTask<String, Void, String> {

    public SearchMobileTask(IMPSActivity activity, String mobile, String userId, DealerExpandableListAdapter adapter, ExpandableListView listView, ProgressDialog progressDialog, TableRow tableRow) {
    }

    @Override
    protected String doInBackground(String... params) {
        return null;
    }
}
