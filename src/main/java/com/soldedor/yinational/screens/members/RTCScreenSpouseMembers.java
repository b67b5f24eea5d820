/*
 * Shows a list of spouse entries read from the local database and keeps it current from the
 * server, inside a host activity that must be an RTCScreenFragmentMain. Creating the view reads
 * the cached rows. If any exist they are shown at once and a swipe refresh starts; otherwise a
 * fetch runs behind a full-screen progress wheel. Every fetch goes through the private AsyncTask,
 * which replaces the stored rows on success, and the list shown afterwards is rebuilt from the
 * database rather than from the response. The showProgress flag picks which indicator a fetch
 * uses, and a retry counter held statically in RTCGlobalConstant caps repeated attempts.
 */
package com.soldedor.yinational.screens.members;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.soldedor.yinational.R;
import com.soldedor.yinational.adapter.RTCSpouseMemberListAdapter;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.networkmanager.RTCRefreshListener;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.utilities.RTCGlobalConstant;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;

import java.util.ArrayList;

/**
 * Screen that lists the spouse members, loading them from the local database
 * and refreshing them from the server.
 */
@SuppressWarnings("static-access")
public class RTCScreenSpouseMembers extends Fragment
		implements RTCCommonValues, RTCWebserviceValues, RTCDataBaseValues, RTCRefreshListener {

	private RTCNetworkManager myNetworkManager;
	private FragmentActivity myContext;
	private View myView = null;
	private SwipeRefreshLayout mySwipeRefreshLayout;
	private RTCSpouseMemberListAdapter myAdapter;
	private ListView myListView;
	private ProgressWheel myProgressWheel;
	private RTCWebservices myWebservices;
	private LinearLayout myNoDataLAY;
	private RTCDBHelper myDBHelper;
	private RTCFragmentManager myFragmentMananager;
	private ImageView myNoDataIMG;
	private TextView myLastUpdatedTimeTXT, myNoDataContentTXT;
	/**
	 * The most recently started fetch; each call to getInfoFromServer replaces it with a new task.
	 */
	private AsynTask myAsynTask;
	/**
	 * True makes the next fetch show and hide the progress wheel; false makes it end the swipe
	 * indicator instead. Whichever path starts a fetch sets it, and the task reads it in both its
	 * pre and post steps.
	 */
	private boolean showProgress = true;

	public static final String TAG = RTCScreenSpouseMembers.class.getSimpleName();

	public RTCScreenSpouseMembers() {

	}

	/**
	 * Function to initialize the activity components
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i(TAG, "On Create Called");
		try {
			// Detaches a view kept from an earlier creation from its old parent before a new one
			// is inflated and stored in its place.
			if (myView != null) {
				ViewGroup parent = (ViewGroup) myView.getParent();
				if (parent != null) {
					parent.removeView(myView);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			myView = inflater.inflate(R.layout.screen_executive_members, container, false);
		} catch (InflateException e) {

		}

		// Must run after inflation, because it looks up every widget inside myView.
		classAndWidgetInitialize();
		return myView;
	}

	/**
	 * Method to Initialize Widget and variable.
	 * 
	 */
	private void classAndWidgetInitialize() {
		myContext = getActivity();
		myNetworkManager = new RTCNetworkManager();
		myWebservices = new RTCWebservices(RTCScreenSpouseMembers.this.getActivity());
		myDBHelper = new RTCDBHelper(getActivity());
		myFragmentMananager = new RTCFragmentManager(getActivity());

		mySwipeRefreshLayout = (SwipeRefreshLayout) myView.findViewById(R.id.screen_members_SWRL);
		myListView = (ListView) myView.findViewById(R.id.screen_members_LV);
		myProgressWheel = (ProgressWheel) myView.findViewById(R.id.custom_dialog_box_PB_loading);
		myNoDataLAY = (LinearLayout) myView.findViewById(R.id.layout_inflate_no_data_LAY);
		myNoDataContentTXT = (TextView) myView.findViewById(R.id.layout_inflate_no_data_TXT);
		myNoDataIMG = (ImageView) myView.findViewById(R.id.layout_inflate_no_data_IMG);
		myLastUpdatedTimeTXT = (TextView) myView.findViewById(R.id.layout_inflate_last_update_time_TXT);

		((RTCScreenFragmentMain) myContext).setTapToRefreshListener(this);
		((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
		((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);

		// Called last, because loading needs the helpers and widgets set above.
		getBoarMembersData();
	}

	/*
	 * function to fetch the data from the database and load the values,
	 * falling back to the server when the database is empty
	 */

	private void getBoarMembersData() {
		try {
			ArrayList<RTCReturnValues.BoardMembersInfo> myBoarMembersDB = getExecutiveMembersList();
			// Cached rows are shown first and then refreshed in the background. An empty cache
			// goes straight to a server fetch with the progress wheel instead.
			if (myBoarMembersDB.size() > 0) {
				loadValues(myBoarMembersDB);
				setDefaultRefresh();
			} else {
				loadInfo();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setDefaultRefresh() {
		// Defers the refresh to the view's message queue, so it starts after the current
		// initialization has returned.
		mySwipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				startRefresh();
			}
		});
	}

	/**
	 * Builds a new adapter over the given list and re-attaches the refresh and scroll listeners on
	 * every call, so each call after a fetch replaces the whole list display.
	 */
	public void loadValues(ArrayList<RTCReturnValues.BoardMembersInfo> keyContactsList) {
		try {
			myAdapter = new RTCSpouseMemberListAdapter(getActivity(), keyContactsList, true);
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
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// Swipe refresh is enabled only while RTCHelper.isListIsAtTop reports the list
					// at its top, so a downward drag in a scrolled list scrolls it instead of
					// starting a refresh.
					if (RTCHelper.isListIsAtTop(view)) {
						mySwipeRefreshLayout.setEnabled(true);
					} else {
						mySwipeRefreshLayout.setEnabled(false);
					}
				}
			});
			clickListener();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void clickListener() {
	}

	protected void startRefresh() {
		// When offline, the swipe indicator is stopped and an alert is shown, and no request is
		// made.
		if (checkInternet()) {
			setRefreshing(true);
		} else {
			setRefreshing(false);
			RTCHelper.showAlert(getActivity(), "Please check your internet connection", ALERT_FAILURE);
		}
	}

	private void setRefreshing(boolean refreshStart) {
		if (refreshStart) {
			mySwipeRefreshLayout.setRefreshing(true);
			// Resets the shared retry counter, so each new swipe refresh gets the full number of
			// retries.
			setNoOfLoopExecutedCount(false);
			String lastUpdatedTimeString = RTCHelper.getModuleLastUpdatedTime(myContext, "Spouse");
			// An empty string means no stored time, and the label is left as it is.
			if (lastUpdatedTimeString.length() > 0) {
				myLastUpdatedTimeTXT.setVisibility(View.VISIBLE);
				myLastUpdatedTimeTXT.setText(lastUpdatedTimeString);
			}
			// The swipe indicator is already showing, so the task must stop it rather than toggle
			// the progress wheel.
			showProgress = false;
			getInfoFromServer();
		} else {
			mySwipeRefreshLayout.setRefreshing(false);
			myLastUpdatedTimeTXT.setVisibility(View.GONE);
		}
	}

	/**
	 * Function to fetch the data from the server
	 */
	private void loadInfo() {
		// When offline, the host's tap-to-refresh prompt is shown instead, and its taps come back
		// through onRefreshLayoutClick.
		if (checkInternet()) {
			showProgress = true;
			setNoOfLoopExecutedCount(false);
			getInfoFromServer();
		} else {
			((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 1);
		}
	}

	/**
	 * Clears the host's prompt and no-data state before every fetch, including automatic retries.
	 */
	private void getInfoFromServer() {
		((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
		((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);

		myAsynTask = new AsynTask();
		myAsynTask.execute();
	}

	@Override
	public void onRefreshLayoutClick() {
		showProgress = true;
		if (checkInternet()) {
			setNoOfLoopExecutedCount(false);
			getInfoFromServer();
		}
	}

	/**
	 * doInBackground runs off the UI thread and writes only to the database; onPostExecute runs on
	 * the UI thread and does all view updates.
	 */
	private class AsynTask extends AsyncTask<Void, Void, Void> {
		private String myResponseCode, myResponseMsg;
		private RTCReturnValues myReturnValues;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (showProgress) {
				myProgressWheel.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				myReturnValues = myWebservices.getBoardMembersInfo(getUserId(),
						RTCHelper.getEventId(myContext));
				myResponseCode = myReturnValues.getResponseCode();
				myResponseMsg = myReturnValues.getResponseMsg();
				// Only code "1" writes data. The table is truncated first, so the stored rows
				// become exactly the server's list.
				if (myResponseCode.equals("1")) {
					myDBHelper.truncateTable("yi_board_members");
					myDBHelper.storeBoardMembersList(myReturnValues.getBoardMembersInfoList());
					Log.e(TAG, myResponseMsg);

				}
			} catch (Exception e) {
				// A failed call leaves myResponseCode null, which falls through to the retry
				// branch in onPostExecute.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// Ends whichever indicator this fetch started, as chosen by showProgress.
				if (showProgress) {
					myProgressWheel.setVisibility(View.GONE);
				} else {
					if (mySwipeRefreshLayout != null) {
						setRefreshing(false);
					}
				}
				// Code "1" shows the rows just stored, and code "2" reloads the rows already
				// cached. Both then show the empty state if no rows remain.
				if ("1".equals(myResponseCode)) {
					loadValues(getExecutiveMembersList());
					RTCScreenSpouseMembers.this.checkNoData("No Spouse available");
				} else if ("2".equals(myResponseCode)) {
					loadValues(getExecutiveMembersList());
					RTCScreenSpouseMembers.this.checkNoData("No Spouse available");
				} else if ("0".equals(myResponseCode)) {
					RTCScreenSpouseMembers.this.checkNoData("No Spouse available");
				} else {
					// Retry until the configured number of attempts is reached
					if (getNoOfLoopExecutedCount() < getNoOfLoopExecutionCount()) {
						// With a limit of 3, failures that find counts 0, 1 and 2 each retry, and
						// the fourth finds 3 and stops, so at most four requests run before the
						// prompt.
						setNoOfLoopExecutedCount(true);
						getInfoFromServer();
					} else {
						// Resets the counter for the next attempt and shows the prompt with status
						// 2, not the 1 used when offline.
						setNoOfLoopExecutedCount(false);
						((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 2);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private String getUserId() {
		return myDBHelper.getUserDetails().getLoginId();
	}

	public ArrayList<RTCReturnValues.BoardMembersInfo> getExecutiveMembersList() {
		// Reads only the rows stored with role "4".
		return myDBHelper.getBoardMembersList("4");
	}

	/**
	 * True increments the app-wide static counter and false resets it to zero, so any screen using
	 * RTCGlobalConstant shares this count.
	 */
	public void setNoOfLoopExecutedCount(boolean count) {
		if (count) {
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
		return myNetworkManager.isInternetOn(myContext);
	}

	private void checkNoData(String value) {
		// Counts the stored rows again instead of the adapter's list. A non-empty result leaves
		// the current visibility unchanged.
		int noOfRecords = getExecutiveMembersList().size();
		if (noOfRecords == 0) {
			setNoDataStatus(true, R.drawable.icon_menu_about, value);
		}
	}

	/**
	 * True hides the list and shows the placeholder, setting its text only when non-null and its
	 * icon only when non-zero. False restores the list.
	 */
	public void setNoDataStatus(boolean value, int icon, String text) {
		try {
			if (value) {
				if (mySwipeRefreshLayout != null)
					mySwipeRefreshLayout.setVisibility(View.GONE);
				if (myNoDataLAY != null) {
					myNoDataLAY.setVisibility(View.VISIBLE);

					if (text != null) {
						myNoDataContentTXT.setText(text);
					}
					if (icon != 0) {
						Resources myResources = myContext.getResources();
						// Tints the icon with the common button colour before using it as the
						// placeholder background.
						Drawable newImg = myResources.getDrawable(icon);
						newImg.setColorFilter(myResources.getColor(R.color.common_button_normal),
								PorterDuff.Mode.SRC_ATOP);
						myNoDataIMG.setBackgroundDrawable(newImg);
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
			// Closes this view's database helper; the next onCreateView creates a fresh one.
			if (myDBHelper != null)
				myDBHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
