package com.norrato.simplexservices.fragment;

import android.support.v4.app.DialogFragment;

public class IFSCDialogFragment extends DialogFragment {
}
