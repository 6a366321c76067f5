/*
 * Base for drawer screens that fetch a JSON array for the user and show it as a plain text list.
 * onCreateView inflates the shared layout, sets the subclass's title and starts RowListTask. The
 * task downloads BaseUrl plus getUrl off the main thread, then on the main thread turns each array
 * element into one line through getRowText. The task reads the view fields that onCreateView sets,
 * so a task must start only after the view exists, as ImpsHistory's null check keeps.
 */
package com.norrato.simplexservices.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrato.simplexservices.R;
import com.norrato.simplexservices.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A drawer screen that lists the rows one portal endpoint answers for the logged-in user, one
 * line of text per row. Subclasses name the title, the url and the text of a row.
 */
public abstract class RowListFragment extends Fragment {

    /**
     * Kept from onCreateView so that onPostExecute has a Context for the adapter and the Toast.
     */
    Context context;
    ListView listView;
    TextView tvNoRecords;

    abstract String getTitle();

    /** The request path after ServerUtils.BaseUrl, with its parameters. */
    abstract String getUrl();

    abstract String getRowText(JSONObject row) throws JSONException;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_row_list, container, false);
        context = getActivity();
        ((TextView) view.findViewById(R.id.tvListTitle)).setText(getTitle());
        listView = (ListView) view.findViewById(R.id.rowListView);
        tvNoRecords = (TextView) view.findViewById(R.id.tvNoRecords);
        // Started only after the views are found, because onPostExecute writes to listView and
        // tvNoRecords.
        new RowListTask().execute();
        return view;
    }

    class RowListTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            StringBuffer sb = new StringBuffer();
            HttpURLConnection urlConnection = null;
            try {
                // The subclass path already carries its query text, so the two strings are simply
                // joined.
                URL url = new URL(ServerUtils.BaseUrl + getUrl());
                urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                String inputLine;
                // Lines are joined with no separator. This is harmless for JSON, where line breaks
                // are only whitespace between tokens.
                while ((inputLine = br.readLine()) != null) {
                    sb.append(inputLine);
                }
                result = sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The connection is released after success and after failure alike.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            System.out.println("Response for " + getTitle() + " " + result);
            if (result != null) {
                ArrayList<String> rows = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    // A JSONException from parsing or from getRowText ends the loop. Rows built
                    // before it are still shown, and a body that is not an array leaves the list
                    // empty.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        rows.add(getRowText(jsonArray.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // An empty list, whether the server sent [] or nothing parsed, shows the
                // no-records text instead of a blank list.
                tvNoRecords.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
            } else {
                // result is null only after a failed download, so the message asks the user to
                // check the connection.
                Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
