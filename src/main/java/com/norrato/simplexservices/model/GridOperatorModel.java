/*
 * Holds one grid operator's code, name and type as plain strings behind getters and setters, with
 * no validation.
 */
package com.norrato.simplexservices.model;

public class GridOperatorModel {

    /**
     * These fields are package-private, stay null until set, and can be read directly within this
     * package.
     */
    String operatorCode;
    String operatorName;
    String operatorType;

    public String getOperatorCode() {
        return operatorCode;
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getOperatorType() {
        return operatorType;
    }

    public void setOperatorType(String operatorType) {
        this.operatorType = operatorType;
    }
}
