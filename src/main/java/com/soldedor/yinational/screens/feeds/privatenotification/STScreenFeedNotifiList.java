/*
 * Shows a paged list of private notifications and opens a feed's detail screen when a row carrying
 * an id is tapped. Setup runs from onCreateView: widgets are found, the login id is stored, a
 * loading footer and scroll listener are attached, the adapter is created and page 1 is requested.
 * Each request runs in AsynTask, which fetches the page for the stored id and current page count.
 * On the main thread it then merges the rows into the list, shows the no-data text, or rolls the
 * page count back and offers tap-to-refresh. Scrolling to the bottom requests the next page while
 * the server's total exceeds the current page, with one task at a time. The host activity must be
 * an RTCScreenFragmentMain, since it is cast to one for refresh and no-data status.
 */
package com.soldedor.yinational.screens.feeds.privatenotification;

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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.soldedor.yinational.R;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.networkmanager.RTCRefreshListener;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.utilities.RTCGlobalConstant;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;

import java.util.ArrayList;

public class STScreenFeedNotifiList extends Fragment implements RTCCommonValues, RTCWebserviceValues , RTCDataBaseValues,RTCRefreshListener{


    public static final String TAG = STScreenFeedNotifiList.class.getSimpleName();
    private static final String KYC_SCHEME = "menu";
    private static final String KYC_AUTHORITY = "Offsites";
    public static final Uri OFFSITE_URI = new Uri.Builder().scheme(KYC_SCHEME).authority(KYC_AUTHORITY).build();

