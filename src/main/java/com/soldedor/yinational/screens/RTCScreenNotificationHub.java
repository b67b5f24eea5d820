/*
 * Shows the notification list for the user stored in the local database. A background task fetches
 * the list from the webservice, and the rows are shown in a swipeable list; tapping a row opens
 * the news or gallery tabs. When the view is built, the fragment clears the notification status
 * and the badge, registers itself with the host RTCScreenFragmentMain for tap-to-refresh, and
 * starts a fetch if the device is online. Fetches start from the first load, from tap-to-refresh
 * or from pull-to-refresh. The showProgress field tells each task whether to dismiss a progress
 * dialog or stop the swipe spinner. Responses with an unknown code are retried through a static
 * counter on RTCGlobalConstant until its limit is reached.
 */
package com.soldedor.yinational.screens;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.adapter.RTCNotificationHubSwipeAdapter;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.networkmanager.RTCRefreshListener;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.screens.gallery.RTCScreenGalleryTabController;
import com.soldedor.yinational.screens.news.RTCScreenNewsTabController;
import com.soldedor.yinational.utilities.RTCDoubleButtonAlert;
import com.soldedor.yinational.utilities.RTCGlobalConstant;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.utilities.swipelibrary.SwipeMenu;
import com.soldedor.yinational.utilities.swipelibrary.SwipeMenuCreator;
import com.soldedor.yinational.utilities.swipelibrary.SwipeMenuItem;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;

import java.util.ArrayList;

