/*
 * Shows received API balance records in an expandable list, filtered by a day range and an
 * operator chosen from two spinners. onCreateView fills both spinners. Each selection stores its
 * code in the static daycode or opcode and starts an APIBalReceiveTask with both current codes.
 * Each task is handed the list view, progress dialog and error view to update. A task with day "0"
 * and operator "ALL" is also started when the view is created and again on every resume.
 */
package com.norrato.simplexservices.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import com.norrato.simplexservices.AsyncTask.APIBalReceiveTask;
import com.norrato.simplexservices.R;
import com.norrato.simplexservices.adapter.APIExpandableListAdapter;
import com.norrato.simplexservices.model.GroupReport;
import com.norrato.simplexservices.utils.CommonUtils;

import tr.xip.errorview.ErrorView;

/**
 * Shows the API balance received, filtered by day range and operator.
 * Use the {@link APIBalanceReceiveFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class APIBalanceReceiveFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static String[] retailer_name;
    ErrorView errorView;
    ArrayAdapter<String> retailerid;
    Spinner spRetailerId;
    String[] retailer_id;
    Context context;
    APIExpandableListAdapter adapter;
    ExpandableListView listView;
    SparseArray<GroupReport> groups = new SparseArray<>();
    ProgressDialog progressDialog;
    Spinner sp_days;
    ArrayAdapter<String> retailername;
    /**
     * Labels pair by index with day_spinnercode; for example, position 2, "LAST 3 DAYS", sends day
     * code "3".
     */
    String[] day_spinnername = {"TODAY", "LAST DAY", "LAST 3 DAYS", "LAST 1 WEEK", "LAST 15 DAYS"};
    String[] day_spinnercode = {"0", "1", "3", "7", "15"};
    Spinner spOperator, sp_status;
    String[] all_spinnername, all_spinnercode;
    String re, retid = "ALL";
    /**
     * Static, so the last chosen codes are shared by every instance of this fragment and survive
     * view re-creation.
     */
    static String daycode, opcode;
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;

    public APIBalanceReceiveFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment APIBalanceReceiveFragment.
     */
    public static APIBalanceReceiveFragment newInstance(String param1, String param2) {
        APIBalanceReceiveFragment fragment = new APIBalanceReceiveFragment();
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
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_api_balance_receive, container, false);
        sp_days = (Spinner) view.findViewById(R.id.spDays);
        spOperator = (Spinner) view.findViewById(R.id.sp_operator);
        errorView = (ErrorView) view.findViewById(R.id.apibalacnceError_view);


        listView = (ExpandableListView) view.findViewById(R.id.listFundReceive);

        try {
            progressDialog = new ProgressDialog(getActivity());
            // Entry 0 of the operator arrays is overwritten so that the first choice means all
            // operators. These are the CommonUtils arrays themselves, so the change is seen
            // wherever they are used.
            all_spinnername = CommonUtils.all_spinnername;
            all_spinnercode = CommonUtils.all_spinnercode;
            all_spinnername[0] = "ALL OPT";
            all_spinnercode[0] = "ALL";
        } catch (Exception e) {
        }


        ArrayAdapter<String> adapter_state = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item,
                day_spinnername);
        adapter_state.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_days.setAdapter(adapter_state);

        ArrayAdapter<String> adapter_operator = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item,
                all_spinnername);
        adapter_operator.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spOperator.setAdapter(adapter_operator);
        // Starting codes match the first spinner entries, which equal the "0" and "ALL" used by
        // the explicit first fetch below.
        opcode = all_spinnercode[0];
        daycode = day_spinnercode[0];

        // Spinners can report an initial selection once their adapter is set, so these listeners
        // may start fetches in addition to the explicit one.
        spOperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Index i maps into the code array parallel to all_spinnername; for example, index
                // 0 gives "ALL".
                opcode = all_spinnercode[i];
                Log.d("OPERATOR", opcode);
                APIBalReceiveTask task = new APIBalReceiveTask(context, getActivity(), daycode, opcode, adapter, listView, progressDialog, errorView);
                task.execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        sp_days.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The new day code is paired with the operator code last stored, so both filters
                // apply together.
                daycode = day_spinnercode[i];
                Log.d("DAYY", daycode);
                APIBalReceiveTask task = new APIBalReceiveTask(context, getActivity(), daycode, opcode, adapter, listView, progressDialog, errorView);
                task.execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // The first load uses fixed defaults rather than reading daycode and opcode.
        APIBalReceiveTask task = new APIBalReceiveTask(context, getActivity(), "0", "ALL", adapter, listView, progressDialog, errorView);
        task.execute();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("HISTORY RESUME", "onResume: ");
        // Each resume reloads with today and all operators, not the spinners' current choices. On
        // first display this runs after the fetch started in onCreateView.
        APIBalReceiveTask task = new APIBalReceiveTask(context, getActivity(), "0", "ALL", adapter, listView, progressDialog, errorView);
        task.execute();

    }

    /**
     * Forwards the Uri only while a listener is set; onDetach clears it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference means no callback reaches the host after detaching.
        mListener = null;
    }

    /**
     * Callback for passing interaction events from this fragment on.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
