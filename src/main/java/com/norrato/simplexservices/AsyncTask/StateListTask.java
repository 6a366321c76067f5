/*
 * Loads all states with one GET and binds their names to a spinner. Each reported state selection
 * then starts a DistListTask for that state's id. The district arrays, adapter and spinner are
 * held here only to be passed to that task. The progress dialog is shared with the district tasks,
 * so it is shown and dismissed again for each state change.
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
 * Loads the state list into spState. Selecting a state stores its id in stateCode and loads its
 * districts into spDist through DistListTask.
 */
public class StateListTask extends AsyncTask<String, Void, String> {
    /**
     * Static, so it outlives the task. It stays null until a selection is reported after the list
     * loads.
     */
    public static String stateCode;

    Context context;
    ProgressDialog progressDialog;
    /**
     * The dist_* fields, like distName and spDist, are not read here except as arguments passed to
     * DistListTask.
     */
    String[] state_id, state_name, dist_id, dist_name;
    ArrayAdapter<String> stateName, distName;
    Spinner spState, spDist;

    public StateListTask(Context context, ProgressDialog progressDialog, String[] state_id, String[] state_name, ArrayAdapter<String> stateName, Spinner spState, String[] dist_id, String[] dist_name, ArrayAdapter<String> distName, Spinner spDist) {
        this.context = context;
        this.progressDialog = progressDialog;
        this.state_id = state_id;
        this.state_name = state_name;
        this.stateName = stateName;
        this.spState = spState;
        this.dist_id = dist_id;
        this.dist_name = dist_name;
        this.distName = distName;
        this.spDist = spDist;
        System.out.println("In State List Constructor");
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
            // No query parameters are sent; the endpoint returns every state.
            URL url = new URL(ServerUtils.BaseUrl + ServerUtils.StasteListUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String s;
            while ((s = br.readLine()) != null) {
                sb.append(s);
            }
            // Lines are joined without separators before being parsed as one JSON array.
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
        System.out.println("Response for State List " + result);
        if (result != null) {
            try {
                JSONArray jsonArray = new JSONArray(result);
                // Rebuilt from the reply, so a spinner position maps to the same index in both
                // arrays.
                state_id = new String[jsonArray.length()];
                state_name = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // The key is used exactly as the reply spells it. A mismatch throws and leaves
                    // the spinner without this list.
                    state_id[i] = jsonObject.getString("Sate Id");
                    state_name[i] = jsonObject.getString("State Name");
                }

                stateName = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, state_name);
                stateName.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spState.setAdapter(stateName);

                // Each reported selection starts a new fetch, and district lists are never cached,
                // so returning to a state loads it again.
                spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        stateCode = state_id[i];
                        // A new task is needed per selection because an AsyncTask runs only once.
                        // It shares this task's dialog and the district spinner.
                        new DistListTask(context, progressDialog, stateCode, dist_id, dist_name, distName, spDist).execute();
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
