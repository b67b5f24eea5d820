/*
 * Shows the MOM history list, which is read from the local yi_mom table through getMOMList("1"),
 * and refreshes it from the server with an AsyncTask. When cached rows exist, they are shown at
 * once and a swipe refresh starts. Otherwise a fetch runs behind a blocking progress dialog. The
 * showProgress flag is set before each fetch, and the task reads it to choose between the dialog
 * and the swipe spinner. The server's response code decides whether the table is replaced, kept or
 * cleared, or whether the fetch is retried. Retries are limited by counters held in static
 * RTCGlobalConstant fields. Tapping a row opens the detail screen through
 * RTCHelper.navigateMOMDetail.
 */
package com.soldedor.yinational.screens.mom;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.adapter.RTCMOMListAdapter;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.networkmanager.RTCRefreshListener;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.utilities.RTCDownloadPdf;
import com.soldedor.yinational.utilities.RTCGlobalConstant;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;

import java.util.ArrayList;

/**
 * MomHistory List Screen
 */

public class RTCScreenMOMHistory extends Fragment implements RTCCommonValues, RTCRefreshListener, RTCWebserviceValues, RTCDataBaseValues {

    public static final String TAG = RTCScreenMOMHistory.class.getSimpleName();
    /**
     * The view is kept in a field across onCreateView calls, so an old instance may still be
     * attached to a parent.
     */
    private View myView = null;

    private FragmentActivity myContext;
    /**
     * Holds the most recently started task; the dialog's cancel listener cancels this reference.
     */
    private AsynTask myAsynTask;
    private RTCNetworkManager myNetworkManager;
    private RTCDBHelper myDBHelper;
    private RTCSession mySession;
    private RTCDownloadPdf myDownloadPdf;

    private RTCFragmentManager myFragmentMananager;

    // Listview Adapter
    private RTCMOMListAdapter myListAdapter;

    private SwipeRefreshLayout mySwipeRefreshLayout;
    private TextView myLastUpdatedTimeTXT;
    private LinearLayout myNoDataLAY;
    private ListView myListView;
    private TextView myNoDataContentTXT;
    private ImageView myNoDataIMG;

    /**
     * When true, the task shows and later dismisses a blocking progress dialog. When false, the
     * swipe spinner is used, and onPostExecute stops it through setRefreshing(false).
     */
    private boolean showProgress = true;

    private RTCWebservices myWebservices;

    private int myFileSize = 0;
    private static final String MOM_HISTORY_SCHEME = "menu";
    private static final String MOM_HISTORY_AUTHORITY = "MomHistory";
    public static final Uri MOM_HISTORY_URI = (new Uri.Builder())
            .scheme(MOM_HISTORY_SCHEME).authority(MOM_HISTORY_AUTHORITY).build();

    private boolean isGood = false;

    // --- over ride methods ---
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // The previous view is detached from its parent before a fresh layout replaces it.
            if (myView != null) {
                ViewGroup parent = (ViewGroup) myView.getParent();
                if (parent != null)
                    parent.removeView(myView);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        try {
            myView = inflater.inflate(R.layout.screen_mom_history, container, false);
        } catch (InflateException e) {
        }

        classAndWidgetInitialize();

        return myView;
    }

    // --- user defined methods ---

    /**
     * Initialize adapter, listener, layout classes and widget element
     */
    private void classAndWidgetInitialize() {
        myContext = getActivity();
        myNetworkManager = new RTCNetworkManager();
        mySession = new RTCSession(getActivity());
        myWebservices = new RTCWebservices(getActivity());
        myFragmentMananager = new RTCFragmentManager(getActivity());
        myDBHelper = new RTCDBHelper(getActivity());
        myDownloadPdf = new RTCDownloadPdf(getActivity());

        mySwipeRefreshLayout = (SwipeRefreshLayout) myView.findViewById(R.id.screen_mom_history_SWRL);
        myListView = (ListView) myView.findViewById(R.id.screen_mom_history_LV);
        myNoDataLAY = (LinearLayout) myView.findViewById(R.id.layout_inflate_no_data_LAY);
        myNoDataContentTXT = (TextView) myView.findViewById(R.id.layout_inflate_no_data_TXT);
        myNoDataIMG = (ImageView) myView.findViewById(R.id.layout_inflate_no_data_IMG);
        myLastUpdatedTimeTXT = (TextView) myView.findViewById(R.id.layout_inflate_last_update_time_TXT);

        ((RTCScreenFragmentMain) myContext).setTapToRefreshListener(this);
        ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
        ((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);

        // Called after the views and helpers exist, because both branches touch the list, the
        // swipe layout and the database.
        getMomData();

    }

    private void getMomData() {
        try {
            // Cached rows are shown at once and then refreshed in the background. An empty table
            // instead triggers a full load behind the dialog.
            ArrayList<RTCReturnValues.MOMInfo> arrMOMHistoryData = getMOMHistoryList();
            if (arrMOMHistoryData.size() > 0) {
                loadValues(arrMOMHistoryData);
                setDefaultRefresh();
            } else {
                loadInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDefaultRefresh() {
            // Posting defers startRefresh until the swipe layout has been laid out, so its spinner
            // can be shown.
            mySwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    startRefresh();
                }
            });
    }

    private void loadInfo() {
        // With no cached rows and no connection, the host's tap-to-refresh state is shown with
        // code 1.
        if (checkInternet()) {
            showProgress = true;
            getInfoFromServer();
        } else {
            ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 1);
        }
    }

