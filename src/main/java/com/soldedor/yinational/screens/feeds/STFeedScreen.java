/*
 * Loads pages of feed posts on a background AsyncTask and shows them in a RecyclerView through
 * STFeedScreenAdapter, appending later pages as the endless-scroll listener asks for them. myPage
 * and myTotalPage are shared state. reset() goes back to page 1 and reloads; it is reached from
 * swipe, tap-to-refresh, a feed-type change, and resuming after a post or a session reload flag.
 * onLoadMore advances the page only while the server's total page count is larger, and
 * onPostExecute clears the list only for page 1. Subclasses change what is fetched through
 * getFeeds, getGroupId and getUserId. Only the exact STFeedScreen class wires the chapter/global
 * radio buttons. If the arguments carry a feed_id, creation also opens that post's detail.
 */
package com.soldedor.yinational.screens.feeds;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.EndlessRecyclerViewScrollListener;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCRefreshListener;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.screens.feeds.postfeed.STScreenPostFeed;
import com.soldedor.yinational.utilities.RTCFragment;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.webservices.RTCWebservices;

import java.util.ArrayList;

/**
 * The activity feed: the chapter or the global feed (chosen in the title bar), paged; a post opens its
 * detail. Subclasses show other feeds through getFeeds().
 */
public class STFeedScreen extends RTCFragment implements RTCCommonValues, RTCRefreshListener {
    public static final String TAG = STFeedScreen.class.getSimpleName();
    public static final Uri FEED_URI = Uri.parse("menu://Feed");

