package com.soldedor.yinational.screens.feeds;

import com.soldedor.yinational.pojo.RTCReturnValues;

/**
 * The activity feed of one Yi group (bundle "Group_Id"); new posts go into that group.
 */
public class STYiGroupFeedScreen extends STFeedScreen {
    public static final String TAG = STYiGroupFeedScreen.class.getSimpleName();

    @Override
    protected RTCReturnValues getFeeds(int aPage) {
        return myWebservices.getGroupFeedList(getGroupId(), getUserId(), aPage);
    }

    @Override
    protected String getGroupId() {
        return getArguments().getString("Group_Id");
    }
}
