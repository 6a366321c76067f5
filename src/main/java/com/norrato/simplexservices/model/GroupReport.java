package com.norrato.simplexservices.model;

import java.util.ArrayList;
import java.util.List;

public class GroupReport {
    public String string;
    public final List<String> children = new ArrayList<String>();

    public GroupReport(String string) {
        this.string = string;
    }
}