    protected FragmentActivity myContext;
    protected RTCWebservices myWebservices;
    /**
     * The session carries the feed type, profile feed type, group id and reload flag across
     * screens.
     */
    private RTCSession mySession;
    private View myView;
    private SwipeRefreshLayout mySwipe;
    private STFeedScreenAdapter myFeedAdapter;
    /**
     * The adapter holds this same list object, so it is changed in place and then
     * notifyDataSetChanged is called.
     */
    private ArrayList<RTCReturnValues.FeedInfo> myFeedList = new ArrayList<>();
    private EndlessRecyclerViewScrollListener myEndlessScrollListener;
    /**
     * myTotalPage starts at 0, so onLoadMore fetches nothing until a successful response sets it.
     */
    private int myPage = 1, myTotalPage = 0;
    /**
     * Set by post() and consumed in onResumeFragment, so coming back from the post screen reloads
     * page 1.
     */
    private boolean isPosted = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.screen_feed, container, false);
        myContext = getActivity();
        mySession = new RTCSession(myContext);
        myWebservices = new RTCWebservices(myContext);
        mySwipe = myView.findViewById(R.id.screen_feed_SWRL);
        RTCHelper.setColorScheme(mySwipe);
        mySwipe.setOnRefreshListener(this::reset);
        myView.findViewById(R.id.screen_feed_TXT_post).setOnClickListener(v -> post());
        setupRecyclerView();
        // This is an exact class check, so subclasses never touch the title-bar radio buttons or
        // their listeners.
        if (getClass() == STFeedScreen.class) {
            initFeedType();
        }
        ((RTCScreenFragmentMain) myContext).setTapToRefreshListener(this);
        openNotifiedFeed();
        loadValues();
        return myView;
    }

    /** The page of posts this screen shows; runs in the background. */
    protected RTCReturnValues getFeeds(int aPage) {
        // Runs on the AsyncTask's background thread, so overrides must not touch views. The feed
        // type is "1" for chapter and "2" for global, as set by setFeedType.
        return myWebservices.getFeedList(RTCHelper.getUserEventId(myContext), getUserId(),
                mySession.getFeedCommentType(), aPage);
    }

    /** The Yi group a new post goes into, "" for the chapter or global feed. */
    protected String getGroupId() {
        return "";
    }

    protected String getUserId() {
        return ((RTCScreenFragmentMain) myContext).getMemberInfo().getLoginId();
    }

    private void initFeedType() {
        // The buttons belong to the activity's layout, not this fragment's view, so they are
        // looked up on myContext.
        RadioButton aChapter = myContext.findViewById(R.id.fragment_main_RG_tab_mych);
        RadioButton aGlobal = myContext.findViewById(R.id.fragment_main_RG_tab_esa);
        (mySession.getFeedCommentType().equals("1") ? aChapter : aGlobal).setChecked(true);
        aChapter.setOnClickListener(v -> setFeedType("1", "C"));
        aGlobal.setOnClickListener(v -> setFeedType("2", "G"));
    }

    private void setFeedType(String aFeedType, String aProfileFeedType) {
        // Both session values are written before reset, so the getFeeds call it triggers already
        // reads the new type. The profile type is later sent with a new post.
        mySession.putFeedCommentType(aFeedType);
        mySession.putProfileFeedType(aProfileFeedType);
        reset();
    }

    private void openNotifiedFeed() {
        Bundle aBundle = getArguments();
        // The "" default skips a missing key. Removing the key afterwards stops a later
        // onCreateView on the same arguments bundle from opening the post again.
        if (aBundle != null && !aBundle.getString("feed_id", "").isEmpty()) {
            RTCHelper.navigateFeedDetail(myContext, Integer.parseInt(aBundle.getString("feed_id")), 0, false);
            aBundle.remove("feed_id");
        }
    }

    private void post() {
        isPosted = true;
        // The group id is stored in the session and also passed in the bundle to the post screen.
        mySession.putGroupId(getGroupId());
        Bundle aBundle = new Bundle();
        aBundle.putString("Feed_type", mySession.getProfileFeedType());
        aBundle.putString("Group_Id", getGroupId());
        new RTCFragmentManager(myContext).updateContent(new STScreenPostFeed(), null, STScreenPostFeed.TAG, "Create Post", aBundle);
    }

    private void setupRecyclerView() {
        RecyclerView aRecyclerView = myView.findViewById(R.id.screen_feed_RV);
        LinearLayoutManager aLayoutManager = new LinearLayoutManager(myContext);
        aRecyclerView.setLayoutManager(aLayoutManager);
        myFeedAdapter = new STFeedScreenAdapter(myContext, myFeedList);
        aRecyclerView.setAdapter(myFeedAdapter);
        // The listener's own page argument is ignored and myPage drives paging. With myTotalPage
        // 3, scrolling loads page 2 and then page 3, and after that the check fails and nothing
        // more is fetched.
        myEndlessScrollListener = new EndlessRecyclerViewScrollListener(aLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (myTotalPage > myPage) {
                    myPage = myPage + 1;
                    loadValues();
                }
            }
        };
        aRecyclerView.addOnScrollListener(myEndlessScrollListener);
    }

    private void loadValues() {
        // When offline, the swipe spinner is stopped too, or a pull-to-refresh would keep
        // spinning.
        if (RTCHelper.checkInternet(myContext)) {
            ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
            new AsynTask().execute();
        } else {
            mySwipe.setRefreshing(false);
            ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 1);
        }
    }

    private void reset() {
        // Clears the scroll listener's counters so it fires again once the list is refilled from
        // the top.
        myEndlessScrollListener.resetState();
        myPage = 1;
        loadValues();
    }

    private class AsynTask extends AsyncTask<Void, Void, RTCReturnValues> {
        private RTCProgressDialog myProgressDialog;

        @Override
        protected void onPreExecute() {
            myProgressDialog = new RTCProgressDialog(myContext);
            myProgressDialog.setCanceledOnTouchOutside(false);
            // During a swipe refresh the swipe spinner already shows progress, so the dialog is
            // created but not shown.
            if (!mySwipe.isRefreshing()) {
                myProgressDialog.show();
            }
        }

        @Override
        protected RTCReturnValues doInBackground(Void... params) {
            // Any exception becomes null, which onPostExecute turns into the tap-to-refresh
            // overlay with code 2.
            try {
                return getFeeds(myPage);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(RTCReturnValues aReturnValues) {
            myProgressDialog.dismiss();
            mySwipe.setRefreshing(false);
            if (aReturnValues == null) {
                ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 2);
                return;
            }
            // Page 1 empties the list even when the response code is not "1", so a failed first
            // page shows the no-data state. A failed later page keeps the posts already loaded.
            if (myPage == 1) {
                myFeedList.clear();
            }
            if (aReturnValues.getResponseCode().equals("1")) {
                // The total page count comes as a string and is parsed on each successful page.
                myTotalPage = Integer.parseInt(aReturnValues.getTotalPageCount());
                myFeedList.addAll(aReturnValues.getFeedInfoList());
            }
            myFeedAdapter.notifyDataSetChanged();
            RTCHelper.setNoData(myContext, myView, myFeedList.isEmpty(), aReturnValues.getResponseMsg(), R.drawable.ic_feed);
        }
    }

    @Override
    public void onRefreshLayoutClick() {
        reset();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onResumeFragment() {
        ((RTCScreenFragmentMain) myContext).setTapToRefreshListener(this);
        // Either trigger causes one reset, and both flags are cleared first so the next resume
        // does not reload again.
        if (mySession.getReloadData() || isPosted) {
            mySession.putReloadData(false);
            isPosted = false;
            reset();
        }
        return false;
    }
}
