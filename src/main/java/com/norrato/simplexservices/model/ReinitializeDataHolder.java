/*
 * Bundles an account number, amount, transaction id and date as public mutable strings, each set
 * once by the constructor in argument order.
 */
package com.norrato.simplexservices.model;

public class ReinitializeDataHolder {
    public String reinitiateAccountNo;
    public String reinitiateAmount;
    public String transactionid;
    public String date;

    public ReinitializeDataHolder(String reinitiateAcc, String reinitiateAmt, String transactionid, String date){
        this.reinitiateAccountNo = reinitiateAcc;
        this.reinitiateAmount = reinitiateAmt;
        this.transactionid = transactionid;
        this.date = date;
    }
}
