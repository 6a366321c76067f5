/*
 * Checks that both password fields are filled, then sends them with the logged-in user id as query
 * parameters in a background task. The task reads the response into one string and expects a JSON
 * array whose first object has Status and Message. Status picks the success or failure dialog, and
 * a null result from any network error shows a connectivity toast.
 */
package com.norrato.simplexservices.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Old and new password form; the server's answer shows in a success or failure dialog.
 */
public class ChangePasswordFragment extends Fragment {

    /**
     * Set in onCreateView and used later by onPostExecute to show the dialogs or the toast.
     */
    Context context;
    EditText edtOldPassword, edtNewPassword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        context = getActivity();
        edtOldPassword = (EditText) view.findViewById(R.id.edtOldPassword);
        edtNewPassword = (EditText) view.findViewById(R.id.edtNewPassword);
        Button btnChange = (Button) view.findViewById(R.id.btnChangePassword);

        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These values are not trimmed, unlike on the login form, so spaces count as part
                // of a password.
                String oldPassword = edtOldPassword.getText().toString();
                String newPassword = edtNewPassword.getText().toString();
                // Only one error is shown per tap, and a blank old password is reported first.
                if (oldPassword.isEmpty()) {
                    edtOldPassword.setError("Enter old password");
                } else if (newPassword.isEmpty()) {
                    edtNewPassword.setError("Enter new password");
                } else {
                    new ChangePasswordTask(oldPassword, newPassword).execute();
                }
            }
        });
        return view;
    }

    class ChangePasswordTask extends AsyncTask<String, Void, String> {

        String oldPassword, newPassword;

        ChangePasswordTask(String oldPassword, String newPassword) {
            this.oldPassword = oldPassword;
            this.newPassword = newPassword;
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            StringBuffer sb = new StringBuffer();
            HttpURLConnection urlConnection = null;
            try {
                // Both passwords are URL-encoded as UTF-8, so characters such as & or = cannot
                // split the query. The user id is appended as it is.
                URL url = new URL(ServerUtils.BaseUrl + ServerUtils.ChangePasswordUrl + "UserId=" + CommonUtils.userName
                        + "&OldPassword=" + URLEncoder.encode(oldPassword, "UTF-8")
                        + "&NewPassword=" + URLEncoder.encode(newPassword, "UTF-8"));
                urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                String inputLine;
                // Lines are joined with no separator between them.
                while ((inputLine = br.readLine()) != null) {
                    sb.append(inputLine);
                }
                result = sb.toString();
            } catch (Exception e) {
                // Any failure leaves result null and is only logged here. That includes an error
                // status, which makes getInputStream throw.
                e.printStackTrace();
            } finally {
                // Disconnect runs after both success and failure.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            System.out.println("Response for change password " + result);
            if (result != null) {
                try {
                    // Only the first element is read. An empty array or a missing key throws
                    // JSONException, which is only logged, so the user sees no message.
                    JSONObject jsonObject = new JSONArray(result).getJSONObject(0);
                    String message = jsonObject.getString("Message");
                    // The Status check ignores case, so "success" and "SUCCESS" both count as
                    // success. Any other value opens the failure dialog.
                    if (jsonObject.getString("Status").equalsIgnoreCase("Success")) {
                        CommonUtils.showSuccessDialog(context, message);
                    } else {
                        CommonUtils.showFaliedDialog(context, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
