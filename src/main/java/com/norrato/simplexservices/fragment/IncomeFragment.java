/*
 * Supplies RowListFragment with the Income title, the income endpoint for the logged-in user and
 * the text of one row. The base fragment does the download, parsing and list display.
 */
package com.norrato.simplexservices.fragment;

import com.norrato.simplexservices.utils.CommonUtils;
import com.norrato.simplexservices.utils.ServerUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The retailer's commission on each recharge.
 */
public class IncomeFragment extends RowListFragment {

    @Override
    String getTitle() {
        return "Income";
    }

    @Override
    String getUrl() {
        return ServerUtils.IncomeUrl + "UserId=" + CommonUtils.userName;
    }

    @Override
    String getRowText(JSONObject row) throws JSONException {
        // Two lines per row: date, operator and amount, then the commission. A missing key throws,
        // which ends RowListTask's loop but keeps the rows already built.
        return row.getString("Date") + "  " + row.getString("Operator") + "  Rs. " + row.getString("Amount")
                + "\nCommission: Rs. " + row.getString("Commission");
    }
}