    @Override
    public void onRefreshLayoutClick() {
        if (checkInternet()) {
            showProgress = true;
            // A tap fetches only when the table is empty; when rows exist, it has no visible
            // effect.
            if (getMOMHistoryList().size() == 0)
                getInfoFromServer();
        }
    }

    /**
     * Call async task to get data from server
     */
    private void getInfoFromServer() {
        if (checkInternet()) {
            ((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
            ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
            // A new task is created on every call, because an AsyncTask instance can be executed
            // only once.
            myAsynTask = new AsynTask();
            myAsynTask.execute();
        }
    }

    //region GetData from database
    private RTCReturnValues.MemberInfo getMemberInfo() {
        return myDBHelper.getUserDetails();
    }

    public ArrayList<RTCReturnValues.MOMInfo> getMOMHistoryList() {
        // Reads from the local database on every call; no list is cached in the fragment.
        return myDBHelper.getMOMList("1");
    }
    //endregion GetData from database

    public void loadValues(ArrayList<RTCReturnValues.MOMInfo> arrMOMHistoryData) {
        try {
            // Each call builds a new adapter and registers the listeners again, replacing the
            // previous ones.
            myListAdapter = new RTCMOMListAdapter(getActivity(), arrMOMHistoryData);
            myListView.setAdapter(myListAdapter);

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
                    // downward drag in the middle of the list scrolls it instead.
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

        // Set outside the try block, so taps still work even if the adapter or listener setup
        // above throws.
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {

                try {
                    // The row is looked up through the adapter currently attached, which is the
                    // one built by the latest loadValues call.
                    final RTCReturnValues.MOMInfo momInfo = myListAdapter.getMOMInfo(position);
                    RTCHelper.navigateMOMDetail(myContext, momInfo.getMOMId(), momInfo.getType());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    protected void startRefresh() {
        // Offline, the spinner is stopped and an alert is shown; no fetch is started.
        if (checkInternet())
            setRefreshing(true);
        else {
            setRefreshing(false);
            RTCHelper.showAlert(getActivity(), "Please check your internet connection", ALERT_FAILURE);
        }
    }

    private void setRefreshing(boolean value) {
        if (value) {
            mySwipeRefreshLayout.setRefreshing(true);
            // Resetting the shared retry counter gives each user-started refresh the full retry
            // budget.
            setNoOfLoopExecutedCount(false);
            String lastUpdatedTime = RTCHelper.getModuleLastUpdatedTime(myContext, "MOM");
            if (lastUpdatedTime.length() > 0) {
                // show last updated time
                myLastUpdatedTimeTXT.setVisibility(View.VISIBLE);
                myLastUpdatedTimeTXT.setText(lastUpdatedTime);
            }
            // A swipe refresh runs without the blocking dialog; onPostExecute then stops the
            // spinner instead.
            showProgress = false;
            getInfoFromServer();
        } else {
            // Stopping the refresh also hides the last-updated text that was shown when it
            // started.
            myLastUpdatedTimeTXT.setVisibility(View.GONE);
            mySwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Show error alert if error occurred during server call
     *
     * @param activity
     * @param title
     * @param errMsg
     * @param showRefresh
     */
    private void showAlert(FragmentActivity activity, String title, String errMsg, Boolean showRefresh) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(RTCHelper.getAlertTheme(activity));
            builder.setTitle(title);
            builder.setMessage(errMsg);
            builder.setPositiveButton("TryAgain", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    getInfoFromServer();
                    dialog.cancel();
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //region AsynTask
    private class AsynTask extends AsyncTask<Void, Void, Void> {

        private RTCProgressDialog myProgressDialog;
        private String myResponseCode, myResponseMsg;
        private RTCReturnValues myReturnValues;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myProgressDialog = new RTCProgressDialog(getActivity());
            myProgressDialog.setCanceledOnTouchOutside(false);
            // Cancelling the dialog, for example with the back key, cancels the task, and
            // AsyncTask then skips onPostExecute.
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface progressDialog) {
                    myAsynTask.cancel(true);
                }
            });
            // The dialog is always created so the dismiss logic can check it, but it is shown only
            // in dialog mode.
            if (showProgress) {
                myProgressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // This runs on a background thread. If anything throws, myResponseCode stays null, and
            // onPostExecute falls through to the retry branch.
            try {
                // The stored last-update time of yi_mom is sent along with the event id and the
                // member type.
                String updateTime = myDBHelper.getLastUpdatedTime("yi_mom");
                myReturnValues = myWebservices.getMOMInfo(RTCHelper.getEventId(myContext), getMemberInfo().getMemberType(), updateTime);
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
                // The mode is read again here, so the indicator that gets cleared matches the one
                // shown in onPreExecute, as long as showProgress has not changed in between.
                if (showProgress) {
                    if (myProgressDialog.isShowing())
                        myProgressDialog.dismiss();
                } else {
                    if (mySwipeRefreshLayout != null)
                        setRefreshing(false);
                }

                // Code "1" replaces the whole table with the returned list. Code "2" keeps the
                // cached rows and only redraws them. Code "0" clears the table and shows the
                // no-data state.
                if ("1".equals(myResponseCode)) {
                    myDBHelper.truncateTable("yi_mom");
                    myDBHelper.storeMomInfo(myReturnValues.getMOMInfoList());
                    loadValues(getMOMHistoryList());
                    checkNoData(myResponseMsg);
                } else if ("2".equals(myResponseCode)) {
                    loadValues(getMOMHistoryList());
                    checkNoData(myResponseMsg);
                } else if ("0".equals(myResponseCode)) {
                    myDBHelper.truncateTable("yi_mom");
                    checkNoData(myResponseMsg);
                } else {
                    // For example, with an execution count of 3, failures move the counter
                    // 0→1→2→3, which makes four fetches in total. The counter is then reset to 0,
                    // and the host shows tap-to-refresh code 2. Each retry reuses the current
                    // showProgress mode.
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
    //endregion AsynTask

    public void setNoOfLoopExecutedCount(boolean value) {
        // The counter is a static field, so it is shared by every caller in the process until it
        // is reset to zero.
        if (value)
            RTCGlobalConstant.myNoOfLoopExecutedCount = RTCGlobalConstant.myNoOfLoopExecutedCount + 1;
        else
            RTCGlobalConstant.myNoOfLoopExecutedCount = 0;
    }

    public int getNoOfLoopExecutedCount() {
        return RTCGlobalConstant.myNoOfLoopExecutedCount;
    }

    public int getNoOfLoopExecutionCount() {
        return RTCGlobalConstant.myNoOfLoopExecutionCount;
    }

    private boolean checkInternet() {
        return myNetworkManager.isInternetOn(myContext);
    }

    private void checkNoData(String myResponseMsg) {
        // The no-data placeholder appears only when the table has no rows after the update; a code
        // "2" reply with cached rows leaves the list visible.
        if (getMOMHistoryList().size() == 0) {
            // update UI based on no_data
            setNoDataStatus(true, R.drawable.icn_mom, getString(R.string.no_mom_msg));
        }
    }

    public void setNoDataStatus(boolean isNoData, int drawableId, String strMsg) {
        try {
            if (isNoData) {
                // update UI based on no_data
                if (mySwipeRefreshLayout != null)
                    mySwipeRefreshLayout.setVisibility(View.GONE);
                if (myNoDataLAY != null) {
                    myNoDataLAY.setVisibility(View.VISIBLE);
                    if (strMsg != null)
                        myNoDataContentTXT.setText(strMsg);
                    // A zero id keeps whatever image the placeholder already has.
                    if (drawableId != 0) {
                        Resources resources = myContext.getResources();
                        Drawable drawable = resources.getDrawable(drawableId);
                        // SRC_ATOP keeps the icon's shape from its alpha but paints it entirely in
                        // the common_button_normal color.
                        drawable.setColorFilter(resources.getColor(R.color.common_button_normal), PorterDuff.Mode.SRC_ATOP);
                        myNoDataIMG.setBackgroundDrawable(drawable);
                    }
                }
            } else {
                if (mySwipeRefreshLayout != null)
                    mySwipeRefreshLayout.setVisibility(View.VISIBLE);
                if (myNoDataLAY != null)
                    myNoDataLAY.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // The database helper is closed together with the view; the next onCreateView creates a
        // new one in classAndWidgetInitialize.
        super.onDestroyView();
        try {
            if (myDBHelper != null)
                myDBHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
