package com.norrato.simplexservices.adapter;

public class APIExpandableListAdapter extends DealerExpandableListAdapter {
}
