/*
 * Shows a paged list of chapter members for the event id passed in the fragment arguments. Setup
 * starts in onCreateView, which calls classAndWidgetInitialize and then loadInitial;
 * loadDetailsInfoFromServer then starts AsynTaskToGetMembers. When a page comes back,
 * onPostExecute passes it to loadListContent and configureListView. Scrolling to the bottom
 * requests the next page while the server's total page count exceeds CURRENT_PAGE_COUNT. The page
 * counter, total page count and accumulated item list are fields shared by all of these steps. The
 * host activity must be an RTCScreenFragmentMain, because the load path casts to it.
 */
package com.soldedor.yinational.screens.staffs;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.adapter.RTCMemberExchangeListAdapter;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.utilities.RTCGlobalConstant;
import com.soldedor.yinational.utilities.RTCHideSoftKeyboard;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;

import java.util.ArrayList;

/**
 * ALERT_FAILURE, used in the alerts below, is not declared in this class and reaches it through
 * the implemented value interfaces.
 */
public class RTCMemberList extends Fragment implements RTCCommonValues, RTCWebserviceValues, RTCDataBaseValues {

    public static final String TAG = RTCMemberList.class.getSimpleName();
    private static final String MEMBEREXCHANGE_SCHEME = "menu";
    private static final String MEMBEREXCHANGE_AUTHORITY = "MemberExchange";
    /**
     * Built only from scheme and authority, so the URI has no path or query part.
     */
    public static final Uri MEMBEREXCHANGE_URI = new Uri.Builder().scheme(MEMBEREXCHANGE_SCHEME).authority(MEMBEREXCHANGE_AUTHORITY).build();

    private View myView = null;
    private RTCFragmentManager myFragmentMananager;
    private FragmentActivity myContext;

    private ListView myMemberExchangeListview;
    private RelativeLayout myInitialLoadingBarLay, myFooterLoadingLay;
    private TextView myNoDataFoundLay;
    private boolean showProgress = true;

    private RTCDBHelper myDBHelper;
    private RTCNetworkManager myNetworkManager;
    private RTCSession mySession;
    private RTCWebservices myWebservices;
    /**
     * Zero means no page has been requested yet; it is incremented before each request, so the
     * first request asks for page 1.
     */
    private int CURRENT_PAGE_COUNT = 0;
    private RTCMemberExchangeListAdapter myAdapter;
    /**
     * Decides whether loadListContent replaces the item list with the incoming page or appends the
     * page to it.
     */
    private boolean isDataLoadedAlready = false;

    /**
     * Holds the items of every page loaded so far; updatedData copies it into the adapter after
     * each change.
     */
    private ArrayList<RTCReturnValues.MemberExchangeInfo> myReviewInfoTotalArraylist = new ArrayList<>();

    private String myMemberName = "", myMemberChapter = "", myEventId = "";

    /**
     * Kept so that onDestroy, reloadAll and the scroll handler can check whether a fetch is
     * running and cancel it.
     */
    private AsynTaskToGetMembers myAsynTaskToGetMembers;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.i(TAG, "On Create Called");
        try {
            myView = inflater.inflate(R.layout.screen_member_list, container, false);

            // Wires the main layout so the soft keyboard can be dismissed through
            // RTCHideSoftKeyboard.
            RTCHideSoftKeyboard.setupUI(myView.findViewById(R.id.screen_member_exchange_LAY_main), getActivity());

            // Any exception during setup is printed and swallowed, so the returned view may be
            // only partly initialised.
            classAndWidgetInitialize(savedInstanceState);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return myView;
    }

