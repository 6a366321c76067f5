/*
 * Sets up the dealer screen, starts a balance fetch when the activity is created, and validates
 * the transfer form before handing it to FundTransferTask. One ProgressDialog is created here and
 * passed to every task the screen starts. The logout button returns to LoginActivity on a fresh
 * task stack.
 */
package com.norrato.simplexservices.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norrato.simplexservices.AsyncTask.BalanceTask;
import com.norrato.simplexservices.AsyncTask.FundTransferTask;
import com.norrato.simplexservices.R;

/**
 * Dealer home: the dealer's balance and a fund transfer form (retailer mobile number and amount).
 */
public class DealerActivity extends AppCompatActivity {

    TextView tvBalance;
    EditText edtRetailerNumber, edtAmount;
    TextInputLayout tilRetailerNumber, tilAmount;
    Button btnTransfer, btnLogout;
    /**
     * Passed to both the balance and transfer tasks, so only one is visible at a time on this
     * screen.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer);

        Toolbar toolbar = (Toolbar) findViewById(R.id.dealer_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Dealer");

        tvBalance = (TextView) findViewById(R.id.txt_balance);
        edtRetailerNumber = (EditText) findViewById(R.id.edt_retailer_number);
        edtAmount = (EditText) findViewById(R.id.edt_amount);
        tilRetailerNumber = (TextInputLayout) findViewById(R.id.retailerNumberWraper);
        tilAmount = (TextInputLayout) findViewById(R.id.amountWraper);
        btnTransfer = (Button) findViewById(R.id.btn_transfer);
        btnLogout = (Button) findViewById(R.id.btn_logout);

        progressDialog = new ProgressDialog(DealerActivity.this);

        // BalanceTask reads the dealer's balance since CommonUtils.role is "Dealer".
        new BalanceTask(this, tvBalance, progressDialog).execute();

        btnTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so that input made only of spaces counts as empty.
                String retailerNumber = edtRetailerNumber.getText().toString().trim();
                String amount = edtAmount.getText().toString().trim();

                // Checks run in order and only one error shows at a time. With both fields empty,
                // only the number gets an error and any amount error is cleared.
                if (retailerNumber.equals("")) {
                    tilRetailerNumber.setError("Please enter the retailer's mobile number.");
                    tilAmount.setErrorEnabled(false);
                } else if (amount.equals("")) {
                    tilAmount.setError("Please enter the amount.");
                    tilRetailerNumber.setErrorEnabled(false);
                } else {
                    // Clears errors left from earlier attempts before the request is sent.
                    tilRetailerNumber.setErrorEnabled(false);
                    tilAmount.setErrorEnabled(false);
                    // The task refreshes the balance and shows the server's answer.
                    new FundTransferTask(DealerActivity.this, amount, tvBalance, retailerNumber, progressDialog).execute();
                }
            }
        });

        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DealerActivity.this, LoginActivity.class);
                // CLEAR_TASK with NEW_TASK removes this and every other activity in the task, so
                // Back from the login screen cannot return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }
}
