/*
 * Shows the birthday list from the local database and keeps it in step with a web service. On
 * creation, cached rows are shown at once and a swipe refresh is started in the background. With
 * no cached rows, a fetch runs behind a progress wheel instead. The inner AsyncTask fetches on a
 * worker thread and, on success, replaces the birthday table. It then rebuilds the list from the
 * database, so the screen always shows stored rows rather than the raw response. Failed responses
 * are retried against a static counter held in RTCGlobalConstant, and the host activity shows
 * tap-to-refresh and no-data states through RTCScreenFragmentMain.
 */
package com.soldedor.yinational.screens.birthday;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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

import com.pnikosis.materialishprogress.ProgressWheel;
import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.adapter.RTCBirthdayAdapter;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.networkmanager.RTCRefreshListener;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.utilities.RTCGlobalConstant;
import com.soldedor.yinational.utilities.RTCSetBirthdayReminder;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;

import java.util.ArrayList;

public class RTCScreenBirthdayCategory extends Fragment implements RTCCommonValues, RTCWebserviceValues, RTCRefreshListener, RTCDataBaseValues {

    public static final String TAG = RTCScreenBirthdayCategory.class.getSimpleName();

    /**
     * Kept across onCreateView calls, so a view from an earlier pass may still be attached to a
     * parent when the fragment view is rebuilt.
     */
    private View myView = null;
    private FragmentActivity myContext;

    private AsynTask myAsynTask;
    private RTCNetworkManager myNetworkManager;
    private RTCSession mySession;
    private RTCSetBirthdayReminder myBirthdayReminder;
    private RTCDBHelper myDBHelper;
    private RTCWebservices myWebservices;

    private SwipeRefreshLayout mySwipeRefreshLayout;
    private RTCBirthdayAdapter myBirthdayAdapter;
    private ListView myListView;
    private LinearLayout myNoDataLAY;
    private TextView myNoDataContentTXT, myLastUpdatedTimeTXT;
    private ImageView myNoDataIMG;
    private ProgressWheel myProgressWheel;

