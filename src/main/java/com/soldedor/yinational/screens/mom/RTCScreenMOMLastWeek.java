package com.soldedor.yinational.screens.mom;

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
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import com.soldedor.yinational.R;
import com.soldedor.yinational.adapter.RTCMOMListAdapter;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.networkmanager.RTCRefreshListener;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.pojo.RTCReturnValues.MOMInfo;
import com.soldedor.yinational.pojo.RTCReturnValues.MemberInfo;
import com.soldedor.yinational.utilities.RTCDownloadPdf;
import com.soldedor.yinational.utilities.RTCGlobalConstant;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;

import java.util.ArrayList;

/**
 * 
 * Class - RTCScreenMOMLastWeek
 * 
 * This is last week MOM screen
 * 
 */
public class RTCScreenMOMLastWeek extends Fragment implements RTCCommonValues, RTCRefreshListener, RTCWebserviceValues, RTCDataBaseValues {

	public static final String TAG = RTCScreenMOMLastWeek.class.getSimpleName();
	private View myView = null;

	private FragmentActivity myContext;

	private boolean showProgress = true;
	private SwipeRefreshLayout mySwipeRefreshLayout;
	private ListView myListView;

	private TextView myNoDataContentTXT;
	private ImageView myNoDataIMG;
	private LinearLayout myNoDataLAY;

	private TextView myLastUpdatedTimeTXT;

	private AsynTask myAsynTask;
	private RTCNetworkManager myNetworkManager;
	private RTCWebservices myWebservices;
	private RTCDBHelper myDBHelper;
	private RTCDownloadPdf myDownloadPdf;
	private RTCMOMListAdapter myListAdapter;
	private RTCFragmentManager myFragmentMananager;

