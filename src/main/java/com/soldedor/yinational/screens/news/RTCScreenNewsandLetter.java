/*
 * Shows the newsletter list from a local database table and refreshes that table from a web
 * service. onCreateView inflates the layout and calls classAndWidgetInitialize, which wires the
 * helpers, may open a detail screen from the arguments, and loads the cached rows. If there are
 * cached rows, they are shown and a swipe refresh starts at once; if not, a fetch runs behind a
 * progress dialog. AsynTask stores a successful response in the table, then onPostExecute reloads
 * the list, shows a no-data state, or retries. The showProgress field and a retry counter kept in
 * RTCGlobalConstant are shared between the fragment and the task.
 */
package com.soldedor.yinational.screens.news;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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
import com.soldedor.yinational.adapter.RTCNewsLetterListAdapter;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.networkmanager.RTCRefreshListener;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.utilities.RTCDownloadPdf;
import com.soldedor.yinational.utilities.RTCGlobalConstant;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;

import java.text.ParseException;
import java.util.ArrayList;

public class RTCScreenNewsandLetter extends Fragment implements RTCCommonValues,
		RTCWebserviceValues, RTCDataBaseValues, RTCRefreshListener {
	public static final String TAG = RTCScreenNewsandLetter.class
			.getSimpleName();
	private View myView = null;

	private static final String NEWSLETTER_SCHEME = "menu",
			NEWSLETTER_AUTHORITY = "NewsLetter";
	public static final Uri NEWSLETTER_URI = new Uri.Builder()
			.scheme(NEWSLETTER_SCHEME).authority(NEWSLETTER_AUTHORITY).build();

	private RTCNetworkManager myNetworkManager;
	private RTCWebservices myWebservices;
	private RTCDownloadPdf myDownloadPdf;
	private RTCDBHelper myDBHelper;
	private RTCNewsLetterListAdapter myListAdapter;

	private RTCSession mySession;
	/**
	 * When true, AsynTask shows and later dismisses a blocking dialog; when false, the swipe
	 * indicator is used instead. onPreExecute and onPostExecute both read it, so it must not
	 * change while a task runs.
	 */
	private boolean showProgress = true;
	private ListView myListView;
	private SwipeRefreshLayout mySwipeRefreshLayout;
	private FragmentActivity myContext;
	/**
	 * Holds the most recently started task, which the progress dialog's cancel listener cancels.
	 */
	private AsynTask myAsynTask;
	private TextView myLastUpdatedTimeTXT;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myView = inflater.inflate(R.layout.screen_newsletter, container, false);
		classAndWidgetInitialize();
		return myView;
	}

	private void classAndWidgetInitialize() {
		myContext = getActivity();
		myNetworkManager = new RTCNetworkManager();
		myWebservices = new RTCWebservices(getActivity());
		mySession = new RTCSession(getActivity());
		myDownloadPdf = new RTCDownloadPdf(getActivity());
		myDBHelper = new RTCDBHelper(getActivity());

		mySwipeRefreshLayout = (SwipeRefreshLayout) myView
				.findViewById(R.id.screen_newsletter_SWRL);
		myListView = (ListView) myView.findViewById(R.id.screen_newsletter_LV);
		myLastUpdatedTimeTXT = (TextView) myView.findViewById(R.id.layout_inflate_last_update_time_TXT);
		((RTCScreenFragmentMain) myContext)
				.setTapToRefreshListener(RTCScreenNewsandLetter.this);

		((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
		((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
		// Runs before the list loads, so a bundle with an id opens the newsletter detail screen on
		// top of this one.
		getBundle();
		getNewsLetterData();

	}

	private void getBundle() {
		Bundle _tempBundle = getArguments();

		if (_tempBundle != null) {
			RTCHelper.navigateNewsLetterDetail(myContext,
					_tempBundle.getString("id"), _tempBundle.getString("Type"),
					_tempBundle.getString("title"));
		}
	}

	private void getNewsLetterData() {
		ArrayList<RTCReturnValues.NewsLetterInfo> _newsLetterList = getNewsLetterList();
		// Cached rows are shown right away and then refreshed in the background; with an empty
		// cache the user waits on the blocking fetch instead.
		if (_newsLetterList.size() > 0) {
			loadValues(_newsLetterList);
			setDefaultRefresh();
		} else {
			loadInfo();
		}
	}

	private void setDefaultRefresh() {
		// Posting defers startRefresh until the view's message queue runs, which is after
		// onCreateView has returned.
		mySwipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				startRefresh();
			}
		});
	}

	private void loadInfo() {
		// With no connection and nothing cached, the main activity shows its tap-to-refresh
		// overlay (mode 1) instead.
		if (checkInternet()) {
			showProgress = true;
			getInfoFromServer();
		} else {
			((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 1);
		}
	}

	private void getInfoFromServer() {
		// The overlays are hidden before each fetch, including retries started from onPostExecute.
		if (checkInternet()) {
			((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(
					false, 1);
			((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0,
					null);
			myAsynTask = new AsynTask();
			myAsynTask.execute();
		}

	}

	public int getNoOfLoopExecutedCount() {
		return RTCGlobalConstant.myNoOfLoopExecutedCount;
	}

	/**
	 * Passing true adds one to the shared retry counter, and passing false resets it to zero.
	 * Because the counter is static, every instance of this screen shares it.
	 */
	public void setNoOfLoopExecutedCount(boolean isAdd) {
		if (isAdd) {
			RTCGlobalConstant.myNoOfLoopExecutedCount++;
		} else {
			RTCGlobalConstant.myNoOfLoopExecutedCount = 0;
		}
	}

	public int getNoOfLoopExecutionCount() {
		return RTCGlobalConstant.myNoOfLoopExecutionCount;
	}

	public Object getMemberInfo() {
		return myDBHelper.getUserDetails();
	}

	private boolean checkInternet() {
		return myNetworkManager.isInternetOn(myContext);
	}

	/**
	 * Called both for cached rows and after each successful fetch, so it builds a new adapter and
	 * sets the listeners again each time.
	 */
	private void loadValues(final ArrayList<RTCReturnValues.NewsLetterInfo> list) {
		try {
			myListAdapter = new RTCNewsLetterListAdapter(getActivity(), list);
			myListView.setAdapter(myListAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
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
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView listView,
					int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Pull-to-refresh is only allowed while the list is scrolled to the top
				if (RTCHelper.isListIsAtTop(listView)) {
					mySwipeRefreshLayout.setEnabled(true);
				} else {
					mySwipeRefreshLayout.setEnabled(false);
				}
			}
		});

		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				try {
					RTCReturnValues.NewsLetterInfo newsLetterInfo = myListAdapter
							.getNewsLetterInfo(position);
					String _docUrlStr = newsLetterInfo.getNewsLetterFileUrlStr();
					// A URL with "pdf" anywhere in it is downloaded: "file.pdf" opens,
					// "report.docx" gets the corrupted alert, and an empty string gets the
					// not-available alert.
					if (_docUrlStr.length() == 0) {
						RTCHelper.showAlert(myContext,
								"PDF file is not available", ALERT_FAILURE);
					} else if (_docUrlStr.contains("pdf")) {
						myDownloadPdf.downloadAndOpenPdf(
								newsLetterInfo.getNewsLetterFileUrlStr(),
								newsLetterInfo.getNewsLetterTitleStr(),
								newsLetterInfo.getNewsLetterDescStr(),
								"News Letter");
					} else {
						RTCHelper.showAlert(myContext,
								"PDF file is corrupted", ALERT_FAILURE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * When online, setRefreshing(true) starts the fetch itself; when offline, it only stops the
	 * indicator and alerts.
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


	private void setRefreshing(boolean isNeedRefresh) {
		if (isNeedRefresh) {
			mySwipeRefreshLayout.setRefreshing(true);
			// Resets the retry counter so that each user-started refresh gets the full number of
			// retries.
			setNoOfLoopExecutedCount(false);
			// The label is shown only when a non-empty time is stored for this module.
			String _lastUpdatedTime=RTCHelper.getModuleLastUpdatedTime(myContext, "News Letter");
			if(_lastUpdatedTime.length()>0){
				myLastUpdatedTimeTXT.setVisibility(View.VISIBLE);
				myLastUpdatedTimeTXT.setText(_lastUpdatedTime);
			}
			// Makes the task report progress through the swipe indicator rather than the dialog.
			showProgress = false;
			getInfoFromServer();
		} else {
			myLastUpdatedTimeTXT.setVisibility(View.GONE);
			mySwipeRefreshLayout.setRefreshing(false);
		}
	}

	private ArrayList<RTCReturnValues.NewsLetterInfo> getNewsLetterList() {
		return myDBHelper.getNewsLetterList();
	}

	/**
	 * Tapping the overlay fetches only when online and the cache is empty; otherwise it just sets
	 * showProgress and does nothing else.
	 */
	@Override
	public void onRefreshLayoutClick() {
		if (checkInternet()) {
			showProgress = true;
			if (getNewsLetterList().size() == 0) {
				getInfoFromServer();
			}
		}
	}

	class AsynTask extends AsyncTask<Void, Void, Void> {
		private RTCReturnValues myReturnValues;
		private RTCProgressDialog myProgressDialog;
		private String myResponseMsg, myResponseCode;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myProgressDialog = new RTCProgressDialog(getActivity());
			myProgressDialog.setCanceledOnTouchOutside(false);
			// Cancelling with cancel(true) means AsyncTask skips onPostExecute, so neither the
			// list nor the retry logic runs for that attempt.
			myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					myAsynTask.cancel(true);
				}
			});
			if (showProgress) {
				myProgressDialog.show();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The table's stored update time is sent to the service together with the event id and
			// the member type.
			String _lastUpdatedTime = myDBHelper.getLastUpdatedTime("yi_news_letter");
			try {
				myReturnValues = myWebservices.getNewsLetterInfo(RTCHelper.getEventId(myContext), ((RTCReturnValues.MemberInfo) getMemberInfo()).getMemberType(), _lastUpdatedTime);
			} catch (ParseException e) {
				e.printStackTrace();
				// An empty code matches none of the known codes, so onPostExecute handles it
				// through the retry branch.
				myResponseCode = "";
				return null;
			}
			myResponseCode = myReturnValues.getResponseCode();
			myResponseMsg = myReturnValues.getResponseMsg();

			// Only code "1" changes the database: the table is emptied and then refilled,
			// replacing every row on the background thread.
			if (myResponseCode.equals("1")) {
				myDBHelper.truncateTable("yi_news_letter");
				myDBHelper.storeNewsLetterInfo(myReturnValues
						.getNewsLetterInfoList());
				Log.e(TAG, myResponseMsg);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				if (showProgress) {
					if (myProgressDialog.isShowing()) {
						myProgressDialog.dismiss();
					}
				} else {
					if (mySwipeRefreshLayout != null) {
						setRefreshing(false);
					}
				}
				// Codes "1" and "2" both reload from the table; for "2" the table was left
				// untouched, so the cached rows are shown again.
				if (myResponseCode.equals("1")) {
					loadValues(getNewsLetterList());
				} else if (myResponseCode.equals("2")) {
					loadValues(getNewsLetterList());
				} else if (myResponseCode.equals("0")) {
					((RTCScreenFragmentMain) myContext).setNoDataStatus(true,
							R.drawable.icn_news_letters, myResponseMsg);
				} else {
					// Unknown response: retry until the configured retry limit is reached
					if (getNoOfLoopExecutedCount() < getNoOfLoopExecutionCount()) {
						// With an execution limit of 3, the counter goes 0→1→2→3 across three
						// retries; the next failure resets it and shows tap-to-refresh mode 2.
						setNoOfLoopExecutedCount(true);
						getInfoFromServer();
					} else {
						setNoOfLoopExecutedCount(false);
						((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(
								true, 2);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			// The helper is closed with the view; the next onCreateView creates a new one in
			// classAndWidgetInitialize.
			if (myDBHelper != null) {
				myDBHelper.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
