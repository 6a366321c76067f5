package com.norrato.simplexservices.utils;

import android.content.Context;
import android.graphics.Color;

import cn.pedant.SweetAlert.SweetAlertDialog;

import net.steamcrafted.loadtoast.LoadToast;

/**
 * Values shared by every screen for the logged-in user, and the dialogs the screens show.
 */
public class CommonUtils {

    public static String userName, role, IMEI, AI, ckeck, id, jioStatus;
    /**
     * Both must be "Y" for the IMPS tile to open; ProfileStatusTask fills them from the profile.
     */
    public static String userImpsStatus1 = "", userImpsStatus2 = "";
    public static boolean internet_status;

    /**
     * The portal's operators for spinners, names and codes at the same index. Index 0 is a
     * placeholder that APIBalanceReceiveFragment overwrites with "ALL OPT" / "ALL".
     */
    public static String[] all_spinnername = {"SELECT OPERATOR", "Airtel", "Vodafone", "Idea", "Bsnl", "JIO",
            "Vodafone Speed", "Airtel Postpaid", "Vodafone Postpaid", "Tata Sky", "Dish TV", "Bsnl Landline",
            "Airtel Landline", "LIC Premium", "Mahanagar Gas", "Jaipur Vidyut Vitran", "BSES Rajdhani"};
    public static String[] all_spinnercode = {"", "AT", "VF", "ID", "BS", "JO",
            "VS", "PAT", "PVF", "TS", "DT", "BL",
            "AL", "LIC", "MGL", "JVV", "BES"};

    public static void showFaliedDialog(Context context, String message) {
        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Oops...")
                .setContentText(message)
                .show();
    }

    public static void showSuccessDialog(Context context, String message) {
        new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("Success!!")
                .setContentText(message)
                .show();
    }

    public static void showMessage(Context context, String message) {
        new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(message)
                .show();
    }

    /**
     * Returned unshown; the caller shows and dismisses it.
     */
    public static SweetAlertDialog getProgressDialog(Context context, String title) {
        SweetAlertDialog progressDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        progressDialog.setTitleText(title);
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    public static LoadToast getLoadToast(Context context, String text) {
        LoadToast loadToast = new LoadToast(context);
        loadToast.setText(text);
        loadToast.setTextColor(Color.BLACK).setBackgroundColor(Color.parseColor("#C5CAE9"))
                .setProgressColor(Color.parseColor("#03A9F4"));
        return loadToast;
    }
}
