/*
 * Shows the beneficiary list held by IMPSActivity as selectable cards and runs three actions on
 * the selected entry: verifying the account, paying it and deleting it. A tap on a card records
 * its name, IFSC, account number, code and position in fields that the Verify and Pay buttons and
 * the delete requests read later. Verify posts those fields and shows the returned remarks, name
 * and bank in a dialog, while Pay hands them to ImpsTransferFragment in a bundle. Deleting takes
 * two requests in order: the first returns a request number, and the second sends that number with
 * the OTP the user types. Only a SUCCESS reply to the second removes the entry at the stored
 * position from both parallel lists. One shared progress dialog is shown before each request and
 * dismissed on every reply and error path.
 */
package com.norrato.simplexservices.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.norrato.simplexservices.R;
import com.norrato.simplexservices.activity.IMPSActivity;
import com.norrato.simplexservices.adapter.BeneficiaryListAdapter;
import com.norrato.simplexservices.adapter.VolleySingleton;
import com.norrato.simplexservices.model.BeneficiaryHolder;
import com.norrato.simplexservices.utils.CommonUtils;
import com.norrato.simplexservices.utils.ServerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import tr.xip.errorview.ErrorView;

/**
 * Registers itself as the adapter's click listener, so every card or checkbox tap arrives in
 * oncardClicked.
 */
