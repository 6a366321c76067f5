/*
 * Gives RowListFragment a title, a request URL for the logged-in user's bank list and the display
 * text of each row.
 */
package com.norrato.simplexservices.fragment;

import com.norrato.simplexservices.utils.CommonUtils;
import com.norrato.simplexservices.utils.ServerUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The portal's bank accounts for deposits.
 */
public class BankListFragment extends RowListFragment {

    @Override
    String getTitle() {
        return "Bank Details";
    }

    @Override
    String getUrl() {
        // Uses CommonUtils.userName, which is set at login. UserId= is appended directly, so
        // BankDetailsUrl must already end with a query separator.
        return ServerUtils.BankDetailsUrl + "UserId=" + CommonUtils.userName;
    }

    @Override
    String getRowText(JSONObject row) throws JSONException {
        // Each row needs all five keys, because getString throws JSONException when one is
        // missing.
        return row.getString("BankName") + "\n" + row.getString("AccountName")
                + "\nA/c No: " + row.getString("AccountNo")
                + "\nIFSC: " + row.getString("IFSC") + "  Branch: " + row.getString("Branch");
    }
}
