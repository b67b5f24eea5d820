/*
 * Lists moderator entries from a paged web service in a RecyclerView, with pull-to-refresh and
 * load-more on scroll. Pull-to-refresh, onResume and becoming visible all call reset, which
 * restarts at page 1 with isClear set. The scroll listener moves to the next page with isClear
 * cleared. Both paths go through loadValues and callWaitingForReview, which fetches that page; the
 * success callback then replaces or extends myModFeedList and updates the no-data view. The host
 * activity must be an RTCScreenFragmentMain, because it is cast to that type for status overlays
 * and the login id.
 */
package com.soldedor.yinational.screens.businessroom;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.EndlessRecyclerViewScrollListener;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.screens.businessroom.adapter.STBizModeratorFeedScreenAdapter;
import com.soldedor.yinational.screens.businessroom.adapter.STBizRoomFeedScreenAdapter;
import com.soldedor.yinational.utilities.RTCFragment;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.webservices.RTCWebservices;
import com.soldedor.yinational.webservices.STWebserviceCallback;

import java.util.ArrayList;

public class STBizModeratorFeedScreen extends RTCFragment implements View.OnClickListener {

    public static final String TAG = STBizModeratorFeedScreen.class.getSimpleName();
    /**
     * Kept as a field so setUserVisibleHint can tell whether the view exists yet, and so the
     * no-data helper can reach the layout.
     */
    View aView;
    private static final String CHAPTER_SCHEME = "menu";
    private static final String CHAPTER_AUTHORITY = "Moderator";
    public static final Uri CHAPTER_URI = new Uri.Builder().scheme(CHAPTER_SCHEME).authority(CHAPTER_AUTHORITY).build();
    private RecyclerView myRecyclerView;
    private STBizRoomFeedScreenAdapter myFeedAdapter;
    private STBizModeratorFeedScreenAdapter myModeratorAdapter;
    /**
     * The adapter is given this same list, so it is changed in place and followed by
     * notifyDataSetChanged and never reassigned.
     */
    private ArrayList<RTCReturnValues.BizModeratorList> myModFeedList = new ArrayList<>();
    private FragmentActivity myContext;
    private int myType = 0;
    private RTCDBHelper myDBHelper;
    private RTCSession mySession;
    private RTCNetworkManager myNetworkManager;
    private RTCWebservices myWebservices;
    private RTCFragmentManager myFragmentManager;
    AsyncTask myAsynTask;
    RTCReturnValues myReturnValues;
    EndlessRecyclerViewScrollListener myEndlessScrollListener;
    SwipeRefreshLayout mySwipe;
    RTCProgressDialog myProgressDialog;

    /**
     * Pages are 1-based; myTotalPage stays 0 until the first successful response, which blocks
     * load-more until then.
     */
    private int myPage = 1;
    private int myTotalPage = 0;
    /**
     * When true, the next successful response replaces the list; when false, that response is
     * appended to it.
     */
    boolean isClear = true;


    public STBizModeratorFeedScreen() {
    }

    public STBizModeratorFeedScreen(int aType) {
        myType = aType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        aView = inflater.inflate(R.layout.screen_moderator_list, container, false);
        init(aView);
        return aView;


    }

