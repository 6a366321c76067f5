/*
 * Shows the logged-in user's profile through RowListFragment. Each element of the array the
 * endpoint answers becomes one multi-line list entry of labelled fields.
 */
package com.norrato.simplexservices.fragment;

import com.norrato.simplexservices.utils.CommonUtils;
import com.norrato.simplexservices.utils.ServerUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The retailer's profile.
 */
public class ProfileFragment extends RowListFragment {

    @Override
    String getTitle() {
        return "Profile";
    }

    @Override
    String getUrl() {
        return ServerUtils.RetailerProfileUrl + "UserId=" + CommonUtils.userName;
    }

    @Override
    String getRowText(JSONObject row) throws JSONException {
        // Six labelled lines per element. Every key must be present, since getString throws
        // JSONException on a missing one, and RowListTask then stops adding rows.
        return "User Id: " + row.getString("UserId")
                + "\nName: " + row.getString("Name")
                + "\nMobile: " + row.getString("Mobile")
                + "\nEmail: " + row.getString("Email")
                + "\nAddress: " + row.getString("Address")
                + "\nRole: " + row.getString("Role");
    }
}
