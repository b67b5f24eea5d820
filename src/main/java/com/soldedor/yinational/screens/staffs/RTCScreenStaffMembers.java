/*
 * Shows the chapter board members kept in the local database, and fetches them from the server
 * only when that table is empty or the user refreshes. The view setup reads the cache first: a
 * non-empty list goes straight into the adapter, and an empty one starts a server load. Each
 * server load runs in a fresh AsynTask. A successful response replaces the table's rows, and the
 * list is then re-read from the database. Unrecognised responses are retried against a static
 * counter shared through RTCGlobalConstant. The host activity must be an RTCScreenFragmentMain,
 * because its tap-to-refresh and no-data overlays are driven through casts.
 */
package com.soldedor.yinational.screens.staffs;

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
import com.soldedor.yinational.adapter.RTCBoardMemberListAdapter;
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

public class RTCScreenStaffMembers extends Fragment implements RTCCommonValues,
		RTCWebserviceValues, RTCDataBaseValues,
		RTCRefreshListener {
	public static final String TAG = RTCScreenStaffMembers.class.getSimpleName();
	private View myView = null;
	private FragmentActivity myContext;
	private RTCNetworkManager myNetworkManager;
	private RTCWebservices myWebservices;
	private RTCDBHelper myDBHelper;
	private RTCFragmentManager myFragmentMananager;
	private SwipeRefreshLayout mySwipeRefreshLayout;
	private TextView myNoDataContentTXT, myLastUpdatedTimeTXT;
	private ImageView myNoDataIMG;
	private LinearLayout myNoDataLAY;
	private ListView myListView;
	private RTCBoardMemberListAdapter myAdapter;
	private AsynTask myAsynTask;
	private ProgressWheel myProgressWheel;
	private boolean showProgress = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(TAG, "On Create Called");
		// When the fragment is recreated while a previous view still exists, that view is detached
		// from its old parent before a new one is inflated.
		if (myView != null) {
			try {
				ViewGroup parent = (ViewGroup) myView.getParent();
				if (parent != null)
					parent.removeView(myView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			myView = inflater.inflate(R.layout.screen_board_members, container,
					false);
		} catch (InflateException e) {
		}
		classAndWidgetInitialize();
		return myView;
	}

	private void classAndWidgetInitialize() {
		myContext = getActivity();
		myNetworkManager = new RTCNetworkManager();
		myWebservices = new RTCWebservices(getActivity());
		myDBHelper = new RTCDBHelper(getActivity());
		myFragmentMananager = new RTCFragmentManager(getActivity());
		mySwipeRefreshLayout = (SwipeRefreshLayout) myView
				.findViewById(R.id.screen_board_members_SWRL);
		myListView = (ListView) myView.findViewById(R.id.screen_board_members_LV);
		myProgressWheel = (ProgressWheel) myView
				.findViewById(R.id.custom_dialog_box_PB_loading);
		myNoDataLAY = (LinearLayout) myView.findViewById(R.id.layout_inflate_no_data_LAY);
		myNoDataContentTXT = (TextView) myView.findViewById(R.id.layout_inflate_no_data_TXT);
		myNoDataIMG = (ImageView) myView.findViewById(R.id.layout_inflate_no_data_IMG);
		myLastUpdatedTimeTXT = (TextView) myView.findViewById(R.id.layout_inflate_last_update_time_TXT);
		((RTCScreenFragmentMain) myContext)
				.setTapToRefreshListener(this);
		((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
		((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
		getBoarMmbersData();
	}

	private void getBoarMmbersData() {
		try {
			// A non-empty cached list is displayed with no network call; only an empty table
			// triggers loadInfo.
			ArrayList<RTCReturnValues.BoardMembersInfo> officeBearersList = getOfficeBearersList();
			if (officeBearersList.size() > 0)
				loadValues(officeBearersList);
			else
				loadInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setDefaultRefresh() {
		// Posting defers startRefresh until the swipe layout's message queue runs it, rather than
		// calling it synchronously.
		mySwipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				startRefresh();
			}
		});
	}

	public void loadValues(final ArrayList<RTCReturnValues.BoardMembersInfo> aBoardMembersDetails) {
		try {
			// Every call builds a new adapter from the given list, so reloading after a fetch
			// replaces the whole list contents.
			myAdapter = new RTCBoardMemberListAdapter(getActivity(),
					aBoardMembersDetails, true);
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
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// The swipe gesture is enabled only while the list is scrolled to its top, so
					// an upward scroll inside the list does not start a refresh.
					if (RTCHelper.isListIsAtTop(view))
						mySwipeRefreshLayout.setEnabled(true);
					else
						mySwipeRefreshLayout.setEnabled(false);
				}
			});
			clickListener();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void startRefresh() {
		// Without a connection, any spinner is stopped and an alert is shown instead of a request
		// being made.
		if (checkInternet()) {
			setRefreshing(true);
		} else {
			setRefreshing(false);
			RTCHelper.showAlert(getActivity(),
					"Please check your internet connection", ALERT_FAILURE);
		}
	}

	private void setRefreshing(boolean aBoolean) {
		if (aBoolean) {
			mySwipeRefreshLayout.setRefreshing(true);
			// A user refresh resets the retry counter and clears showProgress, so the swipe
			// spinner stands in for the progress wheel; onPostExecute later calls
			// setRefreshing(false) to stop the spinner.
			setNoOfLoopExecutedCount(false);
			String moduleLastUpdatedTime = RTCHelper.getModuleLastUpdatedTime(
					myContext, "Chapter Members");
			// The last-updated label is shown only when a non-empty time is stored for "Chapter
			// Members".
			if (moduleLastUpdatedTime.length() > 0) {
				myLastUpdatedTimeTXT.setVisibility(View.VISIBLE);
				myLastUpdatedTimeTXT.setText(moduleLastUpdatedTime);
			}
			showProgress = false;
			getInfoFromServer();
		} else {
			mySwipeRefreshLayout.setRefreshing(false);
			myLastUpdatedTimeTXT.setVisibility(View.GONE);
		}
	}

	private void loadInfo() {
		// Offline on first load, the host's tap-to-refresh overlay is shown with mode 1;
		// onRefreshLayoutClick then handles the tap.
		if (checkInternet()) {
			showProgress = true;
			setNoOfLoopExecutedCount(false);
			getInfoFromServer();
		} else
			((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(
					true, 1);
	}

	@Override
	public void onRefreshLayoutClick() {
		showProgress = true;
		// When there is still no connection, the tap does nothing beyond setting showProgress.
		if (checkInternet()) {
			setNoOfLoopExecutedCount(false);
			getInfoFromServer();
		}
	}

	private void getInfoFromServer() {
		((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(
				false, 1);
		((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
		// A new task is created each time because an AsyncTask instance can be executed only once.
		myAsynTask = new AsynTask();
		myAsynTask.execute();
	}

	private String getUserId() {
		return myDBHelper.getUserDetails().getLoginId();
	}

	public ArrayList<RTCReturnValues.BoardMembersInfo> getOfficeBearersList() {
		return myDBHelper.getChapterAdmins();
	}

	/**
	 * The counter lives in a static field, so all code using RTCGlobalConstant shares it; false
	 * resets it to 0 and true adds one.
	 */
	public void setNoOfLoopExecutedCount(boolean incrementCount) {
		if (incrementCount)
			RTCGlobalConstant.myNoOfLoopExecutedCount += 1;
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

	private void checkNoData(String message) {
		// The no-data screen appears only when the database table is still empty after a fetch.
		if (getOfficeBearersList().size() == 0) {
			setNoDataStatus(true, R.drawable.icon_menu_about, message);
		}
	}

	public void setNoDataStatus(boolean status, int aResID,
			String aNoDataContent) {
		try {
			// True hides the swipe layout and shows the no-data layout; false reverses this. An
			// aResID of 0 leaves the current image unchanged.
			if (status) {
				if (mySwipeRefreshLayout != null)
					mySwipeRefreshLayout.setVisibility(View.GONE);
				if (myNoDataLAY != null) {
					myNoDataLAY.setVisibility(View.VISIBLE);
					if (aNoDataContent != null)
						myNoDataContentTXT.setText(aNoDataContent);
					if (aResID != 0) {
						Resources res = myContext.getResources();
						Drawable drawable = res.getDrawable(aResID);
						// The icon is tinted with the common button colour, and SRC_ATOP keeps the
						// drawable's own transparency.
						drawable.setColorFilter(
								res.getColor(R.color.common_button_normal),
								PorterDuff.Mode.SRC_ATOP);
						myNoDataIMG.setBackgroundDrawable(drawable);
					}
				}
			} else {
				if (mySwipeRefreshLayout != null)
					mySwipeRefreshLayout.setVisibility(View.VISIBLE);
				if (myNoDataLAY != null) {
					myNoDataLAY.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void clickListener() {
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			// The helper is closed with the view, and a later onCreateView creates a new one in
			// classAndWidgetInitialize.
			if (myDBHelper != null)
				myDBHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class AsynTask extends AsyncTask<Void, Void, Void> {
		private RTCReturnValues myReturnValues;
		private String myResponseCode, myResponseMsg;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// showProgress picks the indicator: the progress wheel for first loads and
			// tap-to-refresh, or the swipe spinner already started by setRefreshing.
			if (showProgress)
				myProgressWheel.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... arg) {
			try {
				// The stored last-updated time for yi_chapter_admin is sent with the request.
				String lastUpdatedTime = myDBHelper
						.getLastUpdatedTime("yi_chapter_admin");
				myReturnValues = myWebservices.getChapterAdmins(
						RTCHelper.getEventId(myContext), lastUpdatedTime);
				myResponseCode = myReturnValues.getResponseCode();
				myResponseMsg = myReturnValues.getResponseMsg();
				// Code "1" truncates the table before storing the returned list, so the table then
				// holds exactly the server's list.
				if (myResponseCode.equals("1")) {
					myDBHelper.truncateTable("yi_chapter_admin");
					myDBHelper.storeChapterAdmins(myReturnValues
							.getBoardMembersInfoList());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (showProgress)
				myProgressWheel.setVisibility(View.GONE);
			else {
				if (mySwipeRefreshLayout != null)
					setRefreshing(false);
			}
			// A failed request leaves the response code null and falls through to the retry branch
			if ("1".equals(myResponseCode)) {
				loadValues(getOfficeBearersList());
				checkNoData("No Members available");
			} else if ("2".equals(myResponseCode)) {
				loadValues(getOfficeBearersList());
				checkNoData("No Members available");
			} else if ("0".equals(myResponseCode)) {
				// Code "0" leaves the list as it is and only shows the no-data screen when the
				// table is empty.
				checkNoData("No Members available");
			} else {
				// With an execution limit of 3, the counter goes 0, 1, 2, giving three extra
				// requests; at 3 it is reset and tap-to-refresh is shown in mode 2.
				if (getNoOfLoopExecutedCount() < getNoOfLoopExecutionCount()) {
					setNoOfLoopExecutedCount(true);
					getInfoFromServer();
				} else {
					setNoOfLoopExecutedCount(false);
					((RTCScreenFragmentMain) myContext)
							.setTapToRefreshStatus(true, 2);
				}
			}
		}
	}
}
