/*
 * Grid adapter that shows one cell per operator, each with a name and a logo. Each getCount call
 * rebuilds localarrayList and Opcode from the constructor's list through LoadOperatrorModel.
 * getView reads localarrayList by position, so it relies on getCount having run first, as adapter
 * views do before asking for cells. getView reuses recycled cells through the viewholder tag and
 * picks the logo by matching the operator name against a fixed set of names.
 */
package com.norrato.simplexservices.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrato.simplexservices.R;
import com.norrato.simplexservices.model.GridOperatorModel;
import com.norrato.simplexservices.model.LoadOperatrorModel;

import java.util.ArrayList;

public class CustomGridOPAdapter extends BaseAdapter {

    /**
     * Fields rather than locals; each getView call overwrites them, so their values hold only for
     * the cell being built.
     */
    int imageId;
    String operatorName,operatorType;


    /**
     * Logo resources indexed by the branches in getView; the order must match those branches, so
     * inserting an entry shifts every later logo.
     */
    public static int [] opList = {R.drawable.aircel,
            R.drawable.airtel,
            R.drawable.bsnl,
            R.drawable.docomo,
            R.drawable.idea,
            R.drawable.mts,
            R.drawable.reliance,
            R.drawable.telenor,
            R.drawable.vodafone,
            R.drawable.mtnl,
            R.drawable.indicom,
            R.drawable.loop,
            R.drawable.virgin,
            R.drawable.s_tel,
            R.drawable.videocon_mobile,
            R.drawable.airtel_speed,
            R.drawable.idea_speed,
            R.drawable.vodaspeed,
            R.drawable.jio};


    /**
     * Replaced on each getCount call with the lists LoadOperatrorModel returns.
     */
    public ArrayList localarrayList = new ArrayList();
    public ArrayList Opcode = new ArrayList();

    Context context;

    GridOperatorModel gridOperatorModel;
    ArrayList arrayList;



    public CustomGridOPAdapter(Context context, ArrayList arrayList){
           this.context = context;
           this.arrayList  = arrayList;
        Log.d("Hi","Conts.");

    }


    /**
     * Leaves context and arrayList null; getView needs the context to inflate cells, so cells come
     * only from an instance built with the two-argument constructor.
     */
    public CustomGridOPAdapter(){

    }

    @Override
    public int getCount ()

    {
       LoadOperatrorModel loadOperatorModel = new LoadOperatrorModel();

        localarrayList = loadOperatorModel.getOperatorNames(this,arrayList);

        Opcode = loadOperatorModel.getOpcodeList();

        return localarrayList.size();

    }


    /**
     * Returns the position itself, not the operator model; callers that need the model must read
     * localarrayList.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;

        viewholder holder;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The cast assumes every element LoadOperatrorModel returned is a GridOperatorModel.
        gridOperatorModel = (GridOperatorModel) localarrayList.get(position);



        // A null convertView means no recycled cell is available, so the layout is inflated once
        // and its two child views are cached in a viewholder tag; later reuse skips findViewById.
        if (row == null) {

            holder = new viewholder();

            Log.d("Size",String.valueOf(arrayList.size()));

            row = layoutInflater.inflate(R.layout.custom_op_grid_view, parent, false);
            holder.imageView =  row.findViewById(R.id.grid_image);
            holder.textView =  row.findViewById(R.id.grid_text);

            row.setTag(holder);


        } else {

            holder = (viewholder) row.getTag();
        }


            operatorName = gridOperatorModel.getOperatorName();


            Log.d("Joy", operatorName);

            Log.d("Roy", String.valueOf(gridOperatorModel));



            // Each branch compares the whole name ignoring case, so a longer name that contains a
            // shorter one matches only its own branch. The text shown keeps the name's original
            // case, except in the two branches that reassign it.
            if (operatorName.equalsIgnoreCase("Aircel")) {

                imageId = opList[0];
            } else if (operatorName.equalsIgnoreCase("Airtel")) {

                imageId = opList[1];
            } else if (operatorName.equalsIgnoreCase("Bsnl")) {

                imageId = opList[2];
            } else if (operatorName.equalsIgnoreCase("Docomo")) {

                imageId = opList[3];
            } else if (operatorName.equalsIgnoreCase("Idea")) {

                imageId = opList[4];
            } else if (operatorName.equalsIgnoreCase("Mts")) {

                imageId = opList[5];
            } else if (operatorName.equalsIgnoreCase("Reliance")) {

                imageId = opList[6];
            } else if (operatorName.equalsIgnoreCase("Telenor")) {

                imageId = opList[7];
            } else if (operatorName.equalsIgnoreCase("Vodafone")) {

                imageId = opList[8];
            } else if (operatorName.equalsIgnoreCase("Mtnl")) {

                imageId = opList[9];
            } else if (operatorName.equalsIgnoreCase("Tata Indicom")) {
                operatorName="Tata Indicom";
                imageId = opList[10];
            } else if (operatorName.equalsIgnoreCase("Loop")) {

                imageId = opList[11];
            } else if (operatorName.equalsIgnoreCase("Virgin")) {

                imageId = opList[12];
            } else if (operatorName.equalsIgnoreCase("S Tel")) {

                imageId = opList[13];
            } else if (operatorName.equalsIgnoreCase("Videocon")) {

                imageId = opList[14];
            } else if (operatorName.equalsIgnoreCase("Airtel Speed")) {

                imageId = opList[15];
            } else if (operatorName.equalsIgnoreCase("Idea Speed")) {

                imageId = opList[16];
            } else if (operatorName.equalsIgnoreCase("Vodafone Speed")) {

                // The display text is shortened here, so this cell's label differs from the
                // model's name.
                operatorName = "Voda Speed";

                Log.d("VODAFONESPEED",operatorName);
                imageId = opList[17];
            } else if (operatorName.equalsIgnoreCase("JIO")) {

                imageId = opList[18];
            } else {
                // No logo for an operator not listed here, rather than the previous row's.
                imageId = 0;
            }

        // Both are set on every call, new or recycled, so a reused cell never keeps the previous
        // operator's text or logo.
        holder.textView.setText(operatorName);

        holder.imageView.setImageResource(imageId);



            return row;


    }



    /**
     * Holds one cell's child views, stored as the row's tag.
     */
    class viewholder{

        public ImageView imageView;

        public TextView textView;
    }


}
