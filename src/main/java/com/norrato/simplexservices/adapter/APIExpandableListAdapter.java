package com.norrato.simplexservices.adapter;

import android.content.Context;
import android.util.SparseArray;

import com.norrato.simplexservices.model.GroupReport;

/**
 * The API user's balance-received report: the same group and detail rows as the dealer's report.
 */
public class APIExpandableListAdapter extends DealerExpandableListAdapter {

    public APIExpandableListAdapter(Context context, SparseArray<GroupReport> groups) {
        super(context, groups);
    }
}
