package com.norrato.simplexservices.model;

import android.util.Log;

import com.norrato.simplexservices.AsyncTask.LoadOperatorTask;
import com.norrato.simplexservices.adapter.CustomGridOPAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The operators of one service type, read from the list LoadOperatorTask downloaded.
 */
public class LoadOperatrorModel {

    ArrayList<String> opcodeList = new ArrayList<>();

    /**
     * arrayList holds the service type (Swipe's tile title, e.g. "PREPAID") at index 0. Returns
     * that type's operators as GridOperatorModel rows, and keeps their codes for getOpcodeList.
     * Empty while the operator list has not arrived.
     */
    public ArrayList getOperatorNames(CustomGridOPAdapter adapter, ArrayList arrayList) {
        ArrayList<GridOperatorModel> operators = new ArrayList<>();
        opcodeList = new ArrayList<>();
        String type = String.valueOf(arrayList.get(0));

        if (LoadOperatorTask.result == null) {
            return operators;
        }
        try {
            JSONArray jsonArray = new JSONArray(LoadOperatorTask.result);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.getString("OperatorType").equalsIgnoreCase(type)) {
                    GridOperatorModel model = new GridOperatorModel();
                    model.setOperatorCode(jsonObject.getString("OperatorCode"));
                    model.setOperatorName(jsonObject.getString("OperatorName"));
                    model.setOperatorType(jsonObject.getString("OperatorType"));
                    operators.add(model);
                    opcodeList.add(model.getOperatorCode());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("OPERATORS " + type, String.valueOf(opcodeList));
        return operators;
    }

    /**
     * The codes of the rows the last getOperatorNames call returned, in the same order.
     */
    public ArrayList getOpcodeList() {
        return opcodeList;
    }
}
