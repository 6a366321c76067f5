package com.norrato.simplexservices.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.norrato.simplexservices.R;
import com.norrato.simplexservices.model.ReinitializeDataHolder;

import java.util.ArrayList;

/**
 * Pending transactions for ReinitiateFragment: a check box (ticked by the fragment's item click)
 * and the account, amount, transaction id and date of each.
 */
public class ReinitiateListAdapter extends BaseAdapter {

    Context context;
    ArrayList<ReinitializeDataHolder> list;

    /**
     * The OK button stays the fragment's: it shows the button and handles its click.
     */
    public ReinitiateListAdapter(Context context, ArrayList<ReinitializeDataHolder> list, Button button) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.reinitiate_row, parent, false);
        }
        ReinitializeDataHolder holder = list.get(position);
        ((TextView) convertView.findViewById(R.id.txt_re_account)).setText(holder.reinitiateAccountNo);
        ((TextView) convertView.findViewById(R.id.txt_re_amount)).setText(holder.reinitiateAmount);
        ((TextView) convertView.findViewById(R.id.txt_re_transaction)).setText(holder.transactionid);
        ((TextView) convertView.findViewById(R.id.txt_re_date)).setText(holder.date);
        return convertView;
    }
}
