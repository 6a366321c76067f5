package com.norrato.simplexservices.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of an expandable report: its title line and the detail lines shown under it.
 */
public class GroupReport {
    public String string;
    public final List<String> children = new ArrayList<String>();
    /**
     * Set for a recharge of the mobile search, which then offers "Dispute"; null otherwise.
     */
    public String rechargeId;

    public GroupReport(String string) {
        this.string = string;
    }
}
