/*
 * Lists the news of one category, showing what is cached in the local database first and
 * refreshing it from the web service. On view creation it reads the category id and name from the
 * arguments. If cached rows exist, it shows them and starts a swipe-style refresh; if not, it
 * fetches with a progress dialog when online, or asks the host activity to show tap-to-refresh.
 * The inner AsynTask downloads the news, replaces the yi_news table on success, and reloads the
 * list from the database. Unrecognised response codes are retried up to a global limit kept in
 * RTCGlobalConstant. Tapping an item opens RTCScreenNewsDetail, and the host activity must be an
 * RTCScreenFragmentMain because it is cast to one throughout.
 */
package com.soldedor.yinational.screens.news;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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

public class RTCScreenNewsGeneral extends Fragment implements RTCCommonValues,
		RTCDataBaseValues, RTCWebserviceValues, RTCRefreshListener {

	private FragmentActivity myContext;
	private RTCNetworkManager myNetworkManager;
	private ListView myListView;
	private RTCNewsListAdapter myAdapter;
	private RTCDBHelper myDBHelper;

	private SwipeRefreshLayout mySwipeRefreshLayout;
	private RTCWebservices myWebservices;


	private RTCFragmentManager myFragmentMananager;
	private String myNewsCategoryName = "";
	private String myNewsCategoryId = "";

	/**
	 * True means a fetch shows the blocking progress dialog; false means the swipe spinner shows
	 * progress instead.
	 */
	private boolean showProgress = true;

	/**
	 * Kept in a field so the dialog's cancel listener can cancel the running task.
	 */
	private AsynTask myAsynTask;

	private View myView = null;
	public static final String TAG = RTCScreenNewsGeneral.class.getSimpleName();

	private static final String NEWSTAB_SCHEME = "menu";
	private static final String NEWSTAB_AUTHORITY = "News";

	public static final Uri NEWSTAB_URI = new Uri.Builder()
	.scheme(NEWSTAB_SCHEME).authority(NEWSTAB_AUTHORITY).build();
	private LinearLayout myNoDataLAY;
	private TextView myNoDataContentTXT;
	private ImageView myNoDataIMG;
	private TextView myLastUpdatedTimeTXT;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {
			// A view kept from an earlier creation is detached from its old parent before a new
			// one is inflated.
			if (myView != null) {
				ViewGroup parent = (ViewGroup) myView.getParent();
				if (parent != null) {
					parent.removeView(myView);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If inflation fails, the exception is swallowed and myView keeps its previous value,
		// which setup below then uses.
		try {
			myView = inflater.inflate(R.layout.screen_news_general, container,
					false);
		} catch (InflateException e) {
		}
		classAndWidgetInitialize();

		return myView;
	}

	private void classAndWidgetInitialize() {
		myContext = getActivity();
		myNetworkManager = new RTCNetworkManager();
		myFragmentMananager = new RTCFragmentManager(getActivity());
		myDBHelper = new RTCDBHelper(getActivity());
		myWebservices = new RTCWebservices(getActivity());
		myListView = (ListView) myView
				.findViewById(R.id.screen_news_general_LV);
		mySwipeRefreshLayout = (SwipeRefreshLayout) myView.findViewById(R.id.screen_news_general_SWRL);
		myNoDataLAY = (LinearLayout) myView.findViewById(R.id.layout_inflate_no_data_LAY);
		myNoDataContentTXT = (TextView) myView.findViewById(R.id.layout_inflate_no_data_TXT);
		myNoDataIMG = (ImageView) myView.findViewById(R.id.layout_inflate_no_data_IMG);
		myLastUpdatedTimeTXT = (TextView) myView.findViewById(R.id.layout_inflate_last_update_time_TXT);
		((RTCScreenFragmentMain) myContext).setTapToRefreshListener(this);
		((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
		((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);

		// Arguments are read before loading because the database query filters by the category id.
		getIntentValue();
		getNewsData();

	}

	private void getIntentValue() {
		Bundle aBundle = getArguments();
		if (aBundle != null) {
			// The category id comes from key "id" and the display name from key "Value".
			setNewsCategoryId(aBundle.getString("id"));
			setNewsCategoryName(aBundle.getString("Value"));
			
		}
	}

	private void clickListener() {
		// Registered from loadValues, so items become clickable only once the list has an adapter.
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				try {
					Bundle aBundle = new Bundle();

					// The position is the adapter index, and the detail screen rebuilds the same
					// list from the same category id, so the index lines up.
					aBundle.putInt("Position", position);
					aBundle.putString("News Category",
							getNewsCategoryId());
					aBundle.putString("In the Media",
							getNewsCategoryName());
					myFragmentMananager.updateContent(
							new RTCScreenNewsDetail(), null,
							RTCScreenNewsDetail.TAG, "In the Media",
							aBundle);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * method used to show the cached news or load it from server
	 */
	private void getNewsData() {
		try {
			ArrayList<RTCReturnValues.NewsInfo> news = getNewsInfo();
			// Cached rows are shown at once and then refreshed silently; with no rows, loadInfo
			// fetches with a dialog or falls back to tap-to-refresh.
			if (news.size() > 0) {
				loadValues(news);
				setDefaultRefresh();
			} else {
				loadInfo();

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void setDefaultRefresh() {
		// Posting defers the refresh to the UI thread's queue, so it runs after the current view
		// setup finishes.
		mySwipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				startRefresh();
			}
		});
	}

	private void loadInfo() {

		try {
			// With no cached rows and no connection, the host's tap-to-refresh is shown in mode 1.
			if (checkInternet()) {
				showProgress = true;
				getInfoFromServer();
			} else {
				((RTCScreenFragmentMain) myContext)
						.setTapToRefreshStatus(true, 1);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * method used to get news from server using webservice asynctask
	 */
	private void getInfoFromServer() {

		try {
			if (checkInternet()) {
				((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0,
						null);
				((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(
						false, 1);
				// A new task object is created each time because an AsyncTask instance can be
				// executed only once.
				myAsynTask = new AsynTask();
				myAsynTask.execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * method used to set value to adapter
	 */
	public void loadValues(final ArrayList<RTCReturnValues.NewsInfo> aNewsArrayList) {
		try {
			// Each load replaces the adapter and re-registers the refresh, scroll and click
			// listeners.
			myAdapter = new RTCNewsListAdapter(getActivity(), aNewsArrayList);
			myListView.setAdapter(myAdapter);
			RTCHelper.setColorScheme(mySwipeRefreshLayout);
			mySwipeRefreshLayout
					.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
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
					// Pull-to-refresh is enabled only while the list is scrolled to the top, so an
					// upward scroll inside the list is not read as a refresh.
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

	/**
	 * method used to refresh the page on swiperefreshlayout
	 */
	protected void startRefresh() {
		if (checkInternet()) {
			setRefreshing(true);

		} else {
			setRefreshing(false);
			RTCHelper.showAlert(getActivity(),
					"Please check your internet connection", ALERT_FAILURE);
		}
	}

	/**
	 * method used to set the refreshing
	 * 
	 * @param isRefreshing
	 */
	private void setRefreshing(boolean isRefreshing) {
		// Starting a refresh resets the retry counter, shows the stored last-update text if there
		// is one, and fetches without the dialog.
		if (isRefreshing) {
			mySwipeRefreshLayout.setRefreshing(true);
			setNoOfLoopExecutedCount(false);

			String lastUpdatedTime = RTCHelper.getModuleLastUpdatedTime(myContext,
					"In the Media");
			if (lastUpdatedTime.length() > 0) {
				myLastUpdatedTimeTXT.setVisibility(View.VISIBLE);
				myLastUpdatedTimeTXT.setText(lastUpdatedTime);

			}
			showProgress = false;
			getInfoFromServer();

		} else {
			myLastUpdatedTimeTXT.setVisibility(View.GONE);
			mySwipeRefreshLayout.setRefreshing(false);
		}

	}

	/**
	 * method used to get the news information list from db
	 */
	public ArrayList<RTCReturnValues.NewsInfo> getNewsInfo() {
		return myDBHelper.getNewsList(getNewsCategoryId());
	}

	/**
	 * Async Task class to get json by making HTTP call
	 * */
	private class AsynTask extends AsyncTask<Void, Void, Void> {
		private RTCProgressDialog myProgressDialog;
		private RTCReturnValues myReturnValues;
		private String myResponseMsg;
		private String myResponseCode;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog
			myProgressDialog = new RTCProgressDialog(getActivity());
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					myAsynTask.cancel(true);
				}
			});
			if (showProgress)
				myProgressDialog.show();

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {

				// The stored last-update time of yi_news is sent with the event id on the request.
				String aLastUpdatedDate = myDBHelper
						.getLastUpdatedTime("yi_news");

				myReturnValues = myWebservices.getNewsInfo(
						RTCHelper.getEventId(myContext), aLastUpdatedDate);
				myResponseCode = myReturnValues.getResponseCode();
				myResponseMsg = myReturnValues.getResponseMsg();
				// Only code "1" clears the whole yi_news table and stores the returned list, so
				// the table is replaced rather than merged.
				if (myResponseCode.equals("1")) {
					myDBHelper.truncateTable("yi_news");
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
			try {
				// Whichever progress indicator the fetch started with, dialog or swipe spinner, is
				// the one stopped here.
				if (showProgress) {
					if (myProgressDialog.isShowing())
						myProgressDialog.dismiss();

				} else {
					if (mySwipeRefreshLayout != null) {
						setRefreshing(false);
					}

				}
				// Codes "1" and "2" reload the list from the database, "0" only checks for an
				// empty result, and any other code retries. For example, with a limit of 3 the
				// counter goes 0, 1, 2 across retries, and at 3 the host shows tap-to-refresh in
				// mode 2 and the counter resets to 0.
				if (myResponseCode.equals("1")) {
					loadValues(getNewsInfo());
					checkNoData(myResponseMsg);
				} else if (myResponseCode.equals("2")) {
					loadValues(getNewsInfo());
					checkNoData(myResponseMsg);
				} else if (myResponseCode.equals("0")) {
					checkNoData(myResponseMsg);

				} else if (getNoOfLoopExecutedCount() < getNoOfLoopExecutionCount()) {
					setNoOfLoopExecutedCount(true);
					getInfoFromServer();
				} else {
					setNoOfLoopExecutedCount(false);
					((RTCScreenFragmentMain) myContext)
							.setTapToRefreshStatus(true, 2);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * method used to set the loop executed count
	 */
	public void setNoOfLoopExecutedCount(boolean isIncrement) {
		// The counter is a static field in RTCGlobalConstant, so it is shared by every instance of
		// this screen.
		if (isIncrement)
			RTCGlobalConstant.myNoOfLoopExecutedCount++;
		else
			RTCGlobalConstant.myNoOfLoopExecutedCount = 0;
	}

	/**
	 * method used to get the loop executed count
	 */
	public int getNoOfLoopExecutedCount() {
		return RTCGlobalConstant.myNoOfLoopExecutedCount;
	}

	/**
	 * method used to get the loop execution count from global constants
	 */
	public int getNoOfLoopExecutionCount() {
		return RTCGlobalConstant.myNoOfLoopExecutionCount;
	}

	public String getNewsCategoryName() {
		return myNewsCategoryName;
	}

	public void setNewsCategoryName(String category) {
		this.myNewsCategoryName = category;
	}

	public String getNewsCategoryId() {
		return myNewsCategoryId;
	}

	public void setNewsCategoryId(String categoryId) {
		this.myNewsCategoryId = categoryId;
	}
	private void checkNoData(String message) {
		// The empty state is decided by re-querying the database for this category, with a fixed
		// text and the news icon.
		if (getNewsInfo().size() == 0)
			setNoDataStatus(true, R.drawable.icon_menu_news, "No news available");
	}

	/**
	 * method used to show or hide the no data layout
	 */
	public void setNoDataStatus(boolean isNoData ,  int resourceid, String message) {
		try {
			if (isNoData) {

				if(mySwipeRefreshLayout!=null) {
					mySwipeRefreshLayout.setVisibility(View.GONE);
				}
				if (myNoDataLAY != null) {
					myNoDataLAY.setVisibility(View.VISIBLE);
					if (message != null) {
						myNoDataContentTXT.setText(message);
					}
					// A zero resource id leaves the current image unchanged; otherwise the icon is
					// tinted with common_button_normal using SRC_ATOP.
					if (resourceid != 0) {

						Resources resources = myContext.getResources();
						Drawable icon = resources.getDrawable(resourceid);
						icon.setColorFilter(resources.getColor(R.color.common_button_normal), PorterDuff.Mode.SRC_ATOP);
						myNoDataIMG.setBackgroundDrawable(icon);
					}
				}

			} else {

				// Clearing the no-data state brings back the refresh layout and list.
				if(mySwipeRefreshLayout!=null) {
					mySwipeRefreshLayout.setVisibility(View.VISIBLE);
				}
				if (myNoDataLAY != null) {
					myNoDataLAY.setVisibility(View.GONE);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	private boolean checkInternet() {
		return myNetworkManager.isInternetOn(getActivity());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		try {
			// Closing here pairs with the new helper created during each view setup, so every view
			// gets its own helper.
			if (myDBHelper != null)
				myDBHelper.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRefreshLayoutClick() {
		// Tap-to-refresh from the host always fetches with the blocking progress dialog.
		showProgress=true;
		getInfoFromServer();

	}

}
