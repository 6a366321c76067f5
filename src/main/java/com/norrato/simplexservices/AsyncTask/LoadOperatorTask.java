/*
 * Downloads the operator list from the server in the background and keeps the raw reply text in
 * the static field result, where other code can read it after the task finishes. No progress UI is
 * shown and nothing is parsed, and a failed request leaves the static field as it was.
 */
package com.norrato.simplexservices.AsyncTask;

import android.os.AsyncTask;
import android.util.Log;

import com.norrato.simplexservices.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class LoadOperatorTask extends AsyncTask<String,Void,String> {

    /**
     * Static, so it is shared by all instances and holds the most recent non-null reply; it is
     * null until one arrives.
     */
    public static String result;
    boolean exception = false;

    @Override
    protected String doInBackground(String... params) {
        // This local shadows the static field; the static one is set only in onPostExecute.
        String result = null;
        InputStream is = null;
        StringBuffer sb = new StringBuffer();
        URL url;
        HttpURLConnection urlConnection = null;

        try {
            // The request carries no query parameters.
            url = new URL(ServerUtils.BaseUrl+ServerUtils.OperatorListUrl);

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
            InputStream in = urlConnection.getInputStream();
            InputStreamReader isw = new InputStreamReader(in);
            data = isw.read();
            while (data != -1) {
                char current = (char) data;
                data = isw.read();
                System.out.print(current);
            }

        } catch (Exception e) {
            // Any failure is only logged; if it happens before the reply is read, null is
            // returned.
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(String s) {

        // A null reply skips the assignment, so a previously loaded list is kept.
        if (s != null) {
            result = s;
            Log.d("Finally",s);
        }

    }
}
