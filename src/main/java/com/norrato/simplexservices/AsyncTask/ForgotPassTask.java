/*
 * Requests a password reset. In the background it sends a GET with the customer id and mobile
 * number to the forgot-password endpoint and returns the reply text, or null if anything throws.
 * On the UI thread it dismisses the caller's progress dialog and reads "Message" from the first
 * object of the JSON array reply. It shows that text in a failure dialog when it equals "Customer
 * Id Not Register." ignoring case, and in a success dialog otherwise. A null result gives a
 * connectivity toast instead.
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

public class ForgotPassTask extends AsyncTask<String, Void, String> {
    Context context = null;
    /**
     * status receives the server's "Message" text in onPostExecute; username and mobile are fixed
     * by the constructor and used only to build the request.
     */
    String status, username, mobile;

    /**
     * Supplied by the caller and may be null; this class never shows it, only dismisses it when
     * the result arrives.
     */
    ProgressDialog progressDialog = null;

    public ForgotPassTask(Context context, String username, String mobile, ProgressDialog dialog) {
        this.context = context;
        this.username = username;
        this.mobile = mobile;
        this.progressDialog = dialog;
        System.out.println("In Forgot Constructor");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        String message = null;
        StringBuffer sb = new StringBuffer();

        HttpURLConnection urlConnection = null;
        try {
            // Both user inputs pass through FundTransferTask.encodeParam before being joined into
            // the query as custid and mobile.
            URL url = new URL(ServerUtils.BaseUrl + ServerUtils.ForgotPassUrl + "custid=" + FundTransferTask.encodeParam(username) + "&mobile=" + FundTransferTask.encodeParam(mobile));

            urlConnection = (HttpURLConnection) url.openConnection();
            InputStream in1 = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(in1));
            String s;
            while ((s = br.readLine()) != null) {
                sb.append(s);
            }
            message = sb.toString();

            InputStream in = urlConnection.getInputStream();
            InputStreamReader isw = new InputStreamReader(in);
            int data = isw.read();
            while (data != -1) {
                char current = (char) data;
                data = isw.read();
                System.out.print(current);
            }

        } catch (Exception e) {
            // Any exception, including the IOException that HttpURLConnection.getInputStream
            // throws for an error HTTP status, leaves message null.
            e.printStackTrace();
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return message;
    }

    @Override
    protected void onPostExecute(String result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        System.out.println("Response for Forgot " + result);
        if (result != null) {
            JSONArray array;
            try {
                array = new JSONArray(result);
                JSONObject jsonObject = array.getJSONObject(0);
                status = jsonObject.getString("Message");
                System.out.println(status);

                // Only this exact wording, compared ignoring case, selects the failure dialog; for
                // example "customer id not register." fails, while any other text, even another
                // error, goes to the success dialog.
                if (status.equalsIgnoreCase("Customer Id Not Register."))
                    CommonUtils.showFaliedDialog(context, status);
                else
                    CommonUtils.showSuccessDialog(context, status);

            } catch (JSONException e) {
                // An empty or malformed reply is only logged, so no dialog appears, and the
                // progress dialog has already been dismissed above.
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
