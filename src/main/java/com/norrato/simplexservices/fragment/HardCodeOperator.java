/*
 * Shows the operator grid for one service type, chosen by the Position argument, and handles the
 * JIO plans lookup. The type string reaches CustomGridOPAdapter inside a one-item list. A tap on
 * any operator shows or hides the JIO number layout. The plans button hands the typed number, the
 * plan list view, the adapter field and this fragment's progress dialog to JioPlanTask.
 */
package com.norrato.simplexservices.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norrato.simplexservices.AsyncTask.JioPlanTask;
import com.norrato.simplexservices.R;
import com.norrato.simplexservices.adapter.CustomGridOPAdapter;
import com.norrato.simplexservices.adapter.JioPlanAdapter;
import com.norrato.simplexservices.model.GridOperatorModel;

import java.util.ArrayList;

/**
 * The operators of the service tile Swipe opened (argument "Position"). Tapping JIO shows a
 * number field whose plans button lists that number's plans.
 */
public class HardCodeOperator extends Fragment {

    /**
     * Same order as Swipe's titleGrid; the "Position" argument indexes it.
     */
    static final String[] serviceTypes = {"PREPAID", "POSTPAID", "DTH", "LANDLINE", "IMPS",
            "INSURANCE", "GAS", "ELECTRICITY"};

    GridView gridView;
    CustomGridOPAdapter customGridOPAdapter;
    LinearLayout jioLayout;
    EditText edtJioNumber;
    ListView jioPlanListView;
    JioPlanAdapter jioPlanAdapter;
    ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hard_code_operator, container, false);

        // The arguments bundle must be present, or getArguments().getInt throws
        // NullPointerException. An absent key reads as 0, which selects PREPAID, and an index
        // outside 0 to 7 throws ArrayIndexOutOfBoundsException. For example, 2 selects DTH.
        int position = getArguments().getInt("Position");
        String serviceType = serviceTypes[position];

        ((TextView) view.findViewById(R.id.tvServiceType)).setText(serviceType);
        gridView = (GridView) view.findViewById(R.id.operatorGridView);
        jioLayout = (LinearLayout) view.findViewById(R.id.jioLayout);
        edtJioNumber = (EditText) view.findViewById(R.id.edtJioNumber);
        jioPlanListView = (ListView) view.findViewById(R.id.jioPlanListView);
        Button btnJioPlans = (Button) view.findViewById(R.id.btnJioPlans);
        // Created for each view, so this screen uses its own dialog rather than MainActivity's
        // shared one.
        progressDialog = new ProgressDialog(getActivity());

        // The adapter reads the service type from this list (LoadOperatrorModel.getOperatorNames).
        ArrayList<String> typeList = new ArrayList<>();
        typeList.add(serviceType);
        customGridOPAdapter = new CustomGridOPAdapter(getActivity(), typeList);
        gridView.setAdapter(customGridOPAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes the adapter's localarrayList directly, so that list
                // must hold GridOperatorModel items in grid order.
                GridOperatorModel operator = (GridOperatorModel) customGridOPAdapter.localarrayList.get(position);
                // Only JIO has something to show here: its plans.
                if (operator.getOperatorName().equalsIgnoreCase("JIO")) {
                    jioLayout.setVisibility(View.VISIBLE);
                } else {
                    // Tapping another operator hides the layout again but keeps the typed number
                    // and any plans already listed.
                    jioLayout.setVisibility(View.GONE);
                }
            }
        });

        btnJioPlans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number goes to JioPlanTask as typed, without trimming.
                String number = edtJioNumber.getText().toString();
                new JioPlanTask(getActivity(), progressDialog, jioPlanAdapter, jioPlanListView, number).execute();
            }
        });

        return view;
    }
}
