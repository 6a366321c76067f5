/*
 * Fetches the district list for one state id, binds it to a spinner and keeps the chosen
 * district's id in the static distCode. The id and name arrays are rebuilt from the reply in
 * onPostExecute in the same order, so a spinner position indexes both. StateListTask starts this
 * task on each state selection and shares its progress dialog. Each state change therefore
 * replaces the spinner's adapter and resets distCode.
 */
package com.norrato.simplexservices.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.norrato.simplexservices.R;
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
 * Loads the districts of one state into spDist. Selecting a district stores its id in distCode.
 */
public class DistListTask extends AsyncTask<String, Void, String> {
    /**
     * Static, so it is shared across instances and outlives the task. It holds the id from the
     * last loaded list or the last selection.
     */
    public static String distCode;

    Context context;
    ProgressDialog progressDialog;
    String stateId;
    /**
     * These fields are reassigned to new arrays after parsing, so the arrays passed to the
     * constructor are never written to.
     */
    String[] dist_id, dist_name;
    ArrayAdapter<String> distName;
    Spinner spDist;

    public DistListTask(Context context, ProgressDialog progressDialog, String stateId, String[] dist_id, String[] dist_name, ArrayAdapter<String> distName, Spinner spDist) {
        this.context = context;
        this.progressDialog = progressDialog;
        this.stateId = stateId;
        this.dist_id = dist_id;
        this.dist_name = dist_name;
        this.distName = distName;
        this.spDist = spDist;
        System.out.println("In Dist List Constructor");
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
        String result = null;
        StringBuffer sb = new StringBuffer();
        HttpURLConnection urlConnection = null;
        try {
            // stateId is the id of the state selected in StateListTask's spinner.
            URL url = new URL(ServerUtils.BaseUrl + ServerUtils.DistListUrl + "stateid=" + stateId);
            urlConnection = (HttpURLConnection) url.openConnection();
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String s;
            while ((s = br.readLine()) != null) {
                sb.append(s);
            }
            result = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        if (progressDialog != null)
            progressDialog.dismiss();
        System.out.println("Response for Dist List " + result);
        if (result != null) {
            try {
                JSONArray jsonArray = new JSONArray(result);
                // Sized from the reply so that index i in both arrays refers to the same JSON
                // object.
                dist_id = new String[jsonArray.length()];
                dist_name = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // The key must match the server's field name exactly, including the space. A
                    // missing key throws and leaves the spinner with its previous adapter.
                    dist_id[i] = jsonObject.getString("Dist Id");
                    dist_name[i] = jsonObject.getString("Dist Name");
                }
                // A new adapter is made on each run, and the one passed to the constructor is
                // replaced rather than updated.
                distName = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, dist_name);
                distName.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spDist.setAdapter(distName);
                // The spinner keeps position 0 across a new list without reporting a selection, so
                // the shown first district is taken here (none for a state without districts).
                distCode = dist_id.length > 0 ? dist_id[0] : null;

                // Set after the adapter, so each later selection overwrites distCode with the id
                // at that position. For example, picking position 2 stores dist_id[2].
                spDist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Reads the arrays built in this run, which line up with the adapter just
                        // set on the spinner.
                        distCode = dist_id[i];
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
