/*
 * Shows a grid of photo categories for the gallery type stored in the session, reading them from
 * the local database first and then syncing them from a web service. A non-empty cache is shown at
 * once and followed by a silent swipe-refresh fetch. An empty cache starts a fetch behind a
 * progress dialog or, when offline, turns on the host activity's tap-to-refresh state. The
 * background task's response code decides whether the table is replaced, kept or emptied, or
 * whether the fetch is retried against a global counter. The showProgress flag, set before each
 * fetch, decides whether the dialog or the swipe spinner is stopped when the task ends.
 */
package com.soldedor.yinational.screens.gallery;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.adapter.RTCGalleryCategoryListAdapter;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.networkmanager.RTCRefreshListener;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.pojo.RTCReturnValues.GalleryInfo;
import com.soldedor.yinational.utilities.RTCGlobalConstant;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;

import java.util.ArrayList;

/**
 * The host activity must be an RTCScreenFragmentMain, because several methods cast the activity to
 * it; RTCRefreshListener lets that host call onRefreshLayoutClick.
 */
public class RTCScreenGalleryPhotosCategory extends Fragment implements RTCCommonValues, RTCDataBaseValues,
		RTCWebserviceValues, RTCRefreshListener {
	public final static String TAG = RTCScreenGalleryPhotosCategory.class.getSimpleName();

	protected GridView myCategoryGridView;
	private FragmentActivity myContext;
	private RTCGalleryCategoryListAdapter myAdapter;
	private RTCFragmentManager myFragmentMananager;
	private RTCDBHelper myDBHelper;
	private RTCWebservices myWebservices;
	private RTCNetworkManager myNetworkManager;
	private TextView myNoDataContentTXT;
	private LinearLayout myNoDataLAY;
	private ImageView myNoDataIMG;
	private TextView myLastUpdatedTimeTXT;
	private SwipeRefreshLayout mySwipeRefreshLayout;
	/**
	 * True when the next fetch should show a blocking progress dialog, false when the swipe
	 * spinner is the indicator; onPostExecute reads it again to choose which one to stop.
	 */
	private boolean showProgress = true;
	/**
	 * Latest started task; the dialog's cancel listener cancels whichever task this field holds at
	 * cancel time.
	 */
	private AsynTask myAsynTask;
	private View myView = null;
	private RTCSession mySession;
	/**
	 * Gallery type read from the session ("1" or "2" as written by the tab controller) and used as
	 * the filter for every category query.
	 */
	String ChapterType = "";

	@Override
	public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstancestate) {
		try {
			// Detaches any previously built view from its old parent before a fresh layout is
			// inflated below; failures are only logged.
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
			// If inflation throws, myView keeps its earlier value (null on the first call), and
			// any failure during initialization is caught and logged there.
			myView = inflator.inflate(R.layout.screen_gallery_photo_category, container, false);
		} catch (InflateException e) {

		}
		classAndWidgetInitialize();
		return myView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Each time the page becomes visible, it asks a new RTCFragmentManager to refresh this
		// fragment.
		if (isVisibleToUser) {
			RTCFragmentManager rtcFragmentManager = new RTCFragmentManager(myContext);
			rtcFragmentManager.refreshFragment(this);
		}
	}

	private void classAndWidgetInitialize() {
		try {
			myContext = getActivity();
			myNetworkManager = new RTCNetworkManager();
			myFragmentMananager = new RTCFragmentManager(getActivity());
			myDBHelper = new RTCDBHelper(getActivity());
			mySession = new RTCSession(myContext);
			// The type must be set before getGalleryData so that the first query is filtered by
			// it.
			setChapterType(mySession.getSelectedTypeGallery());
			myWebservices = new RTCWebservices(getActivity());

			myCategoryGridView = (GridView) myView.findViewById(R.id.screen_gallery_photo_category_GV);
			myCategoryGridView.setDrawingCacheEnabled(true);
			myCategoryGridView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

			mySwipeRefreshLayout = (SwipeRefreshLayout) myView.findViewById(R.id.screen_gallery_photo_category_SWRL);
			myNoDataLAY = (LinearLayout) myView.findViewById(R.id.layout_inflate_no_data_LAY);
			myNoDataContentTXT = (TextView) myView.findViewById(R.id.layout_inflate_no_data_TXT);
			myNoDataIMG = (ImageView) myView.findViewById(R.id.layout_inflate_no_data_IMG);
			myLastUpdatedTimeTXT = (TextView) myView.findViewById(R.id.layout_inflate_last_update_time_TXT);

			((RTCScreenFragmentMain) myContext).setTapToRefreshListener(this);
			((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
			((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
			getGalleryData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * Called from each loadValues, so the click listener captures the same list as the new
	 * adapter; the clicked position indexes into that list.
	 */
	private void clickListener(final ArrayList<GalleryInfo> aGalleryInfo) {
		myCategoryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> a_AdapterView, View v, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putString("Gallery Category Name", aGalleryInfo.get(position).getCategoryName());
				bundle.putString("Type", aGalleryInfo.get(position).getType());
				// The title is also stored in the shared RTCHelper field before navigating to
				// RTCScreenGalleryPhotos with the bundle.
				RTCHelper.myTitleNameStr = aGalleryInfo.get(position).getCategoryName();
				myFragmentMananager.updateContent(new RTCScreenGalleryPhotos(), null, RTCScreenGalleryPhotos.TAG,
						RTCHelper.myTitleNameStr, bundle);
			}
		});


		RTCHelper.setColorScheme(mySwipeRefreshLayout);
		mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				startRefresh();
			}
		});

		myCategoryGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {
			}

			@Override
			public void onScroll(AbsListView list, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Pull-to-refresh is enabled only while RTCHelper reports the grid scrolled to the
				// top, so scrolling up inside the grid is not taken as a refresh.
				if (RTCHelper.isListIsAtTop(list)) {
					mySwipeRefreshLayout.setEnabled(true);
				} else {
					mySwipeRefreshLayout.setEnabled(false);
				}
			}
		});
	}

	/**
	 * The argument is ignored: the type is re-read from the session, which the tab controller
	 * writes just before calling this, and the grid is reloaded through the same cache-first path
	 * used on creation.
	 */
	public void onCheckedChanged(String aType) {
		setChapterType(mySession.getSelectedTypeGallery());
		getGalleryData();
	}

	private void getGalleryData() {

		try {
			// For example, with 3 cached rows for the type, they are shown and a silent refresh is
			// posted; with 0 rows, loadInfo fetches with a dialog, or shows tap-to-refresh when
			// offline.
			ArrayList<GalleryInfo> aGalleryInfo = getImageCategoryList();
			if (aGalleryInfo.size() > 0) {
				loadValues(aGalleryInfo);
				setDefaultRefresh();
			} else {
				loadInfo();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setDefaultRefresh() {

		// Posted to the view's message queue, so the refresh starts after the current
		// initialization has returned.
		mySwipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				startRefresh();
			}
		});
	}

	protected void startRefresh() {
		if (checkInternet()) {
			setRefreshing(true);
		} else {
			setRefreshing(false);
			RTCHelper.showAlert(getActivity(), "Please check your internet connection", ALERT_FAILURE);

		}
	}

	private void setRefreshing(boolean Show) {
		if (Show) {
			mySwipeRefreshLayout.setRefreshing(true);

			// Each refresh resets the shared retry counter to 0, so every refresh gets the full
			// retry allowance.
			setNoOfLoopExecutedCount(false);
			String aModuleLastUpdated = RTCHelper.getModuleLastUpdatedTime(myContext, "Images Cat");
			// The last-updated label for the "Images Cat" module is shown only when RTCHelper
			// returns a non-empty string; it is hidden again when refreshing stops.
			if (aModuleLastUpdated.length() > 0) {
				myLastUpdatedTimeTXT.setVisibility(LinearLayout.VISIBLE);
				myLastUpdatedTimeTXT.setText(aModuleLastUpdated);
			}

			// Clearing showProgress makes the task skip the dialog and stop the swipe spinner
			// instead when it finishes.
			showProgress = false;
			getInfoFromServer();
		} else {
			myLastUpdatedTimeTXT.setVisibility(LinearLayout.GONE);
			mySwipeRefreshLayout.setRefreshing(false);
		}
	}


	private void loadInfo() {
		if (checkInternet()) {
			showProgress = true;
			getInfoFromServer();
		} else {

			((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 1);
		}
	}

	private void getInfoFromServer() {
		// Does nothing when offline; otherwise clears the host's tap-to-refresh and no-data states
		// and starts a new task, replacing the reference in myAsynTask.
		if (checkInternet()) {

			((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
			((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
			myAsynTask = new AsynTask();
			myAsynTask.execute();
		}
	}

	public void loadValues(ArrayList<GalleryInfo> aGalleryInfo) {
		try {

			// Only a non-empty list hides the no-data panel; an empty list still gets an adapter
			// but leaves the panel as it was.
			if (aGalleryInfo.size() > 0) {
				setNoDataStatus(false, R.drawable.icn_gallery, "");
			}

			myAdapter = new RTCGalleryCategoryListAdapter(getActivity(), aGalleryInfo);
			myCategoryGridView.setAdapter(myAdapter);
			clickListener(aGalleryInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public ArrayList<GalleryInfo> getImageCategoryList() {

		return myDBHelper.getImageCategoryList(getChapterType());

	}

	/**
	 * The counter lives in a static field of RTCGlobalConstant, so it is shared with any other
	 * code that uses it: true adds one, false resets it to 0.
	 */
	public void setNoOfLoopExecutedCount(boolean aIsTenLoopExecuted) {
		if (aIsTenLoopExecuted) {
			RTCGlobalConstant.myNoOfLoopExecutedCount = RTCGlobalConstant.myNoOfLoopExecutedCount + 1;
		} else {
			RTCGlobalConstant.myNoOfLoopExecutedCount = 0;
		}
	}

	public int getNoOfLoopExecutedCount() {
		return RTCGlobalConstant.myNoOfLoopExecutedCount;
	}

	/**
	 * Upper bound for automatic retries, compared against the executed count in onPostExecute.
	 */
	public int getNoOfLoopExecutionCount() {
		return RTCGlobalConstant.myNoOfLoopExecutionCount;
	}

	private boolean checkInternet() {
		return myNetworkManager.isInternetOn(getActivity());
	}

	private class AsynTask extends AsyncTask<Void, Void, Void> {
		private RTCProgressDialog myProgressDialog;
		private String myResponseCode, myResponseMsg;
		private RTCReturnValues myReturnValues;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is built on every run so the cancel listener exists, but it is shown only
			// for fetches with showProgress set.
			myProgressDialog = new RTCProgressDialog(getActivity());
			myProgressDialog.setCanceledOnTouchOutside(false);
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
		protected Void doInBackground(Void... arg0) {
			try {

				// Sends the event id and the stored last update time of the category table;
				// exceptions are only logged, and the response fields keep their previous values.
				String aLastUpdatedTiime = myDBHelper.getLastUpdatedTime("yi_photo_category");
				myReturnValues = myWebservices.getGalleryImageCatInfo(RTCHelper.getEventId(myContext), aLastUpdatedTiime);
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

				// Stops whichever indicator this fetch used; showProgress is read at this point,
				// so a later fetch that changed it decides which one is stopped.
				if (showProgress) {
					if (myProgressDialog.isShowing()) {
						myProgressDialog.dismiss();
					}
				} else {
					if (mySwipeRefreshLayout != null) {
						setRefreshing(false);
					}
				}
				// Code "1": the whole category table is emptied and refilled from the response,
				// then the grid is reloaded for the current type.
				if (myResponseCode.equals("1")) {
					myDBHelper.truncateTable("yi_photo_category");

					myDBHelper.storeImageCategoryList(myReturnValues.getGalleryInfoList());
					loadValues(getImageCategoryList());
					checkNoData("No photos found");
				} else if (myResponseCode.equals("2")) {
					loadValues(getImageCategoryList());
					checkNoData("No photos found");
				} else if (myResponseCode.equals("0")) {
					myDBHelper.truncateTable("yi_photo_category");
					checkNoData("No photos found");
				} else {
					// Retry until the global retry limit is reached, then offer tap-to-refresh
					if (getNoOfLoopExecutedCount() < getNoOfLoopExecutionCount()) {
						// For example, with a limit of 3, the counter goes 0→1→2→3 over three
						// retries; the next failure finds 3 < 3 false, resets the counter and
						// shows tap-to-refresh in mode 2.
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

	/**
	 * Queries the database again rather than using the displayed list, so the panel reflects what
	 * is stored for the current type.
	 */
	private void checkNoData(String aReason) {
		if (getImageCategoryList().size() == 0) {
			setNoDataStatus(true, R.drawable.icn_gallery, aReason);
		}
	}

	public void setNoDataStatus(boolean aShow, int aImage, String aContent) {
		try {
			if (aShow) {
				// The null checks cover calls made before the widgets are found; the refresh
				// layout holding the grid and the no-data panel are always toggled in opposite
				// directions.
				if (mySwipeRefreshLayout != null) {
					mySwipeRefreshLayout.setVisibility(View.GONE);
				}
				if (myNoDataLAY != null) {
					myNoDataLAY.setVisibility(View.VISIBLE);
					if (aContent != null) {
						myNoDataContentTXT.setText(aContent);
					}
					// A zero drawable id skips the image; otherwise the icon is tinted with the
					// common button color using SRC_ATOP, which keeps the icon's shape and
					// replaces its color.
					if (aImage != 0) {
						Resources res = myContext.getResources();
						Drawable drawable = res.getDrawable(aImage);
						drawable.setColorFilter(res.getColor(R.color.common_button_normal), PorterDuff.Mode.SRC_ATOP);
						myNoDataIMG.setBackgroundDrawable(drawable);
					}
				}
			} else {
				if (mySwipeRefreshLayout != null) {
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

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			// The database helper is closed together with the view, and classAndWidgetInitialize
			// creates a new one when the view is built again.
			if (myDBHelper != null) {
				myDBHelper.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRefreshLayoutClick() {
		showProgress = true;
		getInfoFromServer();
	}

	public String getChapterType() {
		return ChapterType;
	}

	public void setChapterType(String chapterType) {
		ChapterType = chapterType;
	}
}
