/*
 * Queries the recharges made to one mobile number and lists them in an expandable list through
 * DealerExpandableListAdapter. The constructor resolves whose recharges are searched, and
 * doInBackground reads the raw reply. onPostExecute turns each JSON object into a GroupReport that
 * also carries its RechargeId. Each non-null reply, even an empty one, gets a new adapter and sets
 * the header row's visibility, so a new search replaces the previous results.
 */
package com.norrato.simplexservices.AsyncTask;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.SparseArray;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TableRow;
import android.widget.Toast;

import com.norrato.simplexservices.R;
import com.norrato.simplexservices.activity.IMPSActivity;
import com.norrato.simplexservices.adapter.DealerExpandableListAdapter;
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

/**
 * The user's recharges to one mobile number, one group per recharge with its details as children;
 * each recharge offers "Dispute". The header row shows only when there are results.
 */
public class SearchMobileTask extends AsyncTask<String, Void, String> {

    IMPSActivity activity;
    String mobile, userId;
    DealerExpandableListAdapter adapter;
    ExpandableListView listView;
    ProgressDialog progressDialog;
    TableRow tableRow;
    /**
     * Keyed by each row's position in the reply, and handed whole to the new adapter.
     */
    SparseArray<GroupReport> groups = new SparseArray<>();

    public SearchMobileTask(IMPSActivity activity, String mobile, String userId, DealerExpandableListAdapter adapter, ExpandableListView listView, ProgressDialog progressDialog, TableRow tableRow) {
        this.activity = activity;
        this.mobile = mobile;
        // An empty user id means the logged-in user.
        this.userId = userId.equals("") ? CommonUtils.userName : userId;
        this.adapter = adapter;
        this.listView = listView;
        this.progressDialog = progressDialog;
        this.tableRow = tableRow;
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
        StringBuffer sb = new StringBuffer();
        String result = null;
        HttpURLConnection urlConnection = null;
        try {
            // Both values are appended as given. For example, an empty userId and mobile "98" give
            // "UserId=" plus CommonUtils.userName, then "&mobile=98".
            URL url = new URL(ServerUtils.BaseUrl + ServerUtils.SearchMobileUrl + "UserId=" + userId + "&mobile=" + mobile);
            urlConnection = (HttpURLConnection) url.openConnection();
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String inputLine;
            while ((inputLine = br.readLine()) != null) {
                sb.append(inputLine);
            }
            result = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        // Null after any exception, which leads to the toast in onPostExecute.
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        if (progressDialog != null)
            progressDialog.dismiss();
        System.out.println(result);
        if (result != null) {
            try {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject o = jsonArray.getJSONObject(i);
                    // The title is date, operator, "Rs " plus amount, and status, separated by
                    // three spaces. For example, Date "D", Operator "X", Amount "10" and Status
                    // "Success" give "D   X   Rs 10   Success".
                    GroupReport group = new GroupReport(o.getString("Date") + "   " + o.getString("Operator")
                            + "   Rs " + o.getString("Amount") + "   " + o.getString("Status"));
                    // Stored as a field as well as shown as a child line, so code handling the
                    // group can identify the recharge.
                    group.rechargeId = o.getString("RechargeId");
                    group.children.add("Recharge Id: " + o.getString("RechargeId"));
                    group.children.add("Mobile: " + o.getString("Mobile"));
                    group.children.add("Operator: " + o.getString("Operator"));
                    group.children.add("Amount: " + o.getString("Amount"));
                    group.children.add("Status: " + o.getString("Status"));
                    group.children.add("Date: " + o.getString("Date"));
                    // A row missing any key stops parsing there, and earlier rows remain in the
                    // map.
                    groups.append(i, group);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Decided after parsing, so a reply that fails on its first row hides the header just
            // like an empty one.
            tableRow.setVisibility(groups.size() > 0 ? View.VISIBLE : View.GONE);
            // Replacing the adapter, rather than updating it, discards the previous search's rows.
            adapter = new DealerExpandableListAdapter(activity, groups);
            listView.setAdapter(adapter);
        } else
            Toast.makeText(activity, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
    }
}
