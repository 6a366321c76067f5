/*
 * Gives RowListFragment a title, a request URL for the logged-in user's received funds and the
 * display text of each row.
 */
package com.norrato.simplexservices.fragment;

import com.norrato.simplexservices.utils.CommonUtils;
import com.norrato.simplexservices.utils.ServerUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The funds the retailer received.
 */
public class FundReceiveFragment extends RowListFragment {

    @Override
    String getTitle() {
        return "Fund Receive";
    }

    @Override
    String getUrl() {
        return ServerUtils.BalanceReceiveReportUrl + "UserId=" + CommonUtils.userName;
    }

    @Override
    String getRowText(JSONObject row) throws JSONException {
        // For example, a row with Amount 500, FromId D1 and Remark Topup reads as its date
        // followed by "  Rs. 500", then "From D1: Topup" on a second line.
        return row.getString("Date") + "  Rs. " + row.getString("Amount") + "\nFrom " + row.getString("FromId")
                + ": " + row.getString("Remark");
    }
}
