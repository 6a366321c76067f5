/*
 * Fetches the plans for one mobile number from the server and shows them in a ListView.
 * onPreExecute shows a modal progress dialog, doInBackground requests JioPlanUrl with the
 * URL-encoded number and returns the reply text, and onPostExecute parses it. RESULT "0" yields
 * one StatusModel2 row per entry of ADDINFO's planOffering; RESULT "1" yields a single row
 * carrying ADDINFO as its message. In both cases a new JioPlanAdapter is set on the list, and
 * RESULT is also stored in the shared CommonUtils.jioStatus.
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
import com.norrato.simplexservices.adapter.JioPlanAdapter;
import com.norrato.simplexservices.adapter.StatusModel2;
import com.norrato.simplexservices.model.GroupReport;
import com.norrato.simplexservices.utils.CommonUtils;
import com.norrato.simplexservices.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JioPlanTask extends AsyncTask<String,Void,String>{
    Context context;
    ProgressDialog progressDialog;
    SparseArray<GroupReport> groups = new SparseArray<GroupReport>();
    String number;
    /**
     * These public plan fields are overwritten for each plan, so after onPostExecute they hold the
     * last plan's values.
     */
    public String amount;
    public ArrayList operatorCode = new ArrayList();
    public String retailerId;
    public String id,planName,discriptoin;
    ListView listView;
    Activity activity;
    /**
     * Starts empty for each task instance; an AsyncTask can be executed only once, so each run
     * fills a fresh list.
     */
    ArrayList<StatusModel2> jioPlans = new ArrayList<>();
    JioPlanAdapter adapter;

    /**
     * The adapter passed in is replaced in onPostExecute, so a caller keeping its own reference
     * does not see the new data through it.
     */
    public JioPlanTask(Context context , ProgressDialog progressDialog,JioPlanAdapter adapter,ListView listView,String number){
        Log.d("RETAILER123", String.valueOf(this.operatorCode.size()));
        this.context = context;
        this.adapter = adapter;
        this.listView = listView;
        this.number = number;
        this.progressDialog = progressDialog;
        System.out.println("KSJSJ-"+number);
    }

    @Override
    protected void onPreExecute() {
        progressDialog.setMessage("Please wait..");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... args) {

        String result = null;

        InputStream is = null;
        StringBuilder sb = new StringBuilder();
        URL url;
        HttpURLConnection urlConnection = null;

        try {
            // String.valueOf sends a null number as the text "null" rather than throwing.
            url = new URL(ServerUtils.BaseUrl+ServerUtils.JioPlanUrl+"number="+URLEncoder.encode(String.valueOf(number), "UTF-8"));

            System.out.println("JJJ-"+number);
            urlConnection = (HttpURLConnection) url
                    .openConnection();
            is = new BufferedInputStream(urlConnection.getInputStream());

            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String inputLine;
            while ((inputLine = br.readLine()) != null) {
                sb.append(inputLine);
            }
            result = sb.toString();
            int data;
            // Echoes the reply to standard output; result was already assigned above.
            InputStream in = urlConnection.getInputStream();
            InputStreamReader isw = new InputStreamReader(in);
            data = isw.read();
            while (data != -1) {
                char current = (char) data;
                data = isw.read();
                System.out.print(current);
            }

        } catch (Exception e) {
            // Exceptions are only logged; if the reply was not read, null is returned and
            // onPostExecute shows the connectivity toast.
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {

            // Dismissed without a null check, so the dialog passed to the constructor must be
            // non-null.
            progressDialog.dismiss();

        System.out.println("JKSJ-"+result);
        if (result != null) {

            try {
                JSONObject   resultobj = new JSONObject(result);

                    // Stored before the branch, so other code sees the latest status even if
                    // parsing ADDINFO fails later.
                    CommonUtils.jioStatus = resultobj.getString("RESULT");
                if (CommonUtils.jioStatus.equalsIgnoreCase("0")) {

                    // Reading ADDINFO with getString and parsing it again accepts it either as a
                    // nested JSON object or as a string holding JSON; planOffering is handled the
                    // same way below.
                    JSONObject addinfoObj = new JSONObject(resultobj.getString("ADDINFO"));

                    String planOffering = addinfoObj.getString("planOffering");

                    JSONArray jsonArray = new JSONArray(planOffering);

                    // Each entry needs name, price, description and id; a missing key throws
                    // before setAdapter, so none of the plans are shown.
                    for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    planName = jsonObject.getString("name");

                    amount = jsonObject.getString("price");

                    discriptoin = jsonObject.getString("description");

                    id = jsonObject.getString("id");

                        System.out.println("DFD-"+planName+"-"+amount+"-"+discriptoin+"-"+CommonUtils.id+"-"+id);

                    // An empty last argument marks a plan row; the "1" branch fills only that
                    // message slot.
                    StatusModel2 holder = new StatusModel2(planName, amount, discriptoin,id,"");
                    jioPlans.add(holder);
                        Log.d("HOLDER", String.valueOf(jioPlans));
                }
                    // notifyDataSetChanged on an adapter not yet attached has no visible effect;
                    // the rows appear because setAdapter follows.
                    adapter = new JioPlanAdapter(context, jioPlans);
                    adapter.notifyDataSetChanged();

                    listView.setAdapter(adapter);
                    Log.d("LISTVIEW", String.valueOf(listView));

                }else if (CommonUtils.jioStatus.equalsIgnoreCase("1")) {
                    // For "1", ADDINFO is read as plain text and shown as a single message row;
                    // other RESULT values show nothing.
                    String msg = resultobj.getString("ADDINFO");
                    StatusModel2 holder = new StatusModel2("", "", "", "", msg);
                    jioPlans.add(holder);
                    adapter = new JioPlanAdapter(context, jioPlans);
                    adapter.notifyDataSetChanged();

                    listView.setAdapter(adapter);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(context,
                    R.string.checkInternetMessage, Toast.LENGTH_SHORT)
                    .show();
        }

    }
}
