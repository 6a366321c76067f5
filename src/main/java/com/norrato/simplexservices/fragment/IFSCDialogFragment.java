package com.norrato.simplexservices.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norrato.simplexservices.AsyncTask.MasterIfscTask;
import com.norrato.simplexservices.R;


/**
 * The master list of banks and their IFSC codes, opened from the add-beneficiary form.
 */
public class IFSCDialogFragment extends DialogFragment {

    ListView listView;
    ProgressDialog progressDialog;

    public IFSCDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ifsc_dialog, container, false);
        listView = (ListView) view.findViewById(R.id.ifscListView);
        progressDialog = new ProgressDialog(getActivity());
        // The task sets its own IfscAdapter on the list once the server answers.
        new MasterIfscTask(getActivity(), progressDialog, null, listView).execute();
        return view;
    }
}
