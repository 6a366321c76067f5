/*
 * Collects sign-up details: onCreate binds five text fields, a role radio group and the state and
 * district spinners, then starts StateListTask at once to fill the spinners. The radio listener
 * keeps the chosen role in strRole. The Send handler reads the fields, flags the first empty one,
 * checks the mobile format and the role, and asks for confirmation. On Yes, JoinUsTask gets the
 * text values, the role, and the codes in StateListTask.stateCode and DistListTask.distCode, so
 * the chosen state and district reach the request only through those static fields.
 */
package com.norrato.simplexservices.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.norrato.simplexservices.AsyncTask.DistListTask;
import com.norrato.simplexservices.AsyncTask.JoinUsTask;
import com.norrato.simplexservices.AsyncTask.StateListTask;
import com.norrato.simplexservices.R;
import com.norrato.simplexservices.helper.ValidationChecker;
import com.norrato.simplexservices.utils.CommonUtils;

/**
 * Sign-up form. It checks that every field is filled, that the mobile number is valid and that a
 * role is chosen, asks for confirmation, then sends the request with the chosen role, state and
 * district.
 */
public class JoinActivity extends AppCompatActivity{

    ArrayAdapter<String> stateName,distName;
    ValidationChecker validationChecker;
    Button btnSend;
    RadioButton rbDistributer, rbRetailer, rbApi;
    RadioGroup radioGroup;
    Spinner spState, spDist;
    EditText edtName, edtMobile, edtEmail, edtAddress, edtPin;
    /**
     * The five text values are read from the fields on each Send click, while strRole is set only
     * by the radio group listener.
     */
    String strName, strMobile, strEmail, strAddress, strPin, strRole;
    TextInputLayout tilNameJoin, tilMobilejoin, tilEmailJoin, tilAddressJoin, tilPinJoin;

    /**
     * No value is assigned to these arrays or to the adapters above anywhere in this class; they
     * are only passed on to StateListTask.
     */
    String[] state_id;
    String[] state_name;

