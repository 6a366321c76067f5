/*
 * Runs one GET request for the balance-received report and turns its JSON array reply into groups
 * for an expandable list. onPreExecute shows the progress dialog on the UI thread. doInBackground
 * reads the whole response body into a single string off that thread. onPostExecute dismisses the
 * dialog, parses the rows and installs a fresh adapter. A null body, which any exception during
 * the request leaves behind, produces a toast instead of a list.
 */
package com.norrato.simplexservices.AsyncTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.norrato.simplexservices.R;
import com.norrato.simplexservices.adapter.APIExpandableListAdapter;
import com.norrato.simplexservices.model.GroupReport;
import com.norrato.simplexservices.utils.CommonUtils;
import com.norrato.simplexservices.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tr.xip.errorview.ErrorView;

/**
 * Loads the API user's balance received for a day range and operator into the expandable list,
 * one group per row. The ErrorView shows when there is nothing to list.
 */
public class APIBalReceiveTask extends AsyncTask<String, Void, String> {

    Activity activity;
    String daycode, opcode;
    APIExpandableListAdapter adapter;
    ExpandableListView listView;
    ProgressDialog progressDialog;
    ErrorView errorView;
    /**
     * Keyed by each row's index in the reply, so key 0 is the first JSON object. It fills during
     * parsing and is handed whole to the new adapter.
     */
    SparseArray<GroupReport> groups = new SparseArray<>();

    /**
     * APIBalanceReceiveFragment passes a context it never sets, so the activity serves as the
     * context.
     */
    public APIBalReceiveTask(Context context, Activity activity, String daycode, String opcode, APIExpandableListAdapter adapter, ExpandableListView listView, ProgressDialog progressDialog, ErrorView errorView) {
        this.activity = activity;
        this.daycode = daycode;
        this.opcode = opcode;
        this.adapter = adapter;
        this.listView = listView;
        this.progressDialog = progressDialog;
        this.errorView = errorView;
        System.out.println("In API Balance Receive Constructor");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.setMessage("Please wait..");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        // Stays null unless the body was read completely, and onPostExecute treats null as a
        // failed request.
        String result = null;
        StringBuffer sb = new StringBuffer();
        HttpURLConnection urlConnection = null;
        try {
            // The user comes from CommonUtils.userName, and daycode and opcode are appended as
            // given. For example, daycode "7" and opcode "5" make the query end in
            // "&days=7&opcode=5".
            URL url = new URL(ServerUtils.BaseUrl + ServerUtils.APIBalReceiveUrl + "UserId=" + CommonUtils.userName
                    + "&days=" + daycode + "&opcode=" + opcode);
            urlConnection = (HttpURLConnection) url.openConnection();
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String s;
            // readLine drops line breaks, so a multi-line body is joined into one line before JSON
            // parsing.
            while ((s = br.readLine()) != null) {
                sb.append(s);
            }
            result = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike, so the connection is released even when reading
            // throws.
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        // Dismissed before parsing, so the dialog closes even when the reply turns out to be
        // unusable.
        if (progressDialog != null)
            progressDialog.dismiss();
        System.out.println("Response for API Balance Receive " + result);
        if (result != null) {
            try {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject o = jsonArray.getJSONObject(i);
                    // The title joins date, operator name and amount with three spaces. For
                    // example, Date "D", OperatorName "X" and Amount "50" give "D   X   Rs 50".
                    GroupReport group = new GroupReport(o.getString("Date") + "   " + o.getString("OperatorName")
                            + "   Rs " + o.getString("Amount"));
                    group.children.add("Date: " + o.getString("Date"));
                    group.children.add("Operator: " + o.getString("OperatorName") + " (" + o.getString("OperatorCode") + ")");
                    group.children.add("Amount: " + o.getString("Amount"));
                    group.children.add("Remark: " + o.getString("Remark"));
                    // A JSONException on row i stops the loop, but rows appended before it stay in
                    // the map and are still shown.
                    groups.append(i, group);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Built even when parsing stopped part-way, so the list shows whatever rows were read.
            adapter = new APIExpandableListAdapter(activity, groups);
            listView.setAdapter(adapter);
            // The error view shows for an empty array or for a reply that fails on its first row;
            // otherwise it is hidden.
            errorView.setVisibility(groups.size() > 0 ? View.GONE : View.VISIBLE);
        } else {
            Toast.makeText(activity, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
