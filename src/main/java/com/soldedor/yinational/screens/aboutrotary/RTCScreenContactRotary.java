package com.soldedor.yinational.screens.aboutrotary;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.networkmanager.RTCRefreshListener;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.pojo.RTCReturnValues.ContactInfo;
import com.soldedor.yinational.utilities.RTCGlobalConstant;
import com.soldedor.yinational.utilities.RTCWebView;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;

/**
 * Shows the Rotary contact page as HTML from the local database. It fetches from the web service
 * when nothing is stored, or when the user refreshes.
 */
public class RTCScreenContactRotary extends Fragment implements RTCCommonValues,
		RTCWebserviceValues, RTCDataBaseValues, RTCRefreshListener {
	public static final String TAG = RTCScreenContactRotary.class
			.getSimpleName();
	private View myView = null;

	private RTCWebView myWebView;
	private SwipeRefreshLayout mySwipeRefreshLayout;
	private TextView myLastUpdatedTimeTXT;

	private RTCDBHelper myDBHelper;

	private RTCFragmentManager myFragmentMananager;

	private FragmentActivity myContext;

	private AsynTask myAsynTask;
	private RTCWebservices myWebservices;

	private boolean showProgress = true;
	@SuppressWarnings("unused")
	private RTCSession mySession;

	private RTCNetworkManager myNetworkManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myView = inflater
				.inflate(R.layout.screen_contact_rotary, container, false);
		classAndWidgetInitialize();
		return myView;
	}

	/**
	 * To initialize all the components
	 */
	private void classAndWidgetInitialize() {
		// The host activity must be an RTCScreenFragmentMain. Otherwise the cast throws, the
		// exception is only printed, and the listener registration and the first load are skipped.
		try {
			myContext = getActivity();

			myNetworkManager = new RTCNetworkManager();
			myWebservices = new RTCWebservices(getActivity());

			myDBHelper = new RTCDBHelper(getActivity());
			myFragmentMananager = new RTCFragmentManager(getActivity());

			// WebView
			myWebView = (RTCWebView) myView
					.findViewById(R.id.screen_contact_rotary_WV);
			// Getting Swipe refresh layout Instance
			mySwipeRefreshLayout = (SwipeRefreshLayout) myView
					.findViewById(R.id.screen_contact_rotary_SWRL);
			// Getting Last updated date time text view instance
			myLastUpdatedTimeTXT = (TextView) myView
					.findViewById(R.id.layout_inflate_last_update_time_TXT);

			// Registering this fragment as tap to refresh listener
			((RTCScreenFragmentMain) myContext)
					.setTapToRefreshListener(RTCScreenContactRotary.this);
			// Calling to set Tap to refresh background
			((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false,
					1);
			((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
			// Calling method to get the contact information to load
			getAboutRotary();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * To load the stored contact information, or get it from the web service
	 * when nothing is stored
	 */
	private void getAboutRotary() {
		try {
			ContactInfo contactInfo = getContactRotaryInfo();
			// An empty description means nothing is stored yet, so the first fetch shows the
			// progress dialog.
			if (contactInfo.getDescriptionStr().length() > 0) {
				// To load values in view
				loadValues(contactInfo);

				// Stored content is already visible, so the background fetch uses the swipe
				// spinner instead of a blocking dialog.
				showProgress = false;
				// To do pull to refresh from default
				setDefaultRefresh();
			} else {
				showProgress = true;
				// To get response from web service
				getInfoFromServer();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * To refresh the calling fragment on default
	 */
	private void setDefaultRefresh() {
		// Posting defers the refresh until the view's message queue runs it, after the current
		// creation pass has returned.
		mySwipeRefreshLayout.post(new Runnable() {

			@Override
			public void run() {
				// To start the refresh
				startRefresh();
			}
		});
	}

	/**
	 * Method to do pull to refresh if Tap to refresh is done
	 */
	@Override
	public void onRefreshLayoutClick() {
		// A tap to refresh fetches with the blocking dialog, not the swipe spinner.
		showProgress = true;
		// To get information from server
		getInfoFromServer();
	}

	/**
	 * To get information from server
	 */
	private void getInfoFromServer() {
		try {
			boolean isInternet = checkInternet();

			// When offline, the screen shows tap to refresh, which comes back through
			// onRefreshLayoutClick with the dialog enabled.
			if (isInternet) {
				// To hide TAP TO REFRESH background
				((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(
						false, 1);
				// To hide error message in background
				((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0,
						null);
				// Initializing Async task object
				myAsynTask = new AsynTask();
				// Calling Asynctask to get Response from Webservice
				myAsynTask.execute();
			} else {
				// Set tap to refresh is available
				((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true,
						1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * To add the contact details to UI
	 */
	public void loadValues(ContactInfo contactInfo) {
		try {
			String contactStr = contactInfo
					.getDescriptionStr();
			// An empty description leaves the web view unchanged, but the refresh and scroll
			// listeners are still attached.
			if (contactStr.length() > 0) {
				// Enable JavaScript.
				myWebView.getSettings().setJavaScriptEnabled(true);
				// Set HTML string into WebView.
				myWebView.loadDataWithBaseURL("", contactStr, "text/html",
						"utf-8", "");
			}
			// To set the color scheme for swipe to refresh layout
			RTCHelper.setColorScheme(mySwipeRefreshLayout);
			// To set on refresh listener to the swipe refresh layout
			mySwipeRefreshLayout
					.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

						@Override
						public void onRefresh() {
							// To Start refresh
							startRefresh();
						}
					});

			myWebView
					.setOnScrollChangedCallback(new RTCWebView.setOnScrollChangeListener() {

						@Override
						public void onScroll(int dx, int dy) {
							// In case of scroll position is 0, then refresh
							// enabled
							if (dy == 0) {
								mySwipeRefreshLayout.setEnabled(true);
								// In other way, refresh disabled
							} else {
								mySwipeRefreshLayout.setEnabled(false);
							}
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * To start refreshing and get data from webservice
	 */
	protected void startRefresh() {
		boolean internetCheck = checkInternet();
		// If iInerent connection is available
		if (internetCheck) {
			// Calling method to refresh layout
			setRefreshing(true);

			// In case of no internet, not refreshing
		} else {
			// To stop refreshing
			setRefreshing(false);
			// To call alert to intimate no internet available
			RTCHelper.showAlert(getActivity(),
					"Please check your internet connection",
					ALERT_FAILURE);
		}
	}

	/**
	 * To stop or start refreshing of swipe refresh layout
	 * 
	 * @param refresh
	 *            - to start or stop refresh
	 */
	private void setRefreshing(final boolean refresh) {
		if (refresh == true) {

			mySwipeRefreshLayout.setRefreshing(true);
			// Each new swipe refresh starts the retry count from zero.
			setNoOfLoopExecutedCount(false);

			// Getting the last updated time from table
			String lastUpdatedTime = RTCHelper.getModuleLastUpdatedTime(
					myContext, "Rotary Contact Us");
			// In case of last updated time having value
			if (lastUpdatedTime.length() > 0) {
				// Re-setting last updated time
				myLastUpdatedTimeTXT.setVisibility(TextView.VISIBLE);
				myLastUpdatedTimeTXT.setText(lastUpdatedTime);
			}

			// With showProgress false, the task shows no dialog, and onPostExecute ends the swipe
			// spinner through setRefreshing(false).
			showProgress = false;

			// To get response from server
			getInfoFromServer();
			// In case of refresh is false
		} else {
			// To hide the last updated time text view
			myLastUpdatedTimeTXT.setVisibility(TextView.GONE);
			mySwipeRefreshLayout.setRefreshing(false);
		}
	}

	/**
	 * To get Rotary contact information
	 * 
	 * @return - Rotary contact information
	 */
	public ContactInfo getContactRotaryInfo() {
		return myDBHelper.getContactRotaryInfo();
	}

	/**
	 * To increment or reset the count of retried server calls
	 * 
	 * @param toIncrement
	 *            - true to increment the count, false to reset it
	 */
	public void setNoOfLoopExecutedCount(boolean toIncrement) {
		// The count is a static field in RTCGlobalConstant, so it is shared by everything that
		// reads that field, not kept per fragment.
		if (toIncrement == true) {
			RTCGlobalConstant.myNoOfLoopExecutedCount++;
		} else {
			RTCGlobalConstant.myNoOfLoopExecutedCount = 0;
		}

	}

	/**
	 * To get No of loop executed count
	 * 
	 * @return - No of loop executed count
	 */
	public int getNoOfLoopExecutedCount() {
		return RTCGlobalConstant.myNoOfLoopExecutedCount;
	}

	/**
	 * To get No of loop execution count
	 * 
	 * @return - No of loop execution count
	 */
	public int getNoOfLoopExecutionCount() {
		return RTCGlobalConstant.myNoOfLoopExecutionCount;
	}

	/**
	 * To check is Internet is available or not
	 * 
	 * @return - Status to check Internet availability
	 */
	private boolean checkInternet() {
		return myNetworkManager.isInternetOn(myContext);
	}

	/**
	 * Async task to load all the values from the web service in background
	 */
	private class AsynTask extends AsyncTask<Void, Void, Void> {
		private String myResponseCode, myResponseMsg;
		private RTCReturnValues myReturnValues;
		private RTCProgressDialog myProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Get Dialog instance from progress dialog
			myProgressDialog = new RTCProgressDialog(getActivity());
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							// Cancelling running async Task on back pressed
							myAsynTask.cancel(true);
						}
					});

			// In case of not refreshing by swipe
			if (showProgress == true) {
				// Progress dialog shows up
				myProgressDialog.show();
			}
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				// To get last updated time
				myDBHelper.getLastUpdatedTime("yi_about_rotary");

				// Get response from web service for Rotary information
				myReturnValues = myWebservices.getRotaryInfo(RTCHelper
						.getEventId(myContext), "0000-00-00 00:00:00", "Rotary Contact Us");

				myResponseCode = myReturnValues.getResponseCode();
				myResponseMsg = myReturnValues.getResponseMsg();

				// Checking for response code
				if (myResponseCode.equals("1")) {
					// Truncating all related tables
					myDBHelper.truncateTable("yi_about_rotary");
					// Storing About Rotary info into database
					myDBHelper.storeAboutRotaryInfo(myReturnValues
							.getAboutInfo());

					// Truncating all related table
					myDBHelper.truncateTable("yi_contact_us");
					// Storing Contact Us info into database
					myDBHelper.storeContactUsInfo(myReturnValues
							.getContactInfo());

					// Truncating all related table
					myDBHelper.truncateTable("yi_rotary_links");
					// Storing Rotary links into database
					myDBHelper.storeRotaryLinks(myReturnValues
							.getRotaryLinkList());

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
			// Dismiss the Progress Dialog here
			if (showProgress == true) {
				// Dismiss the Progress Dialog here
				if (myProgressDialog.isShowing()) {
					myProgressDialog.dismiss();
				}
				// In case of refresh
			} else {
				if (mySwipeRefreshLayout != null) {
					// stop refresh
					setRefreshing(false);
				}
			}
			// Response codes "1" and "2" both reload from the database, and "0" shows the server
			// message as a no-data notice. Any other code, including null when the background call
			// threw, retries until the executed count reaches the execution count, then resets the
			// count and offers tap to refresh.
			if ("1".equals(myResponseCode)) {
				// To load values in view
				loadValues(getContactRotaryInfo());
			} else if ("2".equals(myResponseCode)) {
				// To load values in view
				loadValues(getContactRotaryInfo());
				// In case of no data available
			} else if ("0".equals(myResponseCode)) {
				// Constructing the no data found message inside the no internet
				// error
				((RTCScreenFragmentMain) myContext).setNoDataStatus(true,
						R.drawable.icon_logo_login, myResponseMsg);

				// Retrying the server call while retries are left
			} else if (getNoOfLoopExecutedCount() < getNoOfLoopExecutionCount()) {
				// Setting No Of loop Executed Count
				setNoOfLoopExecutedCount(true);
				// Calling method to get information from server again
				getInfoFromServer();
			} else {

				// Setting No Of loop Executed Count
				setNoOfLoopExecutedCount(false);
				// Setting tap to refresh is enabled
				((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true,
						2);
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// To close data base object
		try {
			if (myDBHelper != null) {
				// The database helper is closed together with the view, and a new one is created
				// on the next onCreateView.
				myDBHelper.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
