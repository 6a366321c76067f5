/*
 * Collects a new IMPS beneficiary's account number, IFSC, name and mobile, posts them to the
 * add-recipient endpoint, confirms the addition with an OTP, and then refreshes the beneficiary
 * list. The add button validates the input and calls AddRecipient. A reply carrying a RequestNo
 * stores it in the static impsReqId and opens the OTP dialog, whose submit calls sendOTP with that
 * id. A SUCCESS from sendOTP triggers SendMobileNo, and goToFrag parses that reply into
 * IMPSActivity's static beneficiary lists before swapping in ImpsListFragment. All requests share
 * one Volley queue, and the sweetProgress dialog created by the add button is reused by the OTP
 * step, so the add step has to run first.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.norrato.simplexservices.adapter.IfscAdapter;
import com.norrato.simplexservices.adapter.VolleySingleton;
import com.norrato.simplexservices.helper.ValidationChecker;
import com.norrato.simplexservices.model.BeneficiaryHolder;
import com.norrato.simplexservices.utils.CommonUtils;
import com.norrato.simplexservices.utils.ServerUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.steamcrafted.loadtoast.LoadToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImpsAddRecipientFragment extends Fragment {

    /**
     * Shared Volley queue obtained in onCreateView; the add, OTP and list-refresh requests are all
     * added to it.
     */
    private RequestQueue myrequestqueue;
    private VolleySingleton volleySingleton;
    TextInputLayout accountNumberLayout, ifscCodeLayout, nameRecipientLayout, mobileNumberLayout, otplayout;
    EditText account_edt, ifsc_edt, recipientName_edt;
    /**
     * Trimmed input captured on each valid add click; AddRecipient's getParams reads these fields
     * when Volley builds the request body.
     */
    String accNo, ifscCode, recipientName;
    EditText recipientMob_edt;
    String recipientMob;
    Button addBtn;
    Button btnmasterifsc;
    /**
     * OTP entry dialog built once in onCreateView; AddRecipient shows it after a RequestNo
     * arrives, and the enter-OTP text reopens it.
     */
    Dialog dialog;
    TextView enterOTPTv, addAnotherTv;

    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    ValidationChecker validationChecker;
    /**
     * sweetProgress is created only in the add button's valid branch and is reused by the OTP
     * dialog and sendOTP; updatedialog covers the list refresh in SendMobileNo and goToFrag.
     */
    SweetAlertDialog sweetProgress, updatedialog;

    ImpsListFragment impsListFragment;
    private ImpsLoginFragment impsLoginFragment;
    IfscAdapter ifscAdapter;
    /**
     * Static, so these values outlive this instance; impsReqId links the add reply to the later
     * OTP request.
     */
    private static String OTP,impsReqId;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    LoadToast loadToast;

    public ImpsAddRecipientFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ImpsAddRecipientFragment.
     */
    public static ImpsAddRecipientFragment newInstance(String param1, String param2) {
        // Arguments go into a Bundle so they survive re-creation of the fragment; onCreate reads
        // them back into mParam1 and mParam2.
        ImpsAddRecipientFragment fragment = new ImpsAddRecipientFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the fragment was built with the public constructor instead of newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Pan mode shifts the activity window instead of resizing it, so the focused field stays
        // above the keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_imps_add_recipient, container, false);
        volleySingleton = VolleySingleton.getInstance(getActivity().getApplicationContext());
        myrequestqueue = volleySingleton.getRequestQueue();
        accountNumberLayout = (TextInputLayout) view.findViewById(R.id.accounNumbertWraper);
        account_edt = (EditText) view.findViewById(R.id.account_number_recipient);
        ifscCodeLayout = (TextInputLayout) view.findViewById(R.id.ifscCodeWraper);
        ifsc_edt = (EditText) view.findViewById(R.id.ifsc_code_recipient);
        nameRecipientLayout = (TextInputLayout) view.findViewById(R.id.nameWraper);
        recipientName_edt = (EditText) view.findViewById(R.id.name_recipient);
        mobileNumberLayout = (TextInputLayout) view.findViewById(R.id.mobileNumberWraper);
        recipientMob_edt = (EditText) view.findViewById(R.id.mobile_number_recipient);
        addBtn = (Button) view.findViewById(R.id.add_btn);
        btnmasterifsc=(Button) view.findViewById(R.id.master_ifsc);
        accountNumberLayout.setHint("Account Number");
        ifscCodeLayout.setHint("IFSC Code");
        nameRecipientLayout.setHint("Name Of Recipient");
        mobileNumberLayout.setHint("Number Of Recipient");
        validationChecker = new ValidationChecker();
        enterOTPTv = (TextView) view.findViewById(R.id.add_rec_enterOTP);
        addAnotherTv = (TextView) view.findViewById(R.id.addAnother_tv);

        loadToast = CommonUtils.getLoadToast(getActivity(), "Updating your list");
        // Hidden until AddRecipient gets a non-empty RequestNo; the add-another link hides it
        // again.
        enterOTPTv.setVisibility(View.INVISIBLE);

        fragmentManager = getFragmentManager();
        // This list fragment instance is what goToFrag places into R.id.root_frag after a refresh.
        impsListFragment = new ImpsListFragment();
        impsLoginFragment = new ImpsLoginFragment();
        updatedialog = CommonUtils.getProgressDialog(getActivity(), "Updating your beneficiary list");




        btnmasterifsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The child manager ties the IFSC picker dialog to this fragment rather than to
                // the activity.
                FragmentManager manager = getChildFragmentManager();
                IFSCDialogFragment dialog = new IFSCDialogFragment();
                dialog.show(manager, "dialog");
            }
        });

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Trimming means input made only of spaces counts as empty. Fields are checked in
                // the order account, IFSC, name, mobile, and a click marks only the first empty
                // one.
                accNo = account_edt.getText().toString().trim();
                ifscCode = ifsc_edt.getText().toString().trim();
                recipientName = recipientName_edt.getText().toString().trim();
                recipientMob = recipientMob_edt.getText().toString().trim();

                // Each empty-field branch sets that field's error and switches off the error of
                // the first other layout it finds with one enabled.
                if (accNo.equalsIgnoreCase("")) {
                    setError(accountNumberLayout, "Please enter account number");
                    if (ifscCodeLayout.isErrorEnabled()) {
                        ifscCodeLayout.setErrorEnabled(false);
                    } else if (nameRecipientLayout.isErrorEnabled()) {
                        nameRecipientLayout.setErrorEnabled(false);
                    } else if (mobileNumberLayout.isErrorEnabled()) {
                        mobileNumberLayout.setErrorEnabled(false);
                    }
                } else if (ifscCode.equalsIgnoreCase("")) {
                    setError(ifscCodeLayout, "Please Enter IFSC Code");
                    if (accountNumberLayout.isErrorEnabled()) {
                        accountNumberLayout.setErrorEnabled(false);
                    } else if (nameRecipientLayout.isErrorEnabled()) {
                        nameRecipientLayout.setErrorEnabled(false);
                    } else if (mobileNumberLayout.isErrorEnabled()) {
                        mobileNumberLayout.setErrorEnabled(false);
                    }
                } else if (recipientName.equalsIgnoreCase("")) {
                    setError(nameRecipientLayout, "Please Enter the name of recipient");
                    if (accountNumberLayout.isErrorEnabled()) {
                        accountNumberLayout.setErrorEnabled(false);
                    } else if (ifscCodeLayout.isErrorEnabled()) {
                        ifscCodeLayout.setErrorEnabled(false);
                    } else if (mobileNumberLayout.isErrorEnabled()) {
                        mobileNumberLayout.setErrorEnabled(false);
                    }
                } else if (recipientMob.equalsIgnoreCase("")) {
                    recipientMob = "";
                    setError(mobileNumberLayout, "Please Enter mobile number of recipient");
                    if (accountNumberLayout.isErrorEnabled()) {
                        accountNumberLayout.setErrorEnabled(false);
                    } else if (nameRecipientLayout.isErrorEnabled()) {
                        nameRecipientLayout.setErrorEnabled(false);
                    } else if (ifscCodeLayout.isErrorEnabled()) {
                        ifscCodeLayout.setErrorEnabled(false);
                    }
                } else if (!validationChecker.isValidNumber(recipientMob)) {
                    setError(mobileNumberLayout, "Please enter valid mobile number");
                } else {
                    // All errors are cleared before sending, so no stale message stays visible
                    // while the request runs.
                    if (mobileNumberLayout.isErrorEnabled()) {
                        mobileNumberLayout.setErrorEnabled(false);
                    }
                    accountNumberLayout.setErrorEnabled(false);
                    ifscCodeLayout.setErrorEnabled(false);
                    nameRecipientLayout.setErrorEnabled(false);

                    // Not cancelable, so the user can't close it by hand; every response, error
                    // and parse-failure path in AddRecipient dismisses it.
                    sweetProgress = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
                    sweetProgress.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                    sweetProgress.setTitleText("Adding Beneficiary...");
                    sweetProgress.setCancelable(false);
                    sweetProgress.show();
                    Log.d("VOLLEY", "onClick:" + accNo);
                    Log.d("VOLLEY", "onClick:" + ifscCode);
                    Log.d("VOLLEY", "onClick:" + recipientName);
                    Log.d("VOLLEY", "onClick:" + recipientMob);
                    Log.d("VOLLEY", "onClick:" + IMPSActivity.userMob);
                    // The values are already in the fields, which AddRecipient's getParams reads.
                    AddRecipient();
                }
            }
        });

        // Built once per view with its button listener wired here, so later show calls reuse the
        // same EditText and keep whatever was typed.
        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.fragment_custom_dialog);
        dialog.setTitle("Verify OTP");
        dialog.setCancelable(true);
        final EditText edtotp = (EditText) dialog.findViewById(R.id.edt_otp);
        Button dialogButton = (Button) dialog.findViewById(R.id.btn_submit);
        otplayout = (TextInputLayout) dialog.findViewById(R.id.otpWraper);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored in the static OTP field as well as passed to sendOTP.
                OTP = edtotp.getText().toString().trim();
                if (!OTP.equalsIgnoreCase("")) {
                    if (otplayout.isErrorEnabled()) {
                        otplayout.setErrorEnabled(false);
                    }
                    // Reuses sweetProgress from the add step with a new title; the OTP dialog
                    // opens after an AddRecipient reply, which follows the add click that creates
                    // sweetProgress.
                    sweetProgress.setTitleText("VERIFYING...");
                    sweetProgress.show();
                    sendOTP(OTP);
                     // The dialog closes right after the request is queued; the verification
                     // result arrives later in sendOTP's listeners.
                     if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } else {
                    // An empty OTP keeps the dialog open and sends nothing.
                    otplayout.setError("Please Enter Your OTP");
                }
            }
        });
        // Lets the user reopen the OTP dialog after closing it, still paired with the stored
        // impsReqId.
        enterOTPTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        });


        // Clears the four inputs for a new entry and hides the OTP link; impsReqId and any error
        // states are left as they are.
        addAnotherTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                account_edt.setText("");
                ifsc_edt.setText("");
                recipientName_edt.setText("");
                recipientMob_edt.setText("");
                if (enterOTPTv.getVisibility() == View.VISIBLE) {
                    enterOTPTv.setVisibility(View.INVISIBLE);
                }
            }
        });


        return view;
    }

    /**
     * Posts the typed OTP with the sender mobile and the static impsReqId; the reply's
     * ADDINFO.Response decides whether the list refresh runs.
     */
    private void sendOTP(final String otp) {

        Log.d("RECEIVING", String.valueOf(impsReqId));
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ServerUtils.IMPSSendOTPURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("VOLLEY SENDOTP RESPONSE", response);
                try {
                    JSONObject resultobj = new JSONObject(response);
                    // Expects ADDINFO to be an object holding Response and Message strings; a
                    // missing key throws JSONException, and the catch only closes the progress
                    // dialog.
                    JSONObject addInfoObj = resultobj.getJSONObject("ADDINFO");
                    String sendOTPResponse = addInfoObj.getString("Response");
                    String sendOTPMessage = addInfoObj.getString("Message");

                    // Compared case-insensitively, so "success" in any letter case counts.
                    if (sendOTPResponse.equalsIgnoreCase("SUCCESS")) {
                        Log.d("VOLLEY OTP VERIFIED", sendOTPResponse);

                        sweetProgress.dismiss();
                        if (enterOTPTv.getVisibility() == View.VISIBLE) {
                            enterOTPTv.setVisibility(View.INVISIBLE);
                        }
                        // Success chains into SendMobileNo, which reloads the beneficiary list
                        // from the server.
                        SendMobileNo();
                    } else {
                        // Any other Response value shows the server's Message and leaves the OTP
                        // link visible, so the user can try again.
                        sweetProgress.dismiss();
                        CommonUtils.showFaliedDialog(getActivity(), sendOTPMessage);
                    }
                    Log.d("VOLLEY SENDOTP RESPONSE", sendOTPResponse + sendOTPMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (sweetProgress != null) {
                        sweetProgress.dismiss();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure or timeout closes the spinner and shows a toast; the OTP
                // dialog is already gone by then.
                if (sweetProgress.isShowing()) {
                    sweetProgress.dismiss();
                }
                Toast.makeText(getActivity(), "Something went wrong: Please check your network connection", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> sendOtpParams = new HashMap<>();
                // Sender mobile is read from IMPSActivity's static userMob; this fragment never
                // assigns it.
                sendOtpParams.put("Mobile", IMPSActivity.userMob);
                sendOtpParams.put("OTP", otp);
                sendOtpParams.put("RequestId", impsReqId);
                Log.d("VOLLEY PARAMS", IMPSActivity.userMob + impsReqId);
                return sendOtpParams;
            }
        };
        // A 30-second timeout with Volley's default retry count and backoff, so a timed-out OTP
        // post can be sent a second time.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(30), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        myrequestqueue.add(stringRequest);
    }


    /**
     * Forwards to the host listener only when one is set; onDetach clears it.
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

    /**
     * Hosts implement this to receive Uri events from onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    //Show the error on the input layout
    void setError(TextInputLayout textInputLayout, String error) {
        // Setting a message also enables the error view; the other handlers hide it with
        // setErrorEnabled(false).
        textInputLayout.setError(error);
    }

    /**
     * Posts the recipient details and the sender mobile. The reply's RESULT picks the branch: "1"
     * carries a plain ADDINFO string shown as a failure, and any other value carries an ADDINFO
     * object whose RequestNo starts the OTP step.
     */
    void AddRecipient() {
        StringRequest addbenefReq = new StringRequest(Request.Method.POST, ServerUtils.IMPSAddRecipient, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("VOLLEY ADDRE. RESPONSE", response);
                try {
                    JSONObject resultobj = new JSONObject(response);
                    String result = resultobj.getString("RESULT");
                    Log.d("VOLLEY HERE. RESPONSE", result);
                    // Example: a reply with RESULT "1" and ADDINFO "text" shows "text" in the
                    // failure dialog, and no request id is stored.
                    if (result.equalsIgnoreCase("1")) {
                        String message = resultobj.getString("ADDINFO");
                        Log.d("VOLLEY HERE. RESPONSE", response);
                        if(sweetProgress.isShowing()) {
                            Log.d("VOLLEY INSIDE. RESPONSE", response);
                            sweetProgress.dismiss();
                        }
                        CommonUtils.showFaliedDialog(getActivity(), message);
                    } else {
                        // Dismissed before ADDINFO is read; if that lookup throws, the catch
                        // dismisses again.
                        sweetProgress.dismiss();
                        JSONObject addInfoObj = resultobj.getJSONObject("ADDINFO");
                        // The RequestNo returned here is stored in a static field and later sent
                        // as RequestId with the OTP. A missing RequestNo reads as empty, so an
                        // ERROR reply without one still shows its message.
                        impsReqId = addInfoObj.optString("RequestNo");
                        // An ERROR reply that also carries a RequestNo shows its message and still
                        // opens the OTP dialog below.
                        if (addInfoObj.getString("Response").equalsIgnoreCase("ERROR")) {
                            String errorMessage = addInfoObj.getString("Message");
                            CommonUtils.showFaliedDialog(getActivity(), errorMessage);
                        }
                        Log.d("VOLLEY HERE. RESPONSE", impsReqId);
                        // Only a non-empty RequestNo opens the OTP dialog and reveals the link to
                        // reopen it.
                        if (!impsReqId.equalsIgnoreCase("")) {
                            dialog.show();
                            enterOTPTv.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    // A reply that isn't JSON, or lacks RESULT or ADDINFO, only closes the
                    // spinner; the user sees no message.
                    Log.d("VOLLEY CATCH RESPONSE", e.toString());
                    e.printStackTrace();
                    sweetProgress.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Covers network failures and timeouts; under the policy below the request isn't
                // retried.
                Toast.makeText(getActivity(), "Something went wrong: Please check your network connection", Toast.LENGTH_SHORT).show();

                if (sweetProgress.isShowing()) {
                    sweetProgress.dismiss();
                }
                Log.d("VOLLEY ERROR", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> impsparams = new HashMap<>();
                impsparams.put("Name", recipientName);
                impsparams.put("AccountNo", accNo);
                impsparams.put("IFSC", ifscCode);
                // Mobile is the recipient's number; SenderNo is the logged-in user's number from
                // IMPSActivity.userMob.
                impsparams.put("Mobile", recipientMob);
                impsparams.put("SenderNo", IMPSActivity.userMob);
                Log.d("VOLLEY PARAMS", recipientName + accNo + ifscCode + recipientMob + IMPSActivity.userMob);
                return impsparams;
            }
        };

        // Zero retries and no backoff, so Volley sends the add request once and never resubmits
        // it.
        addbenefReq.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(99999999), 0, 0.0f));

        myrequestqueue.add(addbenefReq);
    }

    /**
     * Posts the sender mobile to the login endpoint, whose reply carries the beneficiary list;
     * updatedialog stays up until goToFrag or the error listener closes it.
     */
    void SendMobileNo() {
        updatedialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ServerUtils.IMPSLoginURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("VOLLEY RESPONSE", response);
                // Parsing, closing the dialog and switching to the list fragment all happen in
                // goToFrag.
                goToFrag(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                updatedialog.dismiss();
                Toast.makeText(getActivity(), "Something went wrong: Please check your network connection", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Mobile", IMPSActivity.userMob);
                Log.d("VOLLEY PARAMS", IMPSActivity.userMob);

                return params;
            }
        };
        myrequestqueue.add(stringRequest);
    }

    /**
     * Rebuilds IMPSActivity's static beneficiaryList and beneficiaryCodeList from the reply, then
     * closes updatedialog, shows success and swaps in the list fragment. The two lists stay
     * index-aligned: entry i of beneficiaryList matches code i. The dialog, success message and
     * swap run even when parsing throws partway, and the lists then keep the entries added before
     * the exception.
     */
    void goToFrag(String response) {
        // Cleared first so the lists hold only this reply's beneficiaries.
        if (!IMPSActivity.beneficiaryList.isEmpty()) {
            IMPSActivity.beneficiaryList.clear();
        }
        if (!IMPSActivity.beneficiaryCodeList.isEmpty()) {
            IMPSActivity.beneficiaryCodeList.clear();
        }
        String beneficiaryCode, beneficiaryName, accountNo;
        JSONObject resultObj;
        JSONObject addInfoObj, finalobj, tagObj;
        JSONArray beneficiaryArray;
        try {
            resultObj = new JSONObject(response);
            addInfoObj = resultObj.getJSONObject("ADDINFO");
            // Expects ADDINFO.Beneficiary to be an array of objects, each keyed TAG0, TAG1 and so
            // on, with one beneficiary object per key.
            beneficiaryArray = addInfoObj.getJSONArray("Beneficiary");
            if (!(beneficiaryArray.length() == 0)) {
                Log.d("ARRAY LENGTH", String.valueOf(beneficiaryArray.length()));
                for (int i = 0; i < beneficiaryArray.length(); i++) {
                    finalobj = beneficiaryArray.getJSONObject(i);
                    Log.d("OBJ", String.valueOf(finalobj.length()));

                    // The key buffer starts as TAG*; the trailing character is cut away on the
                    // first pass.
                    StringBuffer tag = new StringBuffer("TAG*");



                    // The number of keys in each object sets how many TAGn keys are read, so the
                    // keys must run from TAG0 with no gaps.
                    for (int j = 0; j < finalobj.length(); j++) {

                        // Inserts j at index 3 without removing anything, and setLength below then
                        // cuts off the old suffix. Trace: j=0 gives TAG0* then TAG0; j=1 gives
                        // TAG10 then TAG1; j=10 gives TAG109 then TAG10; j=11 gives TAG1110 then
                        // TAG11.
                        tag.replace(3, 3, String.valueOf(j));
                        // Keep four characters for one-digit indexes and five for two-digit ones.
                        if(j<10)
                        {
                            tag.setLength(4);
                        }

                        else
                        tag.setLength(5);
                        Log.d("TAGG ADD RECEPIENT", tag.toString());
                        // A missing key throws here and ends parsing for the whole reply.
                        tagObj = finalobj.getJSONObject(tag.toString());

                        beneficiaryCode = tagObj.getString("BeneficiaryCode");
                        beneficiaryName = tagObj.getString("BeneficiaryName");
                        accountNo = tagObj.getString("AccountNumber");
                        // Writes into the fragment's ifscCode field; the add button reloads that
                        // field from the input before each new add request.
                        ifscCode = tagObj.getString("IFSC");
                        Log.d("BENEFICIARY ADD NAME", beneficiaryName);

                        // The beneficiary code goes into the parallel code list, not into the
                        // holder.
                        BeneficiaryHolder beneficiaryHolder = new BeneficiaryHolder(beneficiaryName, accountNo, ifscCode);
                        IMPSActivity.beneficiaryList.add(beneficiaryHolder);
                        IMPSActivity.beneficiaryCodeList.add(beneficiaryCode);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after the try either way, so the refresh dialog closes once a reply arrives.
        updatedialog.dismiss();
        CommonUtils.showSuccessDialog(getActivity(), "Your Beneficiary List is Updated");

        // Replaces whatever is in R.id.root_frag with the ImpsListFragment created in
        // onCreateView. It isn't added to the back stack, and commit applies asynchronously.
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.root_frag, impsListFragment);
        fragmentTransaction.commit();

    }

}
