/*
 * Loads the master state list from the server and shows it in a ListView. doInBackground makes a
 * plain GET to the MasterIfscUrl endpoint and returns the body, or null on any error.
 * onPostExecute parses a JSON array and builds one StatusModel1 per element from its "Sate Id" and
 * "State Name" values. It then binds a new IfscAdapter over that list to the given ListView, or
 * shows the check-internet toast when there was no response.
 */
package com.norrato.simplexservices.AsyncTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseArray;
import android.widget.ListView;
import android.widget.Toast;

import com.norrato.simplexservices.R;
import com.norrato.simplexservices.adapter.IfscAdapter;
import com.norrato.simplexservices.adapter.StatusModel1;
import com.norrato.simplexservices.model.GroupReport;
import com.norrato.simplexservices.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MasterIfscTask extends AsyncTask<String, Void, String> {
    Context context;

    ProgressDialog progressDialog;
    SparseArray<GroupReport> groups = new SparseArray<>();
    public String status, opcode, retailerId, operatorName;

    public ArrayList operatorCode = new ArrayList<>();
    /**
     * This list collects one StatusModel1 per JSON element. An AsyncTask instance runs only once,
     * so the list starts empty for each load.
     */
    ArrayList<StatusModel1> statusModels1 = new ArrayList<>();
    Activity activity;
    IfscAdapter adapter;
    ListView listView;

    /**
     * The adapter argument is replaced by a new IfscAdapter in onPostExecute. A caller keeping its
     * own reference to the passed adapter won't see the loaded rows.
     */
    public MasterIfscTask(Context context, ProgressDialog progressDialog, IfscAdapter adapter, ListView listView) {
        Log.d("RETAILER123", String.valueOf(operatorCode.size()));
        this.context = context;
        this.adapter = adapter;
        this.listView = listView;
        this.progressDialog = progressDialog;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    @Override
    protected String doInBackground(String... param) {
        StringBuilder sb = new StringBuilder();
        String result = null;
        HttpURLConnection urlConnection = null;

        try {

            // No parameters are sent, and no progress dialog is shown for this request.
            URL url = new URL(ServerUtils.BaseUrl + ServerUtils.MasterIfscUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());

            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String inputLine = "";
            while ((inputLine = br.readLine()) != null) {
                sb.append(inputLine);

            }
            result = sb.toString();

            // Echo the response body to stdout
            InputStream is = urlConnection.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);

            int data = isr.read();

            while (data != -1) {
                char current = (char) data;
                data = isr.read();
                System.out.print(current);

            }

        } catch (Exception e) {
            // Any exception leaves result null, which onPostExecute turns into the check-internet
            // toast.
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        Log.d("DRESULT", String.valueOf(result));
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null) {
            try {
                // The body must be a top-level JSON array. For example, [{"Sate Id":"1","State
                // Name":"X"}] yields one row holding "1" and "X".
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // The keys must match the server exactly as written. If any element lacks
                    // either key, JSONException aborts the whole loop, and no adapter is set even
                    // for rows parsed earlier.
                    operatorName = jsonObject.getString("Sate Id");
                    opcode = jsonObject.getString("State Name");
                    Log.d("DSTAUS1", operatorName);
                    Log.d("DSTAUS2", opcode);
                    StatusModel1 holder = new StatusModel1(operatorName, opcode);
                    statusModels1.add(holder);
                    Log.d("HOLDER", String.valueOf(statusModels1));
                }
                // The adapter is created and attached only after every element is parsed. An empty
                // array binds an adapter with no rows.
                adapter = new IfscAdapter(context, statusModels1);
                adapter.notifyDataSetChanged();
                listView.setAdapter(adapter);

                Log.d("LISTVIEW", String.valueOf(listView));

            } catch (JSONException e) {
                e.printStackTrace();

            }
        } else
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
    }
}
