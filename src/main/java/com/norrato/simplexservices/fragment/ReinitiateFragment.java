/*
 * Lists transactions the server returns for the signed-in mobile number and lets the user pick one
 * to hand back to the transfer screen. onCreateView shows a progress dialog and calls loadList,
 * which posts the number. On reply, loadList fills reinitializeDataList, builds the adapter and
 * reveals the OK button, or shows the error view when anything fails. Tapping a row copies that
 * row's account number, amount, transaction id and date into fields and moves the single check
 * mark to it. OK passes those fields to the fragment tagged "PAY" and pops this fragment off the
 * back stack.
 */
package com.norrato.simplexservices.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norrato.simplexservices.R;
import com.norrato.simplexservices.activity.IMPSActivity;
import com.norrato.simplexservices.adapter.ReinitiateListAdapter;
import com.norrato.simplexservices.adapter.VolleySingleton;
import com.norrato.simplexservices.model.ReinitializeDataHolder;
import com.norrato.simplexservices.utils.CommonUtils;
import com.norrato.simplexservices.utils.ServerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tr.xip.errorview.ErrorView;

public class ReinitiateFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    ListView listView;
    CheckBox checkbox;
    Button btn_ok;
    ReinitiateListAdapter reinitiateListAdapter;
    VolleySingleton volleySingleton;
    RequestQueue requestQueue;
    SweetAlertDialog myProgressDialog;
    /**
     * Filled only on loadList's success path and never cleared; each ADDINFO entry becomes one
     * holder, in array order.
     */
    ArrayList<ReinitializeDataHolder> reinitializeDataList;
    /**
     * This field and the ones below hold the values of the last tapped row. They stay null until a
     * row is tapped, and the OK button forwards whatever they hold at that moment.
     */
    String reinitiateAccountNo;
    String reinitiateAmount , redate;
    String transcationid;
    View previousView;
    /**
     * Holds the check box that is currently ticked. Each tap removes the previous box before
     * adding the new one, so the list has at most one entry.
     */
    ArrayList<View> positionList;
    ErrorView errorView;
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public ReinitiateFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the argument bundle so onCreate can read them back, even when the
     * system recreates the fragment through the empty constructor.
     */
    public static ReinitiateFragment newInstance(String param1, String param2) {
        ReinitiateFragment fragment = new ReinitiateFragment();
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_reinitiate, container, false);
        errorView=(ErrorView)view.findViewById(R.id.reinitiate_error_view);
        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        listView = (ListView) view.findViewById(R.id.reinitiateListview);
        volleySingleton = VolleySingleton.getInstance(getActivity().getApplicationContext());
        requestQueue = volleySingleton.getRequestQueue();
        reinitializeDataList = new ArrayList<>();
        positionList = new ArrayList<>();
        // The dialog is shown before the request is queued. Every path through loadList's response
        // and error handlers dismisses it if it is still showing.
        myProgressDialog = CommonUtils.getProgressDialog(getActivity(), "Fetching your information");
        myProgressDialog.show();
        loadList();

        /*Adding accountNo amount etc on textview on checking list item*/
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("LISTT", "onItemClick: ");
                // Rows exist only after a successful load, so the adapter is set by the time a tap
                // arrives; its item at the tapped position supplies the four values.
                ReinitializeDataHolder dataHolder = (ReinitializeDataHolder) reinitiateListAdapter.getItem(position);
                reinitiateAccountNo = dataHolder.reinitiateAccountNo;
                reinitiateAmount = dataHolder.reinitiateAmount;
                transcationid = dataHolder.transactionid;
                redate = dataHolder.date;


                Log.d("HIILIST", reinitiateAccountNo);

                /*If one item is selected then previous selected list item is deselected*/
                if (positionList.size() != 0 && positionList.contains(checkbox)) {
                    int index = positionList.indexOf(checkbox);
                    ((CheckBox) positionList.get(index)).setChecked(false);
                    positionList.remove(index);
                }
                // Looks up checkBox1 inside the tapped row's view, not in the fragment layout.
                checkbox = (CheckBox) view.findViewById(R.id.checkBox1);
                checkbox.setChecked(true);
                previousView = checkbox;
                positionList.add(checkbox);

                Log.d("BUNDLE", reinitiateAccountNo + " " + reinitiateAmount + " " + transcationid);

            }
        });


        /*Button click taken the control to TransferFragment by setting value*/
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on a fragment added under the tag "PAY" being in the same fragment
                // manager. setValue runs before popBackStack, so the values are already set when
                // that fragment is shown again.
                ImpsTransferFragment transferFragment = (ImpsTransferFragment) getFragmentManager().findFragmentByTag("PAY");
                transferFragment.setValue(reinitiateAccountNo, reinitiateAmount, transcationid,redate);
                getFragmentManager().popBackStack();
            }
        });
        return view;
    }

    /**
     * Forwards only when mListener is set; onDetach clears it, so no call reaches a detached host.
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
     * Callback for communicating interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * This method load data in listview for unavailable panddig transaction on server
     */
    private void loadList() {
        // Posts to ServerUtils.IMPSRequestReinitialize. Volley delivers both listeners on the main
        // thread, which is why they can change views directly.
        StringRequest listRequest = new StringRequest(Request.Method.POST, ServerUtils.IMPSRequestReinitialize, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("LIST RESPONSE", response);
                try {
                    JSONObject resultobj = new JSONObject(response);
                    // A RESULT of "0" is the only success. Any other value shows the error view
                    // without reading ADDINFO, and a missing RESULT key ends in the catch block.
                    // An empty ADDINFO array still counts as success: the list stays empty and the
                    // OK button becomes visible.
                    if (resultobj.getString("RESULT").equalsIgnoreCase("0")) {

                        JSONArray addInfoArray = resultobj.getJSONArray("ADDINFO");

                        // Every ADDINFO entry must have all four keys. One missing key throws
                        // JSONException, which abandons the whole list, dismisses the dialog and
                        // shows the error view.
                        for (int i = 0; i < addInfoArray.length(); i++) {
                            JSONObject finalObj = addInfoArray.getJSONObject(i);
                            String accountNo = finalObj.getString("BenAccountNo");
                            String amount = finalObj.getString("Amount");
                            String transactionid = finalObj.getString("AgentTransactionId");
                            String date = finalObj.getString("Date");

                            ReinitializeDataHolder dataholder = new ReinitializeDataHolder(accountNo, amount, transactionid,  date);
                            reinitializeDataList.add(dataholder);
                        }
                        // The adapter also receives btn_ok. The button is shown only after every
                        // entry has parsed.
                        reinitiateListAdapter = new ReinitiateListAdapter(getActivity(), reinitializeDataList,btn_ok);


                        if (myProgressDialog.isShowing()) {
                            myProgressDialog.dismiss();
                        }
                        btn_ok.setVisibility(View.VISIBLE);
                        listView.setAdapter(reinitiateListAdapter);
                    } else {
                        if (myProgressDialog.isShowing()) {
                            myProgressDialog.dismiss();
                        }
                        errorView.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("VO", e.toString());
                    if (myProgressDialog.isShowing()) {
                        myProgressDialog.dismiss();
                    }
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }
                errorView.setVisibility(View.VISIBLE);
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
        requestQueue.add(listRequest);
    }

}
