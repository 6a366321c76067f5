/*
 * Shows a grid of eight service tiles and routes taps on them. Each tile uses the drawable and
 * title at the same index of imageId and titleGrid, both passed to CustomGrid. Every tile except
 * index 4 replaces the container R.id.swipe with a new HardCodeOperator that receives the tapped
 * position. That change goes on the back stack, so Back returns to the grid. Index 4 opens
 * IMPSActivity only when both IMPS status flags in CommonUtils equal "Y"; otherwise it shows a
 * failure dialog. A ProfileStatusTask is started each time the view is created.
 */
package com.norrato.simplexservices.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.norrato.simplexservices.AsyncTask.ProfileStatusTask;
import com.norrato.simplexservices.R;
import com.norrato.simplexservices.activity.IMPSActivity;
import com.norrato.simplexservices.adapter.CustomGrid;
import com.norrato.simplexservices.utils.CommonUtils;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Swipe#newInstance} factory method to
 * create a new instance of
 * this fragment using the provided parameters.
 */
public class Swipe extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    Context context;
    ImageView prepaid, postpaid, dth, landline, insurance, gas, electricity, ivhistory, ivSearch, money_transfer;
    GridView gridView;
    TabLayout tabLayout;
    ProgressDialog progressDialog;
    /**
     * Set to the tapped index for each tile that opens HardCodeOperator; the IMPS tile leaves it
     * unchanged.
     */
    int currentPosition;
    private String mParam1;
    private String mParam2;
    /**
     * Must stay aligned with titleGrid: one index gives a tile's image and its title. The switch
     * in onCreateView treats index 4 as the IMPS tile, so reordering either array changes what a
     * tap does.
     */
    int[] imageId = { R.drawable.prepaid_grid, R.drawable.postpaid_grid,
            R.drawable.dth_grid, R.drawable.landline_grid, R.drawable.imps_grid,
            R.drawable.insurance_grid, R.drawable.gas_grid,
            R.drawable.electricity_grid, };
    String[] titleGrid = { "PREPAID", "POSTPAID", "DTH", "LANDLINE", "IMPS",
            "INSURANCE", "GAS", "ELECTRICITY" };
    private int PICK_CONTACT_REQUEST = 1;
    private OnFragmentInteractionListener mListener;

    public Swipe() {
        // Required empty public constructor
    }

    /**
     * This method is used to create new instance of class swipe
     *
     * @param param1 parameter for class
     * @param param2 parameter for class
     * @return reference to swipe class
     */
    public static Swipe newInstance(String param1, String param2) {
        // Arguments in the bundle survive recreation through the empty constructor; onCreate reads
        // them back under the same keys.
        Swipe fragment = new Swipe();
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
        View view = ((LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.fragment_swipe, container, false);
        // Starts a new task on every onCreateView, so returning to the grid from the back stack,
        // which recreates this view, starts another one.
        ProfileStatusTask profileStatusTask = new ProfileStatusTask();
        profileStatusTask.execute();

        context = getActivity();
        progressDialog = new ProgressDialog(getActivity());
        gridView = (GridView) view.findViewById(R.id.gridView);
        CustomGrid customGrid = new CustomGrid(context, imageId, titleGrid);
        gridView.setAdapter(customGrid);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A new transaction and a new HardCodeOperator are built on every tap, including
                // the IMPS tile, where neither is used.
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager
                        .beginTransaction();
                HardCodeOperator hardCodeOperator = new HardCodeOperator();
                Bundle bundle = new Bundle();
                // Example: tapping GAS at index 6 sets currentPosition to 6 and opens
                // HardCodeOperator with Position 6. An index outside 0 to 7 matches no case and
                // does nothing.
                switch (position) {
                    case 0:
                        currentPosition = position;
                        setPage(fragmentManager, fragmentTransaction,
                                hardCodeOperator, bundle, position);
                        break;

                    case 1:
                        currentPosition = position;
                        setPage(fragmentManager, fragmentTransaction,
                                hardCodeOperator, bundle, position);

                        break;

                    case 2:
                        currentPosition = position;
                        setPage(fragmentManager, fragmentTransaction,
                                hardCodeOperator, bundle, position);

                        break;

                    case 3:
                        currentPosition = position;
                        setPage(fragmentManager, fragmentTransaction,
                                hardCodeOperator, bundle, position);
                        break;

                    case 4:
                        // Both flags must equal "Y", ignoring case. If either holds anything else,
                        // such as "N", the failure dialog appears instead of IMPSActivity.
                        if (CommonUtils.userImpsStatus1.equalsIgnoreCase("Y")
                                && CommonUtils.userImpsStatus2
                                .equalsIgnoreCase("Y")) {
                            Intent intent = new Intent(getActivity(),
                                    IMPSActivity.class);
                            startActivity(intent);
                        } else {
                            CommonUtils
                                    .showFaliedDialog(
                                            getActivity(),
                                            "It seems you don't have permission to access IMPS service.Please contact your admin");
                        }
                        break;

                    case 5:
                        currentPosition = position;
                        setPage(fragmentManager, fragmentTransaction,
                                hardCodeOperator, bundle, position);
                        break;

                    case 6:
                        currentPosition = position;
                        setPage(fragmentManager, fragmentTransaction,
                                hardCodeOperator, bundle, position);
                        break;

                    case 7:
                        currentPosition = position;
                        setPage(fragmentManager, fragmentTransaction,
                                hardCodeOperator, bundle, position);
                        break;
                }
            }
        });
        return view;
    }

    /**
     * Forwards only while mListener is set; onDetach sets it back to null.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This method is used to set page to fragment hard code that contains spinnerView
     * @param fragmentManager    reference to fragment manager
     * @param fragmentTransaction reference to fragment transaction
     * @param hardCodeOperator  refrence  to hard code operator
     * @param bundle    object to pass data dynamically on runtime
     * @param position  value for the given position
     */
    public void setPage(FragmentManager fragmentManager,
                        FragmentTransaction fragmentTransaction,
                        HardCodeOperator hardCodeOperator, Bundle bundle, int position) {

        // The tapped index travels under the key "Position". The bundle is attached before the
        // transaction is committed.
        bundle.putInt("Position", position);
        hardCodeOperator.setArguments(bundle);
        // replace removes whatever fragment is in R.id.swipe, including this grid, and adds the
        // new one under the tag "GRID".
        fragmentTransaction.replace(R.id.swipe, hardCodeOperator, "GRID");
        // Because the transaction is on the back stack, pressing Back reverses the replace and
        // shows the grid again.
        fragmentTransaction.addToBackStack("");
        // commit schedules the transaction instead of running it at once, and a transaction can be
        // committed only once, so each tap needs its own.
        fragmentTransaction.commit();

    }

    /**
     * Callback for communicating interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