    private void init(View aView) {
        myContext = getActivity();
        myDBHelper = new RTCDBHelper(myContext);
        myNetworkManager = new RTCNetworkManager();
        myWebservices = new RTCWebservices(myContext);
        myFragmentManager = new RTCFragmentManager(myContext);
        mySession = new RTCSession(myContext);
        myRecyclerView = aView.findViewById(R.id.accepted_list);
        mySwipe = aView.findViewById(R.id.fragment_biz_feed_swipe);
        setupModeratorRecyclerView();
        clickListener();
        mySwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reset();
            }
        });

    }

    private void loadValues() {
        // Clears the host's tap-to-refresh and no-data overlays before requesting, so an earlier
        // error state does not stay over the new results.
        if (checkInternet()) {
            ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
            ((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
            callWaitingForReview();
        } else {
            RTCHelper.showAlert(myContext, "Please check your internet connection", RTCCommonValues.ALERT_FAILURE);
            // Without a connection no request is made, so the swipe spinner has to be stopped
            // here.
            mySwipe.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }

    }

    private boolean checkInternet() {
        return myNetworkManager.isInternetOn(getActivity());
    }

    private void setupModeratorRecyclerView() {

        LinearLayoutManager aManager = new LinearLayoutManager(myContext);
        myRecyclerView.setLayoutManager(aManager);
        myRecyclerView.setHasFixedSize(true);
        myModeratorAdapter = new STBizModeratorFeedScreenAdapter(myContext, myModFeedList);
        myRecyclerView.setAdapter(myModeratorAdapter);
        myEndlessScrollListener = new EndlessRecyclerViewScrollListener(aManager) {

            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                try {

                    // With myTotalPage 3 and myPage 1, scrolling requests page 2 and then page 3;
                    // once myPage reaches 3, further scrolling does nothing.
                    if (myTotalPage > myPage) {
                        isClear = false;
                        myPage++;
                        loadValues();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        myRecyclerView.addOnScrollListener(myEndlessScrollListener);
    }

    @Override
    public boolean onResumeFragment() {
        reset();
        return false;

    }

    @Override
    public void onResume() {
        // reset runs on every resume, so returning to this screen always reloads from page 1.
        onResumeFragment();
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The aView check skips reloads when the visibility hint arrives before onCreateView has
        // run.
        if (isVisibleToUser && aView != null)
            reset();
    }

    private void callWaitingForReview() {
        if (checkInternet()) {
            myProgressDialog = new RTCProgressDialog(myContext);
            myReturnValues = new RTCReturnValues();
            myProgressDialog.setCancelable(true);
            myProgressDialog.show();
            // Builds a query string such as "&user_id=<login id>&page_no=2" from the current page
            // counter.
            String aParam = String.format("&user_id=%s&page_no=%s", getUserId(), myPage);
            myWebservices.getBizModeratorList(aParam, new STWebserviceCallback() {
                @Override
                public void onSuccess(Object aResult) {
                    myProgressDialog.dismiss();
                    mySwipe.setRefreshing(false);
                    myReturnValues = (RTCReturnValues) aResult;
                    // Code "1" means data came back: the page is copied and the total page count
                    // is updated before merging.
                    if (myReturnValues.getResponseCode().equals("1")) {
                        ArrayList<RTCReturnValues.BizModeratorList> aModeratorList = new ArrayList<>(myReturnValues.myBizModeratorList);
                        myTotalPage = myReturnValues.myModeratorTotalPage;
                        initModeratorList(myReturnValues.getResponseMsg(), aModeratorList);
                    } else if (myReturnValues.getResponseCode().equals("0")) {
                        // Code "0" clears the whole list even while loading a later page, then
                        // shows the server message whenever the returned list is empty.
                        myModFeedList.clear();
                        myModeratorAdapter.notifyDataSetChanged();
                        showModNodata(myReturnValues.getResponseMsg(), myReturnValues.myBizModeratorList);
                    } else {
                        myModFeedList.clear();
                        myModeratorAdapter.notifyDataSetChanged();
                        showModNodata("Oops!, Something went wrong, please try again", myReturnValues.myBizModeratorList);
                    }

                }

                @Override
                public void onFailure(Object aResult) {
                    myProgressDialog.dismiss();
                    mySwipe.setRefreshing(false);
                    // Undoes the increment made by onLoadMore so the same page is requested on the
                    // next scroll; after a reset (isClear true, page 1) nothing changes.
                    if (!isClear && myPage > 1)
                        myPage--;
                }
            });
        }
    }

    private void initModeratorList(String aResponseMsg, ArrayList<RTCReturnValues.BizModeratorList> aModeratorList) {
        // Replaces the list on a reset load and appends on a load-more, and the empty state is
        // judged on the combined list.
        if (isClear)
            myModFeedList.clear();
        myModFeedList.addAll(aModeratorList);
        myModeratorAdapter.notifyDataSetChanged();
        showModNodata(aResponseMsg, myModFeedList);

    }

    private void showModNodata(String aResponseMsg, ArrayList<RTCReturnValues.BizModeratorList> aModeratorList) {
        // The no-data view is shown exactly when the given list is empty, with aResponseMsg as its
        // text.
        RTCHelper.setNoData(myContext, aView, aModeratorList.size() == 0, aResponseMsg, R.drawable.ic_biz_room_select);
    }

    public String getUserId() {
        return ((RTCScreenFragmentMain) myContext).getMemberInfo().getLoginId();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        return false;

    }


    /**
     * The scroll listener is reset first so its paging can fire again from the top, then the page
     * and clear flag are set before loadValues runs.
     */
    private void reset() {
        myEndlessScrollListener.resetState();
        isClear = true;
        myPage = 1;
        loadValues();

    }

    private void clickListener() {

    }
}
