package com.norrato.simplexservices.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norrato.simplexservices.model.BeneficiaryHolder;

import java.util.ArrayList;

public class BeneficiaryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public BeneficiaryListAdapter(Context context, ArrayList<BeneficiaryHolder> list) {
    }
    public void setMyClickListener(MyClickListener myClickListener) {
    }
    public LinearLayout getParentLayout() {
        return null;
    }
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { return null; }
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
    public int getItemCount() { return 0; }

    public interface MyClickListener {
        void oncardClicked(CardView view, int position, View v);
    }
}
