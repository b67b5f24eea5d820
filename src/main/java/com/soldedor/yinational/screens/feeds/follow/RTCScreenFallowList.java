/*
 * Shows a paged list of follow entries for the id passed in the fragment's "friend_id" argument,
 * inside a host activity that must be an RTCScreenFragmentMain. Creating the view wires the
 * helpers, adds a loading footer and a scroll listener, sets an adapter, and requests the first
 * page. Each request raises CURRENT_PAGE_COUNT before an AsyncTask calls getFollowInfo with that
 * page. onPostExecute then records the total page count and either takes the result as the list or
 * appends it. Scrolling to the bottom fetches the next page, and the host's tap-to-refresh
 * callback restarts from page zero.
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

public class RTCScreenFallowList extends RTCFragment implements RTCCommonValues,RTCWebserviceValues,RTCDataBaseValues,RTCRefreshListener{

    public static final String TAG = RTCScreenFallowList.class.getSimpleName();
    private View myView = null;
    private RTCNetworkManager myNetworkManager;
    private RTCSession mySession;
    private RTCFragmentManager myFragmentMananager;
    /**
     * Latest page request. isAsynctaskGetDetailsRunning checks it so scrolling cannot start
     * overlapping requests, and reloadAll cancels it.
     */
    private AsynTask myAsynTask;
    private FragmentActivity myContext;
    private RelativeLayout myFooterLoadingLay;
    private RelativeLayout myInitialLoadingBarLay;
    private RTCDBHelper myDBHelper;
    /**
     * False until the first non-empty page arrives. loadListContent uses it to choose between
     * taking a result as the whole list and appending the result to it.
     */
    private boolean isDataLoadedAlready = false;
    private TextView myNoDataFoundLay;
    /**
     * Read by the task to decide whether to show and dismiss the blocking dialog. Paged loads
     * clear it and rely on the footer and initial bar instead.
     */
    private boolean showProgress = true;
    /**
     * Last requested page, where 0 means none yet. Because it is raised before each request, the
     * first request sends page 1.
     */
    private int CURRENT_PAGE_COUNT = 0;
    private JazzyListView myOrganiserListview;
    private RTCWebservices myWebservices;
    /**
     * Accumulated items. updatedData rebuilds the adapter's rows from this list.
     */
    private ArrayList<RTCReturnValues.Follow> myReviewInfoTotalArraylist = new ArrayList<RTCReturnValues.Follow>();

    private STFeedFollowAdapter myAdapter;

    private static final String KYC_SCHEME = "menu";
    private static final String KYC_AUTHORITY = "Offsites";
    /**
     * Uri.Builder joins the two constants into a scheme-and-authority Uri with no path.
     */
    public static final Uri OFFSITE_URI = new Uri.Builder().scheme(KYC_SCHEME).authority(KYC_AUTHORITY).build();

    RTCReturnValues.FeedInfo myLikeCommentInf0 = new RTCReturnValues().getFeedInfoInstance();
    String FeedId = "";
    String CommentCount = "";
    /**
     * Stays 0 until a successful response parses a total. While it is 0, the scroll listener never
     * asks for more pages.
     */
    int MyTotalPage = 0;
    String OwnerType = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "on create view ");
        try {
            myView = inflater.inflate(R.layout.screen_follow_list, container, false);
        } catch (InflateException e) {
            // keep the previously inflated view
        }
        // Must follow inflation, because every widget lookup goes through myView.
        classAndWidgetInitialize();

        return myView;
    }

    /**
     * Builds the helpers from getActivity() and casts the activity to RTCScreenFragmentMain, so it
     * needs an attached host of that type.
     */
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

        LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null parent lets the footer be handed to addFooterView later; root layout params from
        // its XML are therefore not applied.
        myFooterLoadingLay = (RelativeLayout) li.inflate(R.layout.layout_inflate_loading_details, null);
        ((RTCScreenFragmentMain) myContext).setTapToRefreshListener(this);
        ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
        ((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
        // The fragment is now the host's tap-to-refresh listener, with the refresh prompt and
        // no-data state cleared. getValues starts loading only when arguments exist.
        getValues();


    }

    /**
     * Replaces the adapter with a new one over the given list, dropping whatever rows the old
     * adapter showed.
     */
    public void loadValues(ArrayList<RTCReturnValues.Follow> followInfoList) {
        try {


            myAdapter = new STFeedFollowAdapter(getActivity(), followInfoList, true,getUserId());
            myOrganiserListview.setAdapter(myAdapter);
            clickListener();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void clickListener() {

    }


    private void setNoDataFoundStatus(boolean status) {
        if (status)
            myNoDataFoundLay.setVisibility(View.VISIBLE);
        else
            myNoDataFoundLay.setVisibility(View.GONE);
    }

    /**
     * getValues calls this before loadInitial sets the adapter. Older Android versions require a
     * footer to be added before setAdapter.
     */
    private void configureListView() {

        try {
            myOrganiserListview.addFooterView(myFooterLoadingLay);
            myOrganiserListview.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {


                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    try {
                        // With no items, only the footer is present, so first plus visible equals
                        // total trivially (0 + 1 == 1). This return stops that from firing page
                        // requests during the first load.
                        if (myOrganiserListview != null && myReviewInfoTotalArraylist.size() == 0)
                            return;
                        // reached the end of the list: load the next page if there is one
                        if (firstVisibleItem + visibleItemCount == totalItemCount) {

                            Log.e("Scroll last arrived", "Scroll last arrived " + getTotalPage());
                            if (checkInternet()) {
                                // onScroll fires repeatedly while the user scrolls, so a request
                                // already in flight blocks a new one.
                                if (!isAsynctaskGetDetailsRunning()) {

                                    // Example: a total of 3 and current 1 requests page 2. When
                                    // current reaches 3, the footer and initial bar are hidden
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

    /**
     * execute() sets RUNNING synchronously, and the status turns FINISHED only after
     * onPostExecute. A check made right after starting a task therefore already sees it as
     * running.
     */
    private boolean isAsynctaskGetDetailsRunning() {
        return myAsynTask != null && myAsynTask.getStatus() == AsyncTask.Status.RUNNING;
    }


    private void setFooterLoadingList(boolean status) {
        try {

            if (status)
                myFooterLoadingLay.setVisibility(View.VISIBLE);
            else
                myFooterLoadingLay.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Online, this raises the page before starting the task so doInBackground reads the new
     * number. Offline, it asks the host to show its refresh prompt in mode 1 and leaves the page
     * count untouched.
     */
    private void loadDetailsInfoFromServer() {
        try {
            if (checkInternet()) {
                ((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
                ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
                // Paging loads show no blocking dialog.
                showProgress = false;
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

    private void setInitialLoadingBarStatus(boolean status) {
        try {

            if (status)
                myInitialLoadingBarLay.setVisibility(View.VISIBLE);
            else
                myInitialLoadingBarLay.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Clears the rows, shows the initial bar and resets the page to 0. It then cancels any running
     * task, so loadDetailsInfoFromServer requests page 1 again.
     */
    private void reloadAll() {
        myReviewInfoTotalArraylist.clear();
        updatedData(myReviewInfoTotalArraylist);
        setInitialLoadingBarStatus(true);
        setFooterLoadingList(false);
        setNoDataFoundStatus(false);
        setCurrentPageNo(0);
        if (isAsynctaskGetDetailsRunning()) {
            // A cancelled AsyncTask delivers onCancelled instead of onPostExecute, so its late
            // result is not applied.
            myAsynTask.cancel(true);
            myAsynTask = null;
        }
        loadDetailsInfoFromServer();
    }

    /**
     * Binds a new adapter to the accumulated list, shows the initial bar, hides the footer and
     * requests page 1.
     */
    private void loadInitial() {
        try {
            myInitialLoadingBarLay.setVisibility(View.VISIBLE);
            myFooterLoadingLay.setVisibility(View.GONE);
            myAdapter = new STFeedFollowAdapter(getActivity(), myReviewInfoTotalArraylist, true,getUserId());
            myOrganiserListview.setAdapter(myAdapter);
            loadDetailsInfoFromServer();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * The parameter shadows the field. The adapter is cleared and each item is inserted at its
     * current end, which keeps the order. A null list leaves the adapter empty.
     */
    public void updatedData(ArrayList<RTCReturnValues.Follow> myReviewInfoTotalArraylist) {
        this.myAdapter.clear();
        if (myReviewInfoTotalArraylist != null)
            for (RTCReturnValues.Follow item : myReviewInfoTotalArraylist)
                this.myAdapter.insert(item, this.myAdapter.getCount());

        this.myAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onResumeFragment() {
        return false;
    }

    private void loadInfo() {
        try {

            // Unlike loadDetailsInfoFromServer, this path shows the blocking dialog and does not
            // raise the page count.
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
        // Without arguments, neither the list nor the first load is set up, and the screen stays
        // blank.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            setFeedId(bundle.getString("friend_id"));
            setOwnerType(bundle.getString("owner_type"));

            configureListView();
            loadInitial();
        }
    }


    /**
     * Reads the login id from the database helper on each call, including from doInBackground on a
     * worker thread.
     */
    public String getUserId() {
        return myDBHelper.getUserDetails().getLoginId();
    }


    /**
     * Works on a static counter in RTCGlobalConstant shared across screens. True increments it and
     * false resets it to 0.
     */
    public void setNoOfLoopExecutedCount(boolean updateCount) {
        if (updateCount)
            RTCGlobalConstant.myNoOfLoopExecutedCount++;
        else
            RTCGlobalConstant.myNoOfLoopExecutedCount = 0;
    }

    public int getNoOfLoopExecutedCount() {

        return RTCGlobalConstant.myNoOfLoopExecutedCount;
    }

    public int getNoOfLoopExecutionCount() {
        return RTCGlobalConstant.myNoOfLoopExecutionCount;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    private boolean checkInternet() {
        return myNetworkManager.isInternetOn(getActivity());
    }

    /**
     * A non-empty first result becomes the field itself, and later results are appended one by one
     * before the adapter is rebuilt. An empty result shows the no-data text and hides the footer,
     * whatever the page.
     */
    private void loadListContent(ArrayList<RTCReturnValues.Follow> followInfoList) {
        setInitialLoadingBarStatus(false);
        if (followInfoList.size() > 0) {
            if (!isDataLoadedAlready()) {
                myReviewInfoTotalArraylist = followInfoList;
                updatedData(myReviewInfoTotalArraylist);
                setDataLoadedAlready(true);
            } else {


                for (int i = 0; i < followInfoList.size(); i++) {

                    addDetailsList(followInfoList.get(i));
                }
                updatedData(myReviewInfoTotalArraylist);

            }

        } else {

            setNoDataFoundStatus(true);
            myFooterLoadingLay.setVisibility(View.GONE);
        }
    }

    private void setDataLoadedAlready(boolean status) {
        isDataLoadedAlready = status;
    }

    private void addDetailsList(RTCReturnValues.Follow followFanWall) {

        myReviewInfoTotalArraylist.add(followFanWall);

    }


    private boolean isDataLoadedAlready() {
        return isDataLoadedAlready;
    }


    /**
     * Fetches one page. onPreExecute may show a dialog, doInBackground calls the web service, and
     * onPostExecute on the UI thread branches on the response code.
     */
    private class AsynTask extends AsyncTask<Void, Void, Void> {

        private RTCProgressDialog myProgressDialog;
        private String myResponseCode, myResponseMsg;

        private RTCReturnValues myReturnValues;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myProgressDialog = new RTCProgressDialog(getActivity());
            myProgressDialog.setCanceledOnTouchOutside(false);
            // Cancelling the dialog cancels whichever task the field holds, which is the most
            // recently started one.
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    myAsynTask.cancel(true);
                }
            });
            if (showProgress)
                myProgressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                // The page number goes as a string, for example "1" on the first load. The "2"
                // argument is passed unchanged on every call.
                myReturnValues = myWebservices.getFollowInfo(
                        RTCHelper.getUserEventId(getActivity()),
                        getUserId(),
                        getFeedId(),
                        mySession.getFeedCommentType(),
                        "" + getCurrentPageCount(),
                        "2", getOwnerType());

                // If the call throws, the response code stays null, "1".equals(null) is false, and
                // onPostExecute takes the final else branch.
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
                // The dialog is dismissed only when showProgress is still true at this point.
                if (showProgress)
                    if (myProgressDialog.isShowing())
                        myProgressDialog.dismiss();
                if ("1".equals(myResponseCode)) {
                    try {
                        // A total that fails to parse is logged, MyTotalPage keeps its old value,
                        // and the items are still loaded.
                        setTotalPage(Integer.parseInt(myReturnValues.getTotalPageCount()));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    loadListContent(myReturnValues.getFollowInfoList());
                } else if ("0".equals(myResponseCode)) {

                    setInitialLoadingBarStatus(false);

                    // A "0" code shows the no-data text only on the first page. On later pages it
                    // just hides the initial bar.
                    if (CURRENT_PAGE_COUNT == 1)
                        setNoDataFoundStatus(true);

                } else {
                    // Any other code on page 1 asks the host for tap-to-refresh mode 2. The page
                    // count is then stepped back so the next scroll retries the same page, for
                    // example a failed page 3 leaves the count at 2.
                    if (getCurrentPageCount() == 1)
                        ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 2);
                    else
                        setInitialLoadingBarStatus(false);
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

        // Closes the database helper the fragment opened in classAndWidgetInitialize.
        try {
            if (myDBHelper != null)
                myDBHelper.close();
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
        // Offline taps are ignored, so the current rows and page count stay as they are.
        if (checkInternet()) {
            reloadAll();
        }
    }

    public String getFeedId() {
        return FeedId;
    }

    public void setFeedId(String commentSectionId) {
        FeedId = commentSectionId;
    }

    public int getCurrentPageCount() {
        return CURRENT_PAGE_COUNT;
    }

    public void setCurrentPageNo(int pageCount) {
        CURRENT_PAGE_COUNT = pageCount;
    }

    /**
     * Always moves forward by exactly one; rollback after a failure happens in onPostExecute.
     */
    private void increaePageCount() {
        setCurrentPageNo(getCurrentPageCount() + 1);
    }

    private int getTotalPage() {
        return MyTotalPage;
    }

    private void setTotalPage(int totalPage) {
        MyTotalPage = totalPage;
    }


    public String getOwnerType() {
        return OwnerType;
    }

    public void setOwnerType(String ownerType) {
        OwnerType = ownerType;
    }
}
