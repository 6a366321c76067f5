package com.norrato.simplexservices.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrato.simplexservices.R;

/**
 * Tab 0 of IMPSActivity. Its view is only the R.id.root_frag container; the IMPS screens (and the
 * drawer's screens) replace it through the activity's fragment manager, so they all share that
 * manager's back stack.
 */
public class RootFragment extends Fragment {

    public RootFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_root, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view is already in the ViewPager here, so the activity finds root_frag when the
        // transaction runs.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.root_frag, new ImpsLoginFragment());
        transaction.commit();
    }
}
