/*
 * Shows the stored news list for one category and refreshes it from a web service. onCreateView
 * inflates the layout. classAndWidgetInitialize then binds the views, registers with the hosting
 * RTCScreenFragmentMain and reads the arguments. After that, getNewsData either shows the rows
 * already in the database and starts a pull-to-refresh, or fetches with a progress dialog.
 * AsynTask downloads in the background, replaces the "yi_news" table on code "1", and in
 * onPostExecute reloads the list or retries. The showProgress field picks dialog or swipe-spinner
 * feedback, and a static counter in RTCGlobalConstant caps the retries.
 */
package com.soldedor.yinational.screens.news;

import android.content.DialogInterface;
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.soldedor.yinational.R;
import com.soldedor.yinational.adapter.RTCNewsListAdapter;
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

/** News list screen for a news category*/
public class RTCScreenNewsInternational extends Fragment implements RTCCommonValues, RTCDataBaseValues, RTCWebserviceValues, RTCRefreshListener {

	/**
	 * Used here only as the log tag for the response message written after new data is stored.
	 */
	public static final String TAG = RTCScreenNewsInternational.class.getSimpleName();
	
	/**Defined for avoid "inflaterException" when returning to some page which is already inflate.*/
	private View myView = null;

	private TextView myLastUpdatedTimeTXT;
	private SwipeRefreshLayout mySwipeRefreshLayout;
	private ListView myListView;
	private RTCNetworkManager myNetworkManager;
	private FragmentActivity myContext;
	private RTCNewsListAdapter myAdapter;
	private RTCDBHelper myDBHelper;
	private RTCFragmentManager myFragmentMananager;
	private RTCWebservices myWebservices;

	//No data support
	private TextView myNoDataContentTXT;
	private ImageView myNoDataIMG;
	private LinearLayout myNoDataLAY;

