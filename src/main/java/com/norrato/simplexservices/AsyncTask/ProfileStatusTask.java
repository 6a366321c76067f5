/*
 * Runs a single GET for the user named by CommonUtils.userName and, on the UI thread, copies two
 * string fields from the first object of the JSON array reply into static fields. It takes no
 * constructor arguments and touches no views, so any caller can start it once userName is set.
 */
package com.norrato.simplexservices.AsyncTask;

import android.os.AsyncTask;
import android.util.Log;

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
 * Reads the retailer's profile and keeps its two IMPS permission flags in CommonUtils, which
 * Swipe's IMPS tile checks. Shows no UI; a failed fetch leaves the flags as they were.
 */
public class ProfileStatusTask extends AsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... params) {
        String result = null;
        StringBuffer sb = new StringBuffer();
        HttpURLConnection urlConnection = null;
        try {
            // userName must be set before execute, or Java string concatenation puts the text
            // "null" into the query.
            URL url = new URL(ServerUtils.BaseUrl + ServerUtils.RetailerProfileUrl + "UserId=" + CommonUtils.userName);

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
        // Null when any exception occurred, which onPostExecute treats as no update.
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        // String.valueOf makes a failed request log the text "null".
        Log.d("PROFILE STATUS", String.valueOf(result));
        if (result != null) {
            try {
                JSONArray jsonArray = new JSONArray(result);
                // An empty array throws here, before either flag is touched.
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                // If ImpsStatus1 is present but ImpsStatus2 is missing, the first flag is updated
                // and the second keeps its old value.
                CommonUtils.userImpsStatus1 = jsonObject.getString("ImpsStatus1");
                CommonUtils.userImpsStatus2 = jsonObject.getString("ImpsStatus2");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