public class RTCScreenNotificationHub extends Fragment implements RTCCommonValues,
		RTCWebserviceValues, RTCDataBaseValues, RTCRefreshListener {

	

	public static final String TAG = RTCScreenNotificationHub.class
			.getSimpleName();

	private static final String NOTIFICATION_HUB_SCHEME = "menu";
	private static final String NOTIFICATION_HUB_AUTHORITY = "NotificationHub";
	/** URL to access this screen */
	public static final Uri NOTIFICATION_HUB_URI = new Uri.Builder()
			.scheme(NOTIFICATION_HUB_SCHEME)
			.authority(NOTIFICATION_HUB_AUTHORITY).build();


	private View myView = null;
	private FragmentActivity myContext;

	private ListView myListView;

	private RTCFragmentManager myFragmentMananager;

	private RTCNotificationHubSwipeAdapter myNotificationListAdapter;
	private RTCSession mySession;
	private RTCDBHelper myDBHelper;
	private AsynTaskNotificationHub myAsyncTaskNotificationHub;
	private SwipeRefreshLayout mySwipeRefreshLayout;
	private RTCWebservices myWebservices;

	/**
	 * True when a fetch should show the blocking progress dialog and false for pull-to-refresh.
	 * onPostExecute reads it again to choose which indicator to stop, so changing it while a task
	 * runs makes that task stop the wrong one.
	 */
	private boolean showProgress = true;
	private RTCNetworkManager myNetworkManager;

	private TextView myLastUpdatedTimeTXT;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Any failure here, including a host activity that is not RTCScreenFragmentMain, is only
		// printed, and myView is returned anyway (null if inflation itself failed).
		try {
			myView = inflater.inflate(R.layout.screen_swipe_notification_hub,
					container, false);
			/* Initializing the Class and Widgets */
			classAndWidgetInitialize();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return myView;
	}

	/**
	 * This method is used to initialize the Class and widgets
	 */
	private void classAndWidgetInitialize() {

		// The activity is cast to RTCScreenFragmentMain throughout this class, so the fragment can
		// only be hosted by that activity.
		myContext = getActivity();
		myNetworkManager = new RTCNetworkManager();

		myFragmentMananager = new RTCFragmentManager(getActivity());
		mySession = new RTCSession(getActivity());
		myWebservices = new RTCWebservices(getActivity());
		myDBHelper = new RTCDBHelper(getActivity());
		/* View Initialization */ 
		mySwipeRefreshLayout = (SwipeRefreshLayout) myView
				.findViewById(R.id.screen_notification_hub_SWRL);
		myListView = (ListView) myView
				.findViewById(R.id.screen_notification_hub_LST_notification);
		myLastUpdatedTimeTXT = (TextView) myView.findViewById(R.id.layout_inflate_last_update_time_TXT);

		mySession.putNotificationStatus("0");

		((RTCScreenFragmentMain) myContext).setTapToRefreshListener(this);
		((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
		((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);

		// The badge reset is posted rather than run inline, so it runs after the current
		// view-creation pass has finished.
		clearBadgeCount();

		/* Method call to get the list of Notification from the webservice */
		getNotificationHub();

		/* Create Swipe Menu */
		swipeMenuCreater();

		RTCHelper.setColorScheme(mySwipeRefreshLayout);

		// Pulling the list calls startRefresh, which refetches with the spinner instead of the
		// dialog.
		mySwipeRefreshLayout
				.setOnRefreshListener(() -> startRefresh());
		
	}

	/**
	 * Creates the swipe Menu
	 */
	private void swipeMenuCreater() {
		// The creator describes one red "Delete" item, 90dp wide, with an 18-size white title.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
				deleteItem.setBackground(new ColorDrawable(Color
						.parseColor("#CD0707")));
				deleteItem.setWidth(getWidthDp(90));
				deleteItem.setTitleSize(18);
				deleteItem.setTitle("Delete");
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};
	}

	/**
	 * Converts dp to pixels using the display density, truncating the result. For example, 90dp at
	 * a density of 2.0 gives 180 px, and at 1.5 gives 135 px.
	 */
	private int getWidthDp(int dp) {
		Resources r = getResources();
		int px = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
		return px;
	}

	private void clearBadgeCount() {
		// A Handler created with no arguments uses the calling thread's looper, which is the main
		// thread when it is called from onCreateView.
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				setBadgeCount(myContext, "0");

			}
		});
	}

	/**
	 * This method is called to retrieve the list of Notifications
	 */
	private void getNotificationHub() {
		try {
			loadInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method used to do Default Refresh the Swipe to Refresh Layout
	 */
	private void setDefaultRefresh() {
		// Posting to the layout queues startRefresh on the UI thread, behind any pending layout
		// work.
		mySwipeRefreshLayout.post(new Runnable() {

			@Override
			public void run() {
				/* Default on View Refresh start */
				startRefresh();
			}
		});
	}

	/**
	 * This method is used to retrieve and load the list to adapter if the
	 * internet connection is found
	 */
	private void loadInfo() {

		// When offline, no request is made. The tap-to-refresh overlay is shown instead, and
		// tapping it leads to onRefreshLayoutClick.
		if (checkInternet()) {

			showProgress = true;

			/* Method call to get data from webservice */
			getInfoFromServer();

		} else {
			/* if not found Update the tap to Refresh Status */
			((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 1);

		}
	}

	public void loadValues(ArrayList<RTCReturnValues.NotificationHub> arrayList) {

		try {

			/* Initializing the Adapter Class and setting adapter for view */
			myNotificationListAdapter = new RTCNotificationHubSwipeAdapter(
					getActivity(), arrayList);
			// Each successful fetch builds a new adapter from the response, replacing the previous
			// rows instead of merging with them.
			myListView.setAdapter(myNotificationListAdapter);

			myListView.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// Pull-to-refresh is enabled only while the first row is at the top.
					// Otherwise, scrolling back up inside the list would trigger a refresh.
					if (RTCHelper.isListIsAtTop(view)) {
						/* if list is at top and make SwipeRefreshLayout enable */
						mySwipeRefreshLayout.setEnabled(true);
					} else {
						/* if list is not at top and make SwipeRefreshLayout disable */
						mySwipeRefreshLayout.setEnabled(false);
					}

				}
			});

			/* ---------------List view Item click Listener --------------- */
			myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					callNotificationTypeScreen(position);
				}
			});


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This will call if Refresh layout is successfully gets pulled
	 */
	protected void startRefresh() {
		
		// When offline, the spinner is stopped and an alert is shown, so the pull gesture never
		// leaves the spinner running.
		if (checkInternet()) {
			/* Make SwipeRefreshLayout Active View */

			setRefreshing(true);
			
		} else {
			setRefreshing(false);
			RTCHelper.showAlert(getActivity(),
					"Please check your internet connection", ALERT_FAILURE);
		}
	}

	/**
	 * This method is used to set the Refresh content of SwipeRefresh Layout
	 * 
	 * @param status true to start refreshing, false to stop
	 */
	private void setRefreshing(boolean status) {

		if (status) {
			mySwipeRefreshLayout.setRefreshing(true);
			// Resets the shared retry counter so that each pull starts with the full retry budget.
			setNoOfLoopExecutedCount(false);
			String lastUpdateTime = RTCHelper.getModuleLastUpdatedTime(
					myContext, "Notification Hub");
			// The last-updated label appears only when the helper returns a non-empty time for
			// "Notification Hub".
			if (lastUpdateTime.length() > 0) {
				myLastUpdatedTimeTXT.setVisibility(View.VISIBLE);
				myLastUpdatedTimeTXT.setText(lastUpdateTime);
			}
			// Cleared before the fetch so that onPostExecute stops the spinner rather than looking
			// for a dialog.
			showProgress = false;
			getInfoFromServer();
		} else {
			// Stopping the refresh also hides the last-updated label shown at its start.
			myLastUpdatedTimeTXT.setVisibility(View.GONE);	
			mySwipeRefreshLayout.setRefreshing(false);		}
	}

	private void showAlert(String title, String message, final int position) {
		// "Yes" deletes the notification at the given position; "No" does nothing.
		RTCDoubleButtonAlert.showAlert(myContext, title, message, "Yes", "No",
				new RTCDoubleButtonAlert.MHAAlertDoubleButtonClickListener() {

					@Override
					public void onOkButtonClick() {
						try {
							deleteNotification(position);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onCancelButtonClick() {
					}
				});
	}

	protected void deleteNotification(int position) {
		try {
			String deletedNotification = mySession.getDeletedNotification();
			// Each id is stored wrapped in single quotes and appended to a comma-separated list in
			// the session. For example, deleting id 12 and then 15 stores '12','15'.
			String messageIdStr = "'"
					+ myNotificationListAdapter.getMessageId(position) + "'";
			Log.e("aMessageIdStr", messageIdStr);
			if (deletedNotification.equals("")) {
				mySession.putDeletedNotification(messageIdStr);
			} else {
				mySession.putDeletedNotification(deletedNotification + ","
						+ messageIdStr);
			}
			// After a deletion, the rows are reloaded from the local database, not from the
			// webservice.
			if (myNotificationListAdapter != null) {
				myNotificationListAdapter
						.updateData(getNotificationHubList());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void callNotificationTypeScreen(int position) {
		try {
			// Routing matches on the message type's prefix. "News" and "Announcement" open the
			// news tabs titled "In the Media", and "Gallery" opens the gallery tabs. "Meeting" and
			// any other type do nothing.
			if (myNotificationListAdapter.getMessageType(position)
					.startsWith("News")
					|| myNotificationListAdapter.getMessageType(position)
							.startsWith("Announcement")) {
				myFragmentMananager.updateContent(
						new RTCScreenNewsTabController(), null,
						RTCScreenNewsTabController.TAG,
						"In the Media", null);
			} else if (myNotificationListAdapter.getMessageType(position)
					.startsWith("Meeting")) {
			} else if (myNotificationListAdapter.getMessageType(position)
					.startsWith("Gallery")) {
				myFragmentMananager.updateContent(
						new RTCScreenGalleryTabController(), null,
						RTCScreenGalleryTabController.TAG,
						"Gallery", null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRefreshLayoutClick() {

		// Tap-to-refresh fetches with the progress dialog. When offline, nothing happens and the
		// overlay stays visible.
		showProgress = true;

		if (checkInternet()) {
			/* Need to Server data */
			getInfoFromServer();

		}
	}

	/**
	 * Starts the asynchronous task to get the list of Notification data from the webservice
	 */
	private void getInfoFromServer() {

		// Both overlays are hidden before the request. The field always holds the newest task,
		// which is the one the dialog's cancel listener cancels.
		if (checkInternet()) {

			((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
			((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
			myAsyncTaskNotificationHub = new AsynTaskNotificationHub();
			myAsyncTaskNotificationHub.execute();
		}

	}

	/**
	 * Class to get the list of Notification data from the webservice
	 */
	private class AsynTaskNotificationHub extends
			AsyncTask<Void, Void, Void> {

		private String myResponseCode, myResponseMsg;
		private RTCReturnValues myReturnValues;
		private RTCProgressDialog myProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Each run creates its own dialog. Cancelling it cancels the task, and a cancelled
			// AsyncTask gets onCancelled instead of onPostExecute, so none of the result handling
			// runs.
			myProgressDialog = new RTCProgressDialog(myContext);
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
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

				// The last-updated time for "yi_notification_hub" is sent with the event id, login
				// id and member type.
				String lastUpdateTime = myDBHelper
						.getLastUpdatedTime("yi_notification_hub");

				myReturnValues = myWebservices.getNotificationHub(
						RTCHelper.getUserEventId(myContext), getUserId(),
						lastUpdateTime, getMemberType());

				myResponseCode = myReturnValues.getResponseCode();
				myResponseMsg = myReturnValues.getResponseMsg();
			} catch (Exception e) {
				// An empty code makes onPostExecute treat the failure like any unknown code, which
				// sends it to the retry branch.
				myResponseCode = "";
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
 
				// Stops whichever indicator this fetch started, based on showProgress.
				if (showProgress) {
					if (myProgressDialog.isShowing()) {
						myProgressDialog.dismiss();
					}
				} else {
					if (mySwipeRefreshLayout != null) {
						/*
						 * Refresh finished set Refreshing false
						 */
						setRefreshing(false);
					}
				}

				// Codes "1" and "2" both load the returned list. "0" shows the no-data overlay
				// with the server message. Any other code retries.
				if (myResponseCode.equals("1")) {
					
					loadValues(myReturnValues.getNotificationList());
					
				} else if (myResponseCode.equals("2")) {
					
					loadValues(myReturnValues.getNotificationList());
					
				} else if (myResponseCode.equals("0")) {

					/*
					 * Show the no data status
					 */
					((RTCScreenFragmentMain) myContext).setNoDataStatus(true,
							R.drawable.icn_notification, myResponseMsg);

				} else {

					// Starting from a counter of 0 with a limit of 3, failures raise the counter
					// to 1, 2 and then 3, each followed by a new request. The fourth failure fails
					// 3 < 3, so the counter resets and tap-to-refresh is shown after four requests
					// in total.
					if (getNoOfLoopExecutedCount() < getNoOfLoopExecutionCount()) {
						setNoOfLoopExecutedCount(true);

						getInfoFromServer();
					} else {
						setNoOfLoopExecutedCount(false);
						/*
						 * Update the Content to the TapToRefreshStatus
						 */
						((RTCScreenFragmentMain) myContext)
								.setTapToRefreshStatus(true, 2);
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		

		}
	}

	/**
	 * Reads the rows from the local database through the helper, not from the network.
	 */
	public ArrayList<RTCReturnValues.NotificationHub> getNotificationHubList() {
		return myDBHelper.getNotificationHubList();
	}

	/**
	 * Method is used to check internet
	 * 
	 * @return true if the internet connection is available
	 */
	private boolean checkInternet() {
		return myNetworkManager.isInternetOn(myContext);
	}

	/**
	 * This method is Used to set the Number of Execution
	 * 
	 * @param statusCount
	 *            -- > pass true if requesting itself or pass false if need to
	 *            reset
	 */
	public void setNoOfLoopExecutedCount(boolean statusCount) {

		// The counter is a static field on RTCGlobalConstant, so its value outlives this fragment.
		// Passing true adds one and passing false resets it to 0.
		if (statusCount)
			RTCGlobalConstant.myNoOfLoopExecutedCount += 1;
		else
			RTCGlobalConstant.myNoOfLoopExecutedCount = 0;
	}

	private String getUserId() {
		return myDBHelper.getUserDetails().getLoginId();
	}
	public int getNoOfLoopExecutedCount() {
		return RTCGlobalConstant.myNoOfLoopExecutedCount;
	}
	private String getMemberType() {
		return myDBHelper.getUserDetails().getMemberType();
	}

	public int getNoOfLoopExecutionCount() {
		return RTCGlobalConstant.myNoOfLoopExecutionCount;
	}

	/**
	 * Any exception from updating the badge is printed and swallowed.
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

			if (myDBHelper != null) {
				// Closes the helper that classAndWidgetInitialize creates each time the view is
				// built.
				myDBHelper.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
