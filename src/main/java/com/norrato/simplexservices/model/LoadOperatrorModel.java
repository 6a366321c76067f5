package com.norrato.simplexservices.model;

import com.norrato.simplexservices.adapter.CustomGridOPAdapter;

import java.util.ArrayList;

public class LoadOperatrorModel {
    public ArrayList getOperatorNames(CustomGridOPAdapter adapter, ArrayList arrayList) {
        return new ArrayList();
    }
    public ArrayList getOpcodeList() {
        return new ArrayList();
    }
}
