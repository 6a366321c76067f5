package com.norrato.simplexservices.model;

/**
 * Plain holder for one operator row. Setters store values as given, including null, and
 * same-package code can set the fields directly.
 */
public class GridOperatorModel {

    String operatorCode1;
    String operatorName1;
    String operatorType1;

    public String getOperatorCode1() {
        return operatorCode1;
    }

    public void setOperatorCode1(String operatorCode1) {
        this.operatorCode1 = operatorCode1;
    }

    public String getOperatorName1() {
        return operatorName1;
    }

    public void setOperatorName1(String operatorName1) {
        this.operatorName1 = operatorName1;
    }

    public String getOperatorType1() {
        return operatorType1;
    }

    public void setOperatorType1(String operatorType1) {
        this.operatorType1 = operatorType1;
    }
}
