/*
 * Holds one plan entry for JioPlanAdapter: name, amount, description, id and an alternate text,
 * stored as given with no checks.
 */
package com.norrato.simplexservices.adapter;

public class StatusModel2 {

    public String jioplanName;
    public String jioplanAmount;
    public String jioplanDiscription;
    public String jioplanid;
    public String jionull;


    /**
     * Arguments follow the field order; the last one fills the text JioPlanAdapter shows when the
     * plan details are hidden.
     */
    public StatusModel2(String jioplanname,String jioplanamount,String jioplandiscription,String jioplanid,String jionull) {

        this.jioplanName=jioplanname;
        this.jioplanAmount=jioplanamount;
        this.jioplanDiscription=jioplandiscription;
        this.jioplanid=jioplanid;
        this.jionull=jionull;

    }


}
