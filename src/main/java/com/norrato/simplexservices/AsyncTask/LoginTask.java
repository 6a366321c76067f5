/*
 * Logs a user in and sends them to the screen for their role. The constructor stores the
 * credentials and device details. onPreExecute shows a blocking progress dialog. doInBackground
 * posts the details as URL-encoded form fields and returns the raw response, or null on any
 * failure. onPostExecute dismisses the dialog and reads "status" from the first element of a JSON
 * array. It opens the Retailer, Dealer or API activity and closes the login screen, or it shows an
 * IMEI warning, a bad-credentials alert or a network toast.
 */
package com.norrato.simplexservices.AsyncTask;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.design.widget.TextInputLayout;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.norrato.simplexservices.activity.APIActivity;
import com.norrato.simplexservices.activity.DealerActivity;
import com.norrato.simplexservices.activity.LoginActivity;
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

public class LoginTask extends AsyncTask<String, Void, String> {
    TextInputLayout otplayout;
    Dialog dialog;
    Context context;
    private static String impsReqId, OTP;
    String status, otpStatus, id;

    /**
     * These login and device values are sent as form fields. Only modelNo is trimmed before
     * sending.
     */
    String password;
    String ipAddress;
    String deviceToken;
    String latitude;
    String longitude;
    String modelNo;
    String imeiNo;
    String userId;

    ProgressDialog progressDialog;

    /**
     * mobileNo is stored as modelNo and imieno as imeiNo. The dialog must be non-null, because
     * onPreExecute uses it without a check.
     */
    public LoginTask(Context context, String userId, String password, String deviceToken, String imieno,
                     String latitude, String longitude, String mobileNo, String ip, ProgressDialog dialog) {
        this.context = context;
        this.userId = userId;
        this.password = password;
        this.deviceToken = deviceToken;
        this.imeiNo = imieno;
        this.latitude = latitude;
        this.longitude = longitude;
        this.modelNo = mobileNo;
        this.ipAddress = ip;
        this.progressDialog = dialog;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The dialog is indeterminate and non-cancelable, so the user can't dismiss it
        // mid-request. onPostExecute always dismisses it.
        progressDialog.setMessage("Please wait..");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }


    @Override
    protected String doInBackground(String... param) {
        StringBuffer sb = new StringBuffer();
        String result = null;
        HttpURLConnection urlConnection = null;
        try {
            // A null modelNo throws here. The catch below handles it, result stays null, and the
            // user sees the network toast.
            modelNo = modelNo.trim();
            System.out.println("KHGASF" + "-" + userId + "-" + deviceToken + "-" + imeiNo + "-" + latitude + "-" +
                    longitude + "-" + modelNo + "-" + ipAddress + "-" + CommonUtils.ckeck);
            URL url = new URL(ServerUtils.BaseUrl + ServerUtils.LoginUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            // Posted as a form body, so the password stays out of the URL that servers and proxies record.
            urlConnection.setDoOutput(true);
            // Each value passes through FundTransferTask.encodeParam, so an '&' or '=' inside a
            // password can't split or forge a field. The sn field carries CommonUtils.ckeck, and
            // the body is sent as UTF-8 bytes.
            urlConnection.getOutputStream().write(("UserId=" + FundTransferTask.encodeParam(userId) + "&Password=" + FundTransferTask.encodeParam(password) + "&Devicetoken=" + FundTransferTask.encodeParam(deviceToken) +
                    "&ImeiNo=" + FundTransferTask.encodeParam(imeiNo) + "&Latitude=" + FundTransferTask.encodeParam(latitude) + "&Longitude=" + FundTransferTask.encodeParam(longitude) + "&ModelNo=" +
                    FundTransferTask.encodeParam(modelNo) + "&IPAddress=" + FundTransferTask.encodeParam(ipAddress) + "&sn=" + FundTransferTask.encodeParam(CommonUtils.ckeck)).getBytes("UTF-8"));
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());

            // readLine drops line terminators, so a multi-line JSON body is joined into one
            // string, which JSON parsing still accepts.
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String inputLine = "";
            while ((inputLine = br.readLine()) != null) {
                sb.append(inputLine);

            }
            result = sb.toString();

            // Echo the response body to stdout
            InputStream is = urlConnection.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);

            int data = isr.read();

            while (data != -1) {
                char current = (char) data;
                data = isr.read();
                System.out.print(current);

            }

        } catch (Exception e) {
            // Any failure here leaves result null, including an HTTP error status that makes
            // getInputStream throw. onPostExecute then reports it as a network problem.
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                // The connection is released on every path, success or failure.
                urlConnection.disconnect();
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        // The dialog is dismissed before any branching, so it never outlives the request, even
        // when parsing fails.
        if (progressDialog != null)
            progressDialog.dismiss();
        System.out.println(result);
        if (result != null) {
            try {
                // The response must be a JSON array whose first element has "status". An empty
                // array or a missing key throws JSONException, which the catch below only prints,
                // so the user gets no message.
                JSONArray jsonArray = new JSONArray(result);
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                status = jsonObject.getString("status");
                // The role is stored before branching, so any status value, including "NotExits"
                // or an unknown one, ends up in CommonUtils.role.
                CommonUtils.role = status;
                System.out.println(status);
                // Matching is case-insensitive. For example, [{"status":"retailer"}] sets the role
                // to "retailer" and opens MainActivity.
                if (status.equalsIgnoreCase("Retailer")) {
                    Intent intent = new Intent(context, MainActivity.class);
                    // CLEAR_TOP removes activities above the target if it is already on the stack.
                    // NEW_TASK lets the start proceed from a non-activity context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    // The cast requires the context to be a LoginActivity, or a ClassCastException
                    // follows. Finishing it drops the login screen from the back stack.
                    LoginActivity activity = (LoginActivity) context;
                    activity.finish();

                } else if (status.equalsIgnoreCase("Dealer")) {
                    Intent intent = new Intent(context, DealerActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    LoginActivity activity = (LoginActivity) context;
                    activity.finish();


                } else if (status.equalsIgnoreCase("API")) {
                    Intent intent = new Intent(context, APIActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    LoginActivity activity = (LoginActivity) context;
                    activity.finish();

                } else if (status.equalsIgnoreCase("NotExits")) {
                    {
                        // The "NotExits" status is shown as a warning asking the user to
                        // re-register the device IMEI.
                        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Not Match IMEI Number ?")
                                .setContentText("Re-Register IMEI Number")
                                .show();
                    }

                } else {

                    {
                        // Any status not matched above is reported as an incorrect username or
                        // password.
                        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Oops...")
                                .setContentText("Incorrect username or password")
                                .show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else
            Toast.makeText(context, "Something went wrong.Please check your network connection", Toast.LENGTH_SHORT).show();
    }
}
