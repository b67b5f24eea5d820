/*
 * Shows the list of chapters a member can switch to and re-logs the member into the chapter they
 * pick. onCreateView wires the views and reads the current chapter from the session, then
 * getValues shows the chapters cached in the local database or, if there are none, fetches them
 * with AsynTask, which stores them and reloads the list. Picking a chapter and confirming writes
 * its id and name into the session, and refreshChapter runs AsynTaskLogin with the stored
 * credentials, replaces several local tables with the login response and tells the host activity
 * to load menus and the dashboard. The session, the database helper, the showProgress flag and a
 * global retry counter are shared across these steps, and the host activity must be
 * RTCScreenFragmentMain because it is cast to that type throughout.
 */
package com.soldedor.yinational.screens;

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
import com.soldedor.yinational.utilities.RTCDoubleButtonAlert;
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

public class RTCScreenChapter extends Fragment implements RTCCommonValues,RTCWebserviceValues,RTCDataBaseValues,RTCRefreshListener,View.OnClickListener {
    /*******************************
     * *********Constants ********
     **************************/
    public static final String TAG = RTCScreenChapter.class.getSimpleName();
    private static final String CHAPTER_AUTHORITY = "SwitchChapter";
    private static final String CHAPTER_SCHEME = "menu";

    public static final Uri CHAPTER_URI = new Uri.Builder()
            .scheme(CHAPTER_SCHEME).authority(CHAPTER_AUTHORITY).build();
    /*******************************
     * *********Variables ********
     **************************/
    private boolean showProgress = true;

    /*******************************
     * *********Adapters ********
     **************************/
    private RTCChapterListAdapter myAdapter;

    /*******************************
     * **********Views ************
     **************************/
    private View myView;
    /**
     * Each task field is replaced on every run, and each task's dialog cancel listener cancels the
     * task through its field, so cancelling acts on the most recently started task.
     */
    private AsynTask myAsynTask;
    private AsynTaskLogin myAsynTaskLogin;
    private EditText mySearchEditText;
    private TextView myNoRecordsTXT,myLastUpdatedTimeTXT,myNationalHeaderTXT;

    private ExpandableStickyListHeadersListView myListView;
    private SwipeRefreshLayout mySwipeRefreshLayout;

    /*******************************
     * **********Pojo************
     **************************/
    private String myChapterIdSTR = "",myChapterNameSTR = "",eventId, userEventName;

    /*******************************
     * **********Context************
     **************************/
    private FragmentActivity myContext;

    /*******************************
     * **********Helper************
     **************************/
    private RTCDBHelper myDBHelper;

    /*******************************
     * **********Manager************
     **************************/
    private RTCNetworkManager myNetworkManager;
    private RTCFragmentManager myFragmentManager;

    /*******************************
     * **********WebService************
     **************************/
    private RTCWebservices myWebservices;

    /*******************************
     * **********Session************
     **************************/
    private RTCSession mySession;

