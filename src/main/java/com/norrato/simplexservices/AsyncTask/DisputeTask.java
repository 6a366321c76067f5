/*
 * Raises a dispute for one recharge. On a background thread it sends a GET request with the
 * recharge id to the dispute endpoint and joins the response lines into one string. On the UI
 * thread it parses that string as a JSON array and shows the first object's "Message" text. The id
 * must be given to the constructor before execute(). doInBackground returns null on any exception,
 * and onPostExecute turns null into a connectivity toast.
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

public class DisputeTask extends AsyncTask<String, Void, String> {
    Context context = null;
    /**
     * Holds the server's reply text once onPostExecute has parsed it; it stays null before that or
     * if parsing fails.
     */
    public String Message;
    String strReqId;
    ProgressDialog progressDialog;

    public DisputeTask(Context context, String strReqId) {
        this.context = context;
        this.strReqId = strReqId;
        this.progressDialog = new ProgressDialog(context);
        System.out.println("In Dispute Constructor");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        String dispute = null;
        StringBuffer sb = new StringBuffer();
        URL url = null;


        HttpURLConnection urlConnection = null;
        try {
            // The request URL is built only when the current role equals Retailer, ignoring case;
            // the id is appended unencoded as the rechargeid query value.
            if (CommonUtils.role.equalsIgnoreCase("Retailer"))
                url = new URL(ServerUtils.BaseUrl + ServerUtils.DisputeUrl + "rechargeid=" + strReqId);

            urlConnection = (HttpURLConnection) url.openConnection();
            InputStream in1 = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(in1));
            String s;
            // readLine strips line breaks, so a multi-line reply is joined into one line; JSON
            // parsing does not depend on them.
            while ((s = br.readLine()) != null) {
                sb.append(s);
            }
            dispute = sb.toString();

            InputStream in = urlConnection.getInputStream();
            InputStreamReader isw = new InputStreamReader(in);
            int data = isw.read();
            while (data != -1) {
                char current = (char) data;
                data = isw.read();
                System.out.print(current);
            }

        } catch (Exception e) {
            // Any network or I/O failure leaves dispute null, which onPostExecute reports as a
            // connectivity problem rather than a server message.
            e.printStackTrace();
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return dispute;
    }

    @Override
    protected void onPostExecute(String result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        System.out.println("Dispute " + result);
        if (result != null) {
            JSONArray array;
            try {
                // Expects a non-empty array whose first element has a "Message" key; otherwise a
                // JSONException is only logged and no message is shown.
                array = new JSONArray(result);
                JSONObject jsonObject = array.getJSONObject(0);
                Message = jsonObject.getString("Message");
                System.out.println(Message);

                CommonUtils.showMessage(context, Message);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }

}
