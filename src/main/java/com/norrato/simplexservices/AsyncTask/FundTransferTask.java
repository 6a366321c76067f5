/*
 * Sends a fund transfer request for the logged-in user to the server in the background, then
 * reports the outcome on the UI thread. onPreExecute shows the supplied modal progress dialog.
 * doInBackground builds a GET URL from CommonUtils user fields plus the transaction id and
 * recipient number, and reads the whole reply into one string. onPostExecute dismisses the dialog,
 * starts a BalanceTask to refresh tvBalance, and shows the "status" of the reply's first JSON
 * array element; a null reply is shown as a connectivity toast instead.
 */
package com.norrato.simplexservices.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.norrato.simplexservices.R;
import com.norrato.simplexservices.utils.CommonUtils;
import com.norrato.simplexservices.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FundTransferTask extends AsyncTask<String, Void, String> {

    Context context;
    ProgressDialog progressDialog;
    TextView tvBalance;
    String transactionId, recipientNumber;
    String status;

    /**
     * Only stores its arguments; nothing is sent until execute runs, and the dialog and balance
     * view are kept for the UI-thread callbacks.
     */
    public FundTransferTask(Context context, String transactionId, TextView tvBalance, String recipientNumber, ProgressDialog progressDialog) {
        this.context = context;
        this.transactionId = transactionId;
        this.recipientNumber = recipientNumber;
        this.tvBalance = tvBalance;

        this.progressDialog =progressDialog;
        System.out.println("In Fund Transfer Constructor");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.setMessage("Please wait..");
        progressDialog.setIndeterminate(true);
        // Not cancelable, so the user cannot dismiss it with the back key; it stays up until
        // onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... args) {

        String result = null;

        InputStream is = null;
        StringBuffer sb = new StringBuffer();
        URL url;
        HttpURLConnection urlConnection = null;

        try {
            // Every query value goes through encodeParam, so a space or '&' in a user name or
            // number becomes a percent escape instead of breaking the query; the parameter keys
            // are sent as written.
            url = new URL(ServerUtils.BaseUrl + ServerUtils.POUNDZGZXPOUND9010 + "dhhh=" + encodeParam(CommonUtils.userName) + "&rttt=" + encodeParam(transactionId) + "&unnn=" + encodeParam(recipientNumber)
                    + "&mi=" + encodeParam(CommonUtils.IMEI) + "&nm=" + encodeParam(CommonUtils.ckeck) );

            urlConnection = (HttpURLConnection) url
                    .openConnection();
            is = new BufferedInputStream(urlConnection.getInputStream());

            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String inputLine;
            // readLine drops line breaks, so a multi-line reply is joined into one line, which the
            // JSON parser in onPostExecute still accepts.
            while ((inputLine = br.readLine()) != null) {
                sb.append(inputLine);
            }
            result = sb.toString();
            int data;
            // Echoes the reply to standard output one character at a time; result was already
            // assigned above and this loop does not change it.
            InputStream in = urlConnection.getInputStream();
            InputStreamReader isw = new InputStreamReader(in);
            data = isw.read();
            while (data != -1) {
                char current = (char) data;
                data = isw.read();
                System.out.print(current);
            }

        } catch (Exception e) {
            // Any exception is only logged; if it happens before the reply is collected, null is
            // returned and onPostExecute shows the connectivity toast.
            e.printStackTrace();
        } finally {
            // Disconnecting in finally releases the connection whether reading succeeded or
            // failed.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return result;
    }

    /**
     * String.valueOf turns a null argument into the text "null" instead of throwing, so an unset
     * CommonUtils field is sent as that word; UTF-8 support is required of every Java platform, so
     * the declared exception is not expected here.
     */
    static String encodeParam(Object value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    @Override
    protected void onPostExecute(String result) {

        if (progressDialog != null)
            progressDialog.dismiss();

        System.out.println("Response for recharge " + result);
        if (result != null) {
            // The balance refresh starts before the reply is parsed, so it runs even when the
            // reply is not the expected JSON; it reuses the same progress dialog.
            new BalanceTask(context, tvBalance,progressDialog).execute();

            try {
                // Expects a JSON array whose element 0 holds a "status" string, such as
                // [{"status":"..."}]; an empty array, a non-array reply or a missing key throws
                // JSONException, which is only logged, so no message is shown.
                JSONArray jsonArray = new JSONArray(result);
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                status = jsonObject.getString("status");
                System.out.println(status);

                CommonUtils.showMessage(context, status);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Reached only when doInBackground returned null.
            Toast.makeText(context,
                    R.string.checkInternetMessage, Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
