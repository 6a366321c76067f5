/*
 * Splash screen that waits briefly and then checks for an active network: with one, it opens
 * LoginActivity and closes itself; without one, it shows an error dialog. "Try Again" dismisses
 * that dialog, schedules the same delayed check and shows a loading dialog, which the check closes
 * on either outcome. "Exit" finishes the activity and ends the process. The pDialog field is the
 * only state shared between the dialog callbacks and the delayed check.
 */
package com.norrato.simplexservices.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.RequestQueue;
import com.norrato.simplexservices.R;

public class SplashScreen extends Activity {

    /**
     * Delay in milliseconds before each network check, both on start and on every retry.
     */
    private static int SPLASH_TIME_OUT = 500;

    RequestQueue requestQueue;

    SweetAlertDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)

    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

      goToLogin();


    }

    private boolean isNetworkAvailable()

    {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService
                (CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Any active network counts as available; null means the system reports none.
        return activeNetworkInfo != null;
    }



    void showAlertDialog(){


         final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this,SweetAlertDialog.ERROR_TYPE);
         // Not cancelable, so the only ways out are its two buttons.
         sweetAlertDialog.setCancelable(false);
         sweetAlertDialog.setTitleText("Oops...No Internet!!")
                .showCancelButton(true)
                .setConfirmText("Try Again")
                .setCancelText("Exit")

                 .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                     @Override
                     public void onClick(SweetAlertDialog sweetAlertDialog) {

                         finish();
                         System.exit(0);


                     }

                 })
                 .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                     @Override
                     public void onClick(SweetAlertDialog sweetAlertDialog) {

                         sweetAlertDialog.dismiss();
                         goToLogin();

                          // This is created after goToLogin posts its check, yet the check still
                          // sees it, because the posted Runnable runs on this main thread only
                          // after the delay, once this click handler has returned.
                          pDialog = new SweetAlertDialog(SplashScreen.this,SweetAlertDialog.PROGRESS_TYPE);
                         pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                         pDialog.setTitleText("Loading");
                         pDialog.setCancelable(false);
                         pDialog.show();


                     }
                 });
        sweetAlertDialog.show();


    }


    void goToLogin(){

                new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    /* Open the login screen when a network is available. */

                    if (isNetworkAvailable())

                    {
                        Intent i = new Intent(SplashScreen.this, LoginActivity.class);
                        startActivity(i);

                        // Null on the first launch, before any retry; set once "Try Again" has
                        // been tapped.
                        if (pDialog != null){


                            pDialog.dismissWithAnimation();
                        }

                       finish();

                        // close this activity
                    }
                    else {

                        if (pDialog != null){


                            pDialog.dismiss();
                        }
                        showAlertDialog();

                    }


                }
            }, SPLASH_TIME_OUT);

    }

}