	/**
	 * Holds the latest task so the progress dialog's cancel listener can cancel it; each
	 * getInfoFromServer call replaces it.
	 */
	private AsynTask myAsynTask;
	/**
	 * getIntentValue can overwrite these defaults with null when the argument key is absent.
	 */
	private String myNewsCategoryId = "", myNewsCategoryName = "";
	/**
	 * True means a blocking progress dialog, false means the swipe spinner. Both onPreExecute and
	 * onPostExecute read it, so it must be set before getInfoFromServer.
	 */
	private boolean showProgress = true;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		try {
			// A view kept from an earlier creation is detached from its old parent before the
			// layout is inflated again.
			if (myView != null) {
				ViewGroup parent = (ViewGroup) myView.getParent();
				if (parent != null)
					parent.removeView(myView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try{
			// If inflation throws, myView keeps its earlier value, which is null on the first
			// call.
			myView = inflater.inflate(R.layout.screen_news_international, container, false);
		} catch (InflateException e) {
			
		}

		// Runs on every view creation, so helpers are rebuilt and a load starts each time the view
		// is recreated.
		classAndWidgetInitialize();

		return myView;

	}

	/**
	 * Casts the host activity to RTCScreenFragmentMain, so the fragment needs that host. Views
	 * must be found before getNewsData, because loadValues and setRefreshing use them.
	 */
	private void classAndWidgetInitialize() {

		myContext = getActivity();
		myNetworkManager = new RTCNetworkManager();
		myFragmentMananager = new RTCFragmentManager(getActivity());
		myDBHelper = new RTCDBHelper(getActivity());
		myWebservices = new RTCWebservices(getActivity());

		myListView = (ListView) myView.findViewById(R.id.screen_news_international_LV);
		mySwipeRefreshLayout = (SwipeRefreshLayout) myView.findViewById(R.id.screen_news_international_SWRL);

		myNoDataLAY = (LinearLayout) myView.findViewById(R.id.layout_inflate_no_data_LAY);
		myNoDataContentTXT = (TextView) myView.findViewById(R.id.layout_inflate_no_data_TXT);
		myNoDataIMG = (ImageView) myView.findViewById(R.id.layout_inflate_no_data_IMG);

		myLastUpdatedTimeTXT = (TextView) myView.findViewById(R.id.layout_inflate_last_update_time_TXT);

		((RTCScreenFragmentMain) myContext).setTapToRefreshListener(this);
		((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
		((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);

		// Must come before getNewsData, because the database query filters by the category id read
		// here.
		getIntentValue();
		getNewsData();
	}



	/**
	 * Bundle.getString returns null for a missing key, so absent arguments replace the
	 * empty-string defaults with null.
	 */
	private void getIntentValue() {
		Bundle arguments = getArguments();
		if (arguments != null) {
			setNewsCategoryId(arguments.getString("id"));
			myNewsCategoryName = arguments.getString("Value");//Getting News category name
		}
	}

	/**
	 * Sends the clicked row's position together with the category id and name, so the detail
	 * screen can locate the same item in its category.
	 */
	private void clickListener() {
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Bundle bundle = new Bundle();
				bundle.putInt("Position", position);
				bundle.putString("News Category", getNewsCategoryId());
				bundle.putString("In the Media", myNewsCategoryName);

				myFragmentMananager.updateContent(new RTCScreenNewsDetail(), null, RTCScreenNewsDetail.TAG, "In the Media", bundle);

			}
		});
	}

	/**
	 * With cached rows the list shows at once and a pull-to-refresh is queued; for example, 5
	 * stored rows appear and the spinner starts. With none, loadInfo fetches behind a dialog.
	 */
	private void getNewsData() {

		try {
			ArrayList<RTCReturnValues.NewsInfo> newsInfo = getNewsInfo();

			if (newsInfo.size() > 0) {
				loadValues(newsInfo);
				setDefaultRefresh();
			} else {
				loadInfo();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/** Default refresh*/
	private void setDefaultRefresh() {
		// Posting defers startRefresh until the swipe layout's message queue runs it, instead of
		// starting the spinner mid-setup.
		mySwipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				startRefresh();
			}
		});
	}

	/**
	 * When offline, the host's tap-to-refresh prompt (mode 1) is shown; tapping it calls
	 * onRefreshLayoutClick.
	 */
	private void loadInfo(){

		if(checkInternet()) {
			showProgress = true;
			getInfoFromServer();
		} else {
			((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 1);
		}

	}

	/**
	 * Connectivity is rechecked here because retries, swipes and taps also enter this way; when
	 * offline nothing happens. Both host overlays are hidden before the task starts.
	 */
	private void getInfoFromServer(){

		if(checkInternet()) {
			((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
			((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
			myAsynTask = new AsynTask();
			myAsynTask.execute();
		}
	}

	/**
	 * Called for cached data and after each successful download. It builds a new adapter each time
	 * and sets the listeners again, replacing the previous ones.
	 */
	public void loadValues(ArrayList<RTCReturnValues.NewsInfo> newsInfo) {

		try {
			myAdapter = new RTCNewsListAdapter(getActivity(), newsInfo);
			myListView.setAdapter(myAdapter);

			//Pull to refresh
			RTCHelper.setColorScheme(mySwipeRefreshLayout);
			mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					startRefresh();
				}
			});

			/*Helps to set the swipe refresh listener only when list view is at top
			 * Refresh will not perform when try to scroll the list*/
			myListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// Enabling swipe only when the first row is at the top lets a downward scroll
					// move the list instead of triggering a refresh.
					if (RTCHelper.isListIsAtTop(view)) {
						mySwipeRefreshLayout.setEnabled(true);
					} else {
						mySwipeRefreshLayout.setEnabled(false);
					}
				}
			});

			//List item click
			clickListener();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pull to refresh start : check internet
	 * */
	protected void startRefresh() {
		// When offline the spinner is stopped, the header hidden and an alert shown; no request is
		// made.
		if (checkInternet()) {
			setRefreshing(true);
		} else {
			setRefreshing(false);
			RTCHelper.showAlert(getActivity(), "Please check your internet connection", ALERT_FAILURE);
		}
	}

	/** Pull to refresh progress started.
	 * Getting last updated time and bring the same in layout*/
	private void setRefreshing(boolean isRefreshing) {

		if(isRefreshing) {
			mySwipeRefreshLayout.setRefreshing(true);
			// Resetting the shared retry counter gives each user refresh the full number of
			// retries.
			setNoOfLoopExecutedCount(false);//Re-set the loop count is needed

			//Get last updated time and set the same on header
			String lastUpdatedTime = RTCHelper.getModuleLastUpdatedTime(myContext, "In the Media");
			// An empty time string leaves the header's visibility and text unchanged.
			if(lastUpdatedTime.length() > 0) {
				myLastUpdatedTimeTXT.setVisibility(View.VISIBLE);
				myLastUpdatedTimeTXT.setText(lastUpdatedTime);
			}

			//Get data from server
			showProgress = false;
			getInfoFromServer();
		} else {
			myLastUpdatedTimeTXT.setVisibility(View.GONE);//Hide header layout if refreshing is false
			mySwipeRefreshLayout.setRefreshing(false);
		}
	}



	/**
	 * Reads from the database, filtered by the current category id.
	 */
	public ArrayList<RTCReturnValues.NewsInfo> getNewsInfo() {
		return myDBHelper.getNewsList(getNewsCategoryId());
	}

	private class AsynTask extends AsyncTask<Void, Void, Void> {
		private RTCProgressDialog myProgressDialog;
		private String myResponseCode,myResponseMsg;
		private RTCReturnValues myReturnValues;


		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The dialog is always created but shown only when showProgress is true, and
			// onPostExecute dismisses it only in that case.
			myProgressDialog = new RTCProgressDialog(getActivity());
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// After cancel(true), AsyncTask calls onCancelled rather than onPostExecute,
					// so no result handling or retry follows.
					myAsynTask.cancel(true);
				}
			});

			if(showProgress) {
				myProgressDialog.show();
			}

		}

