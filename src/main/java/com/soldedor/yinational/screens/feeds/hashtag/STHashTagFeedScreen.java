/*
 * Feed screen for the posts of one hashtag. It reuses the parent feed screen's view and paging,
 * changes only the request, which takes its tag from the "feed_tag" argument, and hides the post
 * button.
 */
package com.soldedor.yinational.screens.feeds.hashtag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldedor.yinational.R;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.screens.feeds.STFeedScreen;

/**
 * The posts that carry one hashtag (bundle "feed_tag"); nothing is posted from here.
 */
public class STHashTagFeedScreen extends STFeedScreen {
    public static final String TAG = STHashTagFeedScreen.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View aView = super.onCreateView(inflater, container, savedInstanceState);
        // Hidden after the parent has built the view, so the parent's layout must contain
        // screen_feed_TXT_post.
        aView.findViewById(R.id.screen_feed_TXT_post).setVisibility(View.GONE);
        return aView;
    }

    @Override
    protected RTCReturnValues getFeeds(int aPage) {
        return myWebservices.getHashTagFeedList(getArguments().getString("feed_tag"), getUserId(), aPage);
    }
}
