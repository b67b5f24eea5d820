/*
 * A fragment that fetches the user's Yi groups from the server, lists them and opens
 * STYiGroupFeedScreen for a tapped group. onCreateView inflates the layout, then
 * classAndWidgetInitialize wires the views, registers with the host RTCScreenFragmentMain as its
 * tap-to-refresh listener and starts the first load. After that it navigates straight to a group
 * if the arguments name one. Loading runs loadTaskList, then getInfoFromServer, then
 * AsynTaskYiGroup. That task fetches in the background, then stops the swipe spinner and binds the
 * list, shows the no-data text or shows an error alert. Swipe-to-refresh and the host's
 * tap-to-refresh both lead back to loadTaskList.
 */
package com.soldedor.yinational.screens.feeds;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.soldedor.yinational.R;
import com.soldedor.yinational.adapter.RTCYiGroupListAdapter;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.networkmanager.RTCRefreshListener;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.pojo.RTCReturnValues.YiGroups;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;

import java.util.ArrayList;

public class STScreenYiGroups extends Fragment implements RTCCommonValues, RTCWebserviceValues, RTCDataBaseValues, RTCRefreshListener {
    public static final String TAG = STScreenYiGroups.class.getSimpleName();
    private static final String CHAPTER_SCHEME = "menu";
    private static final String CHAPTER_AUTHORITY = "YiGroup";
    public static final Uri YIGROUP_URI = new Uri.Builder().scheme(CHAPTER_SCHEME).authority(CHAPTER_AUTHORITY).build();
    private View myView = null;
    private FragmentActivity myContext;
    private RTCNetworkManager myNetworkManager;
    private RTCFragmentManager myFragmentMananager;
    private RTCDBHelper myDHelper;
    private ArrayList<YiGroups> myYiGroupsList;
    private RTCYiGroupListAdapter myYiGroupAdapter;
    private ListView myGroupList;
    private SwipeRefreshLayout mySwipeRefreshLayout;
    private boolean showProgress = true;
    private LinearLayout myNoInternetConnection;
    private AsynTaskYiGroup myAsynTaskYiGroup;
    private TextView myNoDataFoundLay;
    private RTCWebservices myWebservices;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "on create view ");
        try {
            myView = inflater.inflate(R.layout.screen_yi_group_list, container, false);
        } catch (InflateException e) {
            e.printStackTrace();
        }
        // Must run after inflation, because every view lookup in it goes through myView.
        classAndWidgetInitialize();
        return myView;
    }

    private void classAndWidgetInitialize() {
        myContext = getActivity();
        myNetworkManager = new RTCNetworkManager();
        myDHelper = new RTCDBHelper(myContext);
        myFragmentMananager = new RTCFragmentManager(getActivity());
        myWebservices = new RTCWebservices(getActivity());
        myGroupList = (ListView) myView.findViewById(R.id.screen_yi_group_LV);
        mySwipeRefreshLayout = (SwipeRefreshLayout) myView.findViewById(R.id.screen_yi_group_SWRL);
        myNoInternetConnection = (LinearLayout) myView.findViewById(R.id.screen_yi_group_no_net);
        myNoDataFoundLay = (TextView) myView.findViewById(R.id.screen_group_TXT_no_data_found);
        ((RTCScreenFragmentMain) myContext).setTapToRefreshListener(this);
        // Sets the message that setNoDataFoundStatus shows when the server returns no groups.
        myNoDataFoundLay.setText(getResources().getString(R.string.no_group_text));
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startRefresh();
            }
        });
        // The list fetch starts before the arguments are read, so when a group is passed in,
        // navigateGroup runs while the background request may still be in flight.
        loadTaskList();
        getBundle();
    }

    private void getBundle() {
        try {
            Bundle bundle = getArguments();
            // Without arguments the screen simply shows the list; with them it opens the named
            // group, and feed id if given, straight away.
            if (bundle != null) {
                String group_id = bundle.getString("Group_Id");
                String group_name = bundle.getString("Group_Name");
                 String feedId = bundle.getString("feed_id");
                navigateGroup(group_id, group_name,feedId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * true makes the no-group message visible; false removes it from the layout entirely (GONE
     * rather than INVISIBLE).
     */
    private void setNoDataFoundStatus(boolean status) {
        if (status) {
            myNoDataFoundLay.setVisibility(View.VISIBLE);
        } else {
            myNoDataFoundLay.setVisibility(View.GONE);
        }
    }

    /**
     * When online, the spinner stays on and a fresh load starts. When offline, the spinner started
     * by the pull gesture is stopped and an alert is shown.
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
     * Passing true both shows the spinner and starts a load. Passing false only hides the spinner,
     * which is how onPostExecute ends each request.
     */
    private void setRefreshing(boolean status) {
        if (status) {
            mySwipeRefreshLayout.setRefreshing(true);
            loadTaskList();
        } else {
            mySwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Both the adapter and the stored list are replaced together, because the item click listener
     * indexes myYiGroupsList by the clicked row's position.
     */
    public void loadValues(ArrayList<YiGroups> myYiGroupsList) {
        try {

            this.myYiGroupsList = myYiGroupsList;
            myYiGroupAdapter = new RTCYiGroupListAdapter(getActivity(), myYiGroupsList);
            myGroupList.setAdapter(myYiGroupAdapter);
            RTCHelper.setColorScheme(mySwipeRefreshLayout);
            clickListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clickListener() {
        myGroupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // An empty feed id tells navigateGroup to leave the "feed_id" key out.
                    navigateGroup(myYiGroupsList.get(position).getId(), myYiGroupsList.get(position).getGroup_name(),"");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The bundle uses the same keys that getBundle reads: "Group_Id", "Group_Name" and, only for a
     * non-empty feedId, "feed_id".
     */
    private void navigateGroup(String id, String group_name, String feedId) {
        Bundle dataBundle = new Bundle();
        dataBundle.putString("Group_Id", id);
        dataBundle.putString("Group_Name", group_name);
        if (!feedId.isEmpty()) {
            dataBundle.putString("feed_id", feedId);
        }
        myFragmentMananager.updateContent(new STYiGroupFeedScreen(), null, STYiGroupFeedScreen.TAG, group_name, dataBundle);
    }


    private void loadTaskList() {
        ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(!checkInternet(), 1);
        // When online, this marks a progress state and fetches. When offline, it only shows the
        // alert, and the host has already been told to show its tap-to-refresh state.
        if (checkInternet()) {
            showProgress = true;
            getInfoFromServer();
        } else {
            RTCHelper.showAlert(myContext, "Please check your internet connection", ALERT_FAILURE);

        }
    }

    private void getInfoFromServer() {
        if (checkInternet()) {
            myAsynTaskYiGroup = new AsynTaskYiGroup();
            // A new task is created each time because an AsyncTask instance can be executed only
            // once.
            myAsynTaskYiGroup.execute();
        } else {
            RTCHelper.showAlert(myContext, "Please check your internet connection", ALERT_FAILURE);
        }
    }

    private class AsynTaskYiGroup extends AsyncTask<Void, Void, Void> {
        private String myResponseCode;
        private RTCReturnValues myReturnValues;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // If the request throws, myResponseCode stays null. onPostExecute then stops the
            // spinner, its equals call throws, and its catch prints the error, so nothing else is
            // shown.
            try {
                // The event id comes from RTCHelper, and the user id is the login id stored in the
                // local database.
                String eventId = RTCHelper.getUserEventId(myContext);
                myReturnValues = myWebservices.getYiGroups(eventId, getUserId());
                myResponseCode = myReturnValues.getResponseCode();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // The spinner is stopped before any result branch, so it stops even when the later
                // checks throw.
                setRefreshing(false);
                ArrayList<YiGroups> YiGroupsList = new ArrayList<>();
                // Only code "1" binds the returned list. Codes "2" and "0" show the no-group
                // message, and any other code shows a generic alert.
                if (myResponseCode.equals("1")) {
                    YiGroupsList = myReturnValues.getYiGroupsList();
                    loadValues(YiGroupsList);
                } else if (myResponseCode.equals("2") || myResponseCode.equals("0")) {
                    setNoDataFoundStatus(true);
                } else {
                    RTCHelper.showAlert(getActivity(), "Oops!, Something went wrong, please try again", ALERT_FAILURE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRefreshLayoutClick() {
        loadTaskList();
    }

    private String getUserId() {
        // Reads the login id from the user details held by RTCDBHelper.
        return myDHelper.getUserDetails().getLoginId();
    }

    /**
     * Unlike the adapter's version, this check shows no alert; callers show their own when it
     * returns false.
     */
    private boolean checkInternet() {
        if (myNetworkManager.isInternetOn(getActivity())) {
            return true;
        } else {
            return false;
        }
    }
}