		@Override
		protected Void doInBackground(Void... params) {

			try {

				// The stored last-updated time for "yi_news" is sent along with the event id.
				String lastUpdatedTime = myDBHelper.getLastUpdatedTime("yi_news");
				myReturnValues = myWebservices.getNewsInfo(RTCHelper.getEventId(myContext), lastUpdatedTime);

				myResponseCode = myReturnValues.getResponseCode();
				myResponseMsg = myReturnValues.getResponseMsg();

				// Only code "1" writes data. The whole table is truncated first, so every
				// category's stored rows are replaced by the response list. An exception leaves
				// the response code unset, and onPostExecute then takes the retry branch.
				if(myResponseCode.equals("1")){//New data exists
					myDBHelper.truncateTable("yi_news");//Clearing the data base if there is new data.
					myDBHelper.storeNewsInfo(myReturnValues.getNewsInfoList());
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

			if(showProgress) {
				if (myProgressDialog.isShowing()) {
					myProgressDialog.dismiss();
				}
			} else {//Stop refreshing
				if (mySwipeRefreshLayout != null) {
					setRefreshing(false);//Stop refreshing
				}
			}

			//Success
			if("1".equals(myResponseCode)) {
				// Reloads from the database rather than the response, so the list is filtered to
				// this screen's category.
				loadValues(getNewsInfo());
				checkNoData(myResponseMsg);
			}

			//Partial success
			else if("2".equals(myResponseCode)) {
				loadValues(getNewsInfo());
				checkNoData(myResponseMsg);
			}

			//No data found. Show no data found msg
			else if("0".equals(myResponseCode)) {
				checkNoData(myResponseMsg);
			} 

			//Technical error
			else if(getNoOfLoopExecutedCount() < getNoOfLoopExecutionCount()){
				setNoOfLoopExecutedCount(true);
				getInfoFromServer();
			} else {
				setNoOfLoopExecutedCount(false);
				((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 2);
			}
		}
	}

	/** To avoid service to be called unlimited times*/
	public void setNoOfLoopExecutedCount(boolean increment) {
		// The counter is a static field, so its value is shared by every user of
		// RTCGlobalConstant.
		if(increment)
			RTCGlobalConstant.myNoOfLoopExecutedCount ++;
		else
			RTCGlobalConstant.myNoOfLoopExecutedCount = 0;
	}

	public int getNoOfLoopExecutedCount() {
		return RTCGlobalConstant.myNoOfLoopExecutedCount;
	}

	public int getNoOfLoopExecutionCount() {
		return RTCGlobalConstant.myNoOfLoopExecutionCount;
	}


	public String getNewsCategoryId() {
		return myNewsCategoryId;
	}

	public void setNewsCategoryId(String newsCategoryId) {
		this.myNewsCategoryId = newsCategoryId;
	}

	private boolean checkInternet() {
		return myNetworkManager.isInternetOn(getActivity());
	}

	/** Show no data image view with text view if no data found*/
	private void checkNoData(String responseMsg) {//No data layout for list
		// Decides from the stored row count for this category; the message argument is not used.
		if(getNewsInfo().size() == 0){
			setNoDataStatus(true, R.drawable.icon_menu_news, "No news available");
		}
	}

	/** No data layout*/
	public void setNoDataStatus(boolean showNoData, int imgResourceId, String msg) {
		try {
			if(showNoData) {
				if(mySwipeRefreshLayout != null) {
					mySwipeRefreshLayout.setVisibility(View.GONE);
				}
				if(myNoDataLAY != null) {
					myNoDataLAY.setVisibility(View.VISIBLE);
					if (msg != null) {
						myNoDataContentTXT.setText(msg);
					}
					/**
					 * Button icon image color
					 * **/
					if(imgResourceId != 0) {
						// An id of 0 keeps the current image. SRC_ATOP tints the drawable's opaque
						// pixels with the normal button color.
						Resources resources = myContext.getResources();
						Drawable drawable = resources.getDrawable(imgResourceId);
						drawable.setColorFilter(resources.getColor(R.color.common_button_normal), PorterDuff.Mode.SRC_ATOP);
						myNoDataIMG.setBackgroundDrawable(drawable);
					}
				}

			} else {
				if(mySwipeRefreshLayout != null) {
					mySwipeRefreshLayout.setVisibility(View.VISIBLE);
				}
				if(myNoDataLAY != null) {
					myNoDataLAY.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onDestroyView() {
		// Closes the helper when the view goes; the next onCreateView creates a new one.
		super.onDestroyView();
		try {

			//Close sql connection
			if(myDBHelper != null)
				myDBHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** Tap to refresh*/
	@Override
	public void onRefreshLayoutClick() {
		// A tap-to-refresh always uses the blocking dialog rather than the swipe spinner.
		showProgress = true;
		getInfoFromServer();
	}


}
