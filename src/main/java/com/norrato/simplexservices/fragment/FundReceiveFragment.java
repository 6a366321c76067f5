package com.norrato.simplexservices.fragment;

import android.support.v4.app.Fragment;

public class FundReceiveFragment extends Fragment {
}