    private void classAndWidgetInitialize(Bundle savedInstanceState) {
        myContext = getActivity();
        // With ADJUST_PAN the window pans instead of resizing when the keyboard opens.
        myContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        myDBHelper = new RTCDBHelper(getActivity());
        myNetworkManager = new RTCNetworkManager();
        myWebservices = new RTCWebservices(getActivity());
        myFragmentMananager = new RTCFragmentManager(getActivity());
        myMemberExchangeListview = (ListView) myView.findViewById(R.id.screen_meeting_exchange_LV_ListView);
        mySession = new RTCSession(myContext);

        myInitialLoadingBarLay = (RelativeLayout) myView.findViewById(R.id.screen_allreview_LAY_loading);
        myNoDataFoundLay = (TextView) myView.findViewById(R.id.screen_allreview_TXT_no_data_found);
        myNoDataFoundLay.setText(getResources().getString(R.string.no_request_text));

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and kept hidden until a later page is being fetched.
        myFooterLoadingLay = (RelativeLayout) inflater.inflate(R.layout.layout_inflate_excahnge_loading_details,
                null);

        myFooterLoadingLay.setVisibility(View.GONE);
        ImageView done = (ImageView) getActivity().findViewById(R.id.layout_title_bar_wit_done_btn_TXT);
        clickListener();
        // Added here, before loadInitial sets the adapter; configureListView adds the footer again
        // only when the count is zero, so it is never added twice.
        myMemberExchangeListview.addFooterView(myFooterLoadingLay);

        loadInitial();
    }

