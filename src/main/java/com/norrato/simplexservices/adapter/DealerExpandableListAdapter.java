/*
 * Adapts a SparseArray of GroupReport to an expandable list. Each group's string is its header,
 * and each entry of its children list is one detail row. Every child row layout contains the
 * dispute button, but it is shown and wired only on a group's last row when rechargeId is set. All
 * other rows hide it and drop its listener, because rows are recycled between groups.
 */
package com.norrato.simplexservices.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.norrato.simplexservices.AsyncTask.DisputeTask;
import com.norrato.simplexservices.R;
import com.norrato.simplexservices.model.GroupReport;

/**
 * Report groups (one title line each) with their detail lines as children. A group that carries a
 * recharge id shows a "Dispute" button under its last line.
 */
public class DealerExpandableListAdapter extends BaseExpandableListAdapter {

    protected final Context context;
    /**
     * Entries are looked up by key with get, not by index with valueAt, so groups must be keyed 0
     * to size-1 with no gaps. A missing key makes get return null and the calls below throw.
     */
    protected final SparseArray<GroupReport> groups;
    protected final LayoutInflater inflater;

    public DealerExpandableListAdapter(Context context, SparseArray<GroupReport> groups) {
        this.context = context;
        this.groups = groups;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids, and these ids are not stable, so hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.report_group_row, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txt_group)).setText(groups.get(groupPosition).string);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.report_child_row, parent, false);
        }
        final GroupReport group = groups.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.txt_child)).setText(group.children.get(childPosition));
        Button btnDispute = (Button) convertView.findViewById(R.id.btn_dispute);
        // For example, a group with three children and a recharge id shows the button only on
        // child 2. With a null rechargeId, no row of the group shows it.
        if (isLastChild && group.rechargeId != null) {
            btnDispute.setVisibility(View.VISIBLE);
            btnDispute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // DisputeTask shows the server's message in a dialog.
                    new DisputeTask(context, group.rechargeId).execute();
                }
            });
        } else {
            btnDispute.setVisibility(View.GONE);
            btnDispute.setOnClickListener(null);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not treated as selectable list items; the dispute button handles its own
        // taps.
        return false;
    }
}
