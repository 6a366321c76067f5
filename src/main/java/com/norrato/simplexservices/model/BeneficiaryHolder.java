/*
 * Plain holder for one beneficiary's name, account number and IFSC code, with public fields that
 * the constructor sets.
 */
package com.norrato.simplexservices.model;

public class BeneficiaryHolder {
    public String beneficiaryName;
    public String accountNo;
    public String ifscCode;

    public BeneficiaryHolder(String beneficiaryName, String accountNo, String ifscCode) {
        this.beneficiaryName = beneficiaryName;
        this.accountNo = accountNo;
        this.ifscCode = ifscCode;
    }
}
