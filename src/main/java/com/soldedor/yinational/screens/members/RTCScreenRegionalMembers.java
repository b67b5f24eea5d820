/*
 * Shows a searchable list of regional members read from the local database, and refreshes that
 * data from a web service. When the view is created it reads the stored members: if there are any
 * they are bound to the list, otherwise a fetch starts when the device is online, or the host
 * activity is told to show its tap-to-refresh state. Each fetch runs in the inner AsyncTask, which
 * writes the response to the database; the list is then rebuilt from the database rather than from
 * the response. The showProgress flag, shared by the fragment and the task, decides whether a
 * progress dialog or the swipe indicator reports a fetch. A static counter in RTCGlobalConstant
 * limits how many times an unrecognised response is retried, and the host activity must be an
 * RTCScreenFragmentMain because it is cast to that type.
 */
package com.soldedor.yinational.screens.members;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.soldedor.yinational.R;
import com.soldedor.yinational.adapter.RTCRegionalMemberListAdapter;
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

/**
 * Implements RTCRefreshListener so the host activity can call onRefreshLayoutClick when its
 * tap-to-refresh control is used.
 */
public class RTCScreenRegionalMembers extends Fragment implements RTCCommonValues,
        RTCWebserviceValues, RTCDataBaseValues, RTCRefreshListener {
    public final static String TAG = RTCScreenRegionalMembers.class.getSimpleName();
    private ListView myListView;
    private RTCNetworkManager myNetworkManager;
    private EditText mySearchEDT;
    private TextView myNoRecordsTXT, myNoDataContentTXT, myLastUpdatedTimeTXT;
    private LinearLayout myNoDataLAY;
    private ImageView myNoDataIMG;
    private SwipeRefreshLayout mySwipeRefreshLayout;
    private RTCRegionalMemberListAdapter myAdapter;
    private FragmentActivity myContext;
    private RTCFragmentManager myFragmentMananager;
    /**
     * Holds the latest fetch so the progress dialog's cancel listener can cancel it; each call to
     * getInfoFromServer replaces it.
     */
    private AsynTask myAsynTask;
    private RTCDBHelper myDBHelper;
    private RTCWebservices myWebservices;

    /**
     * True for the first load and for tap-to-refresh, false for a swipe refresh. It must be set
     * before getInfoFromServer, because onPreExecute and onPostExecute both read it.
     */
    private boolean showProgress = true;
    /**
     * Kept across onCreateView calls, so a view from an earlier call can be detached from its old
     * parent.
     */
    private View myView = null;

    private static final String GOVERNING_SCHEME = "menu";
    private static final String GOVERNING_AUTHORITY = "GoverningCouncil";
    public static final Uri GOVERNING_URI = new Uri.Builder().scheme(GOVERNING_SCHEME)
            .authority(GOVERNING_AUTHORITY).build();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(TAG, "On Create Called");
        try {
            // Removes any view left from an earlier onCreateView from its parent before a new one
            // is inflated.
            if (myView != null) {
                ViewGroup parent = (ViewGroup) myView.getParent();
                if (parent != null)
                    parent.removeView(myView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // attachToRoot is false because the fragment framework attaches the returned view
            // itself.
            myView = inflater.inflate(R.layout.screen_regional_members, container, false);
        } catch (InflateException e) {
            // Do nothing
        }

        classAndWidgetInitialize();

        return myView;
    }

    /**
     * Creates the helpers, finds the widgets, and hides the host's tap-to-refresh and no-data
     * states before any data is loaded. The casts throw ClassCastException if the fragment is
     * hosted by any other activity.
     */
    private void classAndWidgetInitialize() {
        // Widgets Initialization
        myContext = getActivity();
        myNetworkManager = new RTCNetworkManager();
        myWebservices = new RTCWebservices(getActivity());
        myDBHelper = new RTCDBHelper(getActivity());
        myFragmentMananager = new RTCFragmentManager(getActivity());
        mySwipeRefreshLayout = (SwipeRefreshLayout) myView.findViewById(R.id.screen_board_members_SWRL);
        myListView = (ListView) myView.findViewById(R.id.screen_board_members_LV);
        mySearchEDT = (EditText) myView.findViewById(R.id.screen_board_members_EDT_search);
        myNoRecordsTXT = (TextView) myView.findViewById(R.id.screen_board_members_TXT_no_data_filter);
        myNoDataLAY = (LinearLayout) myView.findViewById(R.id.layout_inflate_no_data_LAY);
        myNoDataContentTXT = (TextView) myView.findViewById(R.id.layout_inflate_no_data_TXT);
        myNoDataIMG = (ImageView) myView.findViewById(R.id.layout_inflate_no_data_IMG);
        myLastUpdatedTimeTXT = (TextView) myView.findViewById(R.id.layout_inflate_last_update_time_TXT);
        ((RTCScreenFragmentMain) myContext).setTapToRefreshListener(this);
        ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
        ((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
        getBoarMmbersData();
    }

    /**
     * Local data comes first, and the network is used only when the members table is empty. Any
     * exception is printed and the screen is left as it is.
     */
    private void getBoarMmbersData() {
        try {
            ArrayList<RTCReturnValues.BoardMembersInfo> officeBearersList = getOfficeBearersList();
            if (officeBearersList.size() > 0) {
                loadValues(officeBearersList);
            } else {
                loadInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts startRefresh to the swipe layout's message queue, so it runs after the current pass
     * instead of at once.
     */
    private void setDefaultRefresh() {
        mySwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
    }

    /**
     * Builds a new adapter on each call and registers the refresh, scroll and search listeners
     * again. It is called on first display and after every fetch that returns code 1 or 2.
     */
    public void loadValues(final ArrayList<RTCReturnValues.BoardMembersInfo> officeBearersList) {
        try {

            myAdapter = new RTCRegionalMemberListAdapter(getActivity(), officeBearersList,true);
            myListView.setAdapter(myAdapter);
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
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                    // Swipe-to-refresh is enabled only while the list is scrolled to the top, so a
                    // downward drag in the middle of the list scrolls it instead of starting a
                    // refresh.
                    if (RTCHelper.isListIsAtTop(view)) {
                        mySwipeRefreshLayout.setEnabled(true);
                    } else {
                        mySwipeRefreshLayout.setEnabled(false);
                    }
                }
            });
            clickListener();
            setSearchConfiguration();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setSearchConfiguration() {
        mySearchEDT.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence text, int start, int before, int count) {

                // Non-empty text filters the current adapter asynchronously, and the listener
                // receives the match count. For example, typing "Ra" with no matching member gives
                // a count of 0 and shows the no-records message with "Ra" quoted.
                if (text.length() > 0) {
                    if (myAdapter != null)
                        myAdapter.getFilter().filter(text, new Filter.FilterListener() {
                            @Override
                            public void onFilterComplete(int count) {
                                if (count == 0) {
                                    myNoRecordsTXT.setVisibility(View.VISIBLE);
                                    myNoRecordsTXT.setText("No records found for \" " + text + "\"");
                                } else {
                                    myNoRecordsTXT.setVisibility(View.GONE);
                                }
                            }
                        });
                } else {
                    // Clearing the search rebuilds the adapter from the database instead of
                    // clearing the filter, which restores the full list.
                    myNoRecordsTXT.setVisibility(View.GONE);
                    myAdapter = new RTCRegionalMemberListAdapter(getActivity(), getOfficeBearersList(), true);
                    myListView.setAdapter(myAdapter);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * When online, setRefreshing(true) starts the fetch; when offline, the spinner is stopped and
     * an alert is shown instead.
     */
    protected void startRefresh() {
        if (checkInternet()) {
            setRefreshing(true);
        } else {
            setRefreshing(false);
            RTCHelper.showAlert(getActivity(), "Please check your internet connection", ALERT_FAILURE);
        }
    }

    /**
     * true resets the retry counter, shows the stored last-update time, switches reporting to the
     * swipe indicator and starts a fetch. false only stops the spinner and hides the time label;
     * onPostExecute calls it that way.
     */
    private void setRefreshing(boolean isRefresh) {
        if (isRefresh) {
            mySwipeRefreshLayout.setRefreshing(isRefresh);
            setNoOfLoopExecutedCount(false);
            String lastUpdatedTime = RTCHelper.getModuleLastUpdatedTime(myContext, "Chapter Members");
            // The label is shown only when a time is stored; an empty string leaves it as it was.
            if (lastUpdatedTime.length() > 0) {
                myLastUpdatedTimeTXT.setVisibility(View.VISIBLE);
                myLastUpdatedTimeTXT.setText(lastUpdatedTime);
            }
            showProgress = false;
            getInfoFromServer();
        } else {
            mySwipeRefreshLayout.setRefreshing(isRefresh);
            myLastUpdatedTimeTXT.setVisibility(View.GONE);
        }
    }

    /**
     * Used when the database is empty on first display. It reports through the progress dialog, or
     * asks the host to show tap-to-refresh when offline.
     */
    private void loadInfo() {
        if (checkInternet()) {
            showProgress = true;
            setNoOfLoopExecutedCount(false);
            getInfoFromServer();
        } else {
            ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 1);
        }
    }

    /**
     * When offline nothing happens, and the host's tap-to-refresh state stays visible.
     */
    @Override
    public void onRefreshLayoutClick() {
        showProgress = true;
        if (checkInternet()) {
            setNoOfLoopExecutedCount(false);
            getInfoFromServer();
        }
    }

    /**
     * Hides the host's tap-to-refresh and no-data states before every attempt, including retries
     * made from onPostExecute.
     */
    private void getInfoFromServer() {
        ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
        ((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
        myAsynTask = new AsynTask();
        myAsynTask.execute();
    }

    private class AsynTask extends AsyncTask<Void, Void, Void> {

        private RTCReturnValues myReturnValues;
        private String myResponseCode, myResponseMsg;
        private RTCProgressDialog myProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myProgressDialog = new RTCProgressDialog(getActivity());
            myProgressDialog.setCanceledOnTouchOutside(false);
            // Cancelling the dialog, for example with back, cancels the task. AsyncTask then calls
            // onCancelled instead of onPostExecute, so the list is not reloaded.
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {
                    myAsynTask.cancel(true);
                }
            });
            // The dialog is created even when it is not shown, so onPostExecute can always test
            // isShowing on it.
            if (showProgress)
                myProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The stored update time for the regional_members table is sent with the user and
                // event ids.
                String lastUpdatedTime = myDBHelper
                        .getLastUpdatedTime("regional_members");
                myReturnValues = myWebservices.getRegionalInfo(
                        getUserId(), RTCHelper.getEventId(myContext), lastUpdatedTime);
                myResponseCode = myReturnValues.getResponseCode();
                myResponseMsg = myReturnValues.getResponseMsg();
                // Only code 1 replaces the table: truncating it before storing keeps it equal to
                // the latest response. An exception in this block leaves myResponseCode null.
                if (myResponseCode.equals("1")) {
                    myDBHelper.truncateTable("regional_members");
                    myDBHelper.storeRegionalMembersList(myReturnValues.getBoardMembersInfoList());
                    Log.e(TAG, myResponseMsg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Ends whichever indicator onPreExecute chose; for a swipe refresh,
            // setRefreshing(false) also hides the last-update label.
            if (showProgress) {
                if (myProgressDialog.isShowing())
                    myProgressDialog.dismiss();
            } else {
                if (mySwipeRefreshLayout != null) {
                    setRefreshing(false);
                }
            }
            // Codes 1 and 2 both rebuild the list from the database, and code 0 only checks
            // whether it is empty. Any other value, null included, is retried while the counter is
            // below the limit. With a limit of 3, the counter goes 0, 1, 2, 3 over three retries.
            // After that the counter is reset and the host is asked to show tap-to-refresh with
            // status 2.
            if ("1".equals(myResponseCode)) {
                loadValues(getOfficeBearersList());
                checkNoData("No Members available");
            } else if ("2".equals(myResponseCode)) {
                loadValues(getOfficeBearersList());
                checkNoData("No Members available");
            } else if ("0".equals(myResponseCode)) {
                // No records found
                checkNoData("No Members available");
            } else if (getNoOfLoopExecutedCount() < getNoOfLoopExecutionCount()) {
                setNoOfLoopExecutedCount(true);
                getInfoFromServer();
            } else {
                setNoOfLoopExecutedCount(false);
                ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true,
                        2);
            }
        }
    }

    /**
     * Uses the login id from the stored user details, so a user row must exist before a fetch.
     */
    private String getUserId() {
        return myDBHelper.getUserDetails().getLoginId();
    }

    /**
     * Queries the database on each call; the search, the post-fetch reload and the empty check
     * each call it again.
     */
    public ArrayList<RTCReturnValues.BoardMembersInfo> getOfficeBearersList() {
        return myDBHelper.getReionalExecutiveMembers();
    }

    /**
     * The counter is a static field, so its value belongs to the process and not to this fragment
     * instance.
     */
    public void setNoOfLoopExecutedCount(boolean isIncrement) {
        if (isIncrement) {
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

    private boolean checkInternet() {
        if (myNetworkManager.isInternetOn(myContext)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows the no-data panel only when the stored list is empty; otherwise the current visibility
     * is left unchanged.
     */
    private void checkNoData(String noDataValue) {
        if (getOfficeBearersList().size() == 0) {
            setNoDataStatus(true, R.drawable.icon_menu_about, noDataValue);
        }
    }

    /**
     * Swaps between the swipe layout and the no-data panel. A null value keeps the previous text,
     * and an iconId of 0 keeps the previous image; other icons are tinted with the normal button
     * colour.
     */
    public void setNoDataStatus(boolean isVisible, int iconId, String value) {
        try {
            if (isVisible) {
                if (mySwipeRefreshLayout != null)
                    mySwipeRefreshLayout.setVisibility(View.GONE);
                if (myNoDataLAY != null) {
                    myNoDataLAY.setVisibility(View.VISIBLE);
                    if (value != null)
                        myNoDataContentTXT.setText(value);
                    if (iconId != 0) {
                        Resources res = myContext.getResources();
                        Drawable img = res.getDrawable(iconId);
                        img.setColorFilter(
                                res.getColor(R.color.common_button_normal),
                                PorterDuff.Mode.SRC_ATOP);
                        myNoDataIMG.setBackgroundDrawable(img);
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

    /**
     * Closes the database helper with the view; classAndWidgetInitialize creates a new one on the
     * next onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (myDBHelper != null)
                myDBHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clickListener() {
    }
}