public class ImpsListFragment extends Fragment implements BeneficiaryListAdapter.MyClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * onButtonPressed forwards to this only while it is non-null, and onDetach sets it back to
     * null.
     */
    private OnFragmentInteractionListener mListener;
    RecyclerView beneficiary_list;
    BeneficiaryListAdapter adapter;
    Button addRecipient_btn, pay_Button, verify_btn;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    /**
     * Copied from the shared lists by oncardClicked and read later by the button handlers and by
     * the getParams of each request.
     */
    private String currentAccountNo, currentIfscCode, currentName;
    private String retailerId, beneficiaryCode;
    SweetAlertDialog confirmVerifyDialog, sweetprogressDialog;
    RequestQueue myrequestqueue;
    VolleySingleton volleySingleton;
    ImpsLoginFragment impsLoginFragment;
    /**
     * Holds the CardView highlighted by the last plain tap, not an index, so that the next tap can
     * clear its highlight.
     */
    View previousPosition;
    LinearLayout cardLayout;
    private Dialog dialog;
    /**
     * Index into both IMPSActivity lists for the tapped card. sendOTP removes that index from each
     * list on success, so it must still point at the same row when the reply arrives.
     */
    int currentPosition;
    private TextInputLayout otplayout;
    ErrorView mErrorView;
    /**
     * Request number returned by a non-failure delete reply and sent back with the OTP by sendOTP.
     */
    String deleteReqId;
    private String delOTP;
    ImpsListFragment context = this;
    public static final int DEFAULT_TIMEOUT_MS = 10000;
    /**
     * Each plain tap removes the previous card before adding the new one, so this list keeps only
     * the card tapped last.
     */
    ArrayList<CardView> positionList = new ArrayList<>();
    /**
     * Zero retries means each request below is attempted once.
     */
    public static final int DEFAULT_MAX_RETRIES = 0;
    public static final float DEFAULT_BACKOFF_MULT = 1f;

    public ImpsListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ImpsListFragment.
     */
    public static ImpsListFragment newInstance(String param1, String param2) {
        ImpsListFragment fragment = new ImpsListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the plain constructor, and then
        // both fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_imps_list, container, false);
        volleySingleton = VolleySingleton.getInstance(getActivity().getApplicationContext());
        // Every request in this fragment is added to this one queue.
        myrequestqueue = volleySingleton.getRequestQueue();
        mErrorView = (ErrorView) view.findViewById(R.id.error_view);
        // The placeholder is made visible only when the shared list has no entries at the moment
        // the view is built.
        if (IMPSActivity.beneficiaryList.isEmpty()) {
            mErrorView.setVisibility(View.VISIBLE);
        }
        addRecipient_btn = (Button) view.findViewById(R.id.btn_addRecipient);
        pay_Button = (Button) view.findViewById(R.id.btn_pay);
        verify_btn = (Button) view.findViewById(R.id.btn_verify);
        beneficiary_list = (RecyclerView) view.findViewById(R.id.beneficiarylistView);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getActivity());
        beneficiary_list.setLayoutManager(manager);
        // The adapter receives IMPSActivity.beneficiaryList, the same list that sendOTP removes
        // from before it calls notifyDataSetChanged.
        adapter = new BeneficiaryListAdapter(getActivity(), IMPSActivity.beneficiaryList);
        adapter.setMyClickListener(this);
        beneficiary_list.setAdapter(adapter);
        // Sent as the "mal" parameter of the verification request.
        retailerId = CommonUtils.userName;
        confirmVerifyDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
        sweetprogressDialog = CommonUtils.getProgressDialog(getActivity(), "Verifying...");
        cardLayout = adapter.getParentLayout();
        // The OTP dialog is built once here and reused by every showOTPDialog call. Because it is
        // not cancelable, Back and outside taps leave it open, and only the submit handler
        // dismisses it.
        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.fragment_custom_dialog);
        dialog.setTitle("Verify OTP");
        dialog.setCancelable(false);
        // This layout belongs to the reused dialog, so an error set on it is still shown the next
        // time the dialog opens, which is how "OTP mismatch." reaches the user.
        otplayout = (TextInputLayout) dialog.findViewById(R.id.otpWraper);
        addRecipient_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImpsAddRecipientFragment impsAddRecipientFragment = new ImpsAddRecipientFragment();
                fragmentManager = getFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                // Replacing the content of root_frag and adding the change to the back stack lets
                // Back return to this list.
                fragmentTransaction.replace(R.id.root_frag, impsAddRecipientFragment, "AddRecipient").
                        addToBackStack("AddRecipient");
                fragmentTransaction.commit();
            }
        });

        verify_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // currentName is null until a card has been tapped, and again once that
                // beneficiary is deleted, so it serves as the "something is selected" check.
                if (currentName == null) {
                    Toast.makeText(getActivity(), "Please select the account first", Toast.LENGTH_SHORT).show();
                } else {
                    // Verification runs only after the user confirms. Cancelling just dismisses
                    // the prompt.
                    confirmVerifyDialog.setTitleText("Confirm!!")
                            .setContentText("Do You Want To Verify This Account.")
                            .showCancelButton(true)
                            .setConfirmText("Yes")
                            .setCancelText("No")
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    confirmVerifyDialog.dismiss();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    confirmVerifyDialog.dismiss();
                                    // The progress dialog is shown before the request is queued.
                                    // Every response and error path below dismisses it. A delete
                                    // may have changed its title, so it is set again here.
                                    sweetprogressDialog.setTitleText("Verifying...");
                                    sweetprogressDialog.show();
                                    verifyAccount();
                                }
                            })
                            .show();
                }
            }
        });

        pay_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (currentName == null) {
                    Toast.makeText(getActivity(), "Please select the account first", Toast.LENGTH_SHORT).show();
                } else {
                    // The transfer screen receives the selection as it stood at this tap. A later
                    // selection here does not change the bundle already sent.
                    ImpsTransferFragment transferFragment = new ImpsTransferFragment();
                    Bundle bundle = new Bundle();
                    fragmentManager = getFragmentManager();
                    bundle.putString("BenefName", currentName);
                    bundle.putString("BenefAccount", currentAccountNo);
                    bundle.putString("BenefIfsc", currentIfscCode);
                    bundle.putString("BenefCode", beneficiaryCode);
                    fragmentTransaction = fragmentManager.beginTransaction();
                    transferFragment.setArguments(bundle);
                    fragmentTransaction.replace(R.id.root_frag, transferFragment, "PAY").
                            addToBackStack("Pay");
                    fragmentTransaction.commit();
                }

            }
        });

        return view;
    }

    /**
     * Passes the uri to the host only when a listener is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void oncardClicked(CardView view, final int Position, View v) {

        Log.d("CARD", "I AM CLICKED: " + Position);
       // A tap on the row's checkbox asks to delete the row. Any other tap on the card selects it.
       if(v.getId()==R.id.checkbox){
           new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                   .setTitleText("Are you sure?")
                   .setContentText("You want to delete this beneficiary?")
                   .setCancelText("No,cancel!")
                   .setConfirmText("Yes,delete it!")
                   .showCancelButton(true)
                   .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                       @Override
                       public void onClick(SweetAlertDialog sweetAlertDialog) {
                           sweetAlertDialog.dismiss();
                           // The delete changes the shared progress dialog's title, and the verify
                           // handler sets it back before its own request.
                           sweetprogressDialog.setTitleText("Processing your request...");
                           sweetprogressDialog.show();
                           deleteBeneficiary();
                       }
                   })
                   .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                       @Override
                       public void onClick(SweetAlertDialog sDialog) {
                           sDialog.cancel();
                       }
                   })
                   .show();

       }else {
           // Clears the previous card's highlight before highlighting this one. Tapping the same
           // card again removes it and then adds it back, so it stays selected.
           if (positionList.size() != 0) {
               Log.d("CARD", "I AM CLICKEDPRE: " + previousPosition);
               if (positionList.contains(previousPosition)) {
                   int index = positionList.indexOf(previousPosition);
                   CardView previousCard = positionList.get(index);
                   previousCard.setSelected(false);
                   previousCard.setBackgroundColor(Color.parseColor("#FFFFFF"));
                   positionList.remove(index);
               }
           }
           view.setSelected(true);
           view.setBackgroundColor(Color.parseColor("#B3E5FC"));
           positionList.add(view);
           previousPosition = view;
       }
        // Position indexes the two IMPSActivity lists in parallel: the holder list gives name,
        // IFSC and account, and the code list gives the beneficiary code.
        BeneficiaryHolder tempHolder = IMPSActivity.beneficiaryList.get(Position);
        currentName = tempHolder.beneficiaryName;
        currentIfscCode = tempHolder.ifscCode;
        currentAccountNo = tempHolder.accountNo;
        beneficiaryCode = IMPSActivity.beneficiaryCodeList.get(Position);
        currentPosition = Position;
        Log.d("BENEF DETAIL", "oncardClicked: " + currentName + " " + beneficiaryCode + currentAccountNo + retailerId);

    }

    /**
     * Posts the selected account for checking. A RESULT of "1" is the failure case; any other
     * value reads Remark, BeneficiaryName and BankName from ADDINFO and shows them through
     * UpdateDialog. A reply that lacks any of these keys throws JSONException, which only logs the
     * error and closes the progress dialog.
     */
    void verifyAccount() {
        StringRequest VerifystringRequest = new StringRequest(Request.Method.POST, ServerUtils.POUND90067100PUPOUND10, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("VOLLEY VERIFY RESPONSE", response);
                JSONObject addInfoObj;
                try {
                    JSONObject resultObj = new JSONObject(response);
                    if (resultObj.getString("RESULT").equalsIgnoreCase("1")) {
                        CommonUtils.showFaliedDialog(getActivity(), "Invalid Information!!");
                        if (sweetprogressDialog.isShowing()) {
                            sweetprogressDialog.dismiss();
                        }

                    } else {
                        addInfoObj = resultObj.getJSONObject("ADDINFO");
                        String remarks = addInfoObj.getString("Remark");
                        String benefName = addInfoObj.getString("BeneficiaryName");
                        String bankName = addInfoObj.getString("BankName");
                        if (sweetprogressDialog.isShowing()) {
                            sweetprogressDialog.dismiss();
                        }
                        UpdateDialog(remarks, benefName, bankName);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("VERIFYING EXCEPTION", "onResponse: " + e.toString());
                    if (sweetprogressDialog.isShowing()) {
                        sweetprogressDialog.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("VERIFY", error.toString());
                if (sweetprogressDialog.isShowing()) {
                    sweetprogressDialog.dismiss();
                }
                Toast.makeText(getActivity(), "Something went wrong: Please check your network connection", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this while it builds the request body, so the fields are read when
                // the request is sent, not when it is created.
                Map<String, String> verifyparams = new HashMap<>();
                verifyparams.put("mb", IMPSActivity.userMob);
                verifyparams.put("iff", currentIfscCode);
                verifyparams.put("cd", beneficiaryCode);
                verifyparams.put("bno", currentAccountNo);
                verifyparams.put("mal", retailerId);
                verifyparams.put("sk", CommonUtils.ckeck);
                verifyparams.put("pi", CommonUtils.IMEI);
                verifyparams.put("kk", CommonUtils.AI);
                return verifyparams;
            }
        };
        // Zero retries with zero backoff: the verification is attempted once, and a timeout goes
        // straight to the error listener.
        VerifystringRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(99999999), DEFAULT_MAX_RETRIES, 0f));
        myrequestqueue.add(VerifystringRequest);

    }

    /**
     * Builds a fresh dialog for each successful verification; it is final so the OK handler can
     * dismiss it. The progress dialog has usually been closed by the caller already, so the check
     * here normally finds it hidden.
     */
    private void UpdateDialog(String remarks, String benefName, String bankName) {

        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.verify_beneficiary);
        dialog.setTitle("Verified");
        TextView edtRemarks = (TextView) dialog.findViewById(R.id.txt_remarks);
        TextView edtBankName = (TextView) dialog.findViewById(R.id.txt_bankName);
        TextView edtBeneficiary = (TextView) dialog.findViewById(R.id.txt_beneficiary);
        Button button = (Button) dialog.findViewById(R.id.btnok);
        edtRemarks.setText(remarks);
        edtBankName.setText(bankName);
        edtBeneficiary.setText(benefName);
        if (sweetprogressDialog.isShowing()) {
            sweetprogressDialog.dismiss();
        }
        dialog.show();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * First step of a delete: asks the server for a request number for the selected beneficiary. A
     * RESULT of "1" shows a failure dialog and stops there. Otherwise RequestNo is kept in
     * deleteReqId and the OTP dialog opens for the second step. Nothing is removed from the local
     * lists at this stage.
     */
    void deleteBeneficiary() {
        StringRequest DeletestringRequest = new StringRequest(Request.Method.POST, ServerUtils.IMPSDeleteRecipient, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("VOLLEY VERIFY RESPONSE", response);
                JSONObject addInfoObj;
                try {
                    JSONObject resultObj = new JSONObject(response);
                    if (resultObj.getString("RESULT").equalsIgnoreCase("1")) {
                        CommonUtils.showFaliedDialog(getActivity(), "Sorry!! Request cannot be completed at this time");
                        if (sweetprogressDialog.isShowing()) {
                            sweetprogressDialog.dismiss();
                        }

                    } else {
                        addInfoObj = resultObj.getJSONObject("ADDINFO");
                        deleteReqId = addInfoObj.getString("RequestNo");
                        if (sweetprogressDialog.isShowing()) {
                            sweetprogressDialog.dismiss();
                        }
                        showOTPDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("VERIFYING EXCEPTION", "onResponse: " + e.toString());
                    if (sweetprogressDialog.isShowing()) {
                        sweetprogressDialog.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("VERIFY", error.toString());
                if (sweetprogressDialog.isShowing()) {
                    sweetprogressDialog.dismiss();
                }
                Toast.makeText(getActivity(), "Something went wrong: Please check your network connection", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Only the mobile number, IFSC and beneficiary code are sent; the account number
                // and retailer appear only in the log line.
                Map<String, String> verifyparams = new HashMap<>();
                verifyparams.put("mobile", IMPSActivity.userMob);
                verifyparams.put("ifsc", currentIfscCode);
                verifyparams.put("Bencode", beneficiaryCode);
                Log.d("VOLLEY PARAMS", IMPSActivity.userMob + " " + currentIfscCode + " " + beneficiaryCode + " " + currentAccountNo + "  " + retailerId);
                return verifyparams;
            }
        };
        // Attempted once, like the verification request.
        DeletestringRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(99999999), DEFAULT_MAX_RETRIES, 0f));
        myrequestqueue.add(DeletestringRequest);
    }

    /**
     * Second step of a delete: sends the typed OTP together with the deleteReqId from the first
     * step. A Response of "SUCCESS" removes the row at currentPosition from both parallel lists,
     * so they stay aligned, and then refreshes the adapter. Any other Response sets a mismatch
     * error and reopens the OTP dialog, so the user can try again with the same request number.
     */
    private void sendOTP(final String otp) {
        Log.d("RECEIVING", deleteReqId);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ServerUtils.IMPSSendOTPURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("VOLLEY SENDOTP RESPONSE", response);
                JSONObject addInfoObj;
                try {

                    JSONObject responsejsonObject = new JSONObject(response);
                    addInfoObj = responsejsonObject.getJSONObject("ADDINFO");
                    String sendOTPResponse = addInfoObj.getString("Response");
                    String sendOTPMessage = addInfoObj.getString("Message");
                    // Reached only after all three ADDINFO reads succeed. A parse failure before
                    // this point is handled by the catch block instead.
                    sweetprogressDialog.dismiss();
                    if (sendOTPResponse.equalsIgnoreCase("SUCCESS")) {
                        Log.d("VOLLEY OTP VERIFIED", sendOTPResponse);
                        // For example, with three entries and currentPosition 1, both lists shrink
                        // to two, and the entry that was at index 2 moves to index 1 in each.
                        IMPSActivity.beneficiaryList.remove(currentPosition);
                        IMPSActivity.beneficiaryCodeList.remove(currentPosition);
                        // The deleted row was the selection, so Pay and Verify ask for a new one.
                        currentName = null;
                        adapter.notifyDataSetChanged();
                      CommonUtils.showSuccessDialog(getActivity(),"Request completed successfully!!");
                    } else {
                        otplayout.setError("OTP mismatch.");
                        showOTPDialog();
                    }
                    Log.d("VOLLEY SENDOTP RESPONSE", sendOTPResponse + sendOTPMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (sweetprogressDialog != null) {
                        sweetprogressDialog.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                if (sweetprogressDialog.isShowing()) {
                    sweetprogressDialog.dismiss();
                }
                Toast.makeText(getActivity(), "Something went wrong: Please check your network connection", Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> sendOtpParams = new HashMap<>();
                // deleteReqId is set only by a delete reply, and this request is reached only from
                // the OTP dialog that reply opens.
                sendOtpParams.put("Mobile", IMPSActivity.userMob);
                sendOtpParams.put("OTP", otp);
                sendOtpParams.put("RequestId", deleteReqId);
                Log.d("VOLLEY PARAMS", IMPSActivity.userMob + deleteReqId);
                return sendOtpParams;
            }
        };
        // A single attempt, as for the delete request: a resent OTP would be refused after the
        // first one had already deleted the beneficiary.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(99999999), DEFAULT_MAX_RETRIES, 0f));
        myrequestqueue.add(stringRequest);

    }

    /**
     * Reuses the single dialog built in onCreateView. The field therefore still holds the last
     * typed OTP, and setOnClickListener replaces the previous handler instead of adding another
     * one.
     */
    void showOTPDialog() {
        final EditText edtotp = (EditText) dialog.findViewById(R.id.edt_otp);
        final Button dialogButton = (Button) dialog.findViewById(R.id.btn_submit);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delOTP = edtotp.getText().toString().trim();
                // Because of trim, an entry of only spaces counts as empty and keeps the dialog
                // open with an error.
                if (!delOTP.equalsIgnoreCase("")) {
                    if (otplayout.isErrorEnabled()) {
                        otplayout.setErrorEnabled(false);
                    }
                    // Shown before sendOTP so that the reply can dismiss it. Its title is whatever
                    // the delete handler last set.
                    sweetprogressDialog.show();
                    sendOTP(delOTP);
                    if (dialog.isShowing()) {
                        // Closed once the request is queued. The reply decides whether the dialog
                        // opens again after a mismatch.
                        dialog.dismiss();
                    }

                } else {
                    otplayout.setError("Please Enter Your OTP");

                }
            }
        });
        dialog.show();
    }

    /**
     * Callback for passing interaction events from this fragment to its host.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the uri passed to onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }
}
