/*
 * Parses an already-fetched login reply off the UI thread, then switches the IMPS login screen
 * between a registered and an unregistered state. doInBackground reads RESULT and, only when it is
 * "0", the card balance, remaining remit limit and each beneficiary into two index-aligned lists:
 * one of BeneficiaryHolder and one of beneficiary codes. onPostExecute publishes both lists to
 * static fields of IMPSActivity, sets static flags on ImpsLoginFragment, and shows the balance
 * layout for "0" or the name layout for "1". No network call is made here; the JSON text must be
 * passed as the first execute argument.
 */
package com.norrato.simplexservices.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrato.simplexservices.activity.IMPSActivity;
import com.norrato.simplexservices.fragment.ImpsLoginFragment;
import com.norrato.simplexservices.model.BeneficiaryHolder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IMPSLoginTask extends AsyncTask<String,Void,String>{

    boolean isLocal = true;
    private Context context;
    private ProgressDialog progressDialog;
    private LinearLayout nameLayout;
    private TextView tvBalance,changeNoTv;
    private TextView tvRemainingBal;

    private Button gotbtn;
    private LinearLayout balanceLayout;

    private ArrayList<BeneficiaryHolder>beneficiaryList;
    private ArrayList<String>beneficiaryCodeList;
    private String userResult;
    private String beneficiaryCode,beneficiaryName,accountNo,ifscCode;
    private String balance;
    private String remainingBal;

    /**
     * Views are only stored; all must be non-null, because onPostExecute uses them without checks
     * when RESULT is "0" or "1".
     */
    public IMPSLoginTask(Context context,ProgressDialog progressDialog,LinearLayout nameLayout,TextView tvBalance,TextView tvRemainingBal,
                         Button gotbtn,TextView changeNoTv,LinearLayout balanceLayout){
        this.context = context;
        this.progressDialog = progressDialog;
        this.nameLayout = nameLayout;
        this.tvBalance = tvBalance;
        this.tvRemainingBal = tvRemainingBal;
        this.gotbtn = gotbtn;
        this.changeNoTv = changeNoTv;
        this.balanceLayout = balanceLayout;
        Log.d("IMPS CONSTRUCTOR","Hii");
    }

    @Override
    protected void onPreExecute() {
        Log.d("IMPS PRE","Hii");
       // The lists are created before doInBackground runs, so they exist even when parsing fails,
       // and onPostExecute then publishes them empty or partly filled.
       beneficiaryList = new ArrayList<>();
        beneficiaryCodeList = new ArrayList<>();
    }

    @Override
    protected String doInBackground(String... params) {
        // execute must be given at least one argument, or this index throws.
        String volleyresult = params[0];
        Log.d("IMPS BG","Hii");
        try {
            JSONObject resultobj = new JSONObject(volleyresult);

            userResult = resultobj.getString("RESULT");
            Log.d("IMPS RESULT BG",userResult);
            // Only a "0" reply is read further; any other RESULT value returns with the lists left
            // empty.
            if(userResult.equals("0")) {
                JSONObject addInfoObj = resultobj.getJSONObject("ADDINFO");
                JSONObject cardDetails = addInfoObj.getJSONObject("CardDetail");
                balance = cardDetails.getString("Balance");
                remainingBal = cardDetails.getString("RemitLimitAvailable");
                // Each array element is an object whose keys are TAG0, TAG1 and so on; the inner
                // loop assumes the keys are numbered from 0 to the key count minus one, so a gap
                // makes getJSONObject throw and stops parsing.
                JSONArray beneficiaryArray = addInfoObj.getJSONArray("Beneficiary");
                if (beneficiaryArray.length()!=0) {
                    Log.d("ARRAY LENGTH", String.valueOf(beneficiaryArray.length()));
                    for(int i = 0; i<beneficiaryArray.length();i++) {
                        JSONObject parentObj = beneficiaryArray.getJSONObject(i);
                        Log.d("OBJ", String.valueOf(parentObj.length()));
                        // Builds the key "TAG<j>" by inserting the index and trimming the rest
                        StringBuffer tag = new StringBuffer("TAG*");
                        for(int j = 0; j<parentObj.length(); j++) {
                            // Inserting the index at position 3 and then cutting the length
                            // rebuilds the key each pass: "TAG*" becomes "TAG0*" then "TAG0"; next
                            // "TAG10" cut to "TAG1"; at j=10 "TAG9" becomes "TAG109" cut to
                            // "TAG10".
                            tag.replace(3,3,String.valueOf(j));
                            // The cut length fits one- or two-digit indexes, so the scheme covers
                            // indexes 0 to 99.
                            if (j<10)
                                tag.setLength(4);
                            else
                                tag.setLength(5);
                            Log.d("TAGG",tag.toString());
                            JSONObject finalobj = parentObj.getJSONObject(tag.toString());

                            // These fields are overwritten for each beneficiary, so after parsing
                            // they hold the last one's values.
                            beneficiaryCode = finalobj.getString("BeneficiaryCode");
                            beneficiaryName = finalobj.getString("BeneficiaryName");
                            accountNo = finalobj.getString("AccountNumber");
                            ifscCode = finalobj.getString("IFSC");
                            Log.d("BENEFICIARY NAME", beneficiaryName);
                            // The holder does not carry the code, which goes into
                            // beneficiaryCodeList at the same index, so both lists must be added
                            // to together.
                            BeneficiaryHolder beneficiaryHolder = new BeneficiaryHolder(beneficiaryName,accountNo,ifscCode);
                            this.beneficiaryList.add(beneficiaryHolder);
                            this.beneficiaryCodeList.add(beneficiaryCode);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
            // Entries added before the failure stay in the lists; userResult stays null if RESULT
            // itself could not be read.
            e.printStackTrace();
        }
        return userResult;
    }

    @Override
    protected void onPostExecute(String s) {
        // The static lists are replaced on every run, including failed or unregistered replies, so
        // earlier beneficiaries are dropped.
        IMPSActivity.beneficiaryList = this.beneficiaryList;
        IMPSActivity.beneficiaryCodeList = this.beneficiaryCodeList;

        if(progressDialog.isShowing())
            progressDialog.dismiss();
        // A null result, meaning RESULT was missing or the JSON did not parse, leaves the flags
        // and views unchanged.
        if(s != null) {
            Log.d("IMPS RESULT", s);
            // Set for any non-null RESULT, including values other than "0" and "1", which change
            // nothing else.
            ImpsLoginFragment.isBalChecked = true;
            if (s.equals("0")) {
                ImpsLoginFragment.isRegistered = true;
                if (nameLayout.getVisibility() == View.VISIBLE) {
                    nameLayout.setVisibility(View.GONE);
                }
                balanceLayout.setVisibility(View.VISIBLE);
                tvBalance.setText(balance);
                tvRemainingBal.setText(remainingBal);
                gotbtn.setText("Go To Beneficiaries");
                changeNoTv.setVisibility(View.VISIBLE);
            }
            // "1" means the user is not registered, so the balance is hidden and the name entry
            // and OTP step are shown.
            if (s.equals("1")) {
                if (balanceLayout.getVisibility() == View.VISIBLE) {
                    balanceLayout.setVisibility(View.GONE);
                }
                ImpsLoginFragment.isRegistered = false;
                changeNoTv.setVisibility(View.VISIBLE);
                nameLayout.setVisibility(View.VISIBLE);
                gotbtn.setText("Send OTP");
            }
        }
    }
}
