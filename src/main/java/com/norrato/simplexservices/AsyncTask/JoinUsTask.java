/*
 * Submits a join request as a single GET whose query string carries all eight form values, then
 * reports the server's verdict in a dialog. Each value goes through FundTransferTask.encodeParam,
 * so the exact encoding is decided there. A network failure ends in a toast. A well-formed reply
 * whose Status is not Success opens the failure dialog with the server's Message.
 */
package com.norrato.simplexservices.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.norrato.simplexservices.R;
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
 * Sends a join request and shows the server's Message in a success or failure dialog, by its
 * Status.
 */
public class JoinUsTask extends AsyncTask<String, Void, String> {

    Context context;
    String name, mobile, email, role, state, dist, address, pin;
    ProgressDialog progressDialog;

    /**
     * Keeps the form values as entered until doInBackground builds the URL from them.
     */
    public JoinUsTask(Context context, String name, String mobile, String email, String role, String state, String dist, String address, String pin, ProgressDialog progressDialog) {
        this.context = context;
        this.name = name;
        this.mobile = mobile;
        this.email = email;
        this.role = role;
        this.state = state;
        this.dist = dist;
        this.address = address;
        this.pin = pin;
        this.progressDialog = progressDialog;
        System.out.println("In Join Us Constructor");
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
        // Null signals a failed request to onPostExecute.
        String result = null;
        StringBuffer sb = new StringBuffer();
        HttpURLConnection urlConnection = null;
        try {
            // Names and addresses hold spaces and other characters, so every value is encoded.
            URL url = new URL(ServerUtils.BaseUrl + ServerUtils.JoinUsUrl + "name=" + FundTransferTask.encodeParam(name) + "&mobile=" + FundTransferTask.encodeParam(mobile)
                    + "&email=" + FundTransferTask.encodeParam(email) + "&role=" + FundTransferTask.encodeParam(role) + "&state=" + FundTransferTask.encodeParam(state)
                    + "&dist=" + FundTransferTask.encodeParam(dist) + "&address=" + FundTransferTask.encodeParam(address) + "&pin=" + FundTransferTask.encodeParam(pin));
            // The request goes out only when the connection's input stream is requested.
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
            // Releases the connection whether reading succeeded or threw.
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        if (progressDialog != null)
            progressDialog.dismiss();
        System.out.println("Response for Join Us " + result);
        if (result != null) {
            try {
                // The reply is an array whose first object carries Status and Message. An empty
                // array or a missing key throws JSONException, and then no dialog or toast is
                // shown.
                JSONArray jsonArray = new JSONArray(result);
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                String status = jsonObject.getString("Status");
                String message = jsonObject.getString("Message");
                System.out.println(message);

                // The check ignores case, so "SUCCESS" and "success" both count. Any other value,
                // even an empty one, takes the failure path.
                if (status.equalsIgnoreCase("Success"))
                    CommonUtils.showSuccessDialog(context, message);
                else
                    CommonUtils.showFaliedDialog(context, message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
