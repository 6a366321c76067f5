/*
 * Binds StatusModel2 plan entries to list rows, filling name, amount, description, id and an
 * alternate text for each position. Rows are inflated from jioplan_singleitem only when no
 * recycled view is given, and their views are cached in a holder kept as the tag. When the shared
 * CommonUtils.jioStatus equals "1" (ignoring case), a new row hides the name, amount, description
 * and image and shows the alternate text. That choice is made only at inflation, so a recycled row
 * keeps the visibility it got when first created. All five texts are set on every bind, whatever
 * their visibility.
 */
package com.norrato.simplexservices.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrato.simplexservices.R;
import com.norrato.simplexservices.utils.CommonUtils;

import java.util.ArrayList;

public class JioPlanAdapter extends BaseAdapter {

    Context context;
    String jioplanid;
    String jioplanname;
    String jioplanamount;
    String jioplandiscription;
    String jionull;


    ArrayList<StatusModel2> jiostatusModel;


    StatusModel model;

    public JioPlanAdapter(Context context, ArrayList<StatusModel2> list) {
        this.context = context;
        this.jiostatusModel = list;
        System.out.println("SIZEE"+list.size());
    }

    @Override
    public int getCount() {
        return jiostatusModel.size();
    }

    @Override
    public Object getItem(int i) {
        System.out.println("SIZEE"+jiostatusModel.size());
        return jiostatusModel.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        View v = view;

        MyviewHolder myviewHolder;
        if (v == null) {
            myviewHolder=new MyviewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.jioplan_singleitem, viewGroup, false);

            myviewHolder.nameTv=(TextView)v.findViewById(R.id.txt_jioplan_name);
            myviewHolder.amountTv=(TextView)v.findViewById(R.id.txt_jioaplan_amount);
            myviewHolder.descriptionTv=(TextView)v.findViewById(R.id.txt_jioplan_discription);

            myviewHolder.idTv=(TextView)v.findViewById(R.id.txt_jioplan_id);

            myviewHolder.jionullTv=(TextView)v.findViewById(R.id.txt_jionull);

            myviewHolder.img=(ImageView)v.findViewById(R.id.imgrs);

            // Checked only for freshly inflated rows, and jioStatus must be non-null here.
            // Example: with jioStatus "1", the id view stays as laid out and the alternate text
            // view is made visible, while the other three fields and the image are gone.
            if(CommonUtils.jioStatus.equalsIgnoreCase("1")){

                myviewHolder.nameTv.setVisibility(View.GONE);
                myviewHolder.amountTv.setVisibility(View.GONE);
                myviewHolder.descriptionTv.setVisibility(View.GONE);

                myviewHolder.img.setVisibility(View.GONE);
                myviewHolder.jionullTv.setVisibility(View.VISIBLE);
                }



            v.setTag(myviewHolder);

        } else {
            myviewHolder=(MyviewHolder)view.getTag();
        }

        // Texts are rebound on every call, so a recycled row shows the plan of the current
        // position, not the one it first held.
        StatusModel2 tempHolder = jiostatusModel.get(i);

        jioplanname = tempHolder.jioplanName;
        jioplanamount = tempHolder.jioplanAmount;
        jioplandiscription=tempHolder.jioplanDiscription;
        jioplanid =tempHolder.jioplanid;

        // Like the other plan fields, this is shared across rows and holds only the most recently
        // bound value.
        jionull=tempHolder.jionull;




        System.out.println("HJSH-" + jioplanname + "-" + jioplanamount + "-" + jioplandiscription);

        myviewHolder.nameTv.setText(jioplanname);
        myviewHolder.amountTv.setText(jioplanamount);
        myviewHolder.descriptionTv.setText(jioplandiscription);
        myviewHolder.idTv.setText(jioplanid);
        myviewHolder.jionullTv.setText(jionull);


        return v;
    }

    private class MyviewHolder {
        public TextView nameTv,amountTv,descriptionTv,idTv;
        public TextView jionullTv;
        public ImageView img;
    }

}
