/*
 * Shows the strategic alliance list from a local database table and keeps that table in step with
 * a web service. On view creation it reads the cached rows: if there are any it binds them and
 * starts a pull-to-refresh fetch, otherwise it fetches behind a blocking progress dialog. The
 * background task writes the server list into the "yi_strategic" table, and the post step rebinds
 * the list from the database, not from the response itself. Unknown response codes are retried up
 * to a limit held in static RTCGlobalConstant fields, after which the host shows tap-to-refresh.
 * The hosting activity is cast to RTCScreenFragmentMain, so it must be of that type.
 */
package com.soldedor.yinational.screens.strategic;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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

import java.util.ArrayList;

public class RTCScreenStrategicAlliance extends RTCFragment implements RTCCommonValues, RTCWebserviceValues, RTCDataBaseValues, RTCRefreshListener {
    private View myView = null;
    private FragmentActivity myContext;
    private RTCFragmentManager myFragmentMananager;
    private RTCNetworkManager myNetworkManager;
    public static final String TAG = RTCScreenStrategicAlliance.class.getSimpleName();
    private SwipeRefreshLayout mySwipeRefreshLayout;
    private AsynTaskNotificationHub myAsyncTaskNotificationHub;
    private ListView myListView;
    private TextView myLastUpdatedTimeTXT;
    private RTCSession mySession;
    private RTCWebservices myWebservices;
    private RTCDBHelper myDBHelper;
    private RTCStrategicAllianceAdapter myRTCStrategicListAdapter;
    /**
     * True means a fetch shows the blocking progress dialog, and false means the swipe spinner.
     * onPostExecute reads this flag again to decide which indicator to stop, so it has to keep the
     * value it had when the task started.
     */
    private boolean showProgress = true;
    private static final String ALLIANCE_HUB_SCHEME = "menu";
    private static final String ALLIANCE_HUB_SCHEME_HUB_AUTHORITY = "StrategicAlliancePartner";
    public static final Uri ALLIANCE_HUB_URI = new Uri.Builder().scheme(ALLIANCE_HUB_SCHEME).authority(ALLIANCE_HUB_SCHEME_HUB_AUTHORITY).build();

    /*********
     * This method will be called initially at the time of Fragment creating
     ************/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any exception from inflating or initializing is only printed, so the returned view may
        // be null or only partly set up.
        try {
            myView = inflater.inflate(R.layout.screen_strategic_alliance, container, false);
            classAndWidgetInitialize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myView;
    }

