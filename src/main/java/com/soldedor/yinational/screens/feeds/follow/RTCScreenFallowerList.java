/*
 * Shows a paged list of follow entries for the feed whose id and owner type come in through the
 * fragment arguments. On view creation the helpers and widgets are set up, the list gets its
 * footer and scroll listener, and page 1 is requested through the inner AsyncTask. Each response
 * either fills the list, shows the empty state, or rolls the page counter back. Reaching the
 * bottom of the list asks for the next page while the server's total page count is higher. A
 * tap-to-refresh callback from the host activity clears everything and starts again from page 1.
 */
package com.soldedor.yinational.screens.feeds.follow;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.networkmanager.RTCRefreshListener;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.utilities.RTCFragment;
import com.soldedor.yinational.utilities.RTCGlobalConstant;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;
import com.twotoasters.jazzylistview.JazzyListView;
import com.twotoasters.jazzylistview.effects.SlideInEffect;

import java.util.ArrayList;

/**
 * Loads the follow list of a feed owner page by page.
 **/
public class RTCScreenFallowerList extends RTCFragment implements RTCCommonValues, RTCWebserviceValues, RTCDataBaseValues, RTCRefreshListener {

    public static final String TAG = RTCScreenFallowerList.class.getSimpleName();
    private final static String KYC_SCHEME = "menu";
    private final static String KYC_AUTHORITY = "Offsites";
    public static final Uri OFFSITE_URI = new Uri.Builder().scheme(KYC_SCHEME).authority(KYC_AUTHORITY).build();
    private View myView = null;
    /**
     * isDataLoadedAlready decides whether a non-empty response replaces the list or is appended to
     * it. showProgress decides whether the task shows its blocking dialog; paging requests turn it
     * off.
     */
    private boolean isDataLoadedAlready = false, showProgress = true;
    /**
     * Holds the page last requested, counting from 1. It is 0 before the first request and after a
     * reload resets it.
     */
    private int CURRENT_PAGE_COUNT = 0;
    private AsynTask myAsynTask;
    private RTCWebservices myWebservices;
    private STFeedFollowAdapter myAdapter;
    /**
     * Holds every entry received so far. The first non-empty response replaces the reference with
     * the returned list, and later pages are appended to it.
     */
    private ArrayList<RTCReturnValues.Follow> myReviewInfoTotalArraylist = new ArrayList<>();
    private RelativeLayout myFooterLoadingLay, myInitialLoadingBarLay;
    private TextView myNoDataFoundLay;
    private JazzyListView myOrganiserListview;
    private FragmentActivity myContext;
    private RTCDBHelper myDBHelper;
    private RTCFragmentManager myFragmentMananager;
    private RTCNetworkManager myNetworkManager;
    private RTCSession mySession;
    RTCReturnValues.FeedInfo myLikeCommentInf0 = new RTCReturnValues().getFeedInfoInstance();
    String FeedId = "", CommentCount = "";
    /**
     * Holds the server's total page count. It stays 0 until a successful response arrives, which
     * keeps scroll paging disabled until then.
     */
    int MyTotalPage = 0;
    String OwnerType = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "on create view ");
        try {
            // If inflation throws InflateException, myView stays null and the widget lookups that
            // follow will fail.
            myView = inflater.inflate(R.layout.screen_follow_list, container, false);
        } catch (InflateException e) {

        }
        // Setup and the first request run here, so the list starts loading as soon as the view
        // exists.
        classAndWidgetInitialize();
        return myView;
    }

    private void classAndWidgetInitialize() {

        myContext = getActivity();
        myNetworkManager = new RTCNetworkManager();
        mySession = new RTCSession(myContext);
        myFragmentMananager = new RTCFragmentManager(getActivity());
        myWebservices = new RTCWebservices(getActivity());
        myDBHelper = new RTCDBHelper(getActivity());

        myOrganiserListview = (JazzyListView) myView.findViewById(R.id.screen_kyc_list_LV);
        myOrganiserListview.setTransitionEffect(new SlideInEffect());

        myInitialLoadingBarLay = (RelativeLayout) myView.findViewById(R.id.screen_allreview_LAY_loading);
        myNoDataFoundLay = (TextView) myView.findViewById(R.id.screen_allreview_TXT_no_data_found);
        myNoDataFoundLay.setText(getResources().getString(R.string.no_request_text));

        // The footer is inflated with no parent so it can be attached later with addFooterView.
        myFooterLoadingLay = (RelativeLayout) ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_inflate_loading_details, null);
        ((RTCScreenFragmentMain) myContext).setTapToRefreshListener(this);
        ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
        ((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
        // Runs last because it needs the list view, the footer and the host registration done
        // above.
        getValues();
    }

    public void loadValues(ArrayList<RTCReturnValues.Follow> data) {
        try {
            // Binds a caller-supplied list to a new adapter, replacing the one set in loadInitial.
            myAdapter = new STFeedFollowAdapter(getActivity(), data, true, getUserId());
            myOrganiserListview.setAdapter(myAdapter);
            clickListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set the status of no data found.
     *
     * @param isVisible
     */
    private void setNoDataFoundStatus(boolean isVisible) {
        if (isVisible) {
            myNoDataFoundLay.setVisibility(View.VISIBLE);
        } else {
            myNoDataFoundLay.setVisibility(View.GONE);
        }
    }

    /**
     * Runs before loadInitial sets the adapter, because older ListView versions only accept
     * addFooterView before setAdapter.
     */
    private void configureListView() {
        try {
            myOrganiserListview.addFooterView(myFooterLoadingLay);
            myOrganiserListview.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    try {
                        // Paging is skipped until the first page has put entries into the total
                        // list; the initial request is started from loadInitial, not from
                        // scrolling.
                        if ((myOrganiserListview != null) && myReviewInfoTotalArraylist.size() == 0) {
                            return;
                        }
                        // The last row is visible when the first visible index plus the visible
                        // count reaches the total item count, which includes the footer. For
                        // example, 0 + 8 == 8 means the footer is on screen.
                        if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
                            Log.e("Scroll last arrived", "Scroll last arrived " + getTotalPage());
                            if (checkInternet()) {
                                if (isAsynctaskGetDetailsRunning() == false) {
                                    // Paging happens only after a total is known and pages remain.
                                    // With a total of 3 and current page 1, page 2 is requested;
                                    // at 3 of 3 the footer and loading bar are hidden instead.
                                    if (getTotalPage() != 0 && getTotalPage() > getCurrentPageCount()) {
                                        setFooterLoadingList(true);
                                        loadDetailsInfoFromServer();
                                    } else {
                                        setFooterLoadingList(false);
                                        setInitialLoadingBarStatus(false);
                                    }
                                }

                            } else {
                                setFooterLoadingList(false);
                                setInitialLoadingBarStatus(false);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Check whether the {@link AsynTask} is currently running or not.
     *
     * @return true if the {@link AsynTask} already running otherwise false.
     */
    private boolean isAsynctaskGetDetailsRunning() {
        // Only a task in the RUNNING state counts as busy. A finished or never-started task lets a
        // new request begin, which keeps repeated scroll callbacks from starting parallel
        // requests.
        return ((myAsynTask != null) && (myAsynTask.getStatus() == AsyncTask.Status.RUNNING));
    }

    /**
     * Set the footer loading bar status.
     *
     * @param isVisible
     */
    private void setFooterLoadingList(boolean isVisible) {
        try {
            if (isVisible) {
                myFooterLoadingLay.setVisibility(View.VISIBLE);
            } else {
                myFooterLoadingLay.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests the next page from the server if the internet is available.
     */
    private void loadDetailsInfoFromServer() {
        // Without a connection the page counter is left alone and the host shows its
        // tap-to-refresh state, so a later refresh starts from the same page.
        try {
            if (checkInternet()) {
                ((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
                ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
                // Paging requests use the footer or the loading bar rather than the blocking
                // dialog.
                showProgress = false;
                // The counter is incremented before the task starts because doInBackground reads
                // it as the page to fetch. From 0 the first request asks for page 1.
                increaePageCount();
                myAsynTask = new AsynTask();
                myAsynTask.execute();
            } else {
                ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set the initial loading bar status.
     *
     * @param isVisible
     */
    private void setInitialLoadingBarStatus(boolean isVisible) {
        try {
            if (isVisible) {
                myInitialLoadingBarLay.setVisibility(View.VISIBLE);
            } else {
                myInitialLoadingBarLay.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears the list and loads it again from the server.
     */
    private void reloadAll() {
        // The shared list is emptied first and the adapter rebuilt from it, so the screen shows
        // nothing while the reload runs.
        myReviewInfoTotalArraylist.clear();
        updatedData(myReviewInfoTotalArraylist);
        setInitialLoadingBarStatus(true);
        setFooterLoadingList(false);
        setNoDataFoundStatus(false);
        // Resetting to 0 makes the following loadDetailsInfoFromServer request page 1.
        setCurrentPageNo(0);
        // A running task is cancelled so that the busy check does not block the new request. A
        // cancelled AsyncTask skips onPostExecute, so a stale page cannot be merged into the fresh
        // list.
        if (isAsynctaskGetDetailsRunning()) {
            myAsynTask.cancel(true);
            myAsynTask = null;
        }
        loadDetailsInfoFromServer();
    }

    /**
     * Loads the initial set of data into the listView
     */
    private void loadInitial() {
        try {
            // The full-screen loading bar covers the first request, and the footer stays hidden
            // until paging starts.
            myInitialLoadingBarLay.setVisibility(View.VISIBLE);
            myFooterLoadingLay.setVisibility(View.GONE);

            getFeedId().equals(getUserId());
            // The adapter starts over the empty total list. Responses are pushed into it later
            // through updatedData.
            myAdapter = new STFeedFollowAdapter(getActivity(), myReviewInfoTotalArraylist, true, getUserId());
            myOrganiserListview.setAdapter(myAdapter);
            loadDetailsInfoFromServer();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Refreshes the details in the listview with the updated information.
     *
     * @param myList A list of Follow objects.
     */
    public void updatedData(ArrayList<RTCReturnValues.Follow> myList) {
        // Rebuilds the adapter contents in list order by appending each entry at the current
        // count. A null list leaves the adapter empty, and notifyDataSetChanged then redraws the
        // rows.
        myAdapter.clear();
        if (myList != null) {
            for (RTCReturnValues.Follow info : myList) {
                myAdapter.insert(info, myAdapter.getCount());
            }
        }
        myAdapter.notifyDataSetChanged();
    }

    private void loadInfo() {

        try {
            if (checkInternet()) {
                // Unlike the paging path, this start shows the progress dialog and does not change
                // the page counter.
                showProgress = true;
                startAsyn();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * call the async task.
     */
    private void startAsyn() {
        try {
            if (checkInternet()) {
                myAsynTask = new AsynTask();
                myAsynTask.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no arguments are set, so no list is configured and no request is sent.
     */
    public void getValues() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The feed id comes from the "friend_id" key; a missing key stores null.
            setFeedId(bundle.getString("friend_id"));
            setOwnerType(bundle.getString("owner_type"));
            configureListView();
            loadInitial();
        }
    }

    public String getUserId() {
        // Reads the logged-in user's id from the local database on every call, including from the
        // background thread in doInBackground.
        return myDBHelper.getUserDetails().getLoginId();
    }

    /**
     * Increments the loop executed count, or resets it to zero.
     *
     * @param isLoopStarted
     */
    public void setNoOfLoopExecutedCount(boolean isLoopStarted) {
        // The counter is a static field in RTCGlobalConstant, so every screen reading it sees the
        // same value.
        if (isLoopStarted) {
            RTCGlobalConstant.myNoOfLoopExecutedCount++;
        } else {
            RTCGlobalConstant.myNoOfLoopExecutedCount = 0;
        }
    }

    /**
     * Returns the loop executed count.
     */
    public int getNoOfLoopExecutedCount() {
        return RTCGlobalConstant.myNoOfLoopExecutedCount;
    }

    /**
     * Returns the loop execution count.
     */
    public int getNoOfLoopExecutionCount() {
        return RTCGlobalConstant.myNoOfLoopExecutionCount;
    }

    /**
     * This is to check for the INTERNET availabality.
     *
     * @return True if the Internet is available.
     */
    private boolean checkInternet() {
        return myNetworkManager.isInternetOn(getActivity());
    }

    /**
     * Load the webservice response into corresponding view.
     *
     * @param myList
     */
    private void loadListContent(ArrayList<RTCReturnValues.Follow> myList) {
        setInitialLoadingBarStatus(false);
        // An empty page shows the no-data text and hides the footer without touching the entries
        // already shown.
        if (myList.size() > 0) {
            if (!isDataLoadedAlready()) {
                // The first non-empty page is adopted as the total list itself. For example, 10
                // entries on page 1 become the list, and page 2's entries are then appended to it.
                myReviewInfoTotalArraylist = myList;
                updatedData(myReviewInfoTotalArraylist);
                setDataLoadedAlready(true);
            } else {
                // Later pages are appended one by one, and then the adapter is rebuilt from the
                // whole list.
                for (int cmrList = 0; cmrList < myList.size(); cmrList++) {
                    addDetailsList(myList.get(cmrList));
                }
                updatedData(myReviewInfoTotalArraylist);
            }
        } else {
            setNoDataFoundStatus(true);
            myFooterLoadingLay.setVisibility(View.GONE);
        }
    }

    private void setDataLoadedAlready(boolean isdataloadedalready) {
        isDataLoadedAlready = isdataloadedalready;
    }


    private void addDetailsList(RTCReturnValues.Follow cmr) {
        myReviewInfoTotalArraylist.add(cmr);
    }

    private boolean isDataLoadedAlready() {
        return isDataLoadedAlready;
    }

    @Override
    public boolean onResumeFragment() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Class to load the follow information from the webservice.
     */
    private class AsynTask extends AsyncTask<Void, Void, Void> {
        private RTCReturnValues myReturnValues;
        private String myResponseCode, myResponseMsg;
        private RTCProgressDialog myProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is always created, so the cancel listener and the dismiss check in
            // onPostExecute have an object to act on, but it is only shown when showProgress is
            // set.
            myProgressDialog = new RTCProgressDialog(getActivity());
            myProgressDialog.setCanceledOnTouchOutside(false);
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface arg0) {
                    // Cancelling the dialog cancels whatever task the field currently holds, with
                    // interruption allowed.
                    myAsynTask.cancel(true);
                }
            });
            if (showProgress) {

                myProgressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // Runs off the main thread and reads the current page as a string. Any exception
                // is caught here, leaving the response code null, so onPostExecute falls into the
                // error branch.
                myReturnValues = myWebservices.getFollowInfo(RTCHelper.getUserEventId(getActivity()), getUserId(), getFeedId(),
                        mySession.getFeedCommentType(), getCurrentPageCount() + "", "1", getOwnerType());

                myResponseCode = myReturnValues.getResponseCode();
                myResponseMsg = myReturnValues.getResponseMsg();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {

                // Only dialogs shown for a showProgress request are dismissed here; paging tasks
                // never showed one.
                if (showProgress && myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }

                // A response code of "1" is success, "0" means no entries, and any other value,
                // including null, is treated as a failure.
                if ("1".equals(myResponseCode)) {
                    try {
                        // An unparsable total page count keeps the previous total, but the entries
                        // are still loaded.
                        setTotalPage(Integer.parseInt(myReturnValues.getTotalPageCount()));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    loadListContent(myReturnValues.getFollowInfoList());
                } else if ("0".equals(myResponseCode)) {
                    // An empty answer on page 1 shows the no-data text. On a later page it only
                    // removes the loading bar.
                    setInitialLoadingBarStatus(false);
                    if (CURRENT_PAGE_COUNT == 1) {
                        setNoDataFoundStatus(true);
                    }
                } else {
                    // A failure on page 1 asks the host to show its tap-to-refresh state, while
                    // later pages just hide the loading bar.
                    if (getCurrentPageCount() == 1) {
                        ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 2);
                    } else {
                        setInitialLoadingBarStatus(false);
                    }
                    // The counter steps back so the next attempt asks for the same page. For
                    // example, a failed page 2 resets the counter to 1, and the next bottom scroll
                    // requests page 2 again.
                    setCurrentPageNo(getCurrentPageCount() - 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The helper is null if the view was never created, so it is only closed after it was
            // set up.
            if (myDBHelper != null) {
                myDBHelper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRefreshLayoutClick() {
        // Offline refresh taps do nothing, which leaves the current list and counters in place.
        if (checkInternet()) {
            reloadAll();
        }
    }

    public String getFeedId() {
        return FeedId;
    }

    public void setFeedId(String feedId) {
        FeedId = feedId;
    }
    public int getCurrentPageCount() {
        return CURRENT_PAGE_COUNT;
    }

    public void setCurrentPageNo(int mCurrentPageCount) {
        CURRENT_PAGE_COUNT = mCurrentPageCount;
    }
    /**
     * Increments the page counter through its setter by exactly one step.
     */
    private void increaePageCount() {
        setCurrentPageNo(getCurrentPageCount() + 1);
    }

    /**
     * A value of 0 means no total has been received yet.
     */
    private int getTotalPage() {
        return MyTotalPage;
    }

    private void setTotalPage(int Value) {
        MyTotalPage = Value;
    }

    public String getOwnerType() {
        return OwnerType;
    }

    public void setOwnerType(String OwnerType) {
        this.OwnerType = OwnerType;
    }

    private void clickListener() {
    }

}
