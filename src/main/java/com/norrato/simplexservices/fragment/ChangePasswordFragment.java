package com.norrato.simplexservices.fragment;

import android.support.v4.app.Fragment;

public class ChangePasswordFragment extends Fragment {
}