    private void clickListener() {

        myMemberExchangeListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> myAdapterView, View view, final int position, long id) {
            }
        });
    }

    /**
     * Returns the session's stored chapter-list update time, or the fixed zero timestamp string
     * when the stored value is empty.
     */
    private String getLastUpdatedTimeForMemeberList() {
        String time = "";
        if (mySession.getChapterListLastUpdatedTime().equals("")) {
            time = "0000-00-00 00:00:00";
        } else {
            time = mySession.getChapterListLastUpdatedTime();
        }
        return time;
    }

    public int getNoOfLoopExecutedCount() {
        return RTCGlobalConstant.myNoOfLoopExecutedCount;
    }

    /**
     * Passing true increments the shared global counter; passing false resets it to zero.
     */
    public void setNoOfLoopExecutedCount(boolean isInitializeNeeded) {
        if (isInitializeNeeded) {
            RTCGlobalConstant.myNoOfLoopExecutedCount++;
        } else {
            RTCGlobalConstant.myNoOfLoopExecutedCount = 0;
        }
    }

    public int getNoOfLoopExecutionCount() {
        return RTCGlobalConstant.myNoOfLoopExecutionCount;
    }

    /**
     * Reads the login id from the user record held in the local database helper.
     */
    private String getUserId() {
        RTCReturnValues.UserInfo userDetailsFromDB = myDBHelper.getUserDetails();
        return userDetailsFromDB.getLoginId();
    }

    /**
     * Shows a failure alert when offline, so callers only need to act on the returned flag.
     */
    private boolean checkInternet() {
        boolean isConnected = false;
        if (myNetworkManager.isInternetOn(myContext)) {
            isConnected = true;
        } else {
            RTCHelper.showAlert(myContext, "Please check your internet connection", ALERT_FAILURE);
        }
        return isConnected;
    }

    private String getEditTextValue(EditText editText) {
        return editText.getText().toString().trim();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (myDBHelper != null) {
                myDBHelper.close();
            }
            if (myAsynTaskToGetMembers != null)
                if (myAsynTaskToGetMembers.getStatus() == AsyncTask.Status.RUNNING) {
                    myAsynTaskToGetMembers.cancel(true);
                }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    String SelectedId = "";

    public String getSelectedId() {
        return SelectedId;
    }

    public void setSelectedId(String selectedId) {
        SelectedId = selectedId;
    }

    private void setNoDataFoundStatus(boolean status) {
        if (status) {
            myNoDataFoundLay.setVisibility(View.VISIBLE);
        } else {
            myNoDataFoundLay.setVisibility(View.GONE);
        }
    }

    /**
     * Called after each successful page, so a new scroll listener replaces the earlier one every
     * time.
     */
    private void configureListView() {
        try {
            if (myMemberExchangeListview.getFooterViewsCount() == 0) {
                myMemberExchangeListview.addFooterView(myFooterLoadingLay);
            }
            myMemberExchangeListview.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    try {
                        // Ignores scroll callbacks until at least one item has been loaded, which
                        // stops the empty list from looking scrolled to the end.
                        if (myMemberExchangeListview != null && myReviewInfoTotalArraylist.size() == 0) {
                            return;
                        }
                        // totalItemCount includes the footer view. For example, firstVisibleItem
                        // 10 with 8 visible gives 18, which matches a total of 18 (17 rows plus
                        // the footer) and triggers the end-of-list check.
                        int lastInScreen = firstVisibleItem + visibleItemCount;
                        if (lastInScreen == totalItemCount) {
                            Log.e("Scroll last arrived", "Scroll last arrived" + " " + getTotalPage());
                            if (myNetworkManager.isInternetOn(myContext)) {

                                // onScroll fires repeatedly while the end is in view, so this
                                // stops a second request for the same page from starting.
                                if (isAsynctaskGetDetailsRunning()) {
                                    return;
                                }
                                // With a total of 3 and a current page of 2, page 3 is requested.
                                // At a current page of 3 the footer is hidden and loading stops. A
                                // total of 0, meaning it was never set or failed to parse, also
                                // stops further loading.
                                if (getTotalPage() != 0 && getTotalPage() > getCurrentPageCount()) {
                                    setFooterLoadingList(true);

                                    loadDetailsInfoFromServer();
                                } else {
                                    setFooterLoadingList(false);
                                    setInitialLoadingBarStatus(false);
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
        return (myAsynTaskToGetMembers != null && myAsynTaskToGetMembers.getStatus() == AsyncTask.Status.RUNNING);
    }

    private void setFooterLoadingList(boolean status) {
        try {
            if (status) {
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
            // A host that is not an RTCScreenFragmentMain throws a ClassCastException here, which
            // the catch below prints.
            if (checkInternet()) {
                ((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
                ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
                showProgress = false;
                // The page count is incremented before the task starts so that doInBackground
                // reads the new number; when offline the count is left unchanged.
                increaePageCount();
                myAsynTaskToGetMembers = new AsynTaskToGetMembers();
                myAsynTaskToGetMembers.execute();

            } else {
                ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 1);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setInitialLoadingBarStatus(boolean status) {
        try {
            if (status) {
                myInitialLoadingBarLay.setVisibility(View.VISIBLE);
            } else {
                myInitialLoadingBarLay.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the list and adapter, shows the initial spinner, resets the page to 0, cancels any
     * running fetch and then requests page 1 again.
     */
    private void reloadAll() {

        myReviewInfoTotalArraylist.clear();
        updatedData(myReviewInfoTotalArraylist);

        setInitialLoadingBarStatus(true);
        setFooterLoadingList(false);
        setNoDataFoundStatus(false);
        setCurrentPageNo(0);
        if (isAsynctaskGetDetailsRunning()) {
            myAsynTaskToGetMembers.cancel(true);
            myAsynTaskToGetMembers = null;
        }
        loadDetailsInfoFromServer();
    }

    /**
     * Nothing loads without arguments; the event id comes from the "id" key, and the adapter is
     * created here over the accumulated list.
     */
    private void loadInitial() {
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {

                setCurrentEventId(bundle.getString("id"));
                myInitialLoadingBarLay.setVisibility(View.VISIBLE);
                myFooterLoadingLay.setVisibility(View.GONE);
                myAdapter = new RTCMemberExchangeListAdapter(getActivity(), myReviewInfoTotalArraylist);
                myMemberExchangeListview.setAdapter(myAdapter);

                loadDetailsInfoFromServer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears the adapter, re-inserts every item at the end in list order and then notifies the
     * list view. A null list leaves the adapter empty.
     */
    public void updatedData(ArrayList<RTCReturnValues.MemberExchangeInfo> ar) {
        myAdapter.clear();

        if (ar != null) {
            for (RTCReturnValues.MemberExchangeInfo obj : ar) {
                myAdapter.insert(obj, myAdapter.getCount());
            }
        }
        myAdapter.notifyDataSetChanged();
    }

    /**
     * The first non-empty page replaces the list reference. Later pages are appended one by one,
     * and then the whole adapter is rebuilt. An empty page shows the no-data text, even when
     * earlier pages are already on screen.
     */
    private void loadListContent(ArrayList<RTCReturnValues.MemberExchangeInfo> myBoxInfos) {

        setInitialLoadingBarStatus(false);
        int myBoxInfoSize = myBoxInfos.size();

        if (myBoxInfoSize > 0) {
            if (!isDataLoadedAlready()) {
                myReviewInfoTotalArraylist = myBoxInfos;
                updatedData(myReviewInfoTotalArraylist);

                setDataLoadedAlready(true);
            } else {

                for (int eachDetails = 0; eachDetails < myBoxInfoSize; eachDetails++) {
                    addDetailsList(myBoxInfos.get(eachDetails));
                }
                updatedData(myReviewInfoTotalArraylist);

            }
        } else {
            setNoDataFoundStatus(true);
            myFooterLoadingLay.setVisibility(View.GONE);
        }
    }

    private void setDataLoadedAlready(boolean isDataloaded) {
        isDataLoadedAlready = isDataloaded;
    }

    private void addDetailsList(RTCReturnValues.MemberExchangeInfo memberExchangeInfo) {
        myReviewInfoTotalArraylist.add(memberExchangeInfo);
    }

    private boolean isDataLoadedAlready() {
        return isDataLoadedAlready;
    }

    String FeedId = "";
    String CommentCount = "";

    public String getFeedId() {
        return FeedId;
    }

    public void setFeedId(String feedId) {
        FeedId = feedId;
    }


    /**
     * Fetches one page of members for the current event id and page number, then applies the
     * result on the UI thread.
     */
    private class AsynTaskToGetMembers extends AsyncTask<Void, Void, Void> {
        private RTCProgressDialog myProgressDialog;
        private String myResponseCode, myResponseMsg, hobbies = "", industry;
        private RTCReturnValues myReturnValues;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myProgressDialog = new RTCProgressDialog(myContext);
            myProgressDialog.setCanceledOnTouchOutside(false);
            // Cancelling the progress dialog also cancels this fetch through the fragment's task
            // reference.
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    myAsynTaskToGetMembers.cancel(true);
                }
            });

        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                // The page number is sent as its decimal string, for example "1" for the first
                // request.
                myReturnValues = myWebservices.getChapterMembers(getCurrentEventId(), "" + getCurrentPageCount());
                myResponseCode = myReturnValues.getResponseCode();
                myResponseMsg = myReturnValues.getResponseMsg();

            } catch (Exception e) {
                // Any failure, including a null result, leaves the response code empty, so
                // onPostExecute falls through to the generic error branch.
                myResponseCode = "";
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }

                // Code "1" is success. A total page count that does not parse is printed and
                // ignored, which keeps the previous total.
                if (myResponseCode.equals("1")) {
                    try {
                        setTotalPage(Integer.parseInt(myReturnValues.getTotalPageCount()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    loadListContent(myReturnValues.getMyMembersExchangheInfos());
                    configureListView();

                    // Hide the soft keyboard once the list is loaded.
                    RTCHelper.hideSoftKeyBoard(getActivity());
                } else if (myResponseCode.equals("0")) {
                    setInitialLoadingBarStatus(false);

                    // A "0" response alerts and shows the no-data text only on the first page; on
                    // later pages only the spinner is hidden.
                    if (CURRENT_PAGE_COUNT == 1) {
                        RTCHelper.showAlert(myContext, myReturnValues.getResponseMsg(), ALERT_FAILURE);
                        setNoDataFoundStatus(true);
                    }
                } else {
                    // Any other code, including the empty one set on failure, alerts only on the
                    // first page; later pages hide only the initial spinner.
                    if (getCurrentPageCount() == 1) {
                        RTCHelper.showAlert(myContext, "Oops!, Something went wrong, please try again", ALERT_FAILURE);
                        setInitialLoadingBarStatus(false);
                        setNoDataFoundStatus(true);
                    } else {
                        setInitialLoadingBarStatus(false);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * CURRENT_PAGE_COUNT is the last page requested, not the last page received, because it is
     * incremented before the fetch.
     */
    public int getCurrentPageCount() {
        return CURRENT_PAGE_COUNT;
    }

    public void setCurrentPageNo(int count) {
        this.CURRENT_PAGE_COUNT = count;
    }

    private void increaePageCount() {
        setCurrentPageNo(getCurrentPageCount() + 1);
    }

    private int getTotalPage() {
        return MyTotalPage;
    }

    /**
     * The server's total page count, set from each successful response; 0 until the first success.
     */
    int MyTotalPage = 0;

    private void setTotalPage(int totalPage) {
        MyTotalPage = totalPage;
    }

    /**
     * Event id from the fragment arguments, sent with every page request.
     */
    String CurrentEventId = "";

    public String getCurrentEventId() {
        return CurrentEventId;
    }

    public void setCurrentEventId(String currentEventId) {
        CurrentEventId = currentEventId;
    }
}
