/*
 * Shows a searchable, pull-to-refresh list of meetings inside the host RTCScreenFragmentMain
 * activity, and drives that host's tap-to-refresh and no-data overlays. The launch arguments pick
 * the data source: a filtered web call, a JSON list carried in the bundle, or the local database
 * followed by an optional server refresh. Server results are written to RTCDBHelper under category
 * "1" for the current meeting ID and type. They are then either read back or shown directly
 * through loadValues(ArrayList), which builds a fresh adapter on each call. The adapter keeps the
 * full list for searching and a displayed list that EditSearchFilter swaps as the search text
 * changes.
 */
package com.soldedor.yinational.screens.meetings;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.location.Location;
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
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.maputilities.STGpsLocation;
import com.soldedor.yinational.maputilities.STGpsTracker;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.networkmanager.RTCRefreshListener;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.screens.map.STScreenRouteMap;
import com.soldedor.yinational.utilities.RTCSetMeetingReminder;
import com.soldedor.yinational.utilities.alert.RTCLocationProgressDialog;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;
import com.soldedor.yinational.webservices.STWebserviceCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that lists meetings. It implements RTCRefreshListener so the host activity can call
 * back into it, and the constant interfaces supply unqualified constants such as ALERT_FAILURE.
 */
public class RTCScreenMeetingInfoList extends Fragment implements RTCCommonValues, RTCWebserviceValues,
        RTCDataBaseValues, RTCRefreshListener {

    public static final String TAG = RTCScreenMeetingInfoList.class.getSimpleName();
    private RTCSession mySession;
    private RTCFragmentManager myFragmentMananager;
    private View myView = null;
    private ListView myListView;
    private FragmentActivity myContext;
    /**
     * Set only in the past-events path, where the list is decoded from the bundle; the other paths
     * pass their lists straight to the adapter.
     */
    private ArrayList<RTCReturnValues.MeetingInfo.UpcomingMeeting> myMeetingInfo;
    /**
     * The current adapter, replaced on every loadValues(ArrayList) call. The search listener
     * checks it for null, so typing before any data has loaded does nothing.
     */
    private loadMeetingTypeAdapter myNotificationListAdapter;
    private RTCSetMeetingReminder myMeetingReminder;
    private RTCWebservices myWebservices;
    private RTCProgressDialog myProgressDialog;
    private RTCNetworkManager myNetworkManager;
    private STGpsTracker myGpsTracker;
    private STGpsLocation myGpsLocation;
    private EditText mySearchEditText;
    private TextView myNoRecordsTXT;
    /**
     * The last server fetch started; the cancel listener of its progress dialog calls cancel on
     * this reference.
     */
    private AsynTaskGetMeetingInfo myAsyncMeetingInfo;
    private SwipeRefreshLayout mySwipeRefreshLayout;
    private RTCDBHelper myDBHelper;
    /**
     * Request parameters read from the fragment arguments. They start as empty strings, but
     * Bundle.getString returns null for a missing key, so they can become null.
     */
    private String myMeetingID = "", myUpdatedDateTime = "", myMeetingTitle = "", myMeetingLoadedStatus = "", myTypeSTR = "";
    /**
     * Chooses the feedback shown during a server fetch: true shows a progress dialog, false relies
     * on the swipe-refresh spinner, which onPostExecute then stops.
     */
    private boolean showProgress = false;
    /**
     * The filter cached by the adapter's getFilter. It is cleared whenever a new adapter is built,
     * so the next search gets a filter bound to that adapter's lists.
     */
    private Filter myFilter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(TAG, "On Create Called");
        // Any exception thrown during setup is logged, and the inflated view is still returned
        // even if it is only partly initialised.
        try {

            myView = inflater.inflate(R.layout.screen_meetings_info_list,
                    container, false);

            classAndWidgetInitialize(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myView;

    }

    /*------Class Objects And Widgets Initialization-----*/
    private void classAndWidgetInitialize(Bundle savedInstanceState) {
        // The activity is later cast to RTCScreenFragmentMain, so any other host throws
        // ClassCastException; onCreateView catches and logs it.
        myContext = getActivity();
        myGpsLocation = new STGpsLocation(myContext);
        myGpsTracker = new STGpsTracker(myContext);

        myNetworkManager = new RTCNetworkManager();
        myFragmentMananager = new RTCFragmentManager(getActivity());
        mySession = new RTCSession(getActivity());
        myWebservices = new RTCWebservices(getActivity());
        myDBHelper = new RTCDBHelper(getActivity());
        myMeetingReminder = new RTCSetMeetingReminder(getActivity());
        myListView = (ListView) myView.findViewById(R.id.screen_meeting_info_list_LST_meeting);
        mySearchEditText = (EditText) myView.findViewById(R.id.screen_members_tab_EDT_search);
        myNoRecordsTXT = (TextView) myView.findViewById(R.id.screen_members_tab_TXT_filter);
        mySwipeRefreshLayout = (SwipeRefreshLayout) myView.findViewById(R.id.screen_meeting_info_list_SWRL);
        ((RTCScreenFragmentMain) myContext).setTapToRefreshListener(this);
        ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
        ((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
        // The views are looked up first because the listeners and the first load use the list and
        // the swipe layout. Before that, the fragment registers itself for tap-to-refresh and
        // hides both host overlays, using tap-to-refresh mode 1.
        clickListner();
        loadValues();

        // Search is wired after the first load has started; onTextChanged still checks the adapter
        // for null, because the filtered web load fills the list only later.
        setSearchConfiguration();
    }

    private void setSearchConfiguration() {
        mySearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(final CharSequence charSequence, int i, int i1, int i2) {

                if (myNotificationListAdapter != null) {
                    // Filter.filter does the matching on a worker thread and calls
                    // onFilterComplete on the main thread with the number of matched rows.
                    myNotificationListAdapter.getFilter().filter(charSequence, new Filter.FilterListener() {
                        @Override
                        public void onFilterComplete(int count) {
                            // A zero count shows the message only when the trimmed text is
                            // non-empty. For example, typing "zzz" with no match hides the list
                            // and quotes "zzz", while clearing the box shows the list again.
                            if (count == 0 && !mySearchEditText.getText().toString().trim().isEmpty()) {
                                setSearchLayVisibility(false);
                                myNoRecordsTXT.setVisibility(View.VISIBLE);
                                myNoRecordsTXT.setText("No records found for " + "" + "\" " + charSequence + "\"");
                            } else {
                                myNoRecordsTXT.setVisibility(View.GONE);
                                setSearchLayVisibility(true);
                            }
                        }
                    });
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    /**
     * setVisibility of the search lay
     *
     * @param b visibility
     */

    private void setSearchLayVisibility(boolean b) {

        if (b) {
            myListView.setVisibility(View.VISIBLE);
        } else {
            myListView.setVisibility(View.GONE);

        }

    }



    /*---------Load values when the  Screen Launches-------*/
    private void loadValues() {
        // Three launch modes are checked in order. An isFilter key fetches filtered meetings from
        // the server; a non-null PastEvents string shows a JSON list carried in the bundle;
        // anything else reads the cache and may refresh from the server.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            try {
                if (bundle.containsKey("isFilter")) {
                    myMeetingID = bundle.getString("MeetingID");
                    // In this mode Type is stored as an int and turned into text, so 3 becomes
                    // "3"; the cache mode reads Type as a string instead.
                    myTypeSTR = String.valueOf(bundle.getInt("Type"));
                    getMeetings();
                } else {
                    if (bundle.getString("PastEvents") != null) {
                        myMeetingTitle = bundle.getString("MeetingType");
                        String response = bundle.getString("Array_list");
                        Gson gson = new Gson();
                        // The TypeToken keeps the generic element type, so Gson builds
                        // UpcomingMeeting objects rather than plain maps.
                        Type type = new TypeToken<ArrayList<RTCReturnValues.MeetingInfo.UpcomingMeeting>>() {
                        }.getType();
                        myMeetingInfo = gson.fromJson(response, type);
                        myMeetingLoadedStatus = bundle.getString("LOADED_STATUS");
                        // An empty decoded list leaves the list view without an adapter, so search
                        // stays inactive.
                        if (myMeetingInfo.size() > 0) {
                            loadValues(myMeetingInfo);
                        }
                        // The title goes into a static RTCHelper field that is shared beyond this
                        // fragment.
                        RTCHelper.myTitleNameStr = myMeetingTitle;
                    } else {
                        myMeetingID = bundle.getString("MeetingID");
                        myUpdatedDateTime = bundle.getString("LastUpdatedTime");
                        myMeetingTitle = bundle.getString("MeetingType");
                        myTypeSTR = bundle.getString("Type");
                        myMeetingLoadedStatus = bundle.getString("LOADED_STATUS");
                        RTCHelper.myTitleNameStr = myMeetingTitle;
                        // In this mode cached rows are shown first; the server is contacted only
                        // from inside getMeetingList.
                        getMeetingList();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void getMeetings() {
        // The filtered fetch runs only when the device is online; offline, nothing is loaded and
        // no overlay is raised.
        if (RTCHelper.checkInternet(myContext)) {
            myProgressDialog = new RTCProgressDialog(myContext);
            // Cancelling only hides the dialog. The web call is not cancelled here, so onSuccess
            // or onFailure still runs and calls dismiss again.
            myProgressDialog.setCancelable(true);
            myProgressDialog.show();
            myWebservices.filterEvents(myMeetingID, myTypeSTR, new STWebserviceCallback() {
                @Override
                public void onSuccess(Object result) {
                    myProgressDialog.dismiss();
                    RTCReturnValues aReturnValues = (RTCReturnValues) result;

                    // Only code "1" is handled; any other code, and onFailure, just close the
                    // dialog.
                    if (aReturnValues.getResponseCode().equals("1")) {
                        // Old cached rows for this ID and type are deleted before the new list is
                        // stored. The response list itself is then displayed, rather than a copy
                        // read back from the database.
                        myDBHelper.deleteMeetingData("1", myMeetingID, myTypeSTR);
                        myDBHelper.storeUpcomingMeeting(aReturnValues.getMeetingInfo().getUpcomingMeetingList(), "1");
                        loadValues(aReturnValues.getMeetingInfo().getUpcomingMeetingList());
                    }
                }

                @Override
                public void onFailure(Object result) {

                    myProgressDialog.dismiss();


                }
            });
        }
    }


    /*------Registers the click listeners-----*/
    private void clickListner() {
        /*--Refresh colok scheme---*/
        RTCHelper.setColorScheme(mySwipeRefreshLayout);
        /*---Set up Swipe Refresh Listener---*/
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startRefresh();
            }
        });

        /*---Set up the listener on scroll listview---*/
        myListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Swipe-to-refresh is enabled only while the list sits at its top, so pulling down
                // in the middle of the list scrolls it instead of refreshing.
                if (RTCHelper.isListIsAtTop(view)) {
                    mySwipeRefreshLayout.setEnabled(true);
                } else {
                    mySwipeRefreshLayout.setEnabled(false);
                }
            }
        });
    }

    /*----Check internet and refresh the list----*/
    protected void startRefresh() {
        // A pull while offline leaves the spinner stopped and shows the host's tap-to-refresh
        // overlay in mode 1.
        if (checkInternet()) {
            setRefreshing(true);
        } else {
            setRefreshing(false);
            ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 1);
        }
    }

    /*---Set Swipe Refresh value-----*/
    private void setRefreshing(boolean status) {
        if (status) {
            mySwipeRefreshLayout.setRefreshing(true);
            // A pull refresh already shows the swipe spinner, so the progress dialog is suppressed
            // for this fetch.
            showProgress = false;
            getInfoFromServer();
        } else {
            mySwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefreshLayoutClick() {
    }

    private void getMeetingList() {
        try {
            // Reads the cached rows stored under category "1" for the current meeting ID and type.
            ArrayList<RTCReturnValues.MeetingInfo.UpcomingMeeting> aUpcomingMeetingInfo = myDBHelper.getMeetingInfoList("1", myMeetingID, myTypeSTR);
            // With an empty cache nothing is displayed and no server refresh starts, whatever
            // LOADED_STATUS holds.
            if (aUpcomingMeetingInfo.size() > 0) {
                loadValues(aUpcomingMeetingInfo);
                // A LOADED_STATUS of "1" asks for a server refresh after the cached rows are
                // shown; any other value keeps the cached list as is.
                if (myMeetingLoadedStatus.equals("1")) {
                    loadInfo();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadInfo() {
        // Offline, the cached list stays on screen and the tap-to-refresh overlay lets the user
        // retry.
        if (checkInternet()) {
            getInfoFromServer();
        } else {
            ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 1);
        }
    }

    /*-------Get the notification hub list from the local db-----*/
    public ArrayList<RTCReturnValues.NotificationHub> getNotificationHubList() {

        return myDBHelper.getNotificationHubList();
    }

    /**
     * This server-response variant stores the response and reads it back under the same category,
     * ID and type, so what appears on screen is what the database returns.
     */
    private void loadValues(RTCReturnValues aReturnValues) {
        try {
            RTCReturnValues.MeetingInfo aMeetingInfo = aReturnValues.getMeetingInfo();
            myDBHelper.deleteMeetingData("1", myMeetingID, myTypeSTR);
            myDBHelper.storeUpcomingMeeting(aMeetingInfo.getUpcomingMeetingList(), "1");
            ArrayList<RTCReturnValues.MeetingInfo.UpcomingMeeting> aUpcomingMeetingInfo = myDBHelper.getMeetingInfoList("1", myMeetingID, myTypeSTR);
            // If the read-back is empty, the previous adapter and its rows stay on screen.
            if (aUpcomingMeetingInfo.size() > 0) {
                loadValues(aUpcomingMeetingInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*---------Load values into list ---*/
    public void loadValues(ArrayList<RTCReturnValues.MeetingInfo.UpcomingMeeting> myMeetingTypeAdapter) {

        // The filter is an inner class of the old adapter. Keeping it would filter that adapter's
        // lists while notifying through the new adapter field.
        myFilter = null;
        myNotificationListAdapter = new loadMeetingTypeAdapter(myMeetingTypeAdapter);
        myListView.setAdapter(myNotificationListAdapter);
        // setMeetingReminder runs on every load, including each refresh.
        myMeetingReminder.setMeetingReminder();
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The item is taken from the adapter's displayed list, so after a search the
                    // position refers to the filtered row, not the original index.
                    RTCReturnValues.MeetingInfo.UpcomingMeeting aMeetings = (RTCReturnValues.MeetingInfo.UpcomingMeeting) myListView.getAdapter().getItem(position);
                    RTCHelper.navigateMeetingDetail(myContext,aMeetings.getMeetingId(),
                            aMeetings.getType());
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

        });

    }

    /*---Get the UpcomingMeetings List from Server----*/
    private void getInfoFromServer() {
        ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
        ((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
        // A new AsyncTask is created for each fetch because an AsyncTask instance can be executed
        // only once.
        myAsyncMeetingInfo = new AsynTaskGetMeetingInfo();
        myAsyncMeetingInfo.execute();
    }

    /*---Checks the GPS status---*/
    private void checkGpsStatus(String aLatLng, String aVenue, String aTitle) {
        try {
            // GPS is checked before the network. If GPS is off, the tracker shows its settings
            // alert and nothing else happens.
            if (myGpsTracker.canGetLocation()) {
                if (checkInternet()) {
                    getCurrentLocation(aLatLng, aVenue, aTitle);
                } else {
                    RTCHelper.showAlert(myContext, "Please check your internet connection", ALERT_FAILURE);
                }
            } else {
                /*---If GPS disabled get alert----*/
                myGpsTracker.showSettingsAlert();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*------Get the current Latitude and Longitude------*/
    public void getCurrentLocation(final String aLatLng, final String aVenue, final String aTitle) {
        try {
            // Each call creates its own dialog and listener; cancelling the dialog dismisses it
            // and stops location updates.
            final RTCLocationProgressDialog aProgressDialog = new RTCLocationProgressDialog(getActivity());
            aProgressDialog.setCanceledOnTouchOutside(false);
            aProgressDialog.setMessage("Getting your current location");
            aProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (aProgressDialog != null && aProgressDialog.isShowing()) {
                        aProgressDialog.dismiss();
                    }
                    if (myGpsLocation != null) {
                        myGpsLocation.stopListen();
                    }
                }
            });
            if (!aProgressDialog.isShowing()) {
                aProgressDialog.show();
            }
            myGpsLocation.startListen();
            myGpsLocation.setOnCurrentLocationReceiveListener(new STGpsLocation.onCurrentLocationReceive() {
                @Override
                public void onCurrentLocationReceive(Location location) {
                    try {
                        if (aProgressDialog != null && aProgressDialog.isShowing()) {
                            aProgressDialog.dismiss();
                        }
                        // aLatLng is expected in the form "lat,lng". For example, "12.5,77.25"
                        // splits into 12.5 and 77.25, which become the destination, while the
                        // received fix is the origin.
                        String aLatLongArray[] = aLatLng.split(",");
                        Log.e(TAG, "ORGIN LAT AND LONG" + location.getLatitude() + " " + location.getLongitude());
                        Log.e(TAG, "DESIGNATION LAT AND LONG" + aLatLongArray[0] + " " + aLatLongArray[1]);

                        RTCHelper.callGoogleMap(myContext,new LatLng(location.getLatitude(), location.getLongitude()),
                                new LatLng(Double.parseDouble(aLatLongArray[0]),
                                        Double.parseDouble(aLatLongArray[1])));

                    } catch (Exception e) {
                        e.printStackTrace();
                        // A missing comma or a number that cannot be parsed throws here, and the
                        // lookup starts again with the same arguments and a new dialog.
                        getCurrentLocation(aLatLng, aVenue, aTitle);
                    }
                    // Stops location updates once this fix has been handled.
                    if (myGpsLocation != null) {
                        myGpsLocation.stopListen();
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /*--------Go to Route Map screen by passing latlng and current latlng-----*/
    private void goToRouteMap(LatLng aAddrLatLng, LatLng aLatLng, String aVenue, String aTitle) {
        // Without a destination there is no route to show, so the method returns without
        // navigating.
        if (aAddrLatLng == null) {
            return;
        }
        try {
            ArrayList<LatLng> addressList = new ArrayList<>();
            addressList.add(aAddrLatLng);
            addressList.add(aLatLng);


            if (addressList.size() == 2) {

                Bundle aBundle = new Bundle();
                // The bundle carries the second argument's coordinates and stores the venue under
                // both "Value" and "VENUE". The key "longtitude" is spelled this way here, so any
                // reader must use the same string.
                aBundle.putString("latitude", String.valueOf(aLatLng.latitude));
                aBundle.putString("longtitude", String.valueOf(aLatLng.longitude));
                aBundle.putString("Value", aVenue);
                aBundle.putString("VENUE", aVenue);
                myFragmentMananager.updateContent(new STScreenRouteMap(), null, STScreenRouteMap.TAG, aTitle, aBundle);

            } else {
                RTCHelper.showAlert(getActivity(), "Sorry Can't get the direction now", ALERT_FAILURE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*---------Get the current logged in member info from local db-----*/
    private RTCReturnValues.MemberInfo getMemberInfo() {
        // If the user table exists, the stored user is returned. Otherwise a placeholder member is
        // built with user name and password "nonmember" and member type "1", so the meetings
        // request can still be made without a login.
        if (myDBHelper.checkAvailability("yi_user_details")) {
            return myDBHelper.getUserDetails();

        } else {
            RTCReturnValues.MemberInfo aMemberInfo = new RTCReturnValues().getMemberInfo();
            aMemberInfo.setPassWord("nonmember");
            aMemberInfo.setUserName("nonmember");
            aMemberInfo.setMemberType("1");
            return aMemberInfo;
        }
    }

    /**
     * Adapter that holds two lists: the displayed one, which the filter swaps, and the full one
     * that every search starts from. Both begin as the same list reference.
     */
    private class loadMeetingTypeAdapter extends BaseAdapter implements Filterable {
        private LayoutInflater myInflater;
        private ArrayList<RTCReturnValues.MeetingInfo.UpcomingMeeting> myMeetingTypeAdapter, myFilterInfos;

        private loadMeetingTypeAdapter(
                ArrayList<RTCReturnValues.MeetingInfo.UpcomingMeeting> results) {
            myMeetingTypeAdapter = results;
            myInflater = LayoutInflater.from(getActivity());
            myFilterInfos = results;

        }

        @Override
        public int getCount() {
            // The count and the items follow the displayed list, so both change after each search.
            return myMeetingTypeAdapter.size();
        }

        @Override
        public RTCReturnValues.MeetingInfo.UpcomingMeeting getItem(int position) {
            return myMeetingTypeAdapter.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Rows are recycled. A new row is inflated and its views cached in a ViewHolder tag; a
            // recycled row reuses the holder from its tag.
            if (convertView == null) {
                convertView = myInflater.inflate(
                        R.layout.layout_inflate_meeting_list_item, parent, false);
                holder = new ViewHolder();
                holder.myMeetingDateTimeTxt = (TextView) convertView
                        .findViewById(R.id.layout_inflate_meeting_list_item_TXT_date);
                holder.myMeetingDescTxt = (TextView) convertView
                        .findViewById(R.id.layout_inflate_meeting_list_item_TXT_desc);
                holder.myMeetingTitleTxt = (TextView) convertView
                        .findViewById(R.id.layout_inflate_meeting_list_item_TXT_meeting_title);
                holder.myAlarmTxt = (ImageView) convertView.findViewById(R.id.layout_inflate_meeting_list_item_TXT_alarm);
                holder.aEventImage = (ImageView) convertView.findViewById(R.id.imageView1);
                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }
            // Only Resources.NotFoundException is caught here; any other exception from binding
            // propagates to the ListView.
            try {
                RTCReturnValues.MeetingInfo.UpcomingMeeting aMeetingInfo = getItem(position);
                // The start time is converted to a day, month-abbreviation and two-digit-year
                // form. Its three space-separated parts are each placed on their own line.
                String aDateTimeStr = RTCHelper.convertDateFormat(aMeetingInfo.getMeetingStartTime(), "yyyy-MM-dd hh:mm:ss", "dd MMM yy");
                holder.myMeetingDateTimeTxt.setText(String.format("%s\n%s\n%s", aDateTimeStr.split(" ")[0], aDateTimeStr.split(" ")[1], aDateTimeStr.split(" ")[2]));
                holder.myMeetingDescTxt.setText(aMeetingInfo.getMeetingDesc());
                holder.myMeetingTitleTxt.setText(aMeetingInfo.getMeetingTitle());
                try{

                    // An image failure is caught on its own, so the rest of the row still renders.
                    RTCHelper.loadImage(myContext,aMeetingInfo.getEventImage(),holder.aEventImage,true);
                }catch(Exception e){
                    e.printStackTrace();
                }
                // Visibility is set in every branch because recycled rows keep the previous row's
                // state. Past meetings hide the alarm. A meeting whose event ID equals the
                // session's or equals "1" shows it, green when meeting notifications are on and
                // blue when they are off.
                if(isMeetingOver(aMeetingInfo.getMeetingStartTime())){
                    holder.myAlarmTxt.setVisibility(View.GONE);
                }else if(mySession.getUserEventId().equals(aMeetingInfo.getEventId())){
                    holder.myAlarmTxt.setVisibility(View.VISIBLE);
                    if(mySession.getMeetingNotificationstatus()){

                        holder.myAlarmTxt.setBackground(myContext.getResources().getDrawable(R.drawable.btn_alarm_clock_green));
                    }else{
                        holder.myAlarmTxt.setBackground(myContext.getResources().getDrawable(R.drawable.btn_alarm_clock_blue));
                    }
                }else if(aMeetingInfo.getEventId().equals("1")){
                    holder.myAlarmTxt.setVisibility(View.VISIBLE);
                    if(mySession.getMeetingNotificationstatus()){

                        holder.myAlarmTxt.setBackground(myContext.getResources().getDrawable(R.drawable.btn_alarm_clock_green));
                    }else{
                        holder.myAlarmTxt.setBackground(myContext.getResources().getDrawable(R.drawable.btn_alarm_clock_blue));
                    }
                }else{
                    holder.myAlarmTxt.setVisibility(View.GONE);
                }

                // The listener is set again on each bind so the captured position matches this
                // row; getItem reads from the displayed list.
                holder.myAlarmTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try{
                            RTCHelper.addReminderInCalender(getActivity(), getItem(position));
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
            return convertView;
        }

        /**
         * checks whether the meeting time has already passed
         *
         * @param aDateTimeStr meeting date time
         * @return true if the meeting time is not in the future, false otherwise
         */

        private boolean isMeetingOver(String aDateTimeStr) {
            // The start time is parsed with kk, hours 1 to 24. A start time equal to the current
            // time counts as over.
            long aCurrentTiMeInMillis = RTCHelper.getCurrentTimeInMilliseconds();
            long CurrnetNotificationTimeInMillis = RTCHelper.getTimeInMilliSeconds(aDateTimeStr, "yyyy-MM-dd kk:mm:ss");

            return CurrnetNotificationTimeInMillis <= aCurrentTiMeInMillis;

        }

        /*--Filters the values -----*/
        @Override
        public Filter getFilter() {
            // Created once per adapter and cached in the fragment's myFilter field.
            if (myFilter == null)
                myFilter = new EditSearchFilter();
            return myFilter;
        }

        private void update(ArrayList<RTCReturnValues.MeetingInfo.UpcomingMeeting> results) {
            // Swaps the displayed list and notifies through the fragment's adapter field, which
            // points to this adapter while it is the current one.
            myMeetingTypeAdapter = results;
            myNotificationListAdapter.notifyDataSetChanged();
        }

        private class EditSearchFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Matching ignores case because the constraint, the title and the venue are all
                // lowercased. For example, "hall" matches the venue "City Hall".
                constraint = constraint.toString().toLowerCase();
                FilterResults results = new FilterResults();
                // Every search scans the full original list, so each edit filters from scratch
                // rather than from the previous result.
                final List<RTCReturnValues.MeetingInfo.UpcomingMeeting> list = myFilterInfos;

                int count = list.size();
                final ArrayList<RTCReturnValues.MeetingInfo.UpcomingMeeting> nList = new ArrayList<>();

                String filterableString;
                // An empty constraint returns the full original list without filtering.
                if (constraint.toString().length() > 0) {
                    for (int i = 0; i < count; i++) {
                        RTCReturnValues.MeetingInfo.UpcomingMeeting aInfo = list.get(i);
                        filterableString = aInfo.getMeetingTitle().toLowerCase();
                        String aVenue = aInfo.getMeetingVenue().toLowerCase();
                        // A row matches when the text appears anywhere in its title or its venue.
                        if (filterableString.contains(constraint.toString()) || aVenue.contains(constraint.toString())
                                ) {
                            nList.add(aInfo);
                        }
                    }
                    results.values = nList;
                    results.count = nList.size();
                } else {
                    results.values = myFilterInfos;
                    results.count = getCount();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // Runs on the main thread. The unchecked cast holds because performFiltering only
                // ever stores ArrayLists of meetings.
                update((ArrayList<RTCReturnValues.MeetingInfo.UpcomingMeeting>) results.values);

            }
        }

        private class ViewHolder {

            ImageView myAlarmTxt;
            TextView myMeetingDateTimeTxt, myMeetingDescTxt, myMeetingTitleTxt;
            ImageView aEventImage;
        }

    }

    /**
     * Fetches the meeting list in the background; onPreExecute and onPostExecute run on the main
     * thread around that work.
     */
    private class AsynTaskGetMeetingInfo extends AsyncTask<Void, Void, Void> {
        private String myResponseMsg, myResponseCode;
        private RTCReturnValues myReturnValues;
        private RTCProgressDialog myProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myProgressDialog = new RTCProgressDialog(getActivity());
            myProgressDialog.setCanceledOnTouchOutside(false);
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // After cancel, AsyncTask calls onCancelled instead of onPostExecute, so that
                    // fetch's result handling below is skipped.
                    myAsyncMeetingInfo.cancel(true);
                }
            });
            if (showProgress) {
                myProgressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                // Member details come from getMemberInfo, which falls back to a placeholder member
                // when no user table exists.
                RTCReturnValues.MemberInfo aMemberInfo = getMemberInfo();
                myReturnValues = myWebservices.getMeetingInfo(myMeetingID, aMemberInfo.getLoginId(),
                        RTCHelper.getEventId(myContext), aMemberInfo.getMemberType(), myTypeSTR, myUpdatedDateTime,
                        mySession.getChangeChapterStatus());
                // If the call or the reading of its fields throws, the response code stays null
                // and onPostExecute treats the fetch as failed.
                myResponseCode = myReturnValues.getResponseCode();
                myResponseMsg = myReturnValues.getResponseMsg();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Stops whichever indicator this fetch used before the result is handled.
            if (showProgress) {
                if (myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }
            } else {
                if (mySwipeRefreshLayout != null) {
                    setRefreshing(false);
                }
            }
            // The response code stays null when the request failed
            if ("1".equals(myResponseCode)) {
                // Codes "1" and "2" both store and show the response. "0" raises the no-data
                // overlay with the meetings icon and the server's message. Any other code,
                // including null, shows tap-to-refresh in mode 2.
                loadValues(myReturnValues);

            } else if ("2".equals(myResponseCode)) {
                loadValues(myReturnValues);
            } else if ("0".equals(myResponseCode)) {
                ((RTCScreenFragmentMain) myContext).setNoDataStatus(true, R.drawable.icon_menu_meetings, myResponseMsg);
            } else {
                ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 2);
            }

        }
    }

    public static String getFormattedDate(String aDate, String aFormat) {
        return RTCHelper.getFormattedDate(aDate, aFormat);
    }

    private boolean checkInternet() {
        return myNetworkManager.isInternetOn(myContext);
    }

    @Override
    public void onDestroyView() {
        // The database helper is closed together with the view; classAndWidgetInitialize creates a
        // new one when the view is recreated.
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
