/*
 * Collects a user id and password, checks that neither is blank, gathers the device id, last known
 * coordinates and an IPv4 address, and passes all of them to LoginTask with the shared progress
 * dialog. Before the task starts, the user id, device id, ANDROID_ID and a fresh random key are
 * written into CommonUtils' static fields, so later readers see this attempt's values. The
 * forgot-password dialog starts a separate ForgotPassTask that reuses the same progress dialog.
 * Join us opens JoinActivity.
 */
package com.norrato.simplexservices.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norrato.simplexservices.AsyncTask.ForgotPassTask;
import com.norrato.simplexservices.AsyncTask.LoginTask;
import com.norrato.simplexservices.R;
import com.norrato.simplexservices.utils.CommonUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * Login screen: user id and password, with Forgot password and Join us actions. LoginTask opens the
 * home screen of the user's role and finishes this activity.
 */
public class LoginActivity extends AppCompatActivity {

    EditText edtUserId, edtPassword;
    /**
     * These wrappers show the inline error text for the two fields, and only one error is visible
     * at a time.
     */
    TextInputLayout tilUserId, tilPassword;
    Button btnLogin;
    TextView tvForgotPassword, tvJoinUs;
    /**
     * Created once in onCreate and passed to both LoginTask and ForgotPassTask, so both show
     * progress in the same dialog.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        edtUserId = (EditText) findViewById(R.id.edt_userid);
        edtPassword = (EditText) findViewById(R.id.edt_password);
        tilUserId = (TextInputLayout) findViewById(R.id.userIdWraper);
        tilPassword = (TextInputLayout) findViewById(R.id.passwordWraper);
        btnLogin = (Button) findViewById(R.id.btn_login);
        tvForgotPassword = (TextView) findViewById(R.id.tv_forgot_password);
        tvJoinUs = (TextView) findViewById(R.id.tv_join_us);

        progressDialog = new ProgressDialog(LoginActivity.this);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so a field holding only spaces counts as empty, and
                // leading or trailing spaces never reach the server.
                String userId = edtUserId.getText().toString().trim();
                String password = edtPassword.getText().toString().trim();

                // The checks stop at the first blank field. With both fields blank, only the user
                // id error shows and the password error is cleared.
                if (userId.equals("")) {
                    tilUserId.setError("Please enter your user id.");
                    tilPassword.setErrorEnabled(false);
                } else if (password.equals("")) {
                    tilPassword.setError("Please enter your password.");
                    tilUserId.setErrorEnabled(false);
                } else {
                    // Both errors are cleared before sending, so a message left from an earlier
                    // failed check does not stay on screen.
                    tilUserId.setErrorEnabled(false);
                    tilPassword.setErrorEnabled(false);

                    String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    // The ANDROID_ID is passed in as the fallback, so imei holds the IMEI when it
                    // can be read and otherwise equals androidId.
                    String imei = getDeviceId(androidId);
                    // location[0] is the latitude and location[1] the longitude; each is "0" when
                    // no fix is known.
                    String[] location = getLocation();

                    // These static values outlive this activity and are set before the task runs,
                    // so whatever reads them during or after login sees this attempt's values.
                    CommonUtils.userName = userId;
                    CommonUtils.IMEI = imei;
                    CommonUtils.AI = androidId;
                    // A new session key at each login; the server checks it on every money request.
                    CommonUtils.ckeck = UUID.randomUUID().toString();

                    // Arguments in order: the credentials, the token stored in MySharedPreference,
                    // the device id, latitude, longitude, the device model name and the address
                    // from getIpAddress.
                    new LoginTask(LoginActivity.this, userId, password, MySharedPreference.getInstance(LoginActivity.this).getToken(),
                            imei, location[0], location[1], Build.MODEL, getIpAddress(), progressDialog).execute();
                }
            }
        });

        tvForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showForgotPasswordDialog();
            }
        });

        tvJoinUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, JoinActivity.class));
            }
        });
    }

    /**
     * Submit starts ForgotPassTask with both fields trimmed and with no check for blanks. Cancel
     * only closes the dialog.
     */
    void showForgotPasswordDialog() {
        // The layout is inflated with a null parent because the dialog, not a view group, hosts
        // it.
        View view = getLayoutInflater().inflate(R.layout.dialog_forgot_password, null);
        final EditText edtCustId = (EditText) view.findViewById(R.id.edt_forgot_custid);
        final EditText edtMobile = (EditText) view.findViewById(R.id.edt_forgot_mobile);

        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder.setTitle("Forgot Password");
        builder.setView(view)
                .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        new ForgotPassTask(LoginActivity.this, edtCustId.getText().toString().trim(),
                                edtMobile.getText().toString().trim(), progressDialog).execute();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * The phone's IMEI where it can be read (this app has no phone-state permission, so usually
     * not), else the ANDROID_ID.
     */
    String getDeviceId(String androidId) {
        // A SecurityException from getDeviceId is caught, so a missing permission falls through to
        // the ANDROID_ID instead of ending the login with a crash.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = telephonyManager.getDeviceId();
            // A null or empty result also falls back to androidId.
            if (deviceId != null && !deviceId.equals("")) {
                return deviceId;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return androidId;
    }

    /**
     * Latitude and longitude of the last known location, or "0" and "0".
     */
    String[] getLocation() {
        try {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // GPS is tried first, and the network provider is asked only when GPS has no cached
            // fix. Neither call requests a new fix, so a device with no cached fix from either
            // provider gets the "0" pair.
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location != null) {
                return new String[]{String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude())};
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // Reached both when no provider has a location and when the location permission is denied.
        return new String[]{"0", "0"};
    }

    /**
     * The first non-loopback IPv4 address of the device's interfaces.
     */
    String getIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // IPv6 and loopback addresses are skipped.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned when no interface has a non-loopback IPv4 address or when the enumeration
        // throws.
        return "0.0.0.0";
    }
}
