/*
 * Fetches a balance with one GET request and shows it in a TextView, also keeping it in the static
 * MainActivity.walletBalance. The endpoint depends on CommonUtils.role and the query on
 * CommonUtils.userName, so both must be set before execute. The dialog shown in onPreExecute is
 * dismissed in onPostExecute whatever the outcome. A failed request gives a toast and leaves the
 * old balance text in place.
 */
package com.norrato.simplexservices.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.norrato.simplexservices.R;
import com.norrato.simplexservices.activity.MainActivity;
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
 * Fetches the logged-in user's wallet balance (the dealer's for role Dealer) into the TextView and
 * MainActivity.walletBalance.
 */
public class BalanceTask extends AsyncTask<String, Void, String> {

    Context context;
    TextView tvBalance;
    ProgressDialog progressDialog;

    public BalanceTask(Context context, TextView tvBalance, ProgressDialog progressDialog) {
        this.context = context;
        this.tvBalance = tvBalance;
        this.progressDialog = progressDialog;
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
            // Role matching ignores case, so "dealer" or "DEALER" choose the dealer endpoint. Any
            // other role, including null, falls through to the retailer endpoint.
            String balanceUrl = "Dealer".equalsIgnoreCase(CommonUtils.role)
                    ? ServerUtils.DealerBalanceUrl : ServerUtils.RetailerBalanceUrl;
            URL url = new URL(ServerUtils.BaseUrl + balanceUrl + "UserId=" + CommonUtils.userName);

            urlConnection = (HttpURLConnection) url.openConnection();
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String inputLine;
            while ((inputLine = br.readLine()) != null) {
                sb.append(inputLine);
            }
            // Left unset on any exception, so the method then returns null.
            result = sb.toString();
        } catch (Exception e) {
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
        // Dismissed without a null check, so a non-null dialog must be passed to the constructor.
        progressDialog.dismiss();
        System.out.println("Response for balance " + result);
        if (result != null) {
            try {
                JSONArray jsonArray = new JSONArray(result);
                // Only the first object is read. An empty array throws JSONException, which leaves
                // both the TextView and walletBalance unchanged.
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                String balance = jsonObject.getString("Balance");
                // Stored just before the TextView is set, so after a successful parse both hold
                // the same string.
                MainActivity.walletBalance = balance;
                tvBalance.setText(balance);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
