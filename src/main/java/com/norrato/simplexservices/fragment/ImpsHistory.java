package com.norrato.simplexservices.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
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
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tab 1 of IMPSActivity: the logged-in user's money transfers, one row each. The list is loaded
 * when the view is made and again each time the tab is shown.
 */
public class ImpsHistory extends Fragment {

    ListView listView;

    public ImpsHistory() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_imps_history, container, false);
        listView = (ListView) view.findViewById(R.id.historyListView);
        new HistoryTask().execute();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager makes this page before it is shown, so transfers made since then are fetched
        // when the tab is selected.
        if (isVisibleToUser && listView != null) {
            new HistoryTask().execute();
        }
    }

    class HistoryTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            StringBuffer sb = new StringBuffer();
            String result = null;
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(ServerUtils.BaseUrl + ServerUtils.DealerMoneyTransferReportUrl + "UserId=" + CommonUtils.userName);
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
            Log.d("HISTORY", String.valueOf(result));
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // The tab may have gone with its activity while the request ran.
            if (getActivity() == null) {
                return;
            }
            if (result == null) {
                Toast.makeText(getActivity(), R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
                return;
            }
            ArrayList<String> rows = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject o = jsonArray.getJSONObject(i);
                    rows.add(o.getString("TransactionId") + "   " + o.getString("Date") + "\n"
                            + o.getString("SenderMobile") + " to " + o.getString("BeneficiaryName")
                            + " (" + o.getString("AccountNo") + ")\n"
                            + "Rs " + o.getString("Amount") + "   " + o.getString("Type") + "   " + o.getString("Status"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        }
    }
}
