package com.norrato.simplexservices.fragment;

import com.norrato.simplexservices.utils.CommonUtils;
import com.norrato.simplexservices.utils.ServerUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tab 1 of IMPSActivity: the logged-in user's money transfers, one row each. The list is loaded
 * when the view is made and again each time the tab is shown.
 */
public class ImpsHistory extends RowListFragment {

    public ImpsHistory() {
        // Required empty public constructor
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager makes this page before it is shown, so transfers made since then are fetched
        // when the tab is selected.
        if (isVisibleToUser && listView != null) {
            new RowListTask().execute();
        }
    }

    @Override
    String getTitle() {
        return "Money Transfers";
    }

    @Override
    String getUrl() {
        return ServerUtils.DealerMoneyTransferReportUrl + "UserId=" + CommonUtils.userName;
    }

    @Override
    String getRowText(JSONObject o) throws JSONException {
        return o.getString("TransactionId") + "   " + o.getString("Date") + "\n"
                + o.getString("SenderMobile") + " to " + o.getString("BeneficiaryName")
                + " (" + o.getString("AccountNo") + ")\n"
                + "Rs " + o.getString("Amount") + "   " + o.getString("Type") + "   " + o.getString("Status");
    }
}
