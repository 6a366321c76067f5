/*
 * Fills RowListFragment's three hooks so the drawer lists the logged-in user's operators from the
 * status endpoint, one line per operator.
 */
package com.norrato.simplexservices.fragment;

import com.norrato.simplexservices.adapter.StatusModel;
import com.norrato.simplexservices.utils.CommonUtils;
import com.norrato.simplexservices.utils.ServerUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The retailer's operators, each Active or Blocked.
 */
public class OperatorStatusFragment extends RowListFragment {

    @Override
    String getTitle() {
        return "Operator Status";
    }

    @Override
    String getUrl() {
        return ServerUtils.RetailerOperatorStatus + "UserId=" + CommonUtils.userName;
    }

    @Override
    String getRowText(JSONObject row) throws JSONException {
        // All three keys are read before the model is built, so a row missing any one throws
        // JSONException. RowListTask catches it after the loop and still shows the rows made so
        // far.
        StatusModel model = new StatusModel(row.getString("Status"), row.getString("OperatorName"),
                row.getString("OperatorCode"));
        return model.operatorName + " (" + model.operatorCode + ")  " + model.operatorStatus;
    }
}
