/*
 * Drives the sender sign-in screen of the IMPS flow. It has a Go button whose action depends on
 * two static flags, a name row and OTP dialog for senders who are not registered, and three Volley
 * POST requests. Entering a number posts it to the login URL and hands the raw reply, with the
 * screen's views, to IMPSLoginTask. A sender name posts a registration request whose reply goes to
 * OTPTask. The OTP dialog posts the code with otpReqId and, on SUCCESS, repeats the login post.
 * All requests share the singleton queue and the number kept in IMPSActivity.userMob.
 */
package com.norrato.simplexservices.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import com.norrato.simplexservices.AsyncTask.IMPSLoginTask;
import com.norrato.simplexservices.AsyncTask.OTPTask;
import com.norrato.simplexservices.R;
import com.norrato.simplexservices.activity.IMPSActivity;
import com.norrato.simplexservices.activity.MainActivity;
import com.norrato.simplexservices.adapter.VolleySingleton;
import com.norrato.simplexservices.helper.ValidationChecker;
import com.norrato.simplexservices.utils.CommonUtils;
import com.norrato.simplexservices.utils.ServerUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.steamcrafted.loadtoast.LoadToast;

import org.json.JSONException;
import org.json.JSONObject;

public class ImpsLoginFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    /**
     * Static, so it outlives this instance and other classes can read or change it. onCreateView
     * and the change-number link reset it to false, and this class never sets it true. Together
     * with isBalChecked it chooses the Go button's branch.
     */
    public static boolean isRegistered;

    EditText senderMob, senderName ;
    ProgressDialog progressDialog;
    Button gobtn;


    TextInputLayout edtnumber, edtname, otplayout;
    Dialog dialog;
    String OTP;

    VolleySingleton volleySingleton;
    private RequestQueue myrequestqueue;

    LinearLayout namelayout, balanceLayout;
    TextView balanceTv, remBalanceTv, enterOTPTv, changeNoTv;
    /**
     * Sent as RequestId in sendOTP. This class only reads it and never assigns it.
     */
    public static String otpReqId;
    boolean isLocal;
    /**
     * Static partner of isRegistered. It is reset to false in onCreateView and by the
     * change-number link, and is never set true in this class.
     */
    public static  boolean isBalChecked;

    String userName;

    SweetAlertDialog sweetAlertDialog;
    private LoadToast loadToast;
    ValidationChecker validationChecker;

   /**
    * Host captured in onAttach. The fragment reads the balance layout from it.
    */
   IMPSActivity activity;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ImpsLoginFragment.
     */
    public static ImpsLoginFragment newInstance(String param1, String param2) {
        ImpsLoginFragment fragment = new ImpsLoginFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ImpsLoginFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);

        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException when the host is anything other than an IMPSActivity.
        this.activity = (IMPSActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
       View view = inflater.inflate(R.layout.fragment_imps_login, container, false);
        // Every new view starts with both flags false, so the first Go press validates and posts
        // the number.
        isRegistered = false;

// volley

        volleySingleton = VolleySingleton.getInstance(getActivity().getApplicationContext());
        myrequestqueue = volleySingleton.getRequestQueue();

        edtnumber = (TextInputLayout) view.findViewById(R.id.numberWarper);
        isLocal = true;
        // The balance views are found in the activity's layout, not this fragment's view. They are
        // passed on to IMPSLoginTask.
        balanceTv = (TextView) getActivity().findViewById(R.id.txt_balance);
        enterOTPTv = (TextView) view.findViewById(R.id.enterotp);
        enterOTPTv.setVisibility(View.INVISIBLE);

        remBalanceTv = (TextView) getActivity().findViewById(R.id.txt_Remain_balance);

        changeNoTv = (TextView) view.findViewById(R.id.change_tv);
        changeNoTv.setVisibility(View.GONE);

        edtname = (TextInputLayout) view.findViewById(R.id.nameWraper);
        namelayout = (LinearLayout) view.findViewById(R.id.name_linear);
        isBalChecked = false;


        namelayout.setVisibility(View.GONE);
        edtnumber.setHint("Sender Number");
        edtname.setHint("Sender Name");


        // Reuses the static progress dialog held by MainActivity instead of creating one. It is
        // shown before the login post and dismissed by that post's error listener.
        progressDialog = MainActivity.progressDialog;

        senderMob = (EditText) view.findViewById(R.id.sender_mobile);
        senderName = (EditText) view.findViewById(R.id.sender_name);
        gobtn = (Button) view.findViewById(R.id.go_btn);

        balanceLayout = activity.getBalanceLayout();

        validationChecker = new ValidationChecker();

        loadToast = new LoadToast(getActivity());
        loadToast.setText("Sending OTP...");
        loadToast.setTextColor(Color.BLACK).setBackgroundColor(Color.parseColor("#C5CAE9"))
                .setProgressColor(Color.parseColor("#03A9F4"));
        loadToast.setTranslationY(500);

        // Built once and reused as the spinner shown while an OTP is verified. It is not
        // cancelable, so only the sendOTP callbacks close it.
        sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        sweetAlertDialog.setTitleText("Verifying...");
        sweetAlertDialog.setCancelable(false);



        gobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The number is stored statically on IMPSActivity because each request's getParams
                // reads it from there.
                IMPSActivity.userMob = senderMob.getText().toString().trim();

                validationChecker.HideKeyboard(getActivity());

                // Branches on the two flags. Both false validates and posts the number. Both true
                // opens the list. isRegistered false with isBalChecked true asks for a name and
                // requests an OTP. isRegistered true with isBalChecked false matches no branch, so
                // the click does nothing.
                if (!isRegistered && !isBalChecked) {
                    // If a name error is still shown, this press only clears it and validates
                    // nothing; the user must press Go again.
                    if (edtname.isErrorEnabled()) {
                        edtname.setErrorEnabled(false);
                    } else if (IMPSActivity.userMob.equalsIgnoreCase("")) {
                        edtnumber.setError("Please enter your mobile no.");

                    } else if (!(validationChecker.isValidNumber(IMPSActivity.userMob))) {
                        edtnumber.setError("Please enter valid mobile number!!");
                    } else {
                        if (edtnumber.isErrorEnabled()) {
                            edtnumber.setErrorEnabled(false);
                        }

                        progressDialog.setMessage("Please wait..");
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                        progressDialog.show();

                        SendMobileNo();
                    }
                }
                else if(isRegistered && isBalChecked){

                    // Each press builds a new list fragment and replaces root_frag with it. The
                    // transaction is added to the back stack, so Back returns to this screen.
                    ImpsListFragment impsListFragment = new ImpsListFragment();
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.root_frag, impsListFragment, "List")
                            .addToBackStack("ListFrag");
                    fragmentTransaction.commit();

                }
                else if (!isRegistered) {
                    userName = senderName.getText().toString().trim();

                    if (!userName.equalsIgnoreCase("")) {
                        // OTPTask receives the button, the OTP dialog, the enter-OTP link and the
                        // toast, so it can update them when the reply arrives.
                        receiveOTP();
                        loadToast.show();
                        gobtn.setText("Send OTP");
                    } else {
                        if (edtnumber.isErrorEnabled()) {
                            edtnumber.setErrorEnabled(false);
                        }
                        edtname.setError("Please enter your name");

                    }
                }
            }
        });



        changeNoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Only the first matching case is undone: the name row (and the OTP link with it),
                // then a number error, then the balance layout, and otherwise the OTP link.
                if (namelayout.getVisibility() == View.VISIBLE) {
                    namelayout.setVisibility(View.GONE);
                    if (enterOTPTv.getVisibility() == View.VISIBLE) {
                        enterOTPTv.setVisibility(View.INVISIBLE);

                    }

                } else if(edtnumber.isErrorEnabled()) {

                    edtnumber.setErrorEnabled(false);


                }else if(balanceLayout.getVisibility()==View.VISIBLE){


                    balanceLayout.setVisibility(View.GONE);

                }else {

                    if (enterOTPTv.getVisibility() == View.VISIBLE) {
                        enterOTPTv.setVisibility(View.INVISIBLE);

                    }

                }

                // Whatever was reset above, both flags return to false and the number is cleared.
                // The next Go press therefore validates a fresh number.
                isRegistered = false;
                isBalChecked = false;
                gobtn.setText("Go");
                senderMob.setText("");
            }
        });




        // The OTP dialog is built once per view and reused. The enter-OTP link shows it, and
        // OTPTask also receives it.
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


                OTP = edtotp.getText().toString().trim();

                if (!OTP.equalsIgnoreCase("")) {
                    if (otplayout.isErrorEnabled()) {
                        otplayout.setErrorEnabled(false);
                    }

                    // The request is queued before the dialog closes. The code is passed as a
                    // final parameter, so later edits to the field do not change what is sent.
                    sendOTP(OTP);

                    if (dialog.isShowing())
                        dialog.dismiss();

                    sweetAlertDialog.show();


                } else {
                    otplayout.setError("Please Enter Your OTP");
                }


            }
        });

        enterOTPTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The check avoids calling show on a dialog that is already visible.
                if (!dialog.isShowing())
                    dialog.show();
            }
        });


       return view;
    }


    public void onButtonPressed(Uri uri) {
        // Forwards only when a listener is set; onDetach clears it.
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
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    /**
     * Posts the mobile number to the login URL. The reply is not parsed here; it goes, with the
     * shared progress dialog and the screen's views, to IMPSLoginTask. On a network error the
     * progress dialog is dismissed and a toast is shown. It is called from the Go button and again
     * after an OTP is verified.
     */
    void SendMobileNo() {
        StringRequest stringRequest=new StringRequest(Request.Method.POST, ServerUtils.IMPSLoginURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("VOLLEY RESPONSE",response);

                        new IMPSLoginTask(getActivity(), progressDialog, namelayout, balanceTv, remBalanceTv, gobtn,changeNoTv,balanceLayout).execute(response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (progressDialog != null)
                            progressDialog.dismiss();

                        Toast.makeText(getActivity(), "Something went wrong: Please check your network connection", Toast.LENGTH_SHORT).show();

                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params=new HashMap<>();
                // Volley calls getParams when it builds the request body, so IMPSActivity.userMob
                // is read at send time rather than when the request object is created.
                params.put("Mobile",IMPSActivity.userMob);

                Log.d("VOLLEY PARAMS",IMPSActivity.userMob);

                return params;
            }
        };

        // The first attempt gets a 20 s timeout. There is one retry, and the backoff multiplier of
        // 1 doubles the timeout, so the retry may wait up to 40 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(((int) TimeUnit.SECONDS.toMillis(20)),1,1));
        myrequestqueue.add(stringRequest);

    }



    /**
     * Posts the number and the entered name to the registration URL. The reply goes to OTPTask
     * together with the views it updates. On error, the load toast switches to its error state and
     * a long toast is shown.
     */
    void receiveOTP(){

        Log.d("RECEIVING","OTP");

        StringRequest recieveStringRequest=new StringRequest(Request.Method.POST, ServerUtils.IMPSRegistrationURL,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("VOLLEY OTP RESPONSE",response);

                        new OTPTask(getActivity(),gobtn,dialog,enterOTPTv,loadToast).execute(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(loadToast!=null)
                        loadToast.error();

                        Toast.makeText(getActivity(), "Something went wrong: Please check your network connection", Toast.LENGTH_LONG).show();

                    }
                }){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> otpparams=new HashMap<>();
                otpparams.put("Mobile",IMPSActivity.userMob);
                // userName is filled by the Go branch just before this request is queued.
                otpparams.put("Name",userName);

                Log.d("VOLLEY PARAMS",senderMob.getText().toString().trim());
                Log.d("VOLLEY PARAMS",userName);
                return otpparams;
            }
        };

        // Zero retries and zero backoff, so any failure goes straight to the error listener.
        recieveStringRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(99999999L), 0, 0.0f));
        myrequestqueue.add(recieveStringRequest);
    }

    /**
     * Posts the number, the entered OTP and otpReqId to the verify URL, then parses the reply here
     * instead of in a task. The reply's ADDINFO object decides between the success path and a
     * mismatch dialog. Every outcome dismisses the verifying spinner.
     */
    void sendOTP(final String OTP) {
        // the OTP itself is kept out of the log
        Log.d("RECEIVING","RequestId "+otpReqId);
        StringRequest stringRequest=new StringRequest(Request.Method.POST, ServerUtils.IMPSSendOTPURL,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("VOLLEY SENDOTP RESPONSE",response);
                        try {
                            JSONObject resultObj = new JSONObject(response);
                            // getJSONObject and getString throw JSONException when ADDINFO,
                            // Response or Message is missing, which lands in the catch below.
                            JSONObject addInfoObj = resultObj.getJSONObject("ADDINFO");
                            String sendOTPResponse = addInfoObj.getString("Response");
                            String sendOTPMessage = addInfoObj.getString("Message");
                            // The match ignores case, so "success" also counts. On success, the
                            // OTP link and the name row are hidden and the login post runs again.
                            if (sendOTPResponse.equalsIgnoreCase("SUCCESS")) {
                                Log.d("VOLLEY OTP VERIFIED", sendOTPResponse);
                                sweetAlertDialog.dismiss();

                                CommonUtils.showSuccessDialog(getActivity(),"OTP Successfully Verified");

                                if(enterOTPTv.getVisibility()==View.VISIBLE){
                                enterOTPTv.setVisibility(View.INVISIBLE);
                                }

                                if(namelayout.getVisibility()==View.VISIBLE){
                                    namelayout.setVisibility(View.GONE);

                                }

                                // Uses the same IMPSActivity.userMob, so login is retried for the
                                // number that was just verified.
                                SendMobileNo();

                            }else{
                                // Any Response value other than SUCCESS, not only a wrong code, is
                                // reported as an OTP mismatch.
                                sweetAlertDialog.dismiss();
                                CommonUtils.showFaliedDialog(getActivity(),"OTP Mismatch");

                            }
                            Log.d("VOLLEY SENDOTP RESPONSE", sendOTPResponse + sendOTPMessage);
                        } catch (JSONException e) {
                            // A reply that fails to parse only dismisses the spinner; no dialog or
                            // toast is shown.
                            if(sweetAlertDialog!=null)
                            sweetAlertDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                },
               new Response.ErrorListener() {
                   @Override
                   public void onErrorResponse(VolleyError error) {

                       // Checked first, because the spinner may already be closed when the error
                       // arrives.
                       if(sweetAlertDialog.isShowing()){
                           sweetAlertDialog.dismiss();
                       }

                       Toast.makeText(getActivity(), "Something went wrong: Please check your network connection", Toast.LENGTH_LONG).show();

                   }
               }){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> sendOtpParams=new HashMap<>();
                sendOtpParams.put("Mobile",IMPSActivity.userMob);
                sendOtpParams.put("OTP",OTP);
                sendOtpParams.put("RequestId",otpReqId);
                Log.d("VOLLEY PARAMS",senderMob.getText().toString().trim()+otpReqId);
                Log.d("VOLLEY PARAMS",userName);
                return sendOtpParams;
            }
        };

        // 100 s timeout for the first attempt and one retry; the multiplier of 1 doubles it, so
        // the retry may wait up to 200 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy((int)TimeUnit.SECONDS.toMillis(100),1,1));

        myrequestqueue.add(stringRequest);


    }

}