    private ListView myOrganiserListview;
    private TextView myNoDataFoundLay;
    private View myView = null;
    private RelativeLayout myInitialLoadingBarLay;
    private RelativeLayout myFooterLoadingLay;
    private STFeedNoitifAdapter myAdapter;
    private FragmentActivity myContext;
    private boolean isDataLoadedAlready = false;
    /**
     * True shows the blocking progress dialog. loadDetailsInfoFromServer clears it, so paged loads
     * rely on the loading bar and footer instead.
     */
    private boolean showProgress = true;
    private RTCNetworkManager myNetworkManager;
    private RTCFragmentManager myFragmentMananager;
    /**
     * Most recent fetch task. isAsynctaskGetDetailsRunning reads it to keep scroll events from
     * starting a second request.
     */
    private AsynTask myAsynTask;
    private RTCWebservices myWebservices;
    private RTCDBHelper myDBHelper;
    /**
     * Page last requested. It is 0 before any load, raised just before each fetch and lowered
     * again when a fetch fails.
     */
    private int CURRENT_PAGE_COUNT = 0;
    /**
     * Rows behind the list. onItemClick indexes into it, so it must stay in the same order as the
     * adapter.
     */
    private ArrayList<RTCReturnValues.NotificationHub> myReviewInfoTotalArraylist = new ArrayList<>();
    RTCReturnValues.FeedInfo myLikeCommentInf0 = new RTCReturnValues().getFeedInfoInstance();
    /**
     * Holds the login id set in getValues, sent to the web service as the user id.
     */
    String FeedId = "";
    String CommentCount = "";
    /**
     * Total pages reported by the server. It stays 0 until a successful response, and 0 stops
     * scroll paging.
     */
    int MyTotalPage = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "on create view ");
        try {
            myView = inflater.inflate(R.layout.screen_feed_notif_list, container, false);
        } catch (InflateException e) {
        }

        classAndWidgetInitialize();
        return myView;
    }

    private void classAndWidgetInitialize() {
        this.myContext = getActivity();
        myNetworkManager = new RTCNetworkManager();
        myFragmentMananager = new RTCFragmentManager(getActivity());
        myWebservices = new RTCWebservices(getActivity());
        myDBHelper = new RTCDBHelper(getActivity());

        myOrganiserListview = (ListView) myView.findViewById(R.id.screen_kyc_list_LV);
        myInitialLoadingBarLay = (RelativeLayout) myView.findViewById(R.id.screen_allreview_LAY_loading);


        myNoDataFoundLay = (TextView) myView.findViewById(R.id.screen_allreview_TXT_no_data_found);
        myNoDataFoundLay.setText(getResources().getString(R.string.no_notification_text));

        // Inflated without a parent because configureListView attaches it as the list footer.
        myFooterLoadingLay = (RelativeLayout) ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_inflate_loading_details, null);
        ((RTCScreenFragmentMain) myContext).setTapToRefreshListener(this);
        ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
        ((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0,null);

        // Must follow the lookups above, because it configures the list, sets the adapter and
        // starts the first request.
        getValues();
        clickListener();
        RTCHelper.clearNotification(myContext, "PRIVATE_NOTIFICATION");
    }



    private void setNoDataFoundStatus(boolean flag) {
        if (flag) {
            myNoDataFoundLay.setVisibility(View.VISIBLE);
        } else {
            myNoDataFoundLay.setVisibility(View.GONE);
        }
    }

    private void clickListener() {

        myOrganiserListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // the loading footer sits past the last item
                if (position >= myReviewInfoTotalArraylist.size()) {
                    return;
                }

                // Ids go through Integer.parseInt, so a non-numeric id throws
                // NumberFormatException from the click handler; an empty id is skipped.
                if (!myReviewInfoTotalArraylist.get(position).id.isEmpty() ) {

                    RTCHelper.navigateFeedDetail(myContext,Integer.parseInt(myReviewInfoTotalArraylist.get(position).id),0,false);

                }
            }
        });
    }
    private void configureListView() {
        try {

            // Added here, before loadInitial sets the adapter, so the footer is in place when the
            // adapter is attached.
            myOrganiserListview.addFooterView(myFooterLoadingLay);

            myOrganiserListview.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(final AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    try {

                        // Skips paging until the first page fills the list. This keeps scroll
                        // events fired while the list holds only the footer from doubling the
                        // loadInitial request.
                        if (myOrganiserListview != null && myReviewInfoTotalArraylist.size() == 0) {
                            return;
                        }

                        // The footer counts toward totalItemCount. With 10 rows plus the footer
                        // the total is 11, and first visible 4 with 7 visible adds up to 11, so
                        // the bottom is on screen.
                        if (firstVisibleItem + visibleItemCount == totalItemCount) {
                            Log.e("Scroll last arrived", "Scroll last arrived " + getTotalPage());
                            if (checkInternet()) {
                                // onScroll fires repeatedly while the bottom is visible, and this
                                // guard allows only one fetch at a time.
                                if (!isAsynctaskGetDetailsRunning()) {
                                    // With 3 total pages and page 2 loaded, page 3 is requested.
                                    // Once page 3 is loaded, the footer and initial bar are hidden
                                    // instead.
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
        // Only a task still in the RUNNING state blocks a new fetch; a null or finished task does
        // not.
        return myAsynTask != null && myAsynTask.getStatus() == AsyncTask.Status.RUNNING;
    }

    private void setFooterLoadingList(boolean flag) {
        try {
            if (flag) {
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

            // When offline, the host's tap-to-refresh view is shown instead and the page count is
            // left unchanged.
            if (checkInternet()) {

                ((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0,null);
                ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
                showProgress = false;
                // Raised before execute because doInBackground reads the page count. onPostExecute
                // lowers it on failure, so 2 becomes 3 for the request and returns to 2 if the
                // request fails.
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

    private void setInitialLoadingBarStatus(boolean flag) {
        try {
            if (flag) {
                myInitialLoadingBarLay.setVisibility(View.VISIBLE);
            } else {
                myInitialLoadingBarLay.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reloadAll() {
        myReviewInfoTotalArraylist.clear();
        updatedData(myReviewInfoTotalArraylist);
        setInitialLoadingBarStatus(true);
        setFooterLoadingList(false);
        setNoDataFoundStatus(false);
        // The increment in loadDetailsInfoFromServer turns this -1 into 0 before the request is
        // made.
        setCurrentPageNo(-1);
        // Cancelling a running task means its onPostExecute does not run, so its rows cannot land
        // in the cleared list.
        if (isAsynctaskGetDetailsRunning()) {
            myAsynTask.cancel(true);
            myAsynTask = null;
        }

        loadDetailsInfoFromServer();

    }

    private void loadInitial() {
        try {
            myInitialLoadingBarLay.setVisibility(View.VISIBLE);
            myFooterLoadingLay.setVisibility(View.GONE);

            // The adapter is built on the current list object; later pages reach it through
            // updatedData.
            myAdapter = new STFeedNoitifAdapter(getActivity(), myReviewInfoTotalArraylist);
            myOrganiserListview.setAdapter(myAdapter);

            loadDetailsInfoFromServer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updatedData(ArrayList<RTCReturnValues.NotificationHub> offsiteInfos) {
        // Rebuilds the adapter's contents from the given list on every call. Passing the full list
        // after a page is appended redraws all rows in order.
        myAdapter.clear();
        if (offsiteInfos != null) {
            for (RTCReturnValues.NotificationHub appInfo : offsiteInfos) {
                myAdapter.insert(appInfo, myAdapter.getCount());
            }
        }
        myAdapter.notifyDataSetChanged();
    }

    private void loadInfo() {
        try {
            if (checkInternet()) {
                showProgress = true;
                startAsyn();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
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
        setUserId(getMemberInfo().getLoginId());
        configureListView();

        loadInitial();
    }

    private RTCReturnValues.MemberInfo getMemberInfo() {

        return  myDBHelper.getUserDetails();
    }

    public void setNoOfLoopExecutedCount(final boolean isIncrement) {
        if (isIncrement) {
            // The counter lives in RTCGlobalConstant, so every instance shares it rather than each
            // fragment keeping its own.
            RTCGlobalConstant.myNoOfLoopExecutedCount = RTCGlobalConstant.myNoOfLoopExecutedCount + 1;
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

    private boolean checkInternet() {
        return myNetworkManager.isInternetOn(getActivity());
    }

    private class AsynTask extends AsyncTask<Void, Void, Void> {
        private RTCProgressDialog myProgressDialog;
        private String myResponseCode;
        private String myResponseMsg;
        private RTCReturnValues myReturnValues;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on every run but shown only when showProgress is true. Cancelling the dialog
            // cancels the task currently held in myAsynTask.
            myProgressDialog = new RTCProgressDialog(getActivity());
            myProgressDialog.setCanceledOnTouchOutside(false);
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    myAsynTask.cancel(true);
                }
            });

            if (showProgress) {
                myProgressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {

                // Runs off the main thread. An exception leaves myResponseCode null, which
                // onPostExecute treats as a failure, rolling the page back.
                myReturnValues = myWebservices.getFeedNotificationHub(getUserId(),""+getCurrentPageCount());
                myResponseCode = myReturnValues.getResponseCode();
                myResponseMsg = myReturnValues.getResponseMsg();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (showProgress) {
                    if (myProgressDialog.isShowing()) {
                        myProgressDialog.dismiss();
                    }
                }
                // "1" is success and "0" means no data. Anything else, including a null code from
                // a failed call, takes the failure branch.
                if ("1".equals(myResponseCode)) {

                    try {
                        // A missing or non-numeric total keeps the previous MyTotalPage. On the
                        // first page that value is 0, which halts scroll paging.
                        setTotalPage(Integer.parseInt(myReturnValues.getTotalPageCount()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    loadListContent(myReturnValues.getNotificationList());

                } else if ("0".equals(myResponseCode)) {
                    setInitialLoadingBarStatus(false);
                    // The no-data text appears only for page 1; an empty later page leaves the
                    // existing rows visible.
                    if (CURRENT_PAGE_COUNT == 1) {
                        setNoDataFoundStatus(true);
                    }
                } else {
                    // A first-page failure hands recovery to the host's tap-to-refresh view with
                    // mode 2. Later failures only hide the initial bar.
                    if (getCurrentPageCount() == 1) {
                        ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 2);
                    } else {
                        setInitialLoadingBarStatus(false);
                    }
                    // Rolls back the earlier increment, so the next scroll or refresh asks for the
                    // same page again.
                    setCurrentPageNo(getCurrentPageCount() - 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadListContent(ArrayList<RTCReturnValues.NotificationHub> workshopInfoArraylist) {
        setInitialLoadingBarStatus(false);
        // An empty list on any page shows the no-data text and hides the footer.
        if (workshopInfoArraylist.size() > 0) {
            if (!isDataLoadedAlready()) {
                // The first non-empty page replaces the list object itself. Later pages are
                // appended one by one, then the adapter is rebuilt from the whole list.
                myReviewInfoTotalArraylist = workshopInfoArraylist;
                updatedData(myReviewInfoTotalArraylist);
                setDataLoadedAlready(true);
            } else {
                for (int i = 0; i < workshopInfoArraylist.size(); i++) {
                    addDetailsList(workshopInfoArraylist.get(i));
                }
                updatedData(myReviewInfoTotalArraylist);
            }
        } else {
            setNoDataFoundStatus(true);
            myFooterLoadingLay.setVisibility(View.GONE);
        }
    }

    private void setDataLoadedAlready(boolean flag) {
        isDataLoadedAlready = flag;
    }

    private void addDetailsList(RTCReturnValues.NotificationHub workshopInfo) {
        myReviewInfoTotalArraylist.add(workshopInfo);
    }

    private boolean isDataLoadedAlready() {
        return isDataLoadedAlready;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (myDBHelper != null) {
                // Releases the database helper created in classAndWidgetInitialize.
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
        if (checkInternet()) {
            // Retries through the normal path. After a first-page failure has rolled the count
            // back to 0, the retry asks for page 1.
            loadDetailsInfoFromServer();
        }
    }

    public String getUserId() {
        return FeedId;
    }

    public void setUserId(String id) {
        this.FeedId = id;
    }

    public int getCurrentPageCount() {
        return CURRENT_PAGE_COUNT;
    }

    public void setCurrentPageNo(int currentPageCount) {
        this.CURRENT_PAGE_COUNT = currentPageCount;
    }

    private void increaePageCount() {
        setCurrentPageNo(getCurrentPageCount() + 1);
    }

    private int getTotalPage() {
        return MyTotalPage;
    }

    private void setTotalPage(int totalPage) {
        this.MyTotalPage = totalPage;
    }

}