	// MOM History URI
	private static final String MOM_HISTORY_SCHEME = "menu";
	private static final String MOM_HISTORY_AUTHORITY = "MomLastWeek";
	public static final Uri MOM_HISTORY_URI = new Uri.Builder().scheme(MOM_HISTORY_SCHEME).authority(MOM_HISTORY_AUTHORITY).build();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Don't reinflate while using already created View
		try {
			// A view can have only one parent. The earlier view is detached from its old container
			// so that it can be returned again when inflation below fails.
			if (myView != null) {
				ViewGroup parent = (ViewGroup) myView.getParent();
				if (parent != null)
					parent.removeView(myView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			myView = inflater.inflate(R.layout.screen_mom_last_week, container, false);
		} catch (InflateException e) {
			/* view is already there, reuse it as it is */
		}
		classAndWidgetInitialize();
		return myView;
	}

	/**
	 * This method is used to initialize class and widget
	 */
	private void classAndWidgetInitialize() {

		myContext = getActivity();

		// Declare Class
		myNetworkManager = new RTCNetworkManager();
		myWebservices = new RTCWebservices(getActivity());
		myDownloadPdf = new RTCDownloadPdf(getActivity());
		myFragmentMananager = new RTCFragmentManager(getActivity());
		myDBHelper = new RTCDBHelper(getActivity());

		// Initialize Views
		mySwipeRefreshLayout = (SwipeRefreshLayout) myView.findViewById(R.id.screen_mom_lastweek_SWRL);
		myListView = (ListView) myView.findViewById(R.id.screen_mom_lastweek_LV);

		myNoDataLAY = (LinearLayout) myView.findViewById(R.id.layout_inflate_no_data_LAY);
		myNoDataContentTXT = (TextView) myView.findViewById(R.id.layout_inflate_no_data_TXT);
		myNoDataIMG = (ImageView) myView.findViewById(R.id.layout_inflate_no_data_IMG);

		myLastUpdatedTimeTXT = (TextView) myView.findViewById(R.id.layout_inflate_last_update_time_TXT);

		((RTCScreenFragmentMain) myContext).setTapToRefreshListener(this);
		((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
		((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
		// Get list
		getMomData();

	}

	/**
	 * This method is used to get mom data and display
	 */
	private void getMomData() {
		try {
			ArrayList<MOMInfo> momLastWeekList = getMOMLastWeekList();
			// If cached rows exist, they are shown at once and a background refresh starts.
			// Otherwise the first fetch shows the full progress dialog.
			if (momLastWeekList.size() > 0) {
				loadValues(momLastWeekList);
				setDefaultRefresh();
			} else {
				loadInfo();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * This method is used set default refresh when first launch
	 */
	private void setDefaultRefresh() {
		// Posted so that the refresh starts after the current layout pass, once the swipe layout
		// is attached.
		mySwipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				startRefresh();
			}
		});
	}

	/**
	 * This method is used to load MOM list info
	 */
	private void loadInfo() {
		if (checkInternet()) {
			/**
			 * show progress while loading for the first time
			 */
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
			getInfoFromServer();
		}
	}

	/**
	 * This method is used to execute asynctask and perform background and UI operations.
	 */
	private void getInfoFromServer() {
		if (checkInternet()) {
			((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
			((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
			myAsynTask = new AsynTask();
			myAsynTask.execute();
		}
	}

	/**
	 * This method will returns member info
	 * 
	 * @return member info
	 */
	private MemberInfo getMemberInfo() {
		return myDBHelper.getUserDetails();
	}
	
	/**
	 * This method is used to get mom last week list
	 * 
	 * @return mylistvalues
	 */
	public ArrayList<MOMInfo> getMOMLastWeekList() {
		// Reads the cached rows for filter "2". checkNoData uses the same list to decide the empty
		// state.
		return myDBHelper.getMOMList("2");
	}

	/**
	 * This method is used to load MOM list values
	 * 
	 * @param momList
	 */
	public void loadValues(ArrayList<MOMInfo> momList) {
		try {
			// A new adapter is built on every load. The item click listener reads myListAdapter,
			// so it always uses the latest list.
			myListAdapter = new RTCMOMListAdapter(getActivity(), momList);
			myListView.setAdapter(myListAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// set swipe refresh
		RTCHelper.setColorScheme(mySwipeRefreshLayout);
		
		// set listener
		mySwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				startRefresh();
			}
		});

		// set on list view scroll change listener
		myListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Pull-to-refresh is enabled only when the list is scrolled to the top. Pulling
				// down mid-list then scrolls instead of refreshing.
				if (RTCHelper.isListIsAtTop(view))
					mySwipeRefreshLayout.setEnabled(true);
				else
					mySwipeRefreshLayout.setEnabled(false);
			}
		});

		// set on list item click listener
		myListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					MOMInfo momInfo = myListAdapter.getMOMInfo(position);
					RTCHelper.navigateMOMDetail(myContext, momInfo.getMOMId(), momInfo.getType());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * This method is used to call swipe refresh method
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
	 * This method is used to set refresh swipe progress
	 */
	private void setRefreshing(boolean isRefreshed) {
		if (isRefreshed) {
			mySwipeRefreshLayout.setRefreshing(true);
			// Each new refresh resets the shared retry counter, so a fresh request gets the full
			// retry allowance.
			setNoOfLoopExecutedCount(false);
			String lastUpdatedTime = RTCHelper.getModuleLastUpdatedTime(myContext, "MOM");
			if (lastUpdatedTime.length() > 0) {
				myLastUpdatedTimeTXT.setVisibility(View.VISIBLE);
				myLastUpdatedTimeTXT.setText(lastUpdatedTime);
			}
			/**
			 * Dont show progress bar while refreshing
			 */
			showProgress = false;
			getInfoFromServer();
		} else {
			myLastUpdatedTimeTXT.setVisibility(View.GONE);
			mySwipeRefreshLayout.setRefreshing(false);
		}
	}

	/**
	 * This method is used to set no of times service executed
	 * 
	 * @param isIncrement
	 */
	public void setNoOfLoopExecutedCount(boolean isIncrement) {
		if (isIncrement) {
			// This counter is a static field in RTCGlobalConstant, so it is shared by every screen
			// that uses it.
			RTCGlobalConstant.myNoOfLoopExecutedCount++;
		} else {
			RTCGlobalConstant.myNoOfLoopExecutedCount = 0;
		}
	}

	/**
	 * This method is used to get no of times service executed
	 */
	public int getNoOfLoopExecutedCount() {
		return RTCGlobalConstant.myNoOfLoopExecutedCount;
	}

	/**
	 * This method is used to get the maximum no of times service can be executed
	 */
	public int getNoOfLoopExecutionCount() {
		return RTCGlobalConstant.myNoOfLoopExecutionCount;
	}

	/**
	 * This method is used to checks internet is enabled or not
	 * 
	 * @return true or false
	 */
	private boolean checkInternet() {
		return myNetworkManager.isInternetOn(myContext);
	}

	/**
	 * This method will check no data for list
	 */
	private void checkNoData(String message) {
		// The server message is not used. The empty state appears only when the cached list for
		// this tab is empty after the update.
		ArrayList<MOMInfo> momLastWeekList = getMOMLastWeekList();
		if (momLastWeekList.size() == 0) {
			setNoDataStatus(true, R.drawable.icn_mom, getString(R.string.no_mom_msg));
		}
	}

	/**
	 * This method is used to set no data status
	 */
	public void setNoDataStatus(boolean status, int noDataImgId, String content) {
		try {
			if (status) {
				// Null checks allow this to be called before onCreateView has bound the views.
				if (mySwipeRefreshLayout != null)
					mySwipeRefreshLayout.setVisibility(View.GONE);
				if (myNoDataLAY != null) {
					myNoDataLAY.setVisibility(View.VISIBLE);
					if (content != null) {
						myNoDataContentTXT.setText(content);
					}
					if (noDataImgId != 0) {
						Resources res = myContext.getResources();
						Drawable drawable = res.getDrawable(noDataImgId);
						// SRC_ATOP paints the colour over the icon's visible pixels and keeps its
						// transparency.
						drawable.setColorFilter(res.getColor(R.color.common_button_normal), PorterDuff.Mode.SRC_ATOP);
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

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			if (myDBHelper != null) {
				// The helper is closed with the view and created again in classAndWidgetInitialize
				// on the next onCreateView.
				myDBHelper.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/************************************************
	 * AsynTask to perform background operations
	 ***********************************************/

	private class AsynTask extends android.os.AsyncTask<Void, Void, Void> {

		private RTCProgressDialog myProgressDialog;
		private RTCReturnValues myReturnValues;
		private String myResponseCode;
		private String myResponseMsg;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myProgressDialog = new RTCProgressDialog(getActivity());
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// A cancelled AsyncTask skips onPostExecute, so no response is applied to the
					// table or list.
					myAsynTask.cancel(true);
				}
			});
			if (showProgress)
				myProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The last-updated time of the cached yi_mom table is sent with the request.
				String lastUpdatedTime = myDBHelper.getLastUpdatedTime("yi_mom");
				String eventId = RTCHelper.getEventId(myContext);
				myReturnValues = myWebservices.getMOMInfo(eventId, getMemberInfo().getMemberType(), lastUpdatedTime);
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
				if (showProgress) {
					if (myProgressDialog.isShowing())
						myProgressDialog.dismiss();
				} else {
					if (mySwipeRefreshLayout != null)
						setRefreshing(false);
				}
				// Truncate yi mom table and store new data
				if (myResponseCode.equals("1")) {
					myDBHelper.truncateTable("yi_mom");
					myDBHelper.storeMomInfo(myReturnValues.getMOMInfoList());
					loadValues(getMOMLastWeekList());
					checkNoData(myResponseMsg);
				} else if (myResponseCode.equals("2")) {
					loadValues(getMOMLastWeekList());
					checkNoData(myResponseMsg);
				} else if (myResponseCode.equals("0")) {
					myDBHelper.truncateTable("yi_mom");
					checkNoData(myResponseMsg);
				} else if (getNoOfLoopExecutedCount() < getNoOfLoopExecutionCount()) {
					setNoOfLoopExecutedCount(true);
					// The retry goes through getInfoFromServer, which does nothing when offline.
					// showProgress keeps its value, so each retry uses the same indicator.
					getInfoFromServer();
				} else {
					// The counter is reset after giving up, so the next tap-to-refresh starts with
					// a full allowance.
					setNoOfLoopExecutedCount(false);
					((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