    /**
     * Runs after inflation because every findViewById call below reads myView. The host's
     * tap-to-refresh and no-data overlays are reset before the first load, so they do not linger
     * over this screen.
     */
    private void classAndWidgetInitialize() {
        myContext = getActivity();
        myNetworkManager = new RTCNetworkManager();
        myFragmentMananager = new RTCFragmentManager(getActivity());
        mySession = new RTCSession(getActivity());
        myWebservices = new RTCWebservices(getActivity());
        myDBHelper = new RTCDBHelper(getActivity());
        mySwipeRefreshLayout = myView.findViewById(R.id.screen_strategic_alliance_SWRL);
        myListView = myView.findViewById(R.id.screen_strategic_alliance_LV);
        myLastUpdatedTimeTXT = myView.findViewById(R.id.layout_inflate_last_update_time_TXT);
        ((RTCScreenFragmentMain) myContext).setTapToRefreshListener(this);
        ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
        ((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
        clearBadgeCount();
        getNotificationHub();
    }

    private void clearBadgeCount() {
        // A plain Handler posts to the current thread's queue, so the badge reset runs after view
        // creation has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                RTCScreenStrategicAlliance.setBadgeCount(myContext, "0");
            }
        });

    }


    private void getNotificationHub() {
        try {
            // The cached row count picks the path. For example, 3 cached rows are shown at once
            // and then refreshed through the swipe spinner, while 0 rows lead to a fetch with the
            // progress dialog.
            ArrayList<RTCReturnValues.StrategicAlliance> myRTCNotificationHubList = getNotificationHubList();
            if (myRTCNotificationHubList.size() > 0) {
                loadValues(myRTCNotificationHubList);
                setDefaultRefresh();
            } else {
                loadInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDefaultRefresh() {
        // Posted to the layout's queue so the refresh, and its spinner, start after the current
        // creation pass.
        mySwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
    }

    private void loadInfo() {
        // When offline with nothing cached, the host shows tap-to-refresh in mode 1, and
        // onRefreshLayoutClick later retries.
        if (checkInternet()) {
            showProgress = true;
            getInfoFromServer();
        } else {
            ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 1);
        }
    }

    /*********
     * Binds the alliance list to the adapter and sets up pull-to-refresh
     **********/
    public void loadValues(ArrayList<RTCReturnValues.StrategicAlliance> stringArrayList) {
        try {
            // A new adapter is built on every call and replaces the previous one. Callers pass the
            // list read from the database.
            myRTCStrategicListAdapter = new RTCStrategicAllianceAdapter(getActivity(), stringArrayList);
            myListView.setAdapter(myRTCStrategicListAdapter);
            RTCHelper.setColorScheme(mySwipeRefreshLayout);
            // The swipe listener is only registered here, so pull-to-refresh does nothing until
            // loadValues has run at least once.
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
                    // Swipe is enabled only while the list is scrolled to the top, so dragging
                    // down inside a scrolled list scrolls it instead of starting a refresh.
                    if (RTCHelper.isListIsAtTop(view)) {
                        mySwipeRefreshLayout.setEnabled(true);
                    } else {
                        mySwipeRefreshLayout.setEnabled(false);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * When offline the spinner is stopped and an alert is shown, so the spinner never keeps
     * turning without a request behind it.
     */
    protected void startRefresh() {
        if (checkInternet()) {
            setRefreshing(true);
        } else {
            setRefreshing(false);
            RTCHelper.showAlert(getActivity(), "Please check your internet connection", ALERT_FAILURE);
        }
    }

    private void setRefreshing(boolean bool) {
        if (bool) {
            mySwipeRefreshLayout.setRefreshing(true);
            // Each swipe or automatic refresh resets the shared retry counter to 0, so retries
            // count from the start of this refresh.
            setNoOfLoopExecutedCount(false);

            // The last-updated label is shown only for a non-empty time. Clearing showProgress
            // makes the task skip the dialog and makes onPostExecute stop the spinner through
            // setRefreshing(false).
            String time = RTCHelper.getModuleLastUpdatedTime(myContext, "Notification Hub");
            if (time.length() > 0) {
                myLastUpdatedTimeTXT.setVisibility(View.VISIBLE);
                myLastUpdatedTimeTXT.setText(time);
            }
            showProgress = false;
            getInfoFromServer();
        } else {
            // Stopping a refresh also hides the last-updated label.
            myLastUpdatedTimeTXT.setVisibility(View.GONE);
            mySwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefreshLayoutClick() {
        // The host calls this after its tap-to-refresh is used. The blocking dialog is used here
        // because the list may be empty.
        showProgress = true;
        if (checkInternet()) {
            getInfoFromServer();
        }
    }

    private void getInfoFromServer() {
        // Connectivity is checked again because retries from onPostExecute come here directly. A
        // new task is created each time because an AsyncTask instance can run only once.
        if (checkInternet()) {
            ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
            ((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
            myAsyncTaskNotificationHub = new AsynTaskNotificationHub();
            myAsyncTaskNotificationHub.execute();
        }

    }

    private class AsynTaskNotificationHub extends AsyncTask<Void, Void, Void> {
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
                    // Cancels through the outer field, which points at the most recently started
                    // task.
                    myAsyncTaskNotificationHub.cancel(true);
                }
            });
            if (showProgress) {
                myProgressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The table's last-updated time is sent together with the user id and event id.
                String updatedTime = myDBHelper.getLastUpdatedTime("yi_strategic");
                myReturnValues = myWebservices.getStrategic(getUserId(), RTCHelper.getEventId(myContext), updatedTime);
                myResponseCode = myReturnValues.getResponseCode();
                myResponseMsg = myReturnValues.getResponseMsg();
                // Only code "1" writes to the database: the table is truncated and then refilled,
                // so it holds exactly the list just received.
                if (myResponseCode.equals("1")) {
                    myDBHelper.truncateTable("yi_strategic");
                    myDBHelper.storeAllianceInfo(myReturnValues.getStrategicAllianceList());
                    Log.e(TAG, myResponseMsg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            try {
                // Stops whichever indicator this fetch started, as chosen by showProgress.
                if (showProgress) {
                    if (myProgressDialog.isShowing()) {
                        myProgressDialog.dismiss();
                    }
                } else {
                    if (mySwipeRefreshLayout != null) {
                        setRefreshing(false);
                    }
                }

                // Codes "1" and "2" both rebind from the database, and "2" leaves the table as it
                // was. Code "0" shows the no-data view with the server's message.
                if (myResponseCode.equals("1")) {
                    loadValues(getNotificationHubList());
                } else if (myResponseCode.equals("2")) {
                    loadValues(getNotificationHubList());
                } else if (myResponseCode.equals("0")) {
                    ((RTCScreenFragmentMain) myContext).setNoDataStatus(true, R.drawable.icon_menu_notification_hub, myResponseMsg);
                } else {
                    // Retry until the configured loop count is reached, then offer tap-to-refresh
                    if (getNoOfLoopExecutedCount() < getNoOfLoopExecutionCount()) {
                        // Example with an execution count of 3: failures raise the counter
                        // 0→1→2→3, each followed by a retry. The next failure finds 3 < 3 false,
                        // resets the counter to 0 and shows tap-to-refresh in mode 2.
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

    /**
     * Reads the cached alliance rows, which is the only source the list is bound from.
     */
    public ArrayList<RTCReturnValues.StrategicAlliance> getNotificationHubList() {
        return myDBHelper.getStrategicValues();
    }

    private boolean checkInternet() {
        return myNetworkManager.isInternetOn(myContext);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * The list is rebound from the database every time the fragment resumes. Returning false is
     * this screen's answer to the host.
     */
    @Override
    public boolean onResumeFragment() {
        loadValues(getNotificationHubList());
        return false;
    }

    /**
     * True increments the static counter and false resets it to 0. Because the counter lives in
     * RTCGlobalConstant, every screen that uses it shares it.
     */
    public void setNoOfLoopExecutedCount(boolean value) {
        if (value) {
            RTCGlobalConstant.myNoOfLoopExecutedCount = RTCGlobalConstant.myNoOfLoopExecutedCount + 1;
        } else
            RTCGlobalConstant.myNoOfLoopExecutedCount = 0;
    }

    /**
     * The login id comes from the stored user details and is sent with each fetch.
     */
    private String getUserId() {
        return myDBHelper.getUserDetails().getLoginId();
    }

    public int getNoOfLoopExecutedCount() {
        return RTCGlobalConstant.myNoOfLoopExecutedCount;
    }

    public int getNoOfLoopExecutionCount() {
        return RTCGlobalConstant.myNoOfLoopExecutionCount;
    }

    /**
     * Failures while setting the badge are only printed, so they never interrupt view creation.
     */
    private static void setBadgeCount(Context context, String count) {
        try {
            RTCHelper.setBadgeCount(context, count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Closes the helper created in classAndWidgetInitialize. A recreated view builds a new
            // one.
            if (myDBHelper != null)
                myDBHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
