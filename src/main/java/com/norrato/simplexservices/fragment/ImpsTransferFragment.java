/*
 * Lets a user send money to a beneficiary over IMPS or NEFT, or reinitiate an earlier transfer,
 * and then refreshes the balances shown by the host activity. Beneficiary details come from the
 * fragment arguments into static fields. The send button checks the amount and PIN and opens
 * showConfirmDialog, which starts either sendMoney or reinitiateAmount. Both POST through a shared
 * Volley queue and, on success, pass the server's remarks to updateBalance, which fetches fresh
 * balances and offers a way back to ImpsLoginFragment. For the screen to open in reinitiate mode,
 * setValue must be called before onResume.
 */
package com.norrato.simplexservices.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norrato.simplexservices.AsyncTask.BalanceTask;
import com.norrato.simplexservices.R;
import com.norrato.simplexservices.activity.IMPSActivity;
import com.norrato.simplexservices.activity.MainActivity;
import com.norrato.simplexservices.adapter.VolleySingleton;
import com.norrato.simplexservices.utils.CommonUtils;
import com.norrato.simplexservices.utils.ServerUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One progress dialog stays up from the confirmation through the transfer and balance requests,
 * and whichever step ends the chain dismisses it.
 */
public class ImpsTransferFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    private VolleySingleton volleySingleton;
    private RequestQueue myrequestqueue;

    EditText edt_Amount, edt_Pin;
    /**
     * Static, so every instance shares these values and they outlive one fragment. onCreateView
     * sets them from the arguments, and the confirm message and both request bodies read them.
     */
    static String benefName, benefCode, benefIfsc, benefAccount;
    Button btn_send, btn_reinitiate;
    TextInputLayout amount, pin;

    TextView balancetv, remBalancetv, anotherTransactionTv;

    TextView tvBalance;
    RadioButton radio_imps, radio_neft;
    /**
     * transferAmount and userPin are captured when a button is clicked; the four re* values come
     * from setValue and drive reinitiate mode; transType is set to IMPS or NEFT before each
     * confirmation.
     */
    private String userId, usermob, transferAmount, userPin, reAccount, reAmount, reTransactionid, redate, transType;
    /**
     * Shared by both request chains. Whichever callback ends a chain dismisses it, and a
     * successful transfer leaves it open for updateBalance.
     */
    SweetAlertDialog myProgressdialog;
    public ImpsTransferFragment() {
        // Required empty public constructor
    }


    /**
     * Stores the two strings under ARG_PARAM1 and ARG_PARAM2. onCreateView reads different keys
     * (BenefName, BenefAccount and so on) from the same bundle, so a fragment built only through
     * here sets the beneficiary fields to null.
     */
    public static ImpsTransferFragment newInstance(String param1, String param2) {
        ImpsTransferFragment fragment = new ImpsTransferFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_imps_transfer, container, false);

        // These views are looked up in the activity's layout, not in the inflated fragment layout.
        // updateBalance writes balances outside the fragment's own view through them.
        balancetv = (TextView) getActivity().findViewById(R.id.txt_balance);
        remBalancetv = (TextView) getActivity().findViewById(R.id.txt_Remain_balance);
        volleySingleton = VolleySingleton.getInstance(getActivity().getApplicationContext());
        myrequestqueue = volleySingleton.getRequestQueue();

        amount = (TextInputLayout) view.findViewById(R.id.amountWraper);
        anotherTransactionTv = (TextView) view.findViewById(R.id.tv_anotherTransaction);
        pin = (TextInputLayout) view.findViewById(R.id.pinWraper);

        isReinitiated = false;
        // User id and mobile are copied once, when the view is created. sendMoney sends these
        // copies, while reinitiateAmount reads CommonUtils.userName and IMPSActivity.userMob fresh
        // each time.
        usermob = IMPSActivity.userMob;
        userId = CommonUtils.userName;
        amount.setHint("Enter Amount");
        pin.setHint("Enter PIN");

        edt_Amount = (EditText) view.findViewById(R.id.edt_amount);
        edt_Pin = (EditText) view.findViewById(R.id.edt_pin);

        btn_send = (Button) view.findViewById(R.id.btn_sendimps);
        btn_reinitiate = (Button) view.findViewById(R.id.btn_reinitiate);

        radio_imps = (RadioButton) view.findViewById(R.id.radio_imps);
        // IMPS is the default, so a first send without touching the radios goes out as IMPS.
        radio_imps.setChecked(true);

        radio_neft = (RadioButton) view.findViewById(R.id.radio_neft);
        tvBalance = (TextView) getActivity().findViewById(R.id.impstvBalance);

        // Created once per view. The same instance is shown, retitled and dismissed across the
        // whole transfer and balance flow.
        myProgressdialog = CommonUtils.getProgressDialog(getActivity(), "Transferring your amount");

        Bundle bundle = getArguments();
        // getArguments() must not be null here. Missing keys make getString return null, which
        // overwrites the static beneficiary fields.
        if (!bundle.isEmpty()) {

            String ac = bundle.getString("ReAccountNo");
            benefName = bundle.getString("BenefName");
            benefAccount = bundle.getString("BenefAccount");
            benefIfsc = bundle.getString("BenefIfsc");
            benefCode = bundle.getString("BenefCode");

            if (ac != null) {

                Log.d("CHECKTHIS", ac);
            }
        } else {
            Log.d("NOT RECIEVED", "onCreateView: ");
        }

        // Validates the inputs, picks the transfer type and asks for confirmation. No request is
        // sent until the user taps Yes.
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                transferAmount = edt_Amount.getText().toString();
                userPin = edt_Pin.getText().toString();

                // The amount is checked first. If both fields are empty, only the amount error
                // shows and any PIN error is cleared.
                if (transferAmount.equalsIgnoreCase("")) {

                    if (pin.isErrorEnabled()) {

                        pin.setErrorEnabled(false);
                    }

                    amount.setError("Please enter the amount");
                } else if (userPin.equalsIgnoreCase("")) {

                    if (amount.isErrorEnabled()) {

                        amount.setErrorEnabled(false);
                    }
                    pin.setError("Please enter your PIN");
                } else {

                    if (radio_imps.isChecked()) {

                        transType = "IMPS";
                    } else {

                        transType = "NEFT";
                    }
                    // false makes the confirmation's Yes button call sendMoney instead of
                    // reinitiateAmount.
                    showConfirmDialog(false);
                }
            }
        });

        // The label decides this button's role. "Reinitiate" (set by onResume) submits a
        // reinitiation; any other label opens ReinitiateFragment so the user can pick a
        // transaction.
        btn_reinitiate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The two checks are independent. If neither radio is checked, transType keeps
                // whatever value the previous click left.
                if (radio_imps.isChecked()) {

                    transType = "IMPS";
                }

                if (radio_neft.isChecked()) {

                    transType = "NEFT";
                }

                userPin = edt_Pin.getText().toString();
                // Only the PIN is checked here. The amount field is locked to reAmount in this
                // mode, and reinitiateAmount sends reAmount rather than the field text.
                if (btn_reinitiate.getText().toString().equalsIgnoreCase("Reinitiate")) {

                    if (userPin.equalsIgnoreCase("")) {

                        if (amount.isErrorEnabled()) {

                            amount.setErrorEnabled(false);
                        }
                        pin.setError("Please enter your PIN");
                        return;
                    }
                    showConfirmDialog(true);
                } else {

                    // Puts the picker in root_frag and adds the change to the back stack under
                    // "Transfer", so Back returns to this screen.
                    ReinitiateFragment reinitiateFragment = new ReinitiateFragment();
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.root_frag, reinitiateFragment, "Transfer").addToBackStack("Transfer");
                    transaction.commit();
                }

            }
        });

        // Resets the form for a fresh transfer. Restoring the "Request to Reinitiate" label makes
        // the next reinitiate click open the picker instead of submitting.
        anotherTransactionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                edt_Amount.setEnabled(true);
                edt_Amount.setText("");
                edt_Pin.setText("");

                if (amount.isErrorEnabled()) {

                    amount.setErrorEnabled(false);
                }

                if (pin.isErrorEnabled()) {

                    pin.setErrorEnabled(false);
                }

                btn_reinitiate.setText("Request to Reinitiate");

                if (btn_send.getVisibility() == View.GONE) {

                    btn_send.setVisibility(View.VISIBLE);
                }

                anotherTransactionTv.setVisibility(View.GONE);
            }
        });

        edt_Amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // matches() must match the whole text, so only a field holding exactly "0" is
                // cleared. A typed leading zero is removed at once, but pasted text such as "05"
                // stays. The setText call runs this watcher again with "", which does not match,
                // so it stops there.
                if (edt_Amount.getText().toString().matches("^0")) {

                    edt_Amount.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return view;
    }

    /**
     * Posts the transfer and reads RESULT. "1" means failure, with ADDINFO as a plain message; any
     * other value is success, with ADDINFO as an object carrying Remarks for the success dialog.
     */
    private void sendMoney() {

        StringRequest transferStringRequest = new StringRequest(Request.Method.POST, ServerUtils.POUND0000110000POUND10,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("VOLLEY TRESPONSE", response);
                        try {
                            JSONObject resultObj = new JSONObject(response);

                            // On failure the entered amount is kept and only the PIN is cleared,
                            // so the user can retry by typing the PIN again.
                            if (resultObj.getString("RESULT").equalsIgnoreCase("1")) {

                                String addinfoMsg = resultObj.getString("ADDINFO");

                                if (myProgressdialog.isShowing()) {

                                    myProgressdialog.dismiss();
                                }
                                CommonUtils.showFaliedDialog(getActivity(), addinfoMsg);
                                edt_Pin.setText("");
                            } else {

                                // On success the progress dialog stays open but gets a new title,
                                // and updateBalance later dismisses it.
                                JSONObject addInfoObj = resultObj.getJSONObject("ADDINFO");
                                String remarks = addInfoObj.getString("Remarks");

                                if (myProgressdialog.isShowing()) {

                                    myProgressdialog.setTitleText("Updating your balance...");
                                }

                                edt_Amount.setText("");
                                edt_Pin.setText("");

                                updateBalance(remarks);
                            }

                        } catch (JSONException e) {
                            // A response that is not the expected JSON only dismisses the dialog;
                            // nothing is shown to the user.
                            e.printStackTrace();

                            if (myProgressdialog.isShowing()) {
                                myProgressdialog.dismiss();
                            }
                            Log.d("TRANSFER EXCEPTION", e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (myProgressdialog.isShowing()) {

                    myProgressdialog.dismiss();
                }
                Log.d("TRANSFER ERROR", error.toString());
                Toast.makeText(getActivity(), "Something went wrong: Please check your network connection", Toast.LENGTH_SHORT).show();
            }
        }) {


            // Volley calls this when it builds the body, so each value is read from the fields at
            // that moment. These are the ones captured at click time and in onCreateView.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> transferparams = new HashMap<String, String>();

                transferparams.put("umm", userId);
                transferparams.put("snn", usermob);
                transferparams.put("fggg", benefIfsc);
                transferparams.put("eee", benefCode);
                transferparams.put("ttt", transferAmount);
                transferparams.put("nnn", userPin);
                transferparams.put("nttt", benefAccount);
                transferparams.put("peee", transType);

                transferparams.put("nbb", CommonUtils.IMEI);
                transferparams.put("ll", CommonUtils.ckeck);
                transferparams.put("jkj", CommonUtils.AI);

                return transferparams;
            }
        };

        // Zero retries with a zero backoff multiplier, so Volley never sends this transfer POST
        // again on its own.
        transferStringRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(99999999), 0, 0f));
        myrequestqueue.add(transferStringRequest);
    }

    /**
     * Forwards the uri only while a listener is set; onDetach clears it.
     */
    public void onButtonPressed(Uri uri) {

        if (mListener != null) {

            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Runs on every resume. While setValue has left a non-null reAccount, the screen is put back
     * into reinitiate mode: the label changes, the amount is locked to reAmount, the send button
     * is hidden and the "another transaction" link is shown.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (reAccount != null) {

            btn_reinitiate.setText("Reinitiate");
            amount.animate();
            edt_Amount.setEnabled(false);
            edt_Amount.setText(reAmount);
            edt_Amount.setTextColor(Color.BLACK);

            isReinitiated = true;

            btn_send.setVisibility(View.GONE);
            anotherTransactionTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Uri uri);
    }

    private boolean isReinitiated;

    /**
     * trans selects the request: false runs sendMoney and true runs reinitiateAmount. The progress
     * dialog is shown before either one. No, Back or a tap outside closes the dialog without
     * sending anything.
     */
    void showConfirmDialog(final boolean trans) {

        String Message = "Do you want to transfer this amount to " + benefName + " ?";

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle("Please Confirm");
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
        alertDialogBuilder
                .setMessage(Message)
                .setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if (!trans) {

                            myProgressdialog.show();
                            sendMoney();
                        } else {

                            myProgressdialog.show();
                            reinitiateAmount();
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Fetches the card details for usermob after a successful transfer. remarks is the transfer's
     * own server message, shown in the success dialog. Only RESULT "0" counts as success here. Any
     * other value tells the user the money went through but the balance could not be refreshed.
     */
    void updateBalance(final String remarks) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, ServerUtils.IMPSLoginURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("VOLLEY RESPONSE", response);
                        try {
                            JSONObject resultobj = new JSONObject(response);

                            String userResult = resultobj.getString("RESULT");

                            Log.d("IMPS RESULT BG", userResult);

                            if (userResult.equals("0")) {
                                final JSONObject addinfoobj = resultobj.getJSONObject("ADDINFO");
                                final JSONObject getcardDetailObj = addinfoobj.getJSONObject("CardDetail");

                                final String balance = getcardDetailObj.getString("Balance");
                                final String remainingBal = getcardDetailObj.getString("RemitLimitAvailable");

                                if (myProgressdialog.isShowing()) {

                                    myProgressdialog.dismiss();
                                }

                                // This link is hidden on every outcome of the balance request, so
                                // no half-finished reinitiate state is left on screen.
                                if (anotherTransactionTv.getVisibility() == View.VISIBLE) {

                                    anotherTransactionTv.setVisibility(View.GONE);
                                }

                                // Balance and RemitLimitAvailable go into the activity's views.
                                // BalanceTask then separately refreshes tvBalance using
                                // MainActivity.progressDialog.
                                balancetv.setText(balance);
                                remBalancetv.setText(remainingBal);

                                BalanceTask balanceTask = new BalanceTask(getActivity(), tvBalance, MainActivity.progressDialog);
                                balanceTask.execute();

                                new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText("Success!!")
                                        .setContentText(remarks)
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {

                                                // Needs at least one back stack entry. Popping from
                                                // the first entry inclusive clears the whole stack.
                                                // executePendingTransactions finishes those pops
                                                // before the replace, so ImpsLoginFragment ends up
                                                // alone in root_frag.
                                                FragmentManager fm = getActivity().getSupportFragmentManager();
                                                FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(0);
                                                fm.popBackStack(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                                fm.executePendingTransactions();
                                                fm.beginTransaction().replace(R.id.root_frag, new ImpsLoginFragment()).commit();
                                                sweetAlertDialog.dismiss();
                                            }
                                        })
                                        .show();
                            } else {

                                if (myProgressdialog.isShowing()) {

                                    myProgressdialog.dismiss();
                                }

                                if (anotherTransactionTv.getVisibility() == View.VISIBLE) {

                                    anotherTransactionTv.setVisibility(View.GONE);
                                }

                                CommonUtils.showFaliedDialog(getActivity(), "Money transferred successfully but can't update your balance at this moment.");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                            if (myProgressdialog.isShowing()) {

                                myProgressdialog.dismiss();
                            }

                            if (anotherTransactionTv.getVisibility() == View.VISIBLE) {

                                anotherTransactionTv.setVisibility(View.GONE);
                            }

                            Log.d("BALANCE", e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (myProgressdialog.isShowing()) {

                            myProgressdialog.dismiss();
                        }

                        if (anotherTransactionTv.getVisibility() == View.VISIBLE) {

                            anotherTransactionTv.setVisibility(View.GONE);
                        }

                        Toast.makeText(getActivity(), "Something went wrong: Please check your network connection", Toast.LENGTH_SHORT).show();
                        Log.d("BALANCE OnERROR", error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("Mobile", usermob);
                Log.d("VOLLEY PARAMS", usermob);
                return params;
            }
        };
        myrequestqueue.add(stringRequest);
    }

    /**
     * Stores the transaction chosen for reinitiation. onResume checks reAccount, and
     * reinitiateAmount sends all four values, so this must run before the fragment resumes.
     */
    void setValue(String account, String amount, String transactionid, String date) {

        reAccount = account;
        reAmount = amount;
        reTransactionid = transactionid;
        redate = date;

    }

    /**
     * Posts a reinitiation of the stored transaction. Unlike sendMoney, success is RESULT "0", and
     * ADDINFO is an object holding Remarks on both success and failure.
     */
    void reinitiateAmount() {

        Log.d("BUNDLEreini", reAccount + " " + reAmount + " " + reTransactionid + " " + benefName + " " + benefCode + " " + CommonUtils.userName + " " + IMPSActivity.userMob);

        StringRequest reinitiateStringRequest = new StringRequest(Request.Method.POST, ServerUtils.ATNIVYAPOUND10,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("VOLLEY REINI", response);
                        try {
                            JSONObject resultobj = new JSONObject(response);

                            String resultstatus = resultobj.getString("RESULT");

                            // On success the chain continues exactly as a new transfer does: the
                            // dialog is retitled, the fields are cleared and updateBalance runs.
                            if (resultstatus.equalsIgnoreCase("0")) {

                                JSONObject addinfoobj = resultobj.getJSONObject("ADDINFO");
                                String remarks = addinfoobj.getString("Remarks");

                                if (myProgressdialog.isShowing()) {
                                    myProgressdialog.setTitleText("Updating your balance!!");
                                }
                                edt_Amount.setText("");
                                edt_Pin.setText("");

                                updateBalance(remarks);
                            } else {

                                JSONObject addinfoobj = resultobj.getJSONObject("ADDINFO");
                                String addinfomsg = addinfoobj.getString("Remarks");

                                if (myProgressdialog.isShowing()) {

                                    myProgressdialog.dismiss();
                                }
                                // On failure only the PIN is cleared. The label stays
                                // "Reinitiate", so the user can retry with a new PIN.
                                edt_Pin.setText("");
                                CommonUtils.showFaliedDialog(getActivity(), addinfomsg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                            Log.d("VOLLEY REINI", e.toString());
                            if (myProgressdialog.isShowing()) {

                                myProgressdialog.dismiss();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (myProgressdialog.isShowing()) {

                            myProgressdialog.dismiss();
                        }
                        Log.d("VOLLEY REINIERROR", error.toString());
                        Toast.makeText(getActivity(), "Something went wrong: Please check your network connection", Toast.LENGTH_SHORT).show();
                    }
                }) {


            // Sends reAmount, not the amount field. It reads CommonUtils.userName and
            // IMPSActivity.userMob at request time, and includes the original reference account,
            // transaction id and date from setValue.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();

                params.put("ud", CommonUtils.userName);
                params.put("rd", reTransactionid);
                params.put("nr", IMPSActivity.userMob);
                params.put("bc", benefIfsc);
                params.put("be", benefCode);
                params.put("key", userPin);
                params.put("at", reAmount);
                params.put("acc", benefAccount);
                params.put("ttype", transType);
                params.put("refacc", reAccount);
                params.put("refdate", redate);
                params.put("devid", CommonUtils.IMEI);
                params.put("kn", CommonUtils.AI);
                params.put("sess", CommonUtils.ckeck);
                return params;
            }
        };

        // Same policy as the transfer: no automatic retry, so a reinitiation is never submitted
        // twice by Volley.
        reinitiateStringRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(99999999), 0, 0f));
        myrequestqueue.add(reinitiateStringRequest);
    }
}