    String[] dist_id;
    String[] dist_name;
    /**
     * One dialog instance is shared by StateListTask and JoinUsTask.
     */
    ProgressDialog progressDialog;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join);

        edtName = (EditText) findViewById(R.id.edt_name);
        edtMobile = (EditText) findViewById(R.id.edt_mobile);
        edtEmail = (EditText) findViewById(R.id.edt_email);
        edtAddress = (EditText) findViewById(R.id.edt_address);
        edtPin = (EditText) findViewById(R.id.edt_pin);
        btnSend = (Button) findViewById(R.id.btn_send);

        tilNameJoin = (TextInputLayout) findViewById(R.id.nameWraper_join);
        tilMobilejoin = (TextInputLayout) findViewById(R.id.mobileWraper_join);
        tilEmailJoin = (TextInputLayout) findViewById(R.id.emailWraper_join);
        tilAddressJoin = (TextInputLayout) findViewById(R.id.addressWraper_join);
        tilPinJoin = (TextInputLayout) findViewById(R.id.pinWraper_join);

        // The floating hints are set in code here, so these strings are what the user sees above
        // each field.
        tilNameJoin.setHint("Name");
        tilMobilejoin.setHint("Mobile Number");
        tilEmailJoin.setHint("Email_id");
        tilAddressJoin.setHint("Address");
        tilPinJoin.setHint("Pin Code");

        spState = (Spinner) findViewById(R.id.sp_state);
        spDist = (Spinner) findViewById(R.id.sp_district);

        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);

        rbApi = (RadioButton) findViewById(R.id.rb_api);
        rbDistributer = (RadioButton) findViewById(R.id.rb_distributer);
        rbRetailer = (RadioButton) findViewById(R.id.rb_retailer);

        // Its isValidNumber decides whether the mobile number passes once all fields are filled.
        validationChecker = new ValidationChecker();
        progressDialog = new ProgressDialog(JoinActivity.this);

        //  Spinner Task
        StateListTask stateListTask = new StateListTask(this, progressDialog, state_id, state_name, stateName, spState, dist_id, dist_name, distName, spDist);
        // Loading starts as soon as the form opens, before any user input, and the task receives
        // both spinners so it can fill them.
        stateListTask.execute();

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // strRole is set only here, so it holds the last checked role, or null until one
                // is checked; Send asks for a role while it is null.
                switch (checkedId) {
                    case R.id.rb_distributer:
                        strRole = "Distributer";
                        break;
                    case R.id.rb_retailer:
                        strRole = "Retailer";
                        break;
                    case R.id.rb_api:
                        strRole = "API";
                        break;
                }
            }
        });

        // *  JoinUS Task
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read fresh on every click; only an exactly empty string counts as missing, so a
                // field holding just spaces passes this stage.
                strName = edtName.getText().toString();
                strMobile = edtMobile.getText().toString();
                strEmail = edtEmail.getText().toString();
                strAddress = edtAddress.getText().toString();
                strPin = edtPin.getText().toString();

                // Fields are checked in the order name, mobile, email, address, pin, and only the
                // first empty one gets an error. The nested chain then clears at most one other
                // field's error, the first in its list that shows one; for example, with name
                // empty while mobile and email errors show, only the mobile error is cleared.
                if (strName.equalsIgnoreCase("")) {
                    setError(tilNameJoin, "Please enter your name.");
                    if (tilMobilejoin.isErrorEnabled()){
                        tilMobilejoin.setErrorEnabled(false);
                    } else if (tilEmailJoin.isErrorEnabled()){
                        tilEmailJoin.setErrorEnabled(false);
                    } else if (tilAddressJoin.isErrorEnabled()){
                        tilAddressJoin.setErrorEnabled(false);
                    } else if (tilPinJoin.isErrorEnabled()){
                        tilPinJoin.setErrorEnabled(false);
                    }
                } else if (strMobile.equalsIgnoreCase("")) {
                    setError(tilMobilejoin, "Please enter your mobile number.");
                    if (tilNameJoin.isErrorEnabled()){
                        tilNameJoin.setErrorEnabled(false);
                    } else if (tilEmailJoin.isErrorEnabled()){
                        tilEmailJoin.setErrorEnabled(false);
                    } else if (tilAddressJoin.isErrorEnabled()){
                        tilAddressJoin.setErrorEnabled(false);
                    } else if (tilPinJoin.isErrorEnabled()){
                        tilPinJoin.setErrorEnabled(false);
                    }
                } else if (strEmail.equalsIgnoreCase("")) {
                    setError(tilEmailJoin,"Please enter your email");
                    if (tilMobilejoin.isErrorEnabled()){
                        tilMobilejoin.setErrorEnabled(false);
                    } else if (tilNameJoin.isErrorEnabled()){
                        tilNameJoin.setErrorEnabled(false);
                    } else if (tilAddressJoin.isErrorEnabled()){
                        tilAddressJoin.setErrorEnabled(false);
                    } else if (tilPinJoin.isErrorEnabled()){
                        tilPinJoin.setErrorEnabled(false);
                    }
                } else if (strAddress.equalsIgnoreCase("")) {
                    setError(tilAddressJoin, "Please enter your address.");
                    if (tilMobilejoin.isErrorEnabled()){
                        tilMobilejoin.setErrorEnabled(false);
                    } else if (tilEmailJoin.isErrorEnabled()){
                        tilEmailJoin.setErrorEnabled(false);
                    } else if (tilNameJoin.isErrorEnabled()){
                        tilNameJoin.setErrorEnabled(false);
                    } else if (tilPinJoin.isErrorEnabled()){
                        tilPinJoin.setErrorEnabled(false);
                    }
                } else if (strPin.equalsIgnoreCase("")) {
                    setError(tilPinJoin, "Please enter your pin code");
                    if (tilMobilejoin.isErrorEnabled()){
                        tilMobilejoin.setErrorEnabled(false);
                    } else if (tilEmailJoin.isErrorEnabled()){
                        tilEmailJoin.setErrorEnabled(false);
                    } else if (tilAddressJoin.isErrorEnabled()){
                        tilAddressJoin.setErrorEnabled(false);
                    } else if (tilNameJoin.isErrorEnabled()){
                        tilNameJoin.setErrorEnabled(false);
                    }
                } else {

                    // Only the mobile number has its format checked, and only once all five fields
                    // are non-empty; a role must be chosen too.
                    if (!(validationChecker.isValidNumber(strMobile))) {
                        // This branch sets only the mobile error and leaves any other field's
                        // error as it was.
                        setError(tilMobilejoin, "Please enter your valid mobile number.");
                    } else if (strRole == null) {
                        // A missing role is reported with a message rather than a field error,
                        // because the radio group has no TextInputLayout to carry one.
                        CommonUtils.showMessage(JoinActivity.this, "Please select your role.");
                    } else {

                        // With every check passed, all five error displays are turned off before
                        // the confirmation dialog appears.
                        if (tilMobilejoin.isErrorEnabled()) {
                            tilMobilejoin.setErrorEnabled(false);
                        }
                        tilNameJoin.setErrorEnabled(false);
                        tilEmailJoin.setErrorEnabled(false);
                        tilAddressJoin.setErrorEnabled(false);
                        tilPinJoin.setErrorEnabled(false);

                        AlertDialog.Builder builder = new AlertDialog.Builder(JoinActivity.this);
                        builder.setTitle("Please Confirm");
                        builder.setIcon(R.mipmap.ic_launcher);
                        // setCancelable(false) stops Back and outside taps from closing the
                        // dialog, so only Yes or No dismisses it.
                        builder.setMessage("Do you want to Send?").setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Send the join request and clear the form
                                        JoinUsTask joinUsTask = new JoinUsTask(JoinActivity.this, strName, strMobile, strEmail, strRole, StateListTask.stateCode, DistListTask.distCode, strAddress, strPin, progressDialog);
                                        // execute starts the task asynchronously with the strings
                                        // already passed in, so the fields can be cleared at once;
                                        // strRole and the checked radio button are kept, so a
                                        // second submission reuses the same role.
                                        joinUsTask.execute();
                                        edtName.setText("");
                                        edtMobile.setText("");
                                        edtEmail.setText("");
                                        edtAddress.setText("");
                                        edtPin.setText("");
                                    }
                                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // If user click no then dialog box is canceled.
                                dialog.cancel();
                            }
                        });
                        // The click handler returns right after showing the dialog; the request
                        // starts only from the Yes callback.
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                }
            }
        });
    }

    /**
     * A non-empty message turns on the layout's error display, which the Send handler later hides
     * with setErrorEnabled(false).
     */
    void setError(TextInputLayout textInputLayout, String error) {
        textInputLayout.setError(error);
    }
}
