/*
 * Shows the events-and-meetings list and opens the meetings for a chosen group. On view creation
 * the meeting type is read from the arguments and cached top-level rows (tagged "0") are loaded
 * from RTCDBHelper. When rows exist they are shown and a swipe refresh starts; otherwise
 * getMeetings fetches from the server, and registerUser rewrites the cache and rebinds the
 * adapter. A click on a header-type "2" row stores the meeting ID, title, type and last-updated
 * time in fields, which a background AsyncTask then reads before RTCScreenMeetingInfoList is
 * opened with a Bundle. The host activity is cast to RTCScreenFragmentMain throughout.
 */
package com.soldedor.yinational.screens.meetings;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.pnikosis.materialishprogress.ProgressWheel;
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
import com.soldedor.yinational.utilities.RTCFragment;
import com.soldedor.yinational.utilities.RTCGlobalConstant;
import com.soldedor.yinational.utilities.RTCSetMeetingReminder;
import com.soldedor.yinational.utilities.RTCSingleButtonAlert;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;
import com.soldedor.yinational.webservices.STWebserviceCallback;

import java.util.ArrayList;

public class RTCScreenMeetings extends RTCFragment implements
		RTCCommonValues, RTCWebserviceValues, RTCDataBaseValues, RTCRefreshListener {

	private RTCDBHelper myDBHelper;
	private FragmentActivity myContext;
	private View myView = null;
	private RTCNetworkManager myNetworkManager;
	private STGpsTracker myGpsTracker;
	private STGpsLocation myGpsLocation;
	private RTCWebservices myWebservices;
	private RTCFragmentManager myFragmentMananager;
	private RTCSetMeetingReminder myMeetingReminder;
	private RTCSession mySession;

	/**
	 * Each running task is kept in a field so cancelAsyncTaskIfRunning can reach its progress
	 * dialog when the view is destroyed, and so the dialog's cancel listener can cancel that same
	 * task.
	 */
	private AsynTask myAsynTask;
	private AsynTaskGetMeetingInfo myAsyncMeetingInfo;
	private AsynTaskGetMeetingInfoList mySelectedMeetingInfoList;
	private AsynTaskGetPastEventsInfoList myPastEventsInfoList;
	private RTCReturnValues myReturnValues;
	private RTCProgressDialog myProgressDialog;

	private String mySpeakerIdStr;
	private ListView myListView;
	private ProgressWheel myProgressWheel;
	private loadMeetingListAdapter myNotificationListAdapter;
	public static final String TAG = RTCScreenMeetings.class.getSimpleName();
	/**
	 * AsynTaskGetMeetingInfo reads this flag: false means nothing is shown yet, so the progress
	 * wheel is used; true means a list is on screen, so the swipe spinner is stopped instead.
	 */
	private boolean IS_ALREADY_LOADED = false;
	/**
	 * The selection fields below are written by the item-click handler and read through their
	 * getters by the background tasks and by the Bundle builders, so they must be set before a
	 * task starts.
	 */
	private String myMeetingID = "";
	private String myUpdatedDateTime = "";
	private String mySelectedMeetingTitle = "";
	private String myType = "";
	/**
	 * Holds the last list re-read from the database in registerUser; getMeetings resets it before
	 * each server result is applied.
	 */
	ArrayList<RTCReturnValues.MeetingInfo.UpcomingMeeting> myMeetingList = new ArrayList<>();
	/**
	 * Filter passed to every top-level list query. It is filled from the "id" argument and is null
	 * when arguments exist without that key.
	 */
	String MeetingType = "";
	private TextView myLastUpdatedTimeTXT;
	private SwipeRefreshLayout	mySwipeRefreshLayout;

	/**
	 * getValues runs before classAndWidgetInitialize because the first database query there needs
	 * the meeting type. Any exception is printed, and whatever myView holds at that point is
	 * returned.
	 */
	@Override
	public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer,
			Bundle aSavedInstanceState) {
		Log.i(TAG, "On Create Called");
		try {
			myView = aInflater.inflate(R.layout.screen_meetings, aContainer,
					false);
			getValues();
			classAndWidgetInitialize();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return myView;
	}

	/**
	 * myView must already be inflated because every findViewById below depends on it, and the
	 * activity casts require the host to be RTCScreenFragmentMain.
	 */
	private void classAndWidgetInitialize() {
		myContext = getActivity();
		myGpsLocation = new STGpsLocation(myContext);
		myGpsTracker = new STGpsTracker(myContext);
		myNetworkManager = new RTCNetworkManager();
		myFragmentMananager = new RTCFragmentManager(getActivity());
		myMeetingReminder = new RTCSetMeetingReminder(myContext);

		mySession = new RTCSession(getActivity());
		myWebservices = new RTCWebservices(getActivity());
		myDBHelper = new RTCDBHelper(getActivity());

		mySwipeRefreshLayout = (SwipeRefreshLayout) myView.findViewById(R.id.screen_meeting_SWRL);

		// Visiting this screen clears the stored notification status.
		mySession.putNotificationStatus("0");
		myListView = (ListView) myView
				.findViewById(R.id.screen_meeting_LST_meeting);
		myProgressWheel = (ProgressWheel) myView
				.findViewById(R.id.custom_dialog_box_PB_loading);
		myLastUpdatedTimeTXT = (TextView) myView.findViewById(R.id.layout_inflate_last_update_time_TXT);
		((RTCScreenFragmentMain) myContext).setTapToRefreshListener(this);
		((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
		((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
        // Runs only after the list, label and swipe layout are bound, because getMeetingList may
        // call loadValues or startRefresh straight away.
        getMeetingList();
		// Posting to a new Handler defers the badge reset to a later pass of the current thread's
		// message queue, after view creation returns.
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				setBadgeCount(myContext, "0");
			}
		});

		RTCHelper.setColorScheme(mySwipeRefreshLayout);
		// A pull gesture runs the same startRefresh path as the automatic refresh.
		mySwipeRefreshLayout.setOnRefreshListener(this::startRefresh);
	}

	/**
	 * Shows cached rows first when any exist, then refreshes them in the background. With an empty
	 * cache it goes to loadInfo, which fetches from the server or shows the tap-to-refresh overlay
	 * when offline. The "0" tag selects the top-level rows that registerUser stores.
	 */
	private void getMeetingList() {
		try {
			ArrayList<RTCReturnValues.MeetingInfo.UpcomingMeeting> list = myDBHelper.getTabMeetingInfoList("0",
					null, getMeetingType());
			if(list.size() > 0 ){
				IS_ALREADY_LOADED = true;
				loadValues(list);
				setDefaultRefresh();
			}
			else {
				IS_ALREADY_LOADED = false;
				loadInfo();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Posting to the layout delays startRefresh until the layout's queue runs, so the spinner is
	 * set on a view that is already in place.
	 */
	private void setDefaultRefresh(){
		mySwipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				startRefresh();
			}
		});
	}
	/**
	 * When offline, the tap-to-refresh overlay is shown; onRefreshLayoutClick performs the retry.
	 */
	private void loadInfo() {
		if (checkInternet()) {
			getMeetings();
		} else {
			((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 1);
		}
	}

	public ArrayList<RTCReturnValues.NotificationHub> getNotificationHubList() {
		return myDBHelper.getNotificationHubList();
	}

	/**
	 * When checkAvailability reports the user-details table, the stored user is returned.
	 * Otherwise a placeholder with "nonmember" as user name and password and member type "1" is
	 * built, so login and info requests can still be sent.
	 */
	private RTCReturnValues.MemberInfo getMemberInfo() {
		if (myDBHelper.checkAvailability("yi_user_details")) {
			return myDBHelper.getUserDetails();
		} else {
			final RTCReturnValues.MemberInfo info = new RTCReturnValues().getMemberInfo();
			info.setPassWord("nonmember");
			info.setUserName("nonmember");
			info.setMemberType("1");
			return info;
		}
	}

	/**
	 * Reuses the existing adapter by swapping its list, and creates one only on first use.
	 * Reminders are rescheduled on every load.
	 */
	public void loadValues(ArrayList<RTCReturnValues.MeetingInfo.UpcomingMeeting> mMeetingList) {
		if (null != myNotificationListAdapter) {
			myNotificationListAdapter.updateData(mMeetingList);
		} else {
			myNotificationListAdapter = new loadMeetingListAdapter(mMeetingList);
		}
		myListView.setAdapter(myNotificationListAdapter);
		myMeetingReminder.setMeetingReminder();

		// Swipe-to-refresh is enabled only while the list is scrolled to its top, so an upward
		// scroll inside the list is not taken as a pull.
		myListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (RTCHelper.isListIsAtTop(view)) {
					mySwipeRefreshLayout.setEnabled(true);
				} else {
					mySwipeRefreshLayout.setEnabled(false);
				}
			}
		});

		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int aPosition, long arg3) {
				try {
					final RTCReturnValues.MeetingInfo.UpcomingMeeting info = (RTCReturnValues.MeetingInfo.UpcomingMeeting) myListView
							.getAdapter().getItem(aPosition);
					Log.e("ITEM CLICK", " " + info.getHeaderType());
					// Header-type "2" rows are groups. A row marked "Past_type_key" fetches past
					// events; any other group row uses the cache-first upcoming path. In both
					// cases the four selection fields are set first because the task reads them.
					if (info.getHeaderType().equals("2")) {
						if (info.getMyPastEventType().equals("Past_type_key")) {
							setMeetingID(info.getMeetingId());
							setLastUpdatedDateTime(info.getLastUpdatedTime());
							setSelectedMeetingTitle(info.getMeetingTitle());
							setType(info.getType());
							getSelectedPastEventsInfoServer();

						} else {
							setMeetingID(info.getMeetingId());
							setLastUpdatedDateTime(info.getLastUpdatedTime());
							setSelectedMeetingTitle(info.getMeetingTitle());
							setType(info.getType());
							getSelectedMeetingInfoFromServer();
						}
					} else if (info.getHeaderType().equals("1")) {
						RTCHelper.navigateMeetingDetail(myContext, info.getMeetingId(), info.getType());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * When offline, the spinner is stopped and an alert is shown, so a pull never leaves the
	 * indicator spinning.
	 */
	protected void startRefresh() {
		if(checkInternet()){
			setRefreshing(true);
		}else {
			setRefreshing(false);
			RTCHelper.showAlert(getActivity(), "Please check your internet connection", ALERT_FAILURE);
		}
	}
	/**
	 * Passing true shows the spinner, resets the shared retry counter, shows the module's
	 * last-update time when it is non-empty, and calls getMeetings. Passing false hides both the
	 * label and the spinner; the getMeetings callbacks use this to end a refresh.
	 */
	private void setRefreshing(boolean isRefresh) {
		if(isRefresh){
			mySwipeRefreshLayout.setRefreshing(true);
			setNoOfLoopExecutedCount(false);
			String lastUpdatedTime = RTCHelper.getModuleLastUpdatedTime(myContext, "Events and Meetings");
			if(lastUpdatedTime.length() >0){
				myLastUpdatedTimeTXT.setVisibility(View.VISIBLE);
				myLastUpdatedTimeTXT.setText(lastUpdatedTime);
			}
			IS_ALREADY_LOADED = true;
			getMeetings();
		}else {
			myLastUpdatedTimeTXT.setVisibility(View.GONE);
			mySwipeRefreshLayout.setRefreshing(false);
		}
	}

	/**
	 * Board members are fetched only when the local table is empty and the device is online.
	 */
	protected void getSpeakerInfo() {
		if ( 0 == getBoardMembersList().size()) {
			if (checkInternet()) {
				getSpeakerInfoFromServer();
			}
		}
	}

	@Override
	public void onRefreshLayoutClick() {
		if (checkInternet()) {
			getMeetings();
		}
	}

	/**
	 * Replaces the cached top-level data with a server response. It removes rows tagged "0",
	 * truncates the meeting-type table, stores the new types and meetings, and saves the
	 * MeetingInfo as JSON in the session. It then re-reads through the same query as
	 * getMeetingList. When MeetingInfo is null it returns at once, leaving the cache and the list
	 * unchanged.
	 */
	private void registerUser(RTCReturnValues mReturnValues) {
		try {
			final RTCReturnValues.MeetingInfo info = mReturnValues.getMeetingInfo();
			if (info == null) {
				return;
			}
			myDBHelper.deleteMeetingData("0",null,null);
			myDBHelper.truncateTable("yi_meeting_type");
			myDBHelper.storeMeetingType(info.getMeetingTypeList());
			myDBHelper.storeUpcomingMeeting(info.getUpcomingMeetingList(), "0");
			Gson gson = new Gson();
			String json = gson.toJson(mReturnValues.getMeetingInfo());
			mySession.putMeetingInfo(json);
			myMeetingList = myDBHelper.getTabMeetingInfoList("0", null, getMeetingType());
			if (myMeetingList.size() > 0) {
				loadValues(myMeetingList);
				myListView.setVisibility(View.VISIBLE);
			} else {
				// When the filtered re-read is empty, the adapter is emptied as well as hidden, so
				// stale rows cannot show again when the list becomes visible.
				if (myNotificationListAdapter != null) {
					myNotificationListAdapter.updateData(new ArrayList<RTCReturnValues.MeetingInfo.UpcomingMeeting>());
				}
				myListView.setVisibility(View.GONE);
			}

			// The no-data view is shown exactly when the re-read list is empty.
			initNodata(myMeetingList.size() == 0 ? true : false,
					mReturnValues.getResponseMsg());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Always uses the fixed text "No records found" and the group icon.
	 */
	private void initNodata(boolean aIsNoData, String aMsg) {
		RTCHelper.setNoData(myContext, myView, aIsNoData, "No records found",
				R.drawable.ic_tab_group_black);
	}

	/**
	 * Clears the overlays before starting the board-member task, so an earlier no-data or
	 * tap-to-refresh state is not left over the screen.
	 */
	private void getSpeakerInfoFromServer() {
		((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
		((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
		myAsynTask = new AsynTask();
		myAsynTask.execute();
	}

	private void loadMeetingInfoScreen(RTCReturnValues mReturnValues) {
		try {
			// Passes LOADED_STATUS "0" after a server fetch; the cache-hit path in
			// getSelectedMeetingInfoFromServer passes "1".
			loadMeetingInfoListScreen("0");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads the rows tagged "1" for the selected meeting ID and type. When there are none, a "No
	 * Records" alert is shown and no screen is opened. The local list shadows the field of the
	 * same name.
	 */
	private void loadMeetingInfoListScreen(String type) {
		try {

			ArrayList<RTCReturnValues.MeetingInfo.UpcomingMeeting> myMeetingList = myDBHelper
					.getMeetingInfoList("1", getMeetingID(),getType());

			if (myMeetingList.size() > 0) {
				Bundle myBundle = new Bundle();
				myBundle.putString("MeetingID", getMeetingID());

				myBundle.putString("LastUpdatedTime", getLastUpdatedDateTime());

				myBundle.putString("MeetingType", getSelectedMeetingTitle());
				myBundle.putString("LOADED_STATUS", type);
				myBundle.putString("Type", getType());
				myFragmentMananager.updateContent(
						new RTCScreenMeetingInfoList(), null,
						RTCScreenMeetingInfoList.TAG, getSelectedMeetingTitle(),
						myBundle);
			} else {
				RTCHelper.showAlert(myContext, "No Records", ALERT_FAILURE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Past events are not read back from the database. The response's meeting list is serialized
	 * to JSON under "Array_list", and the "PastEvents" key marks the Bundle, which carries no
	 * MeetingID.
	 */
	private void loadPastEventsInfoListScreen(RTCReturnValues mReturnValues,
			String type) {
		try {

			Bundle myBundle = new Bundle();

			final RTCReturnValues.MeetingInfo info = mReturnValues
					.getMeetingInfo();
			Gson gson = new Gson();
			String json = gson.toJson(info.getUpcomingMeetingList());
			myBundle.putString("Array_list", json);
			myBundle.putString("MeetingType", getSelectedMeetingTitle());
			myBundle.putString("LOADED_STATUS", type);
			myBundle.putString("PastEvents", "PastEvents");
			myFragmentMananager.updateContent(new RTCScreenMeetingInfoList(),
					null, RTCScreenMeetingInfoList.TAG,
					getSelectedMeetingTitle(), myBundle);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void getMeetingInfoFromServer() {

		// The overlay calls are wrapped on their own, so a failure there does not stop the task
		// from starting.
		try {
			((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
			((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		myAsyncMeetingInfo = new AsynTaskGetMeetingInfo();
		myAsyncMeetingInfo.execute();
	}

	/**
	 * Cache-first: when rows tagged "1" already exist for this meeting and type, the list screen
	 * opens with status "1" and no network call is made. Otherwise the overlays are cleared and,
	 * if online, AsynTaskGetMeetingInfoList fetches and stores them.
	 */
	private void getSelectedMeetingInfoFromServer() {

		ArrayList<RTCReturnValues.MeetingInfo.UpcomingMeeting> myMeetingList = myDBHelper.getMeetingInfoList("1",
				getMeetingID(), getType());

		if (myMeetingList.size() == 0) {
			((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
			((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
			if (checkInternet()) {
				mySelectedMeetingInfoList = new AsynTaskGetMeetingInfoList();
				mySelectedMeetingInfoList.execute();
			} else {
				RTCHelper.showAlert(myContext,
						"Please check your internet connection", ALERT_FAILURE);
			}
		} else {
			loadMeetingInfoListScreen("1");
		}

	}

	/**
	 * Unlike the upcoming path, past events are always fetched and never checked in the cache
	 * first.
	 */
	private void getSelectedPastEventsInfoServer() {
		if (checkInternet()) {
			myPastEventsInfoList = new AsynTaskGetPastEventsInfoList();
			myPastEventsInfoList.execute();
		} else {
			RTCHelper.showAlert(myContext,
					"Please check your internet connection", ALERT_FAILURE);
		}
	}

	/**
	 * Clears the tap-to-refresh and no-data overlays each time the fragment resumes, and returns
	 * false.
	 */
	@Override
	public boolean onResumeFragment() {
		((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
		((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
		return false;
	}

	/**
	 * Maps each row's header type to one of three layouts: "1" is a meeting card, "2" is a group
	 * row, and any other value is a section header.
	 */
	private class loadMeetingListAdapter extends BaseAdapter {
		private LayoutInflater myInflater = null;
		private ArrayList<RTCReturnValues.MeetingInfo.UpcomingMeeting>	myNotifList;
		/**
		 * Shared across calls and reassigned each time a meeting row is built; each click listener
		 * is attached to the instance from that same call.
		 */
		private ImageView myAlarmTxt = null;

		private loadMeetingListAdapter(ArrayList<RTCReturnValues.MeetingInfo.UpcomingMeeting>    aList) {
			myInflater = LayoutInflater.from(getActivity());
			myNotifList = aList;
		}
		/**
		 * Keeps the given list reference rather than a copy, then asks the ListView to redraw.
		 */
		private void updateData(ArrayList<RTCReturnValues.MeetingInfo.UpcomingMeeting>	mNewList) {
			myNotifList = mNewList;
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return myNotifList.size();
		}

		@Override
		public RTCReturnValues.MeetingInfo.UpcomingMeeting getItem(int aPosition) {
			return myNotifList.get(aPosition);
		}

		@Override
		public long getItemId(int aPosition) {
			return 0;
		}

		/**
		 * Must cover every value getItemViewType returns, which is 0, 1 or 2.
		 */
		@Override
		public int getViewTypeCount() {
			return 3;
		}

		@Override
		public int getItemViewType(int position) {
			String headerType = getItem(position).getHeaderType();
			// For example, "1" gives 1, "2" gives 2, and "0" or any other string gives 0. The
			// header type must be non-null because equals is called on it.
			return (headerType.equals("1") ? 1 : headerType.equals("2") ? 2 : 0);
		}

		@Override
		public boolean isEnabled(int position) {
			// isDescriptionAvailable always returns true, so every row, section headers included,
			// is enabled and clickable.
			return (getItemViewType(position) == 2) ? true : isDescriptionAvailable(position);
		}

		private boolean isDescriptionAvailable(int position) {
			getItem(position);
			return true;
		}

		/**
		 * A fresh row is inflated for the row's type on every call; aView is not reused.
		 */
		@Override
		public View getView(final int aPosition, View aView, ViewGroup aParent) {
			View myCurrentView = null;
			TextView titleTXT = null,descTXT = null, dateTXT = null;

			ImageView eventImageIV = null;
			int mRowType = getItemViewType(aPosition);

			if (mRowType == 1) {
				myCurrentView = myInflater.inflate(
						R.layout.layout_inflate_meeting_list_item, aParent,
						false);
				dateTXT = (TextView) myCurrentView
						.findViewById(R.id.layout_inflate_meeting_list_item_TXT_date);
				titleTXT = (TextView) myCurrentView
						.findViewById(R.id.layout_inflate_meeting_list_item_TXT_meeting_title);
				descTXT = (TextView) myCurrentView
						.findViewById(R.id.layout_inflate_meeting_list_item_TXT_desc);

				myAlarmTxt = (ImageView) myCurrentView
						.findViewById(R.id.layout_inflate_meeting_list_item_TXT_alarm);
				eventImageIV = (ImageView) myCurrentView.findViewById(R.id.imageView1);

			} else if (mRowType == 2) {
				myCurrentView = myInflater.inflate(
						R.layout.layout_inflate_meeting_type_list_item,
						aParent, false);
				titleTXT = (TextView) myCurrentView
						.findViewById(R.id.layout_inflate_meeting_type_list_item_TXT_meeting_title);
			} else {
				myCurrentView = myInflater.inflate(
						R.layout.layout_inflate_header_section, aParent, false);
				titleTXT =  (TextView) myCurrentView.findViewById(R.id.layout_inflate_header_section_TXT_title);
			}
			try {

				RTCReturnValues.MeetingInfo.UpcomingMeeting info = getItem(aPosition);
				if (mRowType == 1) {
					// The start time is reformatted to day, month abbreviation and two-digit year,
					// then split on spaces so each part is on its own line. A result with fewer
					// than three parts throws ArrayIndexOutOfBoundsException, which the catch
					// below does not handle.
					String meetingStartTime = RTCHelper.convertDateFormat(info.getMeetingStartTime(), "yyyy-MM-dd hh:mm:ss", "dd MMM yy");
					dateTXT.setText(String.format("%s\n%s\n%s",meetingStartTime.split(" ")[0], meetingStartTime.split(" ")[1], meetingStartTime.split(" ")[2]));
					titleTXT.setText(info.getMeetingTitle());
					descTXT.setText(info.getMeetingDesc());
					RTCHelper.loadImage(myContext, info.getEventImage(), eventImageIV, true);
                    // The alarm icon is hidden once the start time has passed. Otherwise it is
                    // shown only for the user's own event or for event ID "1": green when meeting
                    // notifications are on in the session, blue when they are off.
                    if (isMeetingOver(info.getMeetingStartTime())) {
                        myAlarmTxt.setVisibility(View.GONE);
                    } else {
                        if (mySession.getUserEventId().equals(info.getEventId())) {
                            // The user's own event
                            myAlarmTxt.setVisibility(View.VISIBLE);
                            if (mySession.getMeetingNotificationstatus())
                                myAlarmTxt.setBackground(myContext.getResources().getDrawable(R.drawable.btn_alarm_clock_green));
                            else
                                myAlarmTxt.setBackground(myContext.getResources().getDrawable(R.drawable.btn_alarm_clock_blue));
                        } else if (info.getEventId().equals("1")) {
                            myAlarmTxt.setVisibility(View.VISIBLE);
                            if (mySession.getMeetingNotificationstatus())
                                myAlarmTxt.setBackground(myContext.getResources().getDrawable(R.drawable.btn_alarm_clock_green));
                            else
                                myAlarmTxt.setBackground(myContext.getResources().getDrawable(R.drawable.btn_alarm_clock_blue));
                        } else {
                            myAlarmTxt.setVisibility(View.GONE);
                        }
                    }
					myAlarmTxt.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								// Reads the item again by the captured position when clicked and
								// adds it to the calendar.
								RTCHelper.addReminderInCalender(getActivity(), getItem(aPosition));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				} else if (mRowType == 2) {
					titleTXT.setText(info.getMeetingTitle());
				} else {
					// Titles equal to "Events and Meetings" or "Past Events & Meetings", ignoring
					// case, are shown unchanged. Any other title gets a prefix; for example,
					// "Chapter" becomes "Current & Upcoming Chapter".
					titleTXT.setText(info.getMeetingTitle().equalsIgnoreCase("Events and Meetings") || info.getMeetingTitle().equalsIgnoreCase("Past Events & Meetings") ? info.getMeetingTitle() : "Current & Upcoming "+info.getMeetingTitle());
				}
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
			return myCurrentView;
		}

		/**
		 * Parses with the 24-hour "kk" pattern and treats the meeting as over when that instant is
		 * at or before the current time.
		 */
		private boolean isMeetingOver(String endTime) {
			long currentTime = RTCHelper.getCurrentTimeInMilliseconds();
			long l = RTCHelper.getTimeInMilliSeconds(endTime, "yyyy-MM-dd kk:mm:ss");
			return (l <= currentTime);
		}
	}

	/**
	 * Returns the session event ID only when the user's event name differs from the current event
	 * name; when they match it returns an empty string. AsynTaskGetMeetingInfo sends this value at
	 * login.
	 */
	public String getEventId() {
		if (!mySession.getUserEventName().equals(mySession.getEventName())) {
			return mySession.getEventId();
		}else {
			return "";
		}
	}

	/**
	 * Fetches board members and non-member details for the current user and event. The dialog's
	 * cancel listener cancels the task held in myAsynTask.
	 */
	private class AsynTask extends AsyncTask<Void, Void, Void> {

		private RTCReturnValues myReturnValues;
		private String myResponseCode;
		private String myResponseMsg;
		private RTCProgressDialog myProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myProgressDialog = new RTCProgressDialog(getActivity());
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialogInterface) {
					myAsynTask.cancel(true);
				}
			});

		}

		@Override
		protected Void doInBackground(Void... arg0) {

			try {
				myReturnValues = myWebservices.getBoardMembersInfo(
						getUserId(), RTCHelper.getEventId(myContext));
				myResponseCode = myReturnValues.getResponseCode();
				myResponseMsg = myReturnValues.getResponseMsg();

				// Each table is truncated before it is stored, so a successful response replaces
				// the rows instead of adding to them. If the call throws, myResponseCode stays
				// null; the equals call in onPostExecute then throws and is caught, and nothing is
				// shown.
				if (myResponseCode.equals("1")) {
					myDBHelper.truncateTable("yi_non_member_info");
					myDBHelper.storeNonMemberDetails(myReturnValues
							.getNonMemberList());
					myDBHelper.truncateTable("yi_board_members");
					myDBHelper.storeBoardMembersList(myReturnValues
							.getBoardMembersInfoList());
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

			try {
				if (myProgressDialog.isShowing()) {
					myProgressDialog.dismiss();
				}
				// Codes "1" and "2" re-read the board members, and "0" shows the no-data overlay
				// with the server message. Any other code retries while the shared counter is
				// below the limit, adding one per retry. With a limit of 3, counts 0, 1 and 2 each
				// retry, giving four requests in all; at 3 the counter is reset and an alert is
				// shown.
				if (myResponseCode.equals("1")) {
					getBoardMembersList();
				} else if (myResponseCode.equals("2")) {
					getBoardMembersList();
				} else if (myResponseCode.equals("0")) {
					((RTCScreenFragmentMain) myContext)
							.setNoDataStatus(true, R.drawable.icon_menu_meetings, myResponseMsg);
				} else if (getNoOfLoopExecutedCount() < getNoOfLoopExecutionCount()) {
					setNoOfLoopExecutedCount(true);
					getSpeakerInfoFromServer();
				} else {
					setNoOfLoopExecutedCount(false);
					RTCHelper
							.showAlert(getActivity(),
									"Oops!, Something went wrong, please try again",
									ALERT_FAILURE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Logs in with the stored or placeholder member to obtain meeting info, then applies it
	 * through registerUser.
	 */
	private class AsynTaskGetMeetingInfo extends AsyncTask<Void, Void, Void> {

		private RTCReturnValues myReturnValues;
		private String myResponseCode;
		private String myResponseMsg;
		private RTCProgressDialog myProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(!IS_ALREADY_LOADED){
				myProgressWheel.setVisibility(View.VISIBLE);
			}
		}
		@Override
		protected Void doInBackground(Void... arg0) {
			try {

				RTCReturnValues.MemberInfo info = getMemberInfo();
				String eventId = getEventId();
				myReturnValues = myWebservices.memberLogin(
						eventId, info.getUserName(), info.getPassWord(),
						mySession.getChangeChapterStatus(),
						getResources().getString(R.string.global_event_id));
				myResponseCode = myReturnValues.getResponseCode();
				myResponseMsg = myReturnValues.getResponseMsg();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// The indicator that is stopped matches the one implied by IS_ALREADY_LOADED, so
				// neither the wheel nor the spinner is left running.
				if(!IS_ALREADY_LOADED){
					myProgressWheel.setVisibility(View.GONE);
				}else {
					if(mySwipeRefreshLayout != null){
						setRefreshing(false);
					}
				}
				try {
					((RTCScreenFragmentMain) myContext).refreshBatch();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// "1" rewrites the cache and the list, and "-2" ends the session through
				// subscriptionEnd. Any other code except "0" and "2" shows a connection alert,
				// while "0" and "2" show the no-data overlay with the server's message.
				if (myResponseCode.equals("1")) {
					registerUser(myReturnValues);
				} else if (!myResponseCode.equals("2")
						&& !myResponseCode.equals("0")) {
					if (myResponseCode.equals("-2")) {
						subscriptionEnd(myResponseMsg);
					} else {
						RTCHelper
								.showAlert(myContext,
										"Please check your internet connection",
										ALERT_FAILURE);
					}
				} else {
					((RTCScreenFragmentMain) myContext)
							.setNoDataStatus(true, R.drawable.icon_menu_meetings, myResponseMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}


	/**
	 * Fetches the meetings of the selected group, sending the last-updated time, the meeting ID
	 * and the type held in the selection fields.
	 */
	private class AsynTaskGetMeetingInfoList extends
			AsyncTask<Void, Void, Void> {

		private RTCReturnValues myReturnValues;
		private String myResponseCode;
		private String myResponseMsg;
		private RTCProgressDialog myProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
            myProgressDialog = new RTCProgressDialog(myContext);
            myProgressDialog.setCanceledOnTouchOutside(false);
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    mySelectedMeetingInfoList.cancel(true);
                }
            });
			myProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			try {
				final RTCReturnValues.MemberInfo info = getMemberInfo();
				myReturnValues = myWebservices.getMeetingInfo(getMeetingID(),
						info.getLoginId(), RTCHelper.getEventId(myContext),
						info.getMemberType(), getType(),
						getLastUpdatedDateTime(), mySession.getChangeChapterStatus());
				myResponseCode = myReturnValues.getResponseCode();
				myResponseMsg = myReturnValues.getResponseMsg();

				// Rows tagged "1" for this meeting and type are deleted before the new ones are
				// stored, because loadMeetingInfoListScreen reads exactly that set back.
				if (myResponseCode.equals("1")) {

					RTCReturnValues.MeetingInfo mInfo = myReturnValues
							.getMeetingInfo();

					myDBHelper.deleteMeetingData("1",myMeetingID,getType());
					myDBHelper.storeUpcomingMeeting(
							mInfo.getUpcomingMeetingList(), "1");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {

				if (myProgressDialog.isShowing()) {
					myProgressDialog.dismiss();
				}
				// On "1" the list screen opens from the fresh cache. Codes other than "0" and "2"
				// show a connection alert, and "0" or "2" show the server's message.
				if (myResponseCode.equals("1")) {
					loadMeetingInfoScreen(myReturnValues);
				} else if (!myResponseCode.equals("2")
						&& !myResponseCode.equals("0")) {
					if (myProgressDialog.isShowing()) {
						myProgressDialog.dismiss();
					}
					RTCHelper.showAlert(myContext,
							"Please check your internet connection",
							ALERT_FAILURE);
				} else {

					if (myProgressDialog.isShowing()) {
						myProgressDialog.dismiss();
					}
					RTCHelper.showAlert(myContext,
							myResponseMsg, ALERT_FAILURE);
                    Log.e("RESPONSE_CODE_mee",myResponseCode.equals("2")+"");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Fetches past events for the selected group, stores them under tag "1" together with
	 * non-member details, and opens the list screen from the response rather than from the
	 * database.
	 */
	private class AsynTaskGetPastEventsInfoList extends
			AsyncTask<Void, Void, Void> {

		private RTCReturnValues myReturnValues;
		private String myResponseCode;
		private String myResponseMsg;
		private RTCProgressDialog myProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

            myProgressDialog = new RTCProgressDialog(myContext);
            myProgressDialog.setCanceledOnTouchOutside(false);
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    myPastEventsInfoList.cancel(true);
                }
            });
            myProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			try {

				RTCReturnValues.MemberInfo info = getMemberInfo();
				myReturnValues = myWebservices.getPastEventsMeetingInfo(
						getMeetingID(), info.getLoginId(),
						RTCHelper.getEventId(myContext), info.getMemberType(),
						getType(), mySession.getChangeChapterStatus());
				myResponseCode = myReturnValues.getResponseCode();
				myResponseMsg = myReturnValues.getResponseMsg();

				if (myResponseCode.equals("1")) {

					RTCReturnValues.MeetingInfo mInfo = myReturnValues
							.getMeetingInfo();

					myDBHelper.deleteMeetingData("1",myMeetingID,getType());
					myDBHelper.storeUpcomingMeeting(
							mInfo.getUpcomingMeetingList(), "1");
					myDBHelper.storeNonMemberDetails(myReturnValues
							.getNonMemberList());
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {

				if (myProgressDialog.isShowing()) {
					myProgressDialog.dismiss();
				}
				if (myResponseCode.equals("1")) {
					loadPastEventsInfoListScreen(myReturnValues, "1");
				} else if (!myResponseCode.equals("2")
						&& !myResponseCode.equals("0")) {
					// Unexpected codes reset the shared retry counter without retrying and show a
					// generic alert; "0" and "2" show the server's message.
					setNoOfLoopExecutedCount(false);
					RTCHelper
							.showAlert(getActivity(),
									"Oops!, Something went wrong, please try again",
									ALERT_FAILURE);
				} else {
					RTCHelper.showAlert(myContext,
		                    myResponseMsg, ALERT_FAILURE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public String getMeetingType() {
		return MeetingType;
	}

	public void setMeetingType(String meetingType) {
		MeetingType = meetingType;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	/**
	 * Without arguments the meeting type keeps its empty-string default.
	 */
	public void getValues() {
		if (getArguments() == null)
			return;
		setMeetingType(getArguments().getString("id"));
	}

	/**
	 * The alert's only button exits the app through RTCHelper.exitApp.
	 */
	private void subscriptionEnd(String aResponseMessage) {
		RTCSingleButtonAlert.showAlert(myContext,
				getString(R.string.app_name),
				aResponseMessage,
				new RTCSingleButtonAlert.MHAAlertSingleButtonClickListener() {
					@Override
					public void onButtonClick() {
						RTCHelper.exitApp(myContext);
					}
				}, false);
	}

	private String getFormattedDate(String aDate, String aRequiredFormat) {
		return RTCHelper.getFormattedDate(aDate, aRequiredFormat);
	}

	/**
	 * Unlike getMemberInfo, this has no placeholder fallback and reads the stored user directly.
	 */
	private String getUserId() {
		RTCReturnValues.MemberInfo mMyInfo = myDBHelper.getUserDetails();
		return mMyInfo.getLoginId();
	}

	private boolean checkInternet() {
		return myNetworkManager.isInternetOn(myContext);
	}

	public ArrayList<RTCReturnValues.BoardMembersInfo> getBoardMembersList() {
		return myDBHelper.getBoardMembersList();
	}

	/**
	 * The counter is a static field in RTCGlobalConstant, so retries are counted across every
	 * screen that uses it. Passing true adds one, and passing false resets it to zero.
	 */
	public void setNoOfLoopExecutedCount(boolean increment) {
		if (increment)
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

	/**
	 * Exceptions from the helper are printed so a badge failure cannot break the deferred post in
	 * classAndWidgetInitialize.
	 */
	private static void setBadgeCount(FragmentActivity aContext,
			String mCount) {
		try {
			RTCHelper.setBadgeCount(aContext, mCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The selection accessors below back the fields that are written on item click and read by the
	 * tasks and Bundle builders.
	 */
	public String getSelectedMeetingTitle() {
		return mySelectedMeetingTitle;
	}

	public void setSelectedMeetingTitle(String mySelectedMeetingTitle) {
		this.mySelectedMeetingTitle = mySelectedMeetingTitle;
	}

	public String getType() {
		return myType;
	}

	public void setType(String myType) {
		this.myType = myType;
	}

	public String getMeetingID() {
		return myMeetingID;
	}

	public void setMeetingID(String myMeetingID) {
		this.myMeetingID = myMeetingID;
	}

	public String getLastUpdatedDateTime() {
		return myUpdatedDateTime;
	}

	public void setLastUpdatedDateTime(String myUpdatedDateTime) {
		this.myUpdatedDateTime = myUpdatedDateTime;
	}

	/**
	 * The database helper is closed first, then the dialogs of any running tasks are cancelled.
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
		cancelAsyncTaskIfRunning();
	}

	/**
	 * Acts only on tasks still in the RUNNING state whose dialog is showing. Dialog.cancel calls
	 * that dialog's OnCancelListener, and for the three tasks that register one, this calls
	 * cancel(true) on the task, so onCancelled runs in place of onPostExecute.
	 */
	private void cancelAsyncTaskIfRunning() {
		try {
			if (myAsynTask != null)
				if (myAsynTask.getStatus() == AsyncTask.Status.RUNNING)
					if (myAsynTask.myProgressDialog != null)
						if (myAsynTask.myProgressDialog.isShowing())
							myAsynTask.myProgressDialog.cancel();
			if (myAsyncMeetingInfo != null)
				if (myAsyncMeetingInfo.getStatus() == AsyncTask.Status.RUNNING)
					if (myAsyncMeetingInfo.myProgressDialog != null)
						if (myAsyncMeetingInfo.myProgressDialog.isShowing())
							myAsyncMeetingInfo.myProgressDialog.cancel();
			if (mySelectedMeetingInfoList != null)
				if (mySelectedMeetingInfoList.getStatus() == AsyncTask.Status.RUNNING)
					if (mySelectedMeetingInfoList.myProgressDialog != null)
						if (mySelectedMeetingInfoList.myProgressDialog
								.isShowing())
							mySelectedMeetingInfoList.myProgressDialog.cancel();
			if (myPastEventsInfoList != null)
				if (myPastEventsInfoList.getStatus() == AsyncTask.Status.RUNNING)
					if (myPastEventsInfoList.myProgressDialog != null)
						if (myPastEventsInfoList.myProgressDialog.isShowing())
							myPastEventsInfoList.myProgressDialog.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Connectivity is checked here through RTCHelper rather than myNetworkManager. Both callbacks
	 * end any refresh first. On success, code "1" replaces the non-member table, the badge at
	 * position 4 is updated from the session's meeting counts, and registerUser is called for
	 * every code; it returns early when the response has no MeetingInfo.
	 */
	private void getMeetings(){
		if (RTCHelper.checkInternet(myContext)) {
			myWebservices.getEventMeetings(new STWebserviceCallback() {
				@Override
				public void onSuccess(Object mObject) {
					setRefreshing(false);
					myReturnValues = (RTCReturnValues) mObject;
					myMeetingList = new ArrayList<>();
					if (myReturnValues.getResponseCode().equals("1")) {
						myDBHelper.truncateTable("yi_non_member_info");
						myDBHelper.storeNonMemberDetails(myReturnValues
								.getNonMemberList());
					}
					((RTCScreenFragmentMain) myContext).setupBadgeView(4,
							mySession.getMettingCountList());
					registerUser(myReturnValues);
				}
				@Override
				public void onFailure(Object mObject) {
					setRefreshing(false);
				}
			});
		}
	}
}
