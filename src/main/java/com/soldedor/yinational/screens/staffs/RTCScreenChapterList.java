/*
 * Shows the chapter list, lets the user open a chapter's member list, and switches the app's
 * active chapter. On creation it copies the current event id and name from the session. It shows
 * chapters cached in the local database, and fetches them from the server only when the cache is
 * empty, on pull-to-refresh or on the host's tap-to-refresh. Choosing Done after a chapter change,
 * or tapping the national link, logs in again with the stored credentials, rebuilds the local
 * tables and asks the host activity to reload. The showProgress flag decides whether a fetch shows
 * a modal dialog or the swipe spinner. A static counter in RTCGlobalConstant limits how many times
 * a failed fetch is retried.
 */
package com.soldedor.yinational.screens.staffs;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.adapter.RTCChapterListAdapter;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.networkmanager.RTCRefreshListener;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.screens.gallery.RTCScreenGalleryVideos;
import com.soldedor.yinational.utilities.RTCGlobalConstant;
import com.soldedor.yinational.utilities.RTCHideSoftKeyboard;
import com.soldedor.yinational.utilities.RTCSingleButtonAlert;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

/**
 * The screen must be hosted by RTCScreenFragmentMain, because many methods cast the activity to
 * that type. It acts as its own click listener and as the host's tap-to-refresh listener.
 */
public class RTCScreenChapterList extends Fragment implements RTCCommonValues, RTCWebserviceValues, RTCDataBaseValues, RTCRefreshListener, View.OnClickListener {

    public static final String TAG = RTCScreenChapterList.class.getSimpleName();

    private static final String CHAPTER_SCHEME = "menu";
    private static final String CHAPTER_AUTHORITY = "SwitchChapter";

    public static final Uri CHAPTER_URI = new Uri.Builder().scheme(CHAPTER_SCHEME).authority(CHAPTER_AUTHORITY).build();

    //Class
    private FragmentActivity myContext;
    private RTCDBHelper myDBHelper;
    private RTCNetworkManager myNetworkManager;
    private RTCWebservices myWebservices;
    private RTCChapterListAdapter myAdapter;
    private RTCSession mySession;
    private RTCFragmentManager myFragmentManager;

    //AsyncTask Classes
    private AsynTask myAsynTask;
    private AsynTaskLogin myAsynTaskLogin;

    //Custom Widgets
    private TextView myNoRecordsTXT;
    private TextView myLastUpdatedTimeTXT, myNationalHeaderTXT;
    private EditText mySearchEditText;
    private ExpandableStickyListHeadersListView myListView;
    private SwipeRefreshLayout mySwipeRefreshLayout;

