/*
 * Binds a list of StatusModel1 name and code pairs to list rows, one row per entry. getCount and
 * getItem read the list passed to the constructor. The constructor keeps that list object itself,
 * not a copy. getView inflates ifsc_singlerow only when no recycled row is given and caches its
 * two text views in a holder stored as the row's tag. It then writes the entry's name and code
 * into them.
 */
package com.norrato.simplexservices.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrato.simplexservices.R;

import java.util.ArrayList;

public class IfscAdapter extends BaseAdapter {

    Context context;
    String operatorName;
    String operatorCode;
    ArrayList<StatusModel1> statusModels1;


    StatusModel model;

    /**
     * The list must be non-null, because its size is read right away for logging.
     */
    public IfscAdapter(Context context, ArrayList<StatusModel1> list) {
        this.context = context;
        this.statusModels1 = list;
        System.out.println("SIZEE"+list.size());
    }

    @Override
    public int getCount() {
        return statusModels1.size();
    }

    @Override
    public Object getItem(int i) {
        System.out.println("SIZEE"+statusModels1.size());
        return statusModels1.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id stays tied to an entry only while the list
        // order is unchanged.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        View v = view;

        MyviewHolder myviewHolder;
        // A null view means there is no row to recycle; otherwise the holder comes back from the
        // tag set below, which skips repeated findViewById calls.
        if (v == null) {
            myviewHolder=new MyviewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.ifsc_singlerow, viewGroup, false);

            myviewHolder.nameTv=(TextView)v.findViewById(R.id.txt_id1);
            myviewHolder.codeTv=(TextView)v.findViewById(R.id.txt_code1);


            v.setTag(myviewHolder);

        } else {
            myviewHolder=(MyviewHolder)view.getTag();
        }

        StatusModel1 tempHolder = statusModels1.get(i);

        // These are adapter-wide fields, so after a pass they hold only the values of the last row
        // bound.
        operatorName = tempHolder.operatorName;
        operatorCode = tempHolder.operatorCode;

        System.out.println("HJSH-" + operatorName + "-" + operatorCode);

        myviewHolder.nameTv.setText(operatorName);
        myviewHolder.codeTv.setText(operatorCode);

        return v;
    }

    private class MyviewHolder {
        public TextView nameTv,codeTv;
    }

}
