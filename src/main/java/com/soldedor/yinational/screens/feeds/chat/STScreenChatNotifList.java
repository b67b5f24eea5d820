/*
 * Shows a paged list of chat notifications and loads further pages from the server as the user
 * scrolls. Setup resets the notification status, wires the title bar back button and the
 * tap-to-refresh listener, and either jumps straight to a chat detail named in the arguments or
 * configures the list and requests page one. Each request first increments the shared page
 * counter, then an AsyncTask fetches that page; its result sets the total page count and appends
 * the rows, while a failure rolls the counter back. The scroll listener asks for the next page
 * only when the bottom is reached, no request is running and pages remain.
 */
package com.soldedor.yinational.screens.feeds.chat;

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
import android.widget.ImageButton;
import android.widget.ListView;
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
import com.soldedor.yinational.screens.feeds.STFeedScreen;
import com.soldedor.yinational.utilities.RTCFragment;
import com.soldedor.yinational.utilities.RTCGlobalConstant;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;

import java.util.ArrayList;

public class STScreenChatNotifList extends RTCFragment implements RTCCommonValues, RTCWebserviceValues,
        RTCDataBaseValues, RTCRefreshListener {
    public static final String TAG = STScreenChatNotifList.class.getSimpleName();
    /**
     * False until the first non-empty page arrives; loadListContent uses it to choose between
     * replacing the list and appending to it.
     */
    private boolean isDataLoadedAlready = false;
    /**
     * The progress dialog shows only while this is true; loadDetailsInfoFromServer clears it
     * before each request it starts.
     */
    private boolean showProgress = true;
    private ImageButton mBack;
    private FragmentActivity myContext;
    private RTCNetworkManager myNetworkManager;
    private RTCFragmentManager myFragmentMananager;
    private RTCWebservices myWebservices;
    private RTCDBHelper myDBHelper;
    private STChatMessageNoitifAdapter myAdapter;
    /**
     * The task currently fetching a page; it is checked before new requests so two pages are not
     * loaded at once.
     */
    private AsynTask myAsynTask;

    private ListView myOrganiserListview;
    private RelativeLayout myFooterLoadingLay;
    private RelativeLayout myInitialLoadingBarLay;
    private TextView myNoDataFoundLay;
    private View myView = null;

    private static final String KYC_SCHEME = "menu";
    private static final String KYC_AUTHORITY = "Offsites";
    /**
     * The page most recently requested, starting at 0; a request increments it first, so the first
     * call asks for page 1.
     */
    private int CURRENT_PAGE_COUNT = 0;
    /**
     * Built from the two constants above, giving a URI with scheme "menu" and authority
     * "Offsites".
     */
    public static final Uri OFFSITE_URI = new Uri.Builder().scheme(KYC_SCHEME)
            .authority(KYC_AUTHORITY).build();

    /**
     * All rows loaded so far. After the first page arrives it refers to that response list, and
     * later pages are appended to it.
     */
    private ArrayList<RTCReturnValues.NotificationHub> myReviewInfoTotalArraylist = new ArrayList<RTCReturnValues.NotificationHub>();

    RTCReturnValues.FeedInfo myLikeCommentInf0 = new RTCReturnValues().getFeedInfoInstance();
    String FeedId = "", CommentCount = "";
    /**
     * Total pages reported by the server; 0 until a successful response, which blocks scroll
     * paging.
     */
    int MyTotalPage = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "STScreenChatNotifList on create view ");
        try {
            myView = inflater.inflate(R.layout.screen_chat_notif_list, container, false);
        } catch (InflateException e) {
        }

        // Runs from onCreateView and again from onResumeFragment, so every step below is repeated
        // on each resume.
        classAndWidgetInitialize();
        return myView;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    private void classAndWidgetInitialize() {
        myContext = getActivity();
        myNetworkManager = new RTCNetworkManager();
        myFragmentMananager = new RTCFragmentManager(getActivity());
        myWebservices = new RTCWebservices(getActivity());
        myDBHelper = new RTCDBHelper(getActivity());

        myOrganiserListview = (ListView) myView
                .findViewById(R.id.screen_kyc_list_LV);
        myInitialLoadingBarLay = (RelativeLayout) myView
                .findViewById(R.id.screen_allreview_LAY_loading);

        // The back button belongs to the activity's title bar, so it is found through the activity
        // and not through this fragment's view.
        mBack = (ImageButton) myContext.findViewById(R.id.layout_title_bar_wit_back_btn_IMGBTN_menu);

        myNoDataFoundLay = (TextView) myView.findViewById(R.id.screen_allreview_TXT_no_data_found);
        myNoDataFoundLay.setText(getResources().getString(R.string.no_message_text));

        // The footer is inflated with no parent and is only added to the list in
        // configureListView.
        myFooterLoadingLay = (RelativeLayout) ((LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.layout_inflate_loading_details, null);

        RTCSession aRTCSession = new RTCSession(myContext);
        // Resets the stored notification status to "0" on each setup.
        aRTCSession.putNotificationStatus("0");
        aRTCSession = new RTCSession(myContext);
        aRTCSession.putNotificationStatus("0");

        ((RTCScreenFragmentMain) myContext).setTapToRefreshListener(this);
        ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
        ((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);

        // getValues may start the first request; setDataLoadedAlready(false) below still runs
        // before that request's result, because onPostExecute is posted to the main thread after
        // this method returns.
        getValues();

        mBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                STScreenChatNotifList.this.navigate();
            }
        });

        setDataLoadedAlready(false);
        // Clears the shown chat notification now that the list screen is open.
        RTCHelper.clearNotification(myContext, "CHAT_NOTIFICATION");
    }

    private void navigate() {
        // When this screen is the only back stack entry, plain back handling would leave nothing
        // to show, so the fragments are cleared and the feed screen is loaded instead.
        if (myFragmentMananager.getBackStackCount(this) == 1) {
            navigateFeedScreen();
        } else {
            myContext.onBackPressed();
        }
    }

    private void navigateFeedScreen() {

        ((RTCScreenFragmentMain) myContext).clearFragment();
        myFragmentMananager.updateContent(new STFeedScreen(), null, STFeedScreen.TAG, "", null);
    }

    public void loadValues(ArrayList<RTCReturnValues.NotificationHub> list) {

        try {

            myAdapter = new STChatMessageNoitifAdapter(getActivity(), list);
            myOrganiserListview.setAdapter(myAdapter);

            clickListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clickListener() {

    }

    /************************************
     * Screen Loading Status Updated...
     ************************************/
    private void setNoDataFoundStatus(boolean isNoDataFound) {
        if (isNoDataFound) {
            myNoDataFoundLay.setVisibility(View.VISIBLE);
        } else {
            myNoDataFoundLay.setVisibility(View.GONE);
        }
    }

    /***********************************************
     * Generating next page when scroll end is set
     ***********************************************/
    private void configureListView() {
        try {
            myOrganiserListview.addFooterView(myFooterLoadingLay);
            myOrganiserListview.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {

                    try {
                        if (myOrganiserListview != null) {
                            if (myReviewInfoTotalArraylist.size() == 0) {
                                return;
                            }
                        }

                        // True when the last item, which includes the footer, is visible; e.g. 5
                        // visible starting at index 15 with 20 items in total.
                        if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
                            Log.e("Scroll last arrived", "Scroll last arrived " + STScreenChatNotifList.this.getTotalPage());
                            if (checkInternet()) {
                                if (!isAsynctaskGetDetailsRunning()) {
                                    // With, e.g., total 3 and current 1, page 2 is requested; once
                                    // current reaches 3, or while the total is still 0, the footer
                                    // and loading bar are hidden instead.
                                    if (STScreenChatNotifList.this.getTotalPage() != 0 && STScreenChatNotifList.this.getTotalPage() > STScreenChatNotifList.this.getCurrentPageCount()) {
                                        STScreenChatNotifList.this.setFooterLoadingList(true);
                                        loadDetailsInfoFromServer();
                                    } else {
                                        STScreenChatNotifList.this.setFooterLoadingList(false);
                                        setInitialLoadingBarStatus(false);
                                    }
                                }
                            } else {
                                setFooterLoadingList(false);
                                setInitialLoadingBarStatus(false);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isAsynctaskGetDetailsRunning() {
        boolean isRunning = false;
        // Only a task in RUNNING state counts; a finished or pending task lets a new request
        // start.
        if (myAsynTask != null && myAsynTask.getStatus() == AsyncTask.Status.RUNNING) {
            isRunning = true;
        }
        return isRunning;
    }

    private void setFooterLoadingList(boolean footerType) {
        try {
            if (footerType) {
                myFooterLoadingLay.setVisibility(View.VISIBLE);
            } else {
                myFooterLoadingLay.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadDetailsInfoFromServer() {
        try {
            if (checkInternet()) {
                ((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
                ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
                showProgress = false;
                // The counter is raised before the task runs, and doInBackground reads it to
                // choose which page to fetch.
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

    private void setInitialLoadingBarStatus(boolean isNeedToShow) {
        try {
            if (isNeedToShow) {
                myInitialLoadingBarLay.setVisibility(View.VISIBLE);
            } else {
                myInitialLoadingBarLay.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /******************************************
     * refreshing old loaded Data
     ******************************************/
    private void reloadAll() {
        // Empties the stored rows and the adapter, shows the initial loading bar and resets to
        // page 0, so the next request fetches page 1.
        myReviewInfoTotalArraylist.clear();
        updatedData(myReviewInfoTotalArraylist);
        setInitialLoadingBarStatus(true);
        setFooterLoadingList(false);
        setNoDataFoundStatus(false);

        setCurrentPageNo(0);

        // A running task is cancelled and dropped so its result cannot mix an old page into the
        // reloaded list.
        if (isAsynctaskGetDetailsRunning()) {
            myAsynTask.cancel(true);
            myAsynTask = null;
        }

        loadDetailsInfoFromServer();
    }

    private void loadInitial() {
        try {

            setCurrentPageNo(0);
            myInitialLoadingBarLay.setVisibility(View.VISIBLE);
            myFooterLoadingLay.setVisibility(View.GONE);
            // The adapter starts on the total list, which is empty at this point, and is filled
            // later through updatedData.
            myAdapter = new STChatMessageNoitifAdapter(getActivity(), myReviewInfoTotalArraylist);
            myOrganiserListview.setAdapter(myAdapter);
            loadDetailsInfoFromServer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the adapter and inserts each item at the end, keeping the list's order; a null list
     * leaves the adapter empty.
     */
    public void updatedData(
            ArrayList<RTCReturnValues.NotificationHub> list) {
        myAdapter.clear();
        if (list != null) {
            for (RTCReturnValues.NotificationHub allReviewInfo : list) {
                myAdapter.insert(allReviewInfo, myAdapter.getCount());
            }
        }
        myAdapter.notifyDataSetChanged();
    }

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

    public void getValues() {
        Bundle aBundle = getArguments();
        if (aBundle != null) {
            // A "friend_id" argument opens that chat detail directly; the arguments are then
            // cleared so the next setup builds the list instead.
            if (aBundle.containsKey("friend_id")) {
                RTCHelper.navigateChatDetail(myContext, aBundle.getString("friend_id"), aBundle.getString("friend_name"), aBundle.getString("friend_type"));
                setArguments(null);
                return;
            }
        }
        // Stores the logged-in member's id before configuring the list and requesting the first
        // page.
        setUserId(getMemberInfo().getLoginId());
        configureListView();
        loadInitial();
    }

    @Override
    public boolean onResumeFragment() {

        classAndWidgetInitialize();
        return false;
    }

    private RTCReturnValues.MemberInfo getMemberInfo() {
        return myDBHelper.getUserDetails();
    }

    /**
     * The counter lives in RTCGlobalConstant as a static field, so it is shared by every screen
     * that uses it; true adds one, false resets it to 0.
     */
    public void setNoOfLoopExecutedCount(boolean isMethodInvoked) {
        if (isMethodInvoked) {
            RTCGlobalConstant.myNoOfLoopExecutedCount++;
        } else {
            RTCGlobalConstant.myNoOfLoopExecutedCount = 0;
        }
    }

    public int getNoOfLoopExecutedCount() {
        return RTCGlobalConstant.myNoOfLoopExecutedCount;
    }

    public int getNoOfLoopExecutionCount() {
        return RTCGlobalConstant.myNoOfLoopExecutionCount;
    }

    /*****
     * Server Calls
     *****/

    private class AsynTask extends AsyncTask<Void, Void, Void> {

        private String myResponseCode;
        private String myResponseMsg;
        private RTCReturnValues myReturnValues;
        private RTCProgressDialog myProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myProgressDialog = new RTCProgressDialog(getActivity());
            myProgressDialog.setCanceledOnTouchOutside(false);
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the dialog cancels the task held in the outer field.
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
                // The page number is sent as a string, e.g. "2". If the call throws, the response
                // code stays null and onPostExecute treats it as a failure.
                myReturnValues = myWebservices
                        .getChatMessageNotificationHub(""+getCurrentPageCount());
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
                if (showProgress) {
                    if (myProgressDialog.isShowing()) {
                        myProgressDialog.dismiss();
                    }
                }

                // "1" means success, "0" means no data for this page, and any other value,
                // including null, means failure.
                if ("1".equals(myResponseCode)) {

                    try {
                        // A total that cannot be parsed leaves the previous total in place, and
                        // the rows are still loaded.
                        setTotalPage(Integer.parseInt(myReturnValues.getTotalPageCount()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    loadListContent(myReturnValues.getNotificationList());
                } else if ("0".equals(myResponseCode)) {
                    setInitialLoadingBarStatus(false);

                    // "No data" text appears only when the empty answer was for page 1.
                    if (CURRENT_PAGE_COUNT == 1) {
                        setNoDataFoundStatus(true);
                    }

                } else {
                    // On a failed first page the activity shows tap to refresh with code 2; later
                    // pages only hide the loading bar.
                    if (getCurrentPageCount() == 1) {
                        ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 2);
                    } else {
                        setInitialLoadingBarStatus(false);
                    }
                    // Rolling the counter back makes the next scroll or refresh ask for the same
                    // page again; e.g. a failed page 3 sets it back to 2.
                    setCurrentPageNo(getCurrentPageCount() - 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadListContent(
            ArrayList<RTCReturnValues.NotificationHub> myReviewInfoArraylist) {
        setInitialLoadingBarStatus(false);
        // An empty page shows the "no data" text and hides the footer, whichever page it was.
        if (myReviewInfoArraylist.size() > 0) {
            if (!isDataLoadedAlready()) {
                // The first page replaces the stored list reference; later pages are appended one
                // by one, and the adapter is then refilled with all rows.
                myReviewInfoTotalArraylist = myReviewInfoArraylist;
                updatedData(myReviewInfoTotalArraylist);
                setDataLoadedAlready(true);
            } else {
                for (int index = 0; index < myReviewInfoArraylist.size(); index++) {
                    addDetailsList(myReviewInfoArraylist.get(index));
                }
                updatedData(myReviewInfoTotalArraylist);
            }
        } else {
            setNoDataFoundStatus(true);
            myFooterLoadingLay.setVisibility(View.GONE);
        }
    }

    private void setDataLoadedAlready(boolean isDataLoadedAlready) {
        this.isDataLoadedAlready = isDataLoadedAlready;

    }

    private void addDetailsList(
            RTCReturnValues.NotificationHub allReviewInfo) {
        myReviewInfoTotalArraylist.add(allReviewInfo);
    }

    private boolean isDataLoadedAlready() {
        return isDataLoadedAlready;
    }

    private boolean checkInternet() {
        if (myNetworkManager.isInternetOn(getActivity())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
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
        // Reloads only when online; offline, the tap does nothing.
        if (checkInternet()) {
            reloadAll();
        }
    }

    public String getUserId() {
        return FeedId;
    }

    public void setUserId(String aUserId) {
        STScreenChatNotifList.this.FeedId = aUserId;
    }

    public int getCurrentPageCount() {
        return CURRENT_PAGE_COUNT;
    }

    public void setCurrentPageNo(int aPageNo) {
        STScreenChatNotifList.this.CURRENT_PAGE_COUNT = aPageNo;
    }

    /**
     * Adds one to the page counter; used before each request so the task fetches the next page.
     */
    private void increaePageCount() {
        setCurrentPageNo(getCurrentPageCount() + 1);
    }

    private int getTotalPage() {
        return MyTotalPage;
    }

    private void setTotalPage(int aMyTotalPage) {
        this.MyTotalPage = aMyTotalPage;
    }

}