    //Variables
    private String eventId, userEventName;
    /**
     * This holds the session's event id as it was when the view was created.
     */
    private String myChapterIdSTR = "";
    /**
     * onClick compares this name with the session's current event name to tell whether the chapter
     * changed while the screen was open.
     */
    private String myChapterNameSTR = "";
    /**
     * When true, a fetch shows a modal progress dialog; when false, the swipe spinner is already
     * visible. setRefreshing clears it, and loadInfo and onRefreshLayoutClick set it.
     */
    private boolean showProgress = true;
    private View myView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.screen_chapter, container, false);
        classAndWidgetInitialize(myView);
        return myView;
    }

    /**
     * The order matters: the session snapshot is taken first, the title bar is then rewired, and
     * the data is loaded last. Any exception is only logged, which leaves the later steps unrun
     * and the screen partly set up.
     */
    private void classAndWidgetInitialize(View view) {
        try {
            myContext = getActivity();
            myDBHelper = new RTCDBHelper(myContext);
            mySession = new RTCSession(myContext);
            myNetworkManager = new RTCNetworkManager();
            myWebservices = new RTCWebservices(myContext);
            myFragmentManager = new RTCFragmentManager(myContext);

            myNoRecordsTXT = (TextView) view.findViewById(R.id.screen_chapter_no_records);
            myNationalHeaderTXT = (TextView) view.findViewById(R.id.screen_chapter_TXT_return_to_yinational);
            myListView = (ExpandableStickyListHeadersListView) view.findViewById(R.id.screen_chapter_LV);
            mySearchEditText = (EditText) view.findViewById(R.id.screen_chapter_EDT_search);
            mySwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.screen_chapter_SWRL);

            // This uses the myView field rather than the parameter; they are the same view,
            // because onCreateView passes myView in.
            myLastUpdatedTimeTXT = (TextView) myView.findViewById(R.id.layout_inflate_last_update_time_TXT);

            ((RTCScreenFragmentMain) myContext).setTapToRefreshListener(this);
            ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
            ((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
            getChapterInfo();
            configureHeader();
            hideKeyBoard();
            getValues();
            setSearchConfiguration();
            setNationalHeader();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The return link appears only when the user's own event name is exactly "Yi National". Any
     * other name hides it, so onClick never receives that view id.
     */
    private void setNationalHeader() {
        if (getUserEventName().equals("Yi National")) {
            myNationalHeaderTXT.setVisibility(View.VISIBLE);
            myNationalHeaderTXT.setOnClickListener(this);
        } else {
            myNationalHeaderTXT.setVisibility(View.GONE);
        }
    }

    private void getChapterInfo() {
        myChapterIdSTR = mySession.getEventId();
        myChapterNameSTR = mySession.getEventName();
    }

    /**
     * These views belong to the activity's shared title bar, not to this fragment's layout. The
     * menu button is hidden, and the left and right texts become Cancel and Done, both handled in
     * onClick.
     */
    private void configureHeader() {
        ImageButton menuBtn = (ImageButton) myContext.findViewById(R.id.layout_title_bar_wit_back_btn_IMGBTN_menu);
        menuBtn.setVisibility(View.GONE);

        TextView cancel = (TextView) myContext.findViewById(R.id.layout_title_bar_wit_back_btn_TXT_left);
        TextView done = (TextView) myContext.findViewById(R.id.layout_title_bar_wit_back_btn_TXT_right);
        cancel.setVisibility(View.VISIBLE);
        done.setVisibility(View.VISIBLE);

        cancel.setText("Cancel");
        done.setText("Done");

        cancel.setOnClickListener(this);
        done.setOnClickListener(this);
    }

    /**
     * Cached rows are shown at once without a network call. Only an empty table triggers loadInfo,
     * which fetches from the server with a modal dialog.
     */
    private void getValues() {
        ArrayList<RTCReturnValues.ChapterInfo> list = getChapterListInfo();
        if (list.size() > 0) {
            loadValues(list);
        } else {
            loadInfo();
        }
    }

    /**
     * This runs again after every successful fetch, so it builds a new adapter and re-registers
     * every listener. The search watcher reads the myAdapter field when it fires, so it always
     * filters the latest adapter.
     */
    private void loadValues(final ArrayList<RTCReturnValues.ChapterInfo> chapterInfoList) {
        myAdapter = new RTCChapterListAdapter(myContext, chapterInfoList);
        myListView.setAdapter(myAdapter);
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RTCReturnValues.ChapterInfo bean = myAdapter.getItem(position);
                showAlert(bean);
            }
        });

        //Set Color Scheme to Swipe Refresh Layout
        RTCHelper.setColorScheme(mySwipeRefreshLayout);

        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                startRefresh();
            }
        });

        myListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only while the list is scrolled to the top, so a
                // downward drag in the middle of the list scrolls it instead of starting a
                // refresh.
                if (RTCHelper.isListIsAtTop(view)) {
                    mySwipeRefreshLayout.setEnabled(true);
                } else {
                    mySwipeRefreshLayout.setEnabled(false);
                }
            }
        });
        // This scrolls to the row of the chapter currently set in the session, so the active
        // chapter is visible when the list opens.
        myListView.setSelection(getIndex(chapterInfoList));
    }

    /**
     * A linear search compares each chapter name with the session's current event name. For
     * example, a match on the third entry returns 2. No match, or an exception such as a null
     * chapter name, falls back to 0, the top of the list.
     */
    private int getIndex(ArrayList<RTCReturnValues.ChapterInfo> chapterInfoList) {
        try {
            for (int i = 0; i < chapterInfoList.size(); i++) {
                if (chapterInfoList.get(i).getChapterName().equals(mySession.getEventName())) {
                    return i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * This does not show a dialog. It puts the tapped chapter's id in a Bundle under "id" and
     * replaces the content with an RTCMemberList titled with that chapter's name.
     */
    private void showAlert(RTCReturnValues.ChapterInfo bean) {
        try {
            Bundle b = new Bundle();
            b.putString("id", bean.getId());

            myFragmentManager.updateContent(new RTCMemberList(), null, RTCScreenGalleryVideos.TAG, bean.getChapterName(), b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setSearchConfiguration() {
        mySearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(final CharSequence charSequence, int i, int i1, int i2) {
                // Filtering runs on every keystroke. Until an adapter exists, typing has no
                // effect.
                if (myAdapter != null) {
                    myAdapter.getFilter().filter(charSequence, new Filter.FilterListener() {
                        @Override
                        public void onFilterComplete(int i) {
                            // A filter result of zero rows shows a message containing the typed
                            // text in quotes. Any other count hides the message.
                            if (i == 0) {
                                myNoRecordsTXT.setText("No Chapter found for \" " + charSequence + "\"");
                                myNoRecordsTXT.setVisibility(View.VISIBLE);
                            } else {
                                myNoRecordsTXT.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Without a connection, the spinner that the swipe gesture started is stopped and an alert is
     * shown, so the spinner does not keep running.
     */
    protected void startRefresh() {
        //Network connection
        if (checkInternet()) {
            setRefreshing(true);
        } else {
            setRefreshing(false);
            RTCHelper.showAlert(myContext, "Please check your internet connection", ALERT_FAILURE);
        }
    }

    /**
     * When true, this shows the "Switch Chapter" last-updated time only if it is non-empty. It
     * then clears showProgress so the fetch skips the modal dialog, and starts the fetch. When
     * false, AsynTask calls it after a swipe-started fetch to hide the spinner and the time label.
     */
    private void setRefreshing(boolean refreshing) {
        if (refreshing) {
            mySwipeRefreshLayout.setRefreshing(true);

            String lastUpdatedTime = RTCHelper.getModuleLastUpdatedTime(myContext, "Switch Chapter");
            if (lastUpdatedTime.length() > 0) {
                myLastUpdatedTimeTXT.setVisibility(View.VISIBLE);
                myLastUpdatedTimeTXT.setText(lastUpdatedTime);
            }
            showProgress = false;
            getInfoFromServer();
        } else {
            myLastUpdatedTimeTXT.setVisibility(View.GONE);
            mySwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * This is the first-load path, used when the cache is empty. Offline, it shows the host's
     * tap-to-refresh placeholder with type 1 instead of fetching.
     */
    private void loadInfo() {
        //Network connection
        if (checkInternet()) {
            showProgress = true;
            getInfoFromServer();
        } else {
            ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 1);
        }
    }

    /**
     * Connectivity is checked again here because the retry path calls this directly. A new
     * AsynTask is made each time because an AsyncTask runs only once. The myAsynTask field lets
     * the dialog's cancel listener cancel the latest task.
     */
    private void getInfoFromServer() {
        if (checkInternet()) {
            ((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
            ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
            myAsynTask = new AsynTask();
            myAsynTask.execute();
        }
    }

    //Soft Keyboard
    private void hideKeyBoard() {
        //Set up touch listener for non-text box views to hide keyboard
        RTCHideSoftKeyboard.setupUI(myView.findViewById(R.id.screen_main_LAY), myContext);
    }

    /**
     * The host calls this when its tap-to-refresh placeholder is tapped. The fetch then shows the
     * modal dialog rather than the spinner.
     */
    @Override
    public void onRefreshLayoutClick() {
        if (checkInternet()) {
            showProgress = true;
            getInfoFromServer();
        }
    }

    @Override
    public void onClick(View v) {

        // Cancel hides the keyboard and goes back. Done leaves directly through loadChangeChapter
        // when the session's event name still equals the name taken at creation; otherwise it logs
        // in again for the new chapter.
        switch (v.getId()) {
            case R.id.layout_title_bar_wit_back_btn_TXT_left:
                RTCHideSoftKeyboard.hideSoftKeyboard(myContext);
                ((RTCScreenFragmentMain) myContext).onBackPressed();
                break;
            case R.id.layout_title_bar_wit_back_btn_TXT_right:
                if (myChapterNameSTR.equals(mySession.getEventName())) {
                    callDashBoard();
                } else {
                    refreshChapter();
                }
                break;
            // The national link writes the user's own event id and name into the session. It
            // redraws the list so the highlighted row can follow, then logs in again, so the
            // change applies without pressing Done.
            case R.id.screen_chapter_TXT_return_to_yinational:
                mySession.putEventId(getUserEventId());
                mySession.putEventName(getUserEventName());
                if (myAdapter != null) {
                    myAdapter.notifyDataSetChanged();
                }
                refreshChapter();
                break;
        }
    }

    /**
     * The change-chapter status sent to the server is "" when the session's current event is the
     * user's own event, and "1" otherwise. The email and password come from the user-details row
     * stored at the last login.
     */
    private void refreshChapter() {
        if (checkInternet()) {
            if (mySession.getUserEventName().equals(mySession.getEventName())) {
                mySession.putChangeChapterStatus("");
            } else {
                mySession.putChangeChapterStatus("1");
            }
            RTCReturnValues.MemberInfo bean = myDBHelper.getUserDetails();
            asynToLogin(bean.getEmailId(), bean.getPassWord());
        } else {
            RTCHelper.showAlert(myContext, "Please check your internet connection", ALERT_FAILURE);
        }
    }

    private void asynToLogin(String email, String pass) {
        myAsynTaskLogin = new AsynTaskLogin(email, pass);
        myAsynTaskLogin.execute();
    }

    /**
     * This logs in again for the chosen chapter. It shows a dialog that ignores outside touches;
     * cancelling it cancels the task through the myAsynTaskLogin field. A cancelled AsyncTask does
     * not call onPostExecute, so no navigation follows.
     */
    private class AsynTaskLogin extends AsyncTask<Void, Void, Void> {
        private RTCProgressDialog myProgressDialog;
        private RTCReturnValues myReturnValues;
        private String myResponseCode, myResponseMsg;
        private String myEmailIdStr = "", myPasswordStr = "";

        public AsynTaskLogin(String email, String pass) {
            this.myEmailIdStr = email;
            this.myPasswordStr = pass;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myProgressDialog = new RTCProgressDialog(myContext);
            myProgressDialog.setCanceledOnTouchOutside(false);
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    myAsynTaskLogin.cancel(true);
                }
            });
            myProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // This is empty when the user views their own event, and otherwise the id of the
                // chapter in the session; see getEventId.
                String loginMemberID = getEventId();
                myReturnValues = myWebservices.memberLogin(loginMemberID, myEmailIdStr, myPasswordStr, mySession.getChangeChapterStatus(), getResources().getString(R.string.global_event_id));
                myResponseCode = myReturnValues.getResponseCode();
                myResponseMsg = myReturnValues.getResponseMsg();
                // Only on code "1" is local data replaced. The whole database is dropped, the
                // listed tables are truncated, and each part of the response is then stored.
                // Meeting info is also kept in the session as JSON through Gson.
                if (myResponseCode.equals("1")) {
                    dropDatabase();

                    Log.e("ENter", "lOGIN sCREEN");
                    myDBHelper.truncateTable("yi_birthday_anniversary");
                    myDBHelper.truncateTable("yi_user_details");
                    myDBHelper.truncateTable("yi_meeting_info");
                    myDBHelper.truncateTable("yi_meeting_type");
                    myDBHelper.truncateTable("yi_non_member_info");
                    myDBHelper.truncateTable("yi_notification_hub");

                    //Store notification hub from server
                    myDBHelper.storeNotificationHub(myReturnValues.getNotificationList());

                    //Store Birthday / Anniversary from server
                    myDBHelper.storeBirthdayCategoryList(myReturnValues.getBirthdayInfoList());

                    //Store login user details
                    myDBHelper.storeUserDetails(myReturnValues.getMemberInfo());

                    //Meeting Details from server
                    RTCReturnValues.MeetingInfo meetingInfo = myReturnValues.getMeetingInfo();

                    //Store Meeting Type from server
                    myDBHelper.storeMeetingType(meetingInfo.getMeetingTypeList());

                    //Store Menu from server
                    myDBHelper.storeMenuItems(myReturnValues.getMenuItemsList());

                    //Store Non Member from server
                    myDBHelper.storeNonMemberDetails(myReturnValues.getNonMemberList());

                    //Store Upcoming Meeting from server
                    myDBHelper.storeUpcomingMeeting(meetingInfo.getUpcomingMeetingList(), "0");
                    Gson gsonObj = new Gson();
                    mySession.putMeetingInfo(gsonObj.toJson(myReturnValues.getMeetingInfo()));

                }
                // Advertisement info is fetched whatever the login code was, and yi_add is
                // replaced only when this call returns "1". The call overwrites myReturnValues, so
                // the login data must be stored before this line; the code and message were
                // already copied.
                myReturnValues = myWebservices.getAddInfo(RTCHelper.getGlobalEventId(myContext));
                if (myReturnValues.getResponseCode().equals("1")) {
                    myDBHelper.truncateTable("yi_add");
                    myDBHelper.storeAddsInfo(myReturnValues.getAdvertisementInfoList());
                }

            } catch (Exception e) {
                e.printStackTrace();
                // This sets the code to "" only when it was never set, so onPostExecute's equals
                // calls do not fail and the generic error alert is shown. If the failure came
                // after the code was read, such as in the advertisement call, the login code is
                // kept.
                if (myResponseCode == null) {
                    myResponseCode = "";
                }
            }
            return null;
        }

        /**
         * Code "1" makes the host reload its menus and settings and then leave through
         * loadChangeChapter. Codes "2" and "0" show the server's message. Code "-2" ends with an
         * alert that exits the app. Any other code, including "", shows a generic error.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                if (myProgressDialog != null && myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }
                if (myResponseCode.equals("1")) {
                    ((RTCScreenFragmentMain) myContext).loadMenus();
                    ((RTCScreenFragmentMain) myContext).loadSettings();
                    callDashBoard();
                } else if (myResponseCode.equals("2") || myResponseCode.equals("0")) {
                    RTCHelper.showAlert(myContext, myResponseMsg, ALERT_FAILURE);
                } else if (myResponseCode.equals("-2")) {
                    subscriptionEnd(myResponseMsg);
                } else {
                    RTCHelper.showAlert(myContext, "Oops!, Something went wrong, please try again", ALERT_FAILURE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void callDashBoard() {
        ((RTCScreenFragmentMain) myContext).loadChangeChapter();
    }

    public String getUserEventName() {
        return mySession.getUserEventName();
    }

    public String getUserEventId() {
        return mySession.getUserEventId();
    }

    /**
     * This gives the session's event id only when it differs by name from the user's own event.
     * For example, if the user's event is A and the session holds B, it returns B's id; if both
     * are A, it returns "".
     */
    public String getEventId() {
        String id = "";
        if (!mySession.getUserEventName().equals(mySession.getEventName())) {
            id = mySession.getEventId();
        }
        return id;
    }

    /**
     * The alert has a single button, and pressing it exits the app through RTCHelper.exitApp.
     */
    private void subscriptionEnd(String msg) {
        RTCSingleButtonAlert.showAlert(myContext, getString(R.string.app_name), msg, new RTCSingleButtonAlert.MHAAlertSingleButtonClickListener() {
            @Override
            public void onButtonClick() {
                RTCHelper.exitApp(myContext);
            }
        }, false);
    }

    private void dropDatabase() {
        myDBHelper.dropDatabase();
    }

    //AsyncTask
    private class AsynTask extends AsyncTask<Void, Void, Void> {
        private RTCProgressDialog myProgressDialog;
        private RTCReturnValues myReturnValues;
        private String myResponseCode, myResponseMsg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            myProgressDialog = new RTCProgressDialog(myContext);
            myProgressDialog.setCanceledOnTouchOutside(false);
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    myAsynTask.cancel(true);
                }
            });
            if (showProgress) {
                myProgressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... args) {
            try {
                myReturnValues = myWebservices.getChapters(RTCHelper.getGlobalEventId(myContext));
                myResponseCode = myReturnValues.getResponseCode();
                myResponseMsg = myReturnValues.getResponseMsg();

                // The yi_chapter table is cleared and refilled only on code "1"; any other code
                // leaves the cached rows untouched.
                if (myResponseCode.equals("1")) {
                    myDBHelper.truncateTable("yi_chapter");
                    myDBHelper.storeChapterInfo(myReturnValues.getChapterInfoList());
                }

            } catch (Exception e) {
                e.printStackTrace();
                if (myResponseCode == null) {
                    myResponseCode = "";
                }
            }
            return null;
        }

        /**
         * Codes "1" and "2" both redraw the list from the database; on "2" the table was not
         * changed, so the cached rows are shown. Code "0" shows the host's no-data placeholder
         * with the server's message. Any other code retries through the shared counter: with a
         * limit of 3 and a count starting at 0, three retries run before the count resets and
         * tap-to-refresh type 2 is shown.
         */
        @Override
        protected void onPostExecute(Void result) {
            try {
                if (showProgress) {
                    if (myProgressDialog.isShowing()) {
                        myProgressDialog.dismiss();
                    }
                } else if (mySwipeRefreshLayout != null) {
                    setRefreshing(false);
                }

                if (myResponseCode.equals("1")) {
                    loadValues(getChapterListInfo());
                } else if (myResponseCode.equals("2")) {
                    loadValues(getChapterListInfo());
                } else if (myResponseCode.equals("0")) {
                    ((RTCScreenFragmentMain) myContext).setNoDataStatus(true, R.drawable.icon_logo_login, myResponseMsg);
                } else {
                    if (getNoOfLoopExecutedCount() < getNoOfLoopExecutionCount()) {
                        setNoOfLoopExecutedCount(true);
                        getInfoFromServer();
                    } else {
                        setNoOfLoopExecutedCount(false);
                        ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 2);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //To set NoOfLoopExecuted Count value
    public void setNoOfLoopExecutedCount(boolean isUpdate) {
        if (isUpdate) {
            RTCGlobalConstant.myNoOfLoopExecutedCount++;
        } else {
            RTCGlobalConstant.myNoOfLoopExecutedCount = 0;
        }
    }

    //To get NoOfLoopExecuted Count value
    public int getNoOfLoopExecutedCount() {
        return RTCGlobalConstant.myNoOfLoopExecutedCount;
    }

    //To get NoOfLoopExecutionCount Count value
    public int getNoOfLoopExecutionCount() {
        return RTCGlobalConstant.myNoOfLoopExecutionCount;
    }

    /**
     * Every network path checks this first; only getInfoFromServer checks it again, because the
     * retry path calls it directly.
     */
    private boolean checkInternet() {
        return myNetworkManager.isInternetOn(myContext);
    }

    //To get chapter list from database
    private ArrayList<RTCReturnValues.ChapterInfo> getChapterListInfo() {
        return myDBHelper.getChapterInfoList();
    }

    /**
     * The database helper is closed along with the view; a new one is created in
     * classAndWidgetInitialize when the view is created again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (myDBHelper != null) {
                myDBHelper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
