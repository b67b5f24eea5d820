/*
 * Shows the national executive members stored in a local database table, and refreshes that table
 * from a web service in the background. On creation, a non-empty table is shown at once and a
 * swipe-indicator refresh is started. An empty table is instead fetched under a blocking progress
 * dialog. AsynTask writes a successful response into the table, and onPostExecute reads the table
 * back into a new list adapter. The showProgress flag tells the task which loading indicator to
 * clear. Responses with an unrecognised code are retried, counted in a static counter in
 * RTCGlobalConstant. Typing in the search box filters the adapter, and tapping a row opens the
 * details pager.
 */
package com.soldedor.yinational.screens.members;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.soldedor.yinational.R;
import com.soldedor.yinational.adapter.RTCNationalExecutiveMemberListAdapter;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.networkmanager.RTCRefreshListener;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.pojo.RTCReturnValues.BoardMembersInfo;
import com.soldedor.yinational.utilities.RTCGlobalConstant;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;

import java.util.ArrayList;

public class RTCScreenNationalExecutiveMembers extends Fragment implements RTCCommonValues,
		RTCWebserviceValues, RTCDataBaseValues,RTCRefreshListener {

	public static final String TAG = RTCScreenNationalExecutiveMembers.class.getSimpleName();
	private FragmentActivity myContext;
	private AsynTask myAsynTask;
	private View myView = null;
	private ListView myListView;
	/**
	 * True means AsynTask shows a progress dialog and dismisses it. False means the swipe spinner
	 * is used and cleared through setRefreshing(false). Each path sets it before it calls
	 * getInfoFromServer.
	 */
	private boolean showProgress = true;
	private RTCNetworkManager myNetworkManager;
	private LinearLayout myNoDataLAY;
	private TextView myNoDataContentTXT;
	private ImageView myNoDataIMG;
	private TextView myLastUpdatedTimeTXT;
	
	private RelativeLayout myListViewLinearLayout;
	
	private static final String NATIONAL_EXECUTIVE_MEMBERS_SCHEME = "menu";
	private static final String NATIONAL_EXECUTIVE_MEMBERS_AUTHORITY = "NationalExecutiveMembers";
	public static final Uri NATIONAL_EXECUTIVE_MEMBERS_URI = new Uri.Builder().scheme(NATIONAL_EXECUTIVE_MEMBERS_SCHEME).authority(NATIONAL_EXECUTIVE_MEMBERS_AUTHORITY).build();
	private EditText mySearchEditText;
	private SwipeRefreshLayout mySwipeRefreshLayout;
	private RTCNationalExecutiveMemberListAdapter myAdapter;
	private RTCWebservices myWebservices;  
	private RTCDBHelper myDBHelper;
	private RTCFragmentManager myFragmentMananager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i(TAG, "On Create Called");
		myView = inflater.inflate(R.layout.screen_national_executive_members, container, false);
		// Must run after inflation, because every findViewById here searches myView.
		classAndWidgetInitialize();
		return myView;
	}

	private void classAndWidgetInitialize() {
		myContext = getActivity();
		myNetworkManager = new RTCNetworkManager();
		myWebservices = new RTCWebservices(getActivity());
		myDBHelper = new RTCDBHelper(getActivity());
		myFragmentMananager = new RTCFragmentManager(getActivity());

		mySwipeRefreshLayout = (SwipeRefreshLayout) myView.findViewById(R.id.screen_members_SWRL);
		myListView = (ListView) myView.findViewById(R.id.screen_members_LV);
		mySearchEditText = (EditText) myView.findViewById(R.id.screen_national_exec_tab_EDT_search);
		myListViewLinearLayout = (RelativeLayout) myView.findViewById(R.id.search_LAY);
		myNoDataLAY = (LinearLayout) myView.findViewById(R.id.layout_inflate_no_data_LAY);
		myNoDataContentTXT = (TextView) myView.findViewById(R.id.layout_inflate_no_data_TXT);
		myNoDataIMG = (ImageView) myView.findViewById(R.id.layout_inflate_no_data_IMG);
		myLastUpdatedTimeTXT = (TextView) myView.findViewById(R.id.layout_inflate_last_update_time_TXT);

		((RTCScreenFragmentMain) myContext).setTapToRefreshListener(this);
		((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false,1);
		((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
		// The casts above require the hosting activity to be RTCScreenFragmentMain. The host's
		// tap-to-refresh and no-data overlays are cleared before any loading starts.
		getBoarMembersData();
		// The watcher may be attached before any adapter exists, for example while the first
		// server fetch is still running. Typing then does nothing until loadValues sets myAdapter.
		setSearchConfiguration();
	}

	private void setSearchConfiguration() {
		mySearchEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(final CharSequence searchText, int start, int before, int count) {
				try {
					if (myAdapter != null) {
						// Filtering runs asynchronously, and the listener gets the number of
						// matching rows. For example, typing xyz with no match shows: No Members
						// found for " xyz".
						myAdapter.getFilter().filter(searchText, new Filter.FilterListener() {
							
							@Override
							public void onFilterComplete(int resultCount) {
								if (resultCount == 0) {
									myNoDataLAY.setVisibility(View.VISIBLE);
									myNoDataContentTXT.setText("No Members found for \" "+ String.valueOf(searchText)+ "\"");
								}
								else {
									myNoDataLAY.setVisibility(View.GONE);
								}
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence text, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
	}

	private void getBoarMembersData() {
		try {
			ArrayList<BoardMembersInfo> aboutAppInfoList = getNationalExecutiveMembersList();
			// Cached rows are shown immediately and then refreshed quietly with the spinner. An
			// empty table goes through loadInfo, which uses the progress dialog.
			if (aboutAppInfoList.size() > 0) {
				loadValues(aboutAppInfoList);
				setDefaultRefresh();
			} else {
				loadInfo();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void setDefaultRefresh() {
		// Posting defers startRefresh to a later turn of the UI thread, after onCreateView has
		// returned and the layout is in place.
		mySwipeRefreshLayout.post(new Runnable() {
			
			@Override
			public void run() {
				startRefresh();
			}
		});
	}
	
	public void loadValues(ArrayList<BoardMembersInfo> boardMembersInfoList) {
		
			try {
				// A fresh adapter replaces the old one on every load. This code does not reapply
				// the text already in the search box to the new rows.
				myAdapter = new RTCNationalExecutiveMemberListAdapter(getActivity(), boardMembersInfoList, true);
				myListView.setAdapter(myAdapter);
				RTCHelper.setColorScheme(mySwipeRefreshLayout);
				// Each call sets the refresh, scroll and click listeners again, replacing those
				// set by the previous call.
				mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						startRefresh();
					}
				});

				myListView.setOnScrollListener(new OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {

					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
						// pull-to-refresh only while the list is scrolled to its top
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

	protected void startRefresh() {
		// With a connection, setRefreshing(true) shows the spinner and starts the fetch. Without
		// one, the spinner is cleared and an alert is shown.
		boolean isNetworkAvailable = checkInternet();
		if (isNetworkAvailable) {
			setRefreshing(true);
		} else {
			setRefreshing(false);
			RTCHelper.showAlert(getActivity(), "Please check your internet connection", ALERT_FAILURE);
		}
	}

	private void setRefreshing(boolean refreshing) {
		if (refreshing) {
			mySwipeRefreshLayout.setRefreshing(true);
			// Resets the retry counter so that each manual refresh gets the full number of
			// retries.
			setNoOfLoopExecutedCount(false);
			String lastUpdatedTimeStr = RTCHelper.getModuleLastUpdatedTime(myContext,"National Executive Members");
			if (lastUpdatedTimeStr.length() > 0) {
				myLastUpdatedTimeTXT.setVisibility(View.VISIBLE);
				myLastUpdatedTimeTXT.setText(lastUpdatedTimeStr);
			}
			// Switches AsynTask to spinner mode, so onPostExecute calls setRefreshing(false)
			// instead of dismissing a dialog.
			showProgress = false;
			getInfoFromServer();
		} else {
			mySwipeRefreshLayout.setRefreshing(false);
			myLastUpdatedTimeTXT.setVisibility(View.GONE);
		}
	}
	
	private void clickListener() {
		myListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				try {
					Bundle bundle = new Bundle();
					// The details screen reads these exact keys. Type "4" makes it load the same
					// national executive table, and Position selects its starting page.
					bundle.putInt("Position", position);
					bundle.putString("Member Type", "4");
					// A static title field, set before navigation so it can be passed to
					// updateContent.
					RTCHelper.myTitleNameStr = "National Executive Members";
					myFragmentMananager.updateContent(new RTCScreenNationalExecutiveMemeberDetails(), null,RTCScreenNationalExecutiveMemeberDetails.TAG,RTCHelper.myTitleNameStr,bundle);
				} catch (Exception e) {
					e.printStackTrace();
			}
			}
		});
	}

	/**
	 * First-time load with no cached rows. When offline, it only asks the host to show its
	 * tap-to-refresh view in mode 1.
	 */
	private void loadInfo() {
		boolean isNetworkAvailable = checkInternet();
		if (isNetworkAvailable) {
			showProgress = true;
			setNoOfLoopExecutedCount(false);
			getInfoFromServer();
		} else {
			((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true,1);
		}
	}
	
	/**
	 * Clears the host overlays and starts a new task. myAsynTask is overwritten each time, so a
	 * dialog cancel affects only the latest task.
	 */
	private void getInfoFromServer() {
		((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false,1);
		((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
		myAsynTask = new AsynTask();
		myAsynTask.execute();
	}

	@Override
	public void onRefreshLayoutClick() {
		// Called by the host's tap-to-refresh view. The retry uses the progress dialog, and
		// nothing happens while offline.
		showProgress = true;
		boolean isNetworkAvailable = checkInternet();
		if (isNetworkAvailable) {
			setNoOfLoopExecutedCount(false);
			getInfoFromServer();
		}
	}

	/**
	 * doInBackground fetches the data and writes it to the database off the UI thread.
	 * onPostExecute then runs on the UI thread and reads the table back to update the screen.
	 */
	private class AsynTask extends AsyncTask<Void, Void, Void> {

		private RTCProgressDialog myProgressDialog;
		private RTCReturnValues myReturnValues;
		private String myResponseCode;
		private String myResponseMsg;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myProgressDialog = new RTCProgressDialog(getActivity());
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog.setOnCancelListener(new OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// After cancel(true), AsyncTask calls onCancelled instead of onPostExecute. No
					// retry or reload follows.
					myAsynTask.cancel(true);
				}
			});
			// The dialog is always created, but it is shown only in progress mode.
			if (showProgress) {
				myProgressDialog.show();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				// The table's last update time is sent along with the event id of the current
				// context.
				String lastUpdatedTime = myDBHelper.getLastUpdatedTime("yi_national_executive_members");
				myReturnValues = myWebservices.getNationalExecutiveMembersInfo(RTCHelper.getEventId(myContext),lastUpdatedTime);
				myResponseCode = myReturnValues.getResponseCode();
				myResponseMsg = myReturnValues.getResponseMsg();
				// Only code "1" replaces the data: the table is truncated, then the new list is
				// stored. If an exception is thrown before the code is read, myResponseCode stays
				// null and onPostExecute takes the retry branch.
				if (myResponseCode.equals("1")) {
					myDBHelper.truncateTable("yi_national_executive_members");
					ArrayList<BoardMembersInfo> memberList = myReturnValues.getBoardMembersInfoList();
					myDBHelper.storeNationalExecutiveMembersList(memberList);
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
				if (showProgress) {
					if (myProgressDialog.isShowing()) {
						myProgressDialog.dismiss();
					}
				} else {
					if (mySwipeRefreshLayout != null) {
						setRefreshing(false);
					}
				}

				// Codes "1" and "2" both rebuild the list from the table. Code "2" leaves the
				// table unchanged here, so the existing rows are shown again. Code "0" only checks
				// whether the table is empty.
				if ("1".equals(myResponseCode)) {
					loadValues(getNationalExecutiveMembersList());
					checkNoData("No National Executive Members available");
				} else if ("2".equals(myResponseCode)) {
					loadValues(getNationalExecutiveMembersList());
					checkNoData("No National Executive Members available");
				} else if ("0".equals(myResponseCode)) {
					checkNoData("No National Executive Members available");
				} else {
					// Suppose the execution count is 3. A fetch that keeps failing moves the
					// executed count 0→1→2→3, so it runs four times in total. Then the counter is
					// reset and the host shows tap-to-refresh in mode 2.
					if (getNoOfLoopExecutedCount() < getNoOfLoopExecutionCount()) {
						setNoOfLoopExecutedCount(true);
						getInfoFromServer();
					} else {
						setNoOfLoopExecutedCount(false);
						((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 2);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
					
		}
	}
	
	public ArrayList<BoardMembersInfo> getNationalExecutiveMembersList() {
		ArrayList<BoardMembersInfo> executiveArrays = null;
		executiveArrays = myDBHelper.getNationalExecutiveMembers();
		return executiveArrays;
	}
	
	/**
	 * The counter is static, so it is shared with any other code that uses RTCGlobalConstant.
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

	private boolean checkInternet() {
		return myNetworkManager.isInternetOn(myContext);
	}

	/**
	 * Re-reads the table and shows the empty state only when it has no rows. It never hides the
	 * empty state.
	 */
	private void checkNoData(String message) {
		ArrayList<BoardMembersInfo> aboutAppInfoList = null;
			aboutAppInfoList = getNationalExecutiveMembersList();
		if (aboutAppInfoList.size() == 0) {
			setNoDataStatus(true, R.drawable.icon_menu_about, message);
		}
		
	}
	
	/**
	 * Show mode hides the swipe container and displays the fragment's own empty-state layout. A
	 * null message keeps the current text, and a drawableRes of 0 keeps the current image.
	 */
	public void setNoDataStatus(boolean show, int drawableRes, String message) {
		try {
			if (show) {
				if (mySwipeRefreshLayout != null)
					mySwipeRefreshLayout.setVisibility(View.GONE);
				if (myNoDataLAY != null) {
					myNoDataLAY.setVisibility(View.VISIBLE);
					if (message != null) {
						myNoDataContentTXT.setText(message);
					}
					if (drawableRes != 0) {
						Resources res = myContext.getResources();
						Drawable drawable = res.getDrawable(drawableRes);
						// SRC_ATOP keeps the icon's shape, taken from its alpha, and paints it in
						// the button colour.
						drawable.setColorFilter(
								res.getColor(R.color.common_button_normal),
								PorterDuff.Mode.SRC_ATOP);
						myNoDataIMG.setBackgroundDrawable(drawable);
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
			if (myDBHelper != null){
				myDBHelper.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
