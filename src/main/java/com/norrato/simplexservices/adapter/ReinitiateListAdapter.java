package com.norrato.simplexservices.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.norrato.simplexservices.model.ReinitializeDataHolder;

import java.util.ArrayList;

public class ReinitiateListAdapter extends BaseAdapter {
    public ReinitiateListAdapter(Context context, ArrayList<ReinitializeDataHolder> list, Button button) {
    }
    public int getCount() { return 0; }
    public Object getItem(int position) { return null; }
    public long getItemId(int position) { return position; }
    public View getView(int position, View convertView, ViewGroup parent) { return null; }
}
