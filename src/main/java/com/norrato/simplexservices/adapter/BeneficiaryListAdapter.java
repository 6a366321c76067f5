/*
 * Binds a list of BeneficiaryHolder records to cards in a RecyclerView and forwards taps to a
 * single MyClickListener. The listener always receives the card and the row's current adapter
 * position, and only the third argument tells a card tap from a delete tap. The adapter keeps the
 * caller's list by reference, so changes to it show only after the caller notifies the adapter.
 */
package com.norrato.simplexservices.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrato.simplexservices.R;
import com.norrato.simplexservices.model.BeneficiaryHolder;

import java.util.ArrayList;

/**
 * One card per beneficiary (name, account, IFSC, and a delete view with id checkbox). A tap on the
 * card reports the card itself as the clicked view, a tap on the delete view reports that view.
 */
public class BeneficiaryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    ArrayList<BeneficiaryHolder> list;
    /**
     * Optional; taps are ignored while it is null.
     */
    MyClickListener myClickListener;
    LinearLayout parentLayout;

    public BeneficiaryListAdapter(Context context, ArrayList<BeneficiaryHolder> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    /**
     * The inner layout of the card made last; null before any row is made.
     */
    public LinearLayout getParentLayout() {
        return parentLayout;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.beneficiary_row, parent, false);
        BeneficiaryViewHolder holder = new BeneficiaryViewHolder(view);
        parentLayout = holder.parentLayout;
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // onCreateViewHolder makes only BeneficiaryViewHolder, so this cast always holds.
        final BeneficiaryViewHolder holder = (BeneficiaryViewHolder) viewHolder;
        BeneficiaryHolder beneficiary = list.get(position);
        holder.name.setText(beneficiary.beneficiaryName);
        holder.account.setText(beneficiary.accountNo);
        holder.ifsc.setText(beneficiary.ifscCode);
        // A recycled card must not stay highlighted for another beneficiary.
        holder.card.setSelected(false);
        holder.card.setBackgroundColor(Color.WHITE);
        // Listeners are set on every bind and read getAdapterPosition at tap time, so a row that
        // moved after binding reports its current position rather than the one it was bound at.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) for a row being
                // removed, and that value is passed on unchanged.
                if (myClickListener != null)
                    myClickListener.oncardClicked(holder.card, holder.getAdapterPosition(), holder.card);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same call as the card tap, but the third argument is the delete
                // view, which lets the listener tell the two taps apart.
                if (myClickListener != null)
                    myClickListener.oncardClicked(holder.card, holder.getAdapterPosition(), v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class BeneficiaryViewHolder extends RecyclerView.ViewHolder {
        CardView card;
        LinearLayout parentLayout;
        TextView name, account, ifsc;
        View delete;

        BeneficiaryViewHolder(View itemView) {
            super(itemView);
            card = (CardView) itemView.findViewById(R.id.benef_card);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.benef_parent);
            name = (TextView) itemView.findViewById(R.id.txt_benef_name);
            account = (TextView) itemView.findViewById(R.id.txt_benef_account);
            ifsc = (TextView) itemView.findViewById(R.id.txt_benef_ifsc);
            // Held as a plain View, so the holder does not depend on the widget type of
            // R.id.checkbox.
            delete = itemView.findViewById(R.id.checkbox);
        }
    }

    public interface MyClickListener {
        /**
         * view is the row's card, position is its adapter position, and v is the tapped view:
         * either the card itself or the delete view.
         */
        void oncardClicked(CardView view, int position, View v);
    }
}