    /**
     * Called to have the fragment instantiate its user interface view.
     *
     * @param inflater
     *            The LayoutInflater object that can be used to inflate any
     *            views in the fragment.
     * @param container
     *            If non-null, this is the parent view that the fragment's UI
     *            should be attached to. The fragment should not add the view
     *            itself, but this can be used to generate the LayoutParams of
     *            the view.
     * @param savedInstanceState
     *            If non-null, this fragment is being re-constructed from a
     *            previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.screen_chapter, container, false);
        classAndWidgetInitialize(myView);
        return myView;
    }

    /**
     * The order matters: the helpers and session must exist before getChapterInfo and getValues
     * use them. An exception at any step is caught below, so the remaining steps are skipped and
     * the screen is left partly set up.
     */
    private void classAndWidgetInitialize(View view) {
        try {
            // Get Context
            myContext = getActivity();

            // Initialise Helper class
            myDBHelper = new RTCDBHelper(myContext);

            //Initialize Session
            mySession = new RTCSession(myContext);

            // Initialise Manager class
            myNetworkManager = new RTCNetworkManager();

            // Initialise WebService Class
            myWebservices = new RTCWebservices(myContext);

            // Initialise Manager class
            myFragmentManager = new RTCFragmentManager(myContext);

            // HOOKS
            myNoRecordsTXT = (TextView) view
                    .findViewById(R.id.screen_chapter_no_records);

            myNationalHeaderTXT = (TextView) view
                    .findViewById(R.id.screen_chapter_TXT_return_to_yinational);

            myListView = (ExpandableStickyListHeadersListView) view
                    .findViewById(R.id.screen_chapter_LV);

            mySearchEditText = (EditText) view
                    .findViewById(R.id.screen_chapter_EDT_search);
            mySwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.screen_chapter_SWRL);
            // This looks up the field myView rather than the parameter, which works because
            // onCreateView passes the same object.
            myLastUpdatedTimeTXT = (TextView) myView.findViewById(R.id.layout_inflate_last_update_time_TXT);

            ((RTCScreenFragmentMain) myContext).setTapToRefreshListener(this);
            ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
            ((RTCScreenFragmentMain) myContext).setNoDataStatus(false,0,null);

            RTCHelper.setColorScheme(mySwipeRefreshLayout);
            // A pull gesture goes through startRefresh, which checks connectivity before fetching.
            mySwipeRefreshLayout.setOnRefreshListener(this::startRefresh);

            // Load chapter values and configure the screen
            getChapterInfo();
            hideKeyBoard();
            getValues();
            setSearchConfiguration();
            setNationalHeader();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * function to set national header for to return to yinational
     */
    private void setNationalHeader(){
        // The return link is shown only when the member's own event name is exactly "Yi National",
        // and only then does this fragment receive its clicks.
        if( getUserEventName().equals("Yi National")){
            myNationalHeaderTXT.setVisibility(View.VISIBLE);
            myNationalHeaderTXT.setOnClickListener(this);
        } else {
            myNationalHeaderTXT.setVisibility(View.GONE);
        }
    }
    /**
     * Copies the session's current event into the snapshot fields that onClick later compares
     * against.
     */
    private void getChapterInfo(){
        myChapterIdSTR = mySession.getEventId();
        myChapterNameSTR = mySession.getEventName();
    }

    /**
     * Cached rows are preferred, so any stored chapters are shown without a network call; an empty
     * table triggers a server fetch. For example, with five cached chapters the list appears
     * immediately, and pulling to refresh updates it.
     */
    private void getValues(){
        ArrayList<RTCReturnValues.ChapterInfo> aArl = getChapterListInfo();
        if(aArl.size() > 0){
            loadValues(aArl);
        } else {
            loadInfo();
        }
    }

    /**
     * This function is used to load the values to the view
     *
     * @param aArl-Contains Values from db
     */
    private void loadValues(ArrayList<RTCReturnValues.ChapterInfo> aArl) {
        // A new adapter is built on every call, and this method is also called after each server
        // fetch, so any active search filter is dropped when the data reloads.
        myAdapter = new RTCChapterListAdapter(myContext, aArl);
        myListView.setAdapter(myAdapter);

        // Call ListView on item click listener
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                // The keyboard is hidden first so the dialog or alert that follows is not covered
                // by it.
                RTCHideSoftKeyboard.hideSoftKeyboard(myContext);
                if(checkInternet()) {
                    RTCReturnValues.ChapterInfo aChapterInfo = myAdapter.getItem(position);
                    // Tapping the chapter that is already current, or one whose status is "0",
                    // does nothing; any other chapter asks for confirmation first.
                    if (aChapterInfo.getChapterName().equals(mySession.getEventName())) {
                        return;
                    }
                    if(aChapterInfo.status.equals("0")){
                        return;
                    }
                    showAlert(aChapterInfo);
                } else {
                    RTCHelper.showAlert(myContext,"Please check your internet connection",ALERT_FAILURE);
                }
            }
        });

        myListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only while the list is scrolled to its top, so a
                // downward drag in the middle of the list scrolls it instead of starting a
                // refresh.
                if (RTCHelper.isListIsAtTop(view)){
                    mySwipeRefreshLayout.setEnabled(true);
                }
                else {
                    mySwipeRefreshLayout.setEnabled(false);
                }
            }
        });

        /**
         * **********
         * Get list index of selected chapter
         *
         * Example if current Chapter is Metro and it is present in position 1 then 1 will be set
         * as selected position
         * ***********
         */
        myListView.setSelection(getIndex(aArl));
    }

    /**
     * This function is used to get index of current chapter
     *
     * @param aArl - Contains Values from db
     * @return i-index of current chapter
     */

    private int getIndex(ArrayList<RTCReturnValues.ChapterInfo> aArl) {
        // Linear search by chapter name against the session's current event name. It returns 0
        // when nothing matches or an exception occurs, which leaves the list at its top. For
        // example, with [Alpha, Metro] and current chapter Metro, the result is 1.
        try{
            for(int i = 0; i<aArl.size(); i++){
                if(aArl.get(i).getChapterName().equals(mySession.getEventName())){
                    return i;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return 0;
    }

    private void showAlert(final RTCReturnValues.ChapterInfo aChapterInfo){
        RTCDoubleButtonAlert.showAlert(myContext,"Do you want to change from "+mySession.getEventName()+" Chapter?", "Yes", "No", new RTCDoubleButtonAlert.MHAAlertDoubleButtonClickListener() {
            @Override
            public void onOkButtonClick() {
                // The session is switched before refreshChapter runs because getEventId and the
                // change-chapter status, both read during login, are derived from the session's
                // event name and id.
                mySession.putEventId(aChapterInfo.getId());
                mySession.putEventName(aChapterInfo.getChapterName());
                // The rows are redrawn after the session changes so the list reflects the newly
                // chosen chapter.
                myAdapter.notifyDataSetChanged();
                refreshChapter();
            }

            @Override
            public void onCancelButtonClick() {
            }
        });
    }

    /**
     * To get the textchanged listener of edittext and filter the list view according to string
     */
    private void setSearchConfiguration(){
        mySearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(final CharSequence aCharSequence, int i, int i2, int i3) {
                // The adapter exists only after loadValues has run, so typing before any data has
                // loaded filters nothing.
                if(myAdapter!=null) {
                    myAdapter.getFilter().filter(aCharSequence, new Filter.FilterListener() {
                        @Override
                        public void onFilterComplete(int i) {
                            // The count is the number of rows left after filtering. Zero shows a
                            // message quoting the query, so typing "xyz" shows: No Chapter found
                            // for " xyz".
                            if (i == 0){
                                myNoRecordsTXT.setText("No Chapter found for \" "+String.valueOf(aCharSequence)+"\"");
                                myNoRecordsTXT.setVisibility(View.VISIBLE);
                            }
                            else {
                                myNoRecordsTXT.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    protected void startRefresh() {
        // When the device is offline, the spinner the gesture started is stopped immediately and
        // an alert is shown instead of a fetch.
        if(checkInternet()) {
            setRefreshing(true);
        } else {
            setRefreshing(false);
            RTCHelper.showAlert(myContext,"Please check your internet connection",ALERT_FAILURE);
        }

    }

    private void setRefreshing(boolean aStatus) {
        if(aStatus) {
            mySwipeRefreshLayout.setRefreshing(true);
            // The last-updated label is shown only when the helper returns non-empty text for the
            // "Switch Chapter" module. showProgress is cleared so AsynTask does not also show a
            // dialog on top of the spinner.
            String aLastUpdatedTimeSTR = RTCHelper.getModuleLastUpdatedTime(myContext,"Switch Chapter");
            if(aLastUpdatedTimeSTR.length()>0) {
                myLastUpdatedTimeTXT.setVisibility(View.VISIBLE);
                myLastUpdatedTimeTXT.setText(aLastUpdatedTimeSTR);
            }
            showProgress = false;
            getInfoFromServer();
        } else {
            // Turning refreshing off also hides the label, so it appears only while a
            // pull-to-refresh is running.
            myLastUpdatedTimeTXT.setVisibility(View.GONE);
            mySwipeRefreshLayout.setRefreshing(false);
        }
    }


    /**
     * This function is used to check for internet status and show the tap to refresh view if it is not established
     *
     *
     */
    private void loadInfo() {
        // Used on first load when the cache is empty. When offline it shows the tap-to-refresh
        // overlay with status 1, and a tap on that overlay returns through onRefreshLayoutClick.
        if (checkInternet()) {
            showProgress = true;
            getInfoFromServer();
        } else {
            ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true,1);
        }
    }

    /**
     * This funcion is called to call webservices
     * To bring chapters from server
     */
    private void getInfoFromServer() {
        // Connectivity is checked again because the retry path in onPostExecute calls this
        // directly. When online, both overlays are cleared before a new AsynTask is started; when
        // offline, nothing happens.
        if (checkInternet()) {
            ((RTCScreenFragmentMain) myContext).setNoDataStatus(false,0,null);
            ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false,1);
            myAsynTask = new AsynTask();
            myAsynTask.execute();
        }
    }

    private void hideKeyBoard(){
        // Attaches the keyboard-hiding behaviour to the root layout of this screen.
        RTCHideSoftKeyboard.setupUI(myView.findViewById(R.id.screen_main_LAY), myContext);
    }

    /**
     * TapToRefresh Listener
     */
    @Override
    public void onRefreshLayoutClick() {
        if (checkInternet()) {
            showProgress = true;
            getInfoFromServer();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The left title button hides the keyboard and goes back through the host activity.
            case R.id.layout_title_bar_wit_back_btn_TXT_left:
                RTCHideSoftKeyboard.hideSoftKeyboard(myContext);
                 ((RTCScreenFragmentMain) myContext).onBackPressed();
                break;
            case R.id.layout_title_bar_wit_back_btn_TXT_right:
                // The right title button goes straight to the dashboard when the session chapter
                // still matches the snapshot taken at startup; otherwise it re-logs into the
                // changed chapter.
                if(myChapterNameSTR.equals(mySession.getEventName()))
                    callDashBoard();
                else
                    refreshChapter();
                break;
            case R.id.screen_chapter_TXT_return_to_yinational:
                // Resets the session to the member's own event before re-login, so refreshChapter
                // sets an empty change-chapter status and getEventId returns "".
                mySession.putEventId(getUserEventId());
                mySession.putEventName(getUserEventName());
                myAdapter.notifyDataSetChanged();
                refreshChapter();
                break;
        }
    }

    private void refreshChapter() { // on login
        // The change-chapter status sent with the login is "" when the session event is the
        // member's own and "1" otherwise. The login uses the user name and password stored in the
        // local user-details table.
        if(checkInternet()) {
            // If user is changing chapter then we have to put 1 in changechapterSTATUS field

            if (mySession.getUserEventName().equals(mySession.getEventName())) {
                mySession.putChangeChapterStatus("");
            } else {
                mySession.putChangeChapterStatus("1");
            }

            RTCReturnValues.MemberInfo aMemberInfo = myDBHelper.getUserDetails();
            asynToLogin(aMemberInfo.getUserName(),aMemberInfo.getPassWord());
        } else {
            RTCHelper.showAlert(myContext,"Please check your internet connection",ALERT_FAILURE);
        }
    }

    private void asynToLogin(String aEmailIdStr,String aPasswordStr) {
        myAsynTaskLogin = new AsynTaskLogin(aEmailIdStr,aPasswordStr);
        myAsynTaskLogin.execute();
    }


    /**
     * Call @DashBoard
     */
    private void callDashBoard() {
        ((RTCScreenFragmentMain) myContext).loadChangeChapter();
    }


    /***********************************
     * ********Getters and Setters**********
     ********************************/
    public String getUserEventName(){
        return mySession.getUserEventName();
    }

    public String getUserEventId(){
        return mySession.getUserEventId();
    }

    public String getEventId() {
        // Returns an empty string when the session chapter is the member's own, and the session
        // event id otherwise. For example, a member of Metro viewing Metro gets "", and after
        // switching to Delta gets Delta's id.
        return !mySession.getUserEventName().equals(mySession.getEventName()) ? mySession.getEventId() : "";
    }

    /**
     * Shows an alert that cannot be dismissed (the false argument) and whose only button exits the
     * app; it handles login response "-2".
     */
    private void subscriptionEnd(String aMessageSTR) {
        RTCSingleButtonAlert.showAlert(myContext,getString(R.string.app_name),
                aMessageSTR, new RTCSingleButtonAlert.MHAAlertSingleButtonClickListener() {

                    @Override
                    public void onButtonClick() {
                        RTCHelper.exitApp(myContext);
                    }
                },false);
    }

    /**
     * This function is used to clear the table during login call
     *
     */
    private void dropDatabase(){
        myDBHelper.dropDatabase();
    }


    /**
     * To increment the nooflooopexecuted count
     * @param isIncrement-if true nooflooopexecuted count will be incremented else will be set as 0
     *
     */
    public void setNoOfLoopExecutedCount(boolean isIncrement){
        // The counter is a static in RTCGlobalConstant, so it is shared by every instance of this
        // screen and persists between fetches until it is reset here.
        if(isIncrement){
            RTCGlobalConstant.myNoOfLoopExecutedCount++;
        } else {
            RTCGlobalConstant.myNoOfLoopExecutedCount = 0;
        }
    }

    public int getNoOfLoopExecutedCount(){
       return RTCGlobalConstant.myNoOfLoopExecutedCount;
    }

    /**
     * To get  nooflooopexecution count from values
     *
     * @return noOfLoopExecutionCount-returns the value to application
     */

    public int getNoOfLoopExecutionCount(){
        // The upper limit on automatic chapter-fetch retries, which onPostExecute compares against
        // the executed count.
        return RTCGlobalConstant.myNoOfLoopExecutionCount;
    }
    /**
     * This function is used to check internet connectivity
     *
     * @return True or false on Internet Availability
     */
    private boolean checkInternet() {
        return myNetworkManager.isInternetOn(myContext);
    }

    /**
     * Get Values From DataBase
     *
     * @return chapter list stored in the database
     */
    private ArrayList<RTCReturnValues.ChapterInfo> getChapterListInfo() {
        return myDBHelper.getChapterInfoList();
    }

    /**
     * AsyncTask Class
     */
    private class AsynTask extends AsyncTask<Void, Void, Void> {

        /**
         * Each task has its own dialog; it is shown only when showProgress is true.
         */
        private RTCProgressDialog myProgressDialog;
        private String myResponseCode,myResponseMsg;
        private RTCReturnValues myReturnValues;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Initialize Progress Dialog
            myProgressDialog = new RTCProgressDialog(myContext);
            myProgressDialog.setCanceledOnTouchOutside(false);
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling through the outer field stops the latest chapter fetch, because
                    // the field is reassigned each time getInfoFromServer runs.
                    myAsynTask.cancel(true);
                }
            });
            if(showProgress) {
                myProgressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The chapter list is requested for the global event id. On code "1" the
                // yi_chapter table is emptied before the new rows are stored, so chapters the
                // server no longer returns do not remain in the cache.
                myReturnValues = myWebservices.getChapters(RTCHelper.getGlobalEventId(myContext));
                myResponseCode = myReturnValues.getResponseCode();
                myResponseMsg = myReturnValues.getResponseMsg();

                if(myResponseCode.equals("1")){
                    myDBHelper.truncateTable("yi_chapter");
                    myDBHelper.storeChapterInfo(myReturnValues.getChapterInfoList());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If the request fails before a code is read, the code becomes "", which sends
                // onPostExecute into the retry branch instead of failing on null. If the failure
                // happens after the code was read, for example while storing rows, the code read
                // earlier is kept.
                if (myResponseCode == null) {
                    myResponseCode = "";
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // Stops whichever indicator onPreExecute chose, based on the same showProgress
                // flag.
                if(showProgress) {
                    if (myProgressDialog.isShowing()) {
                        myProgressDialog.dismiss();
                    }
                } else {
                    if(mySwipeRefreshLayout != null) {
                        setRefreshing(false);
                    }
                }

                // Codes "1" and "2" both reload the list from the database, so code "2" shows
                // whatever is already cached. Code "0" shows the no-data overlay with the server
                // message. Any other code, including "" after an exception, triggers a retry.
                if(myResponseCode.equals("1")){
                    loadValues(getChapterListInfo());
                } else if(myResponseCode.equals("2")){ // If no records from server get from db
                    loadValues(getChapterListInfo());
                } else if(myResponseCode.equals("0")){
                   ((RTCScreenFragmentMain) myContext).setNoDataStatus(true,R.drawable.icon_logo_login,myResponseMsg);
                } else {
                    // Retries until the executed count reaches the limit. With a limit of 3, there
                    // are three more fetches; when the fourth attempt fails, the counter is reset
                    // to 0 and the tap-to-refresh overlay is shown with status 2.
                    if(getNoOfLoopExecutedCount()<getNoOfLoopExecutionCount()){
                        setNoOfLoopExecutedCount(true);
                        getInfoFromServer();
                    } else {
                        setNoOfLoopExecutedCount(false);
                        ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true,2);
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private class AsynTaskLogin extends AsyncTask<Void, Void, Void> {

        private RTCProgressDialog myProgressDialog;
        private String myResponseCode, myResponseMsg;
        private RTCReturnValues myReturnValues;
        private String myEmailIdStr = "", myPasswordStr = "";

        /**
         * Holds the credentials for the login call made in doInBackground.
         */
        public AsynTaskLogin(String aEmailIdStr, String aPasswordStr) {
            myEmailIdStr = aEmailIdStr;
            myPasswordStr = aPasswordStr;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Initialize Progress Dialog
            myProgressDialog = new RTCProgressDialog(myContext);
            myProgressDialog.setCanceledOnTouchOutside(false);
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    myAsynTaskLogin.cancel(true);
                }
            });

            // Unlike the chapter fetch, the login always shows its dialog, whatever showProgress
            // is set to.
            myProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The login sends the event id from getEventId, the change-chapter status that
                // refreshChapter stored in the session, and the global event id from the string
                // resources.
                String aEventIdSTR = getEventId();
                myReturnValues = myWebservices.memberLogin(aEventIdSTR, myEmailIdStr, myPasswordStr, mySession.getChangeChapterStatus(),
                        getResources().getString(R.string.global_event_id));
                myResponseCode = myReturnValues.getResponseCode();
                myResponseMsg = myReturnValues.getResponseMsg();

                if (myResponseCode.equals("1")) {
                    // On success, the chosen chapter is recorded as the changed chapter id and the
                    // member's flags and help URL are stored before any local data is replaced.
                    mySession.putChangeChapterId(mySession.getEventId());
                    mySession.putSpouseFlag(myReturnValues.getMemberInfo().getSpouseFlag());
                    mySession.putChapterType(myReturnValues.getMemberInfo().getChapterType());
                    mySession.putTermsCond(myReturnValues.getMemberInfo().is_bizroom_user);
                    mySession.putHelpURL(myReturnValues.getHelpURL());
                    // The database is dropped and the listed tables are emptied before the new
                    // login data is written, so data from the previous chapter is not mixed with
                    // the new chapter's data.
                    dropDatabase();

                    Log.e("ENter","lOGIN sCREEN");
                    myDBHelper.truncateTable("yi_birthday_anniversary");
                    myDBHelper.truncateTable("yi_user_details");
                    myDBHelper.truncateTable("yi_meeting_info");
                    myDBHelper.truncateTable("yi_meeting_type");
                    myDBHelper.truncateTable("yi_non_member_info");
                    myDBHelper.truncateTable("yi_notification_hub");

                    myDBHelper.storeNotificationHub(myReturnValues.getNotificationList());
                    myDBHelper.storeBirthdayCategoryList(myReturnValues.getBirthdayInfoList());
                    myDBHelper.storeUserDetails(myReturnValues.getMemberInfo());

                    RTCReturnValues.MeetingInfo aMeetingInfo = myReturnValues.getMeetingInfo();
                    myDBHelper.storeMeetingType(aMeetingInfo.getMeetingTypeList());
                    myDBHelper.storeMenuItems(myReturnValues.getMenuItemsList());
                    myDBHelper.storeNonMemberDetails(myReturnValues.getNonMemberList());
                    myDBHelper.storeUpcomingMeeting(aMeetingInfo.getUpcomingMeetingList(), "0");
                    // Besides the table rows, the whole meeting info object is kept in the session
                    // as JSON.
                    mySession.putMeetingInfo(new Gson().toJson(myReturnValues.getMeetingInfo()));
                }

                // Fetch Add Details
                myReturnValues = myWebservices.getAddInfo(RTCHelper.getGlobalEventId(myContext));

                if (myReturnValues.getResponseCode().equals("1")) {
                    myDBHelper.truncateTable("yi_add");
                    // Ads are replaced only when their own response code is "1"; otherwise the
                    // cached ads are kept.
                    myDBHelper.storeAddsInfo(myReturnValues.getAdvertisementInfoList());
                }


            } catch (Exception e) {
                e.printStackTrace();
                // A failure before the login code was read leaves "" here, which leads to the
                // generic error alert.
                if (myResponseCode == null) {
                    myResponseCode = "";
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (myProgressDialog != null) {
                    if (myProgressDialog.isShowing()) {
                        myProgressDialog.dismiss();
                    }
                }

                // Code "1" loads the menus and settings before the dashboard, so it opens with the
                // new chapter's data. Codes "2" and "0" show the server message, and "-2" ends the
                // session with an exit-only alert.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Close Database Instance
            if (myDBHelper != null) {
                // Closes the helper created in classAndWidgetInitialize; the next onCreateView
                // creates a new one.
                myDBHelper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
