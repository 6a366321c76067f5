/*
 * Parses an OTP request response that the caller already fetched, then updates the OTP screen.
 * doInBackground reads ADDINFO.RequestNo, Response and Message from the JSON string passed as the
 * first argument. onPostExecute stores the request number in ImpsLoginFragment.otpReqId. If
 * Response is "SUCCESS", ignoring case, it shows the OTP dialog and reveals the enter-OTP label;
 * otherwise it shows the server message or a generic failure in a dialog, with the load toast
 * marked accordingly.
 */
package com.norrato.simplexservices.AsyncTask;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norrato.simplexservices.fragment.ImpsLoginFragment;
import com.norrato.simplexservices.utils.CommonUtils;

import net.steamcrafted.loadtoast.LoadToast;

import org.json.JSONException;
import org.json.JSONObject;

public class OTPTask extends AsyncTask<String, Void, String> {

    Context context;
    Dialog dialog;
    private LoadToast loadToast;
    private TextView enterOTPTv;
    private String response;
    String message;
    private Button goButton;

    /**
     * The dialog is shown and the label made visible only when the server reports success. The
     * LoadToast is resolved to success or error in onPostExecute.
     */
    public OTPTask(Context context, Button gobtn, Dialog dialog, TextView tv, LoadToast loadToast) {
        this.context = context;
        this.goButton = gobtn;
        this.dialog = dialog;
        this.loadToast = loadToast;
        this.enterOTPTv = tv;
    }

    @Override
    protected void onPreExecute() {
        Log.d("TOAST", "doInBackground:TOAST");
    }

    @Override
    protected String doInBackground(String... strings) {
        // otpId starts as an empty string, so the value returned to onPostExecute is never null.
        String otpId = "";
        // The caller must pass the raw JSON response as the first argument to execute, because
        // nothing is fetched here.
        String jsonString = strings[0];

        if (jsonString != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                // RESULT is read only for logging. If it is missing, the exception fires before
                // ADDINFO is read, so response stays null.
                String Status = jsonObject.getString("RESULT");
                Log.d("VOLLEY BG", "doInBackground:" + Status);
                JSONObject otpObj = jsonObject.getJSONObject("ADDINFO");
                otpId = otpObj.getString("RequestNo");
                // response and message are fields written here and read in onPostExecute, which
                // AsyncTask runs on the UI thread after this method returns.
                response = otpObj.getString("Response");
                message = otpObj.getString("Message");
                Log.d("VOLLEY BG", "doInBackground:" + Status + otpId + response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return otpId;
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null) {
            // The request number is stored even when parsing failed, in which case otpReqId
            // becomes an empty string.
            ImpsLoginFragment.otpReqId = result;
            if (response != null) {
                // The success animation runs for any non-null Response, even a non-SUCCESS one,
                // since the outcome is then shown through a dialog.
                loadToast.success();
                if (response.equalsIgnoreCase("SUCCESS")) {

                    // For example, ADDINFO {"RequestNo":"R1","Response":"Success","Message":"m"}
                    // stores "R1", shows the dialog and reveals the label.
                    dialog.show();
                    enterOTPTv.setVisibility(View.VISIBLE);
                } else {
                    CommonUtils.showFaliedDialog(context, message);
                }
            } else {
                // A null response means parsing stopped before the Response key, so a generic
                // failure is shown.
                loadToast.error();
                CommonUtils.showFaliedDialog(context, "Something went wrong!! Please try again later.");
            }
        }
    }
}