    /**
     * Picks the loading indicator: true means the swipe spinner is used, false means the
     * full-screen progress wheel is shown and hidden around the fetch.
     */
    private boolean IS_ALREADY_LOADED = false;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // A view left from an earlier creation is first removed from its old parent; a fresh
            // layout is then inflated in its place.
            if (myView != null) {
                ViewGroup parent = (ViewGroup) myView.getParent();
                if (parent != null)
                    parent.removeView(myView);
            }
            try {
                myView = inflater.inflate(R.layout.screen_birthday_category, container, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            classAndWidgetInitialize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myView;
    }


    private void classAndWidgetInitialize() {
        try {
            myContext = getActivity();
            myNetworkManager = new RTCNetworkManager();
            myBirthdayReminder = new RTCSetBirthdayReminder(getActivity());
            myDBHelper = new RTCDBHelper(getActivity());
            myWebservices = new RTCWebservices(getActivity());
            mySwipeRefreshLayout = (SwipeRefreshLayout) myView.findViewById(R.id.screen_birthday_category_SWRL);
            mySession = new RTCSession(myContext);

            myListView = (ListView) myView.findViewById(R.id.screen_birthday_category_LV);
            myProgressWheel = (ProgressWheel) myView.findViewById(R.id.custom_dialog_box_PB_loading);
            myNoDataLAY = (LinearLayout) myView.findViewById(R.id.layout_inflate_no_data_LAY);
            myNoDataContentTXT = (TextView) myView.findViewById(R.id.layout_inflate_no_data_TXT);
            myNoDataIMG = (ImageView) myView.findViewById(R.id.layout_inflate_no_data_IMG);
            myLastUpdatedTimeTXT = (TextView) myView.findViewById(R.id.layout_inflate_last_update_time_TXT);

            ((RTCScreenFragmentMain) myContext).setTapToRefreshListener(RTCScreenBirthdayCategory.this);
            ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
            ((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
            // Runs only after every widget above is bound, because loadInfo may go straight to
            // loadValues or setRefreshing, which use them.
            loadInfo();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clickListener() {
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {

                    Log.e("position", "" + position);

                    // Both branches send the same subject to the tapped person; only the opening
                    // line of the message differs, depending on whether the birthday falls today.
                    if (myBirthdayAdapter.isBirthdayToday(position)) {

                        RTCHelper.sendWishes(getActivity(), myBirthdayAdapter.getName(position), "REG | HAPPY BIRTHDAY", "Wish you a happy Birthday....\n\n");

                    } else
                        RTCHelper.sendWishes(getActivity(), myBirthdayAdapter.getName(position), "REG | HAPPY BIRTHDAY", "Advance Birthday Wishes....\n\n");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadInfo() {
        ArrayList<RTCReturnValues.BirthdayInfo> myBirthdayInfoList = getBirthdayInfoList();
        // Cached rows are shown at once and refreshed quietly under the swipe spinner. An empty
        // table instead fetches behind the full-screen wheel.
        if (myBirthdayInfoList.size() > 0) {
            loadValues(myBirthdayInfoList);
            IS_ALREADY_LOADED = true;
            setDefaultRefresh();
        } else {
            IS_ALREADY_LOADED = false;
            getInfoFromServer();
        }
    }

    private void loadValues(ArrayList<RTCReturnValues.BirthdayInfo> myBirthdayInfoList) {
        try {
            // A new adapter is built on every call, so each successful fetch replaces the whole
            // list with the current database contents.
            myBirthdayAdapter = new RTCBirthdayAdapter(getActivity(), myBirthdayInfoList);
            myListView.setAdapter(myBirthdayAdapter);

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
                    // Swipe refresh is enabled only while the list is scrolled to its top, so a
                    // downward drag inside a scrolled list scrolls rather than refreshes.
                    if (RTCHelper.isListIsAtTop(view)) {
                        mySwipeRefreshLayout.setEnabled(true);
                    } else {
                        mySwipeRefreshLayout.setEnabled(false);
                    }
                }
            });


            // Reminders and the click listener are set again on every load, so they follow the
            // list just shown.
            myBirthdayReminder.setBirthdayReminder();
            clickListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void startRefresh() {
        // Offline, the spinner is stopped and an alert is shown, and no fetch is made.
        if (checkInternet())
            setRefreshing(true);
        else {
            setRefreshing(false);
            RTCHelper.showAlert(getActivity(), "Please check your internet connection", ALERT_FAILURE);
        }
    }

    private void setRefreshing(boolean isToRefresh) {
        if (isToRefresh) {
            mySwipeRefreshLayout.setRefreshing(true);
            // Each manual or default refresh resets the shared retry counter to zero, giving the
            // fetch a full set of retries.
            setNoOfLoopExecutedCount(false);

            String lastUpdatedTime = RTCHelper.getModuleLastUpdatedTime(myContext, "Birthdays & Anniversaries");
            // The last-updated label is shown only when a stored time exists; an empty string
            // leaves it as it was.
            if (lastUpdatedTime.length() > 0) {
                myLastUpdatedTimeTXT.setVisibility(View.VISIBLE);
                myLastUpdatedTimeTXT.setText(lastUpdatedTime);
            }

            // Setting the flag before fetching makes the task use the swipe spinner instead of the
            // progress wheel.
            IS_ALREADY_LOADED = true;
            getInfoFromServer();
        } else {
            myLastUpdatedTimeTXT.setVisibility(View.GONE);
            mySwipeRefreshLayout.setRefreshing(false);
        }


    }

    private void getInfoFromServer() {
        try {
            // Online, any tap-to-refresh or no-data overlay on the activity is cleared before the
            // task starts. Offline, tap-to-refresh is shown with mode 1.
            if (checkInternet()) {
                ((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
                ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
                loadFromServer();
            } else {
                ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadFromServer() {
        myAsynTask = new AsynTask();
        myAsynTask.execute();
    }

    private void setDefaultRefresh() {
        // Posted to the layout's message queue, so startRefresh runs after the current
        // view-creation pass instead of during it.
        mySwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
    }

    private ArrayList<RTCReturnValues.BirthdayInfo> getBirthdayInfoList() {
        return myDBHelper.getBirthdayInfoList();
    }

    private String getUserId() {
        // Called from doInBackground, so this database read runs on the worker thread.
        return myDBHelper.getUserDetails().getLoginId();
    }

    /**
     * The counter is a static field on RTCGlobalConstant, not fragment state, so its value
     * outlives this fragment instance.
     */
    public void setNoOfLoopExecutedCount(boolean isIncrease) {
        try {
            if (isIncrease)
                RTCGlobalConstant.myNoOfLoopExecutedCount++;
            else
                RTCGlobalConstant.myNoOfLoopExecutedCount = 0;
        } catch (Exception e) {
            e.printStackTrace();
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


    private void checkNoData(String msg) {
        // The database is read again, so the empty state appears only when the stored table holds
        // no rows, whatever the last response said.
        if (getBirthdayInfoList().size() == 0) {
            setNoDataStatus(true, R.drawable.icon_menu_birthday, msg);
        }
    }

    public void setNoDataStatus(boolean isEmpty, int resourceId, String content) {
        try {
            if (isEmpty) {
                // Null checks let this run before classAndWidgetInitialize has bound the widgets.
                if (mySwipeRefreshLayout != null)
                    mySwipeRefreshLayout.setVisibility(View.GONE);

                if (myNoDataLAY != null) {
                    myNoDataLAY.setVisibility(View.VISIBLE);

                    // A null content keeps the previous text, and a zero resourceId leaves the
                    // image unchanged.
                    if (content != null)
                        myNoDataContentTXT.setText(content);

                    if (resourceId != 0) {
                        Resources resources = myContext.getResources();
                        Drawable drawable = resources.getDrawable(resourceId);
                        // SRC_ATOP paints the button colour over the icon's opaque pixels, tinting
                        // it while keeping its shape.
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
        super.onDestroyView();
        try {
            // The helper is closed with the view; classAndWidgetInitialize creates a new one when
            // the view is built again.
            if (myDBHelper != null)
                myDBHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cancelAsyncTaskIfRunning() {
        try {
            if (myAsynTask != null && myAsynTask.getStatus() == AsyncTask.Status.RUNNING) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRefreshLayoutClick() {
        // Clearing the flag makes a tap-to-refresh fetch show the full-screen progress wheel
        // rather than the swipe spinner.
        IS_ALREADY_LOADED = false;
        getInfoFromServer();
    }


    /**
     * Runs one fetch: it shows the indicator, calls the service off the UI thread, then updates
     * the list or schedules a retry on the UI thread.
     */
    private class AsynTask extends AsyncTask<Void, Void, Void> {

        private RTCReturnValues myReturnValues;
        private String myResponseCode, myResponseMsg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!IS_ALREADY_LOADED)
                myProgressWheel.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The stored last-updated time is sent with the event id and login id, so the
                // service can answer relative to the last sync.
                myReturnValues = myWebservices.getBirthdayInfo(RTCHelper.getEventId(myContext), getUserId(), mySession.getBirthdayLastUpdatedTime());
                myResponseCode = myReturnValues.getResponseCode();
                myResponseMsg = myReturnValues.getResponseMsg();
                // Only code "1" truncates the table and stores the new list, so the stored rows
                // are replaced rather than merged.
                if (myResponseCode.equals("1")) {
                    myDBHelper.truncateTable("yi_birthday_anniversary");
                    myDBHelper.storeBirthdayCategoryList(myReturnValues.getBirthdayInfoList());
                    Log.e(TAG, myResponseMsg);
                }
            } catch (Exception e) {
                // Any failure leaves myResponseCode null, which falls to the retry branch in
                // onPostExecute.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // The indicator hidden here is chosen by the same flag that onPreExecute used when
                // it was shown.
                if (!IS_ALREADY_LOADED)
                    myProgressWheel.setVisibility(View.GONE);
                else if (mySwipeRefreshLayout != null)
                    setRefreshing(false);

                if ("1".equals(myResponseCode)) {
                    loadValues(getBirthdayInfoList());
                    checkNoData("No birthdays available");
                } else if ("2".equals(myResponseCode)) {
                    loadValues(getBirthdayInfoList());
                    checkNoData("No birthdays available");
                } else if ("0".equals(myResponseCode)) {
                    checkNoData("No birthdays available");
                } else {
                    // Unrecognised or null codes retry while the executed count is below the
                    // limit. For example, with a limit of 3, counts 0, 1 and 2 each trigger one
                    // more fetch. At count 3 the counter resets to zero and tap-to-refresh is
                    // shown with mode 2.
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
}
