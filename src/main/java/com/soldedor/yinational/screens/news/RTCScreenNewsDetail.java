/*
 * Shows news items in a swipeable pager with a line indicator and an optional title above it. When
 * opened from the news list, it reads the tapped position, the category id and the category name
 * from the fragment arguments, loads that category's news from the local database and opens the
 * pager at the tapped item. When the "from" argument is true, it instead fetches a single news
 * item by id and type from the web service and builds a one-page pager, taking the title from the
 * session. The database helper opened during view setup is closed in onDestroy.
 */
package com.soldedor.yinational.screens.news;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.adapter.RTCNewsPagerAdapter;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.viewpageindicator.RTCLinePageIndicator;
import com.soldedor.yinational.viewpageindicator.RTCPageIndicator;
import com.soldedor.yinational.webservices.RTCWebservices;
import com.soldedor.yinational.webservices.STWebserviceCallback;

import java.util.ArrayList;

public class RTCScreenNewsDetail extends Fragment implements
		RTCCommonValues, RTCWebserviceValues {
	public static final String TAG = RTCScreenNewsDetail.class.getSimpleName();

	private ViewPager myPager;
	private RTCPageIndicator myPageIndicator;

	private RTCDBHelper myDBHelper;

	/**
	 * Page index to open first; it is set only on the list path, so on the notification path it
	 * stays 0, which is the only page of the one-item pager.
	 */
	private int myPagerPosition;
	private RTCWebservices myWebservices;
	private boolean isFromNotification = false;
	private TextView myTitleTXT;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(TAG, "On Create Called");
		View aView = inflater.inflate(R.layout.screen_news_detail, container,
				false);
		// Setup runs on every view creation, so a new database helper and web service object are
		// made each time the view is rebuilt.
		classAndWidgetInitialize(aView);
		return aView;
	}

	private void classAndWidgetInitialize(View view) {
		myDBHelper = new RTCDBHelper(getActivity());
		// myContext has to be assigned before the web service is built and before
		// loadPagerContent, which uses it for the connectivity check and alerts.
		myContext = getActivity();
		myWebservices = new RTCWebservices(myContext);
		myPager = (ViewPager) view.findViewById(R.id.screen_news_details_VWPGR);
		myTitleTXT = (TextView) view.findViewById(R.id.screen_news_details_title);
		myPageIndicator = (RTCLinePageIndicator) view
				.findViewById(R.id.screen_news_details_VWIND);
		// Runs last because it needs the pager, indicator and title view already bound.
		loadPagerContent();
	}

	private void loadPagerContent() {
		try {

			Bundle aBundle = getArguments();
			if (aBundle != null) {
				// getBoolean gives false for a missing key, so arguments without "from" take the
				// list path.
				isFromNotification = aBundle.getBoolean("from");
				if (!isFromNotification) {
					// These keys match the ones RTCScreenNewsGeneral puts when an item is tapped,
					// where "In the Media" carries the category name rather than a literal title.
					myPagerPosition = aBundle.getInt("Position");
					String aCategoryID = aBundle
							.getString("News Category");
					String title = aBundle.getString("In the Media");
					showTitle(title);
					// This is the same query the list screen uses for the same category id, so the
					// passed position points at the same item here.
					ArrayList<RTCReturnValues.NewsInfo> aList = myDBHelper
							.getNewsList(aCategoryID);
					initPager(aList);
				} else {
					// Connectivity is checked here and again inside getNewsDetails; offline, only
					// an alert is shown and the pager stays empty.
					if (RTCHelper.checkInternet(myContext)) {
						String aNewsId = aBundle.getString("id");
						String aReferenceType = aBundle.getString("Type");
						getNewsDetails(aNewsId, aReferenceType);
					} else {
						RTCHelper.showAlert(myContext,
								"Please check your internet connection",
								ALERT_FAILURE);

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showTitle(String title) {
		// A null or empty title hides the title view entirely instead of showing a blank line.
		if(title!=null && !title.isEmpty()) {
			myTitleTXT.setVisibility(View.VISIBLE);
			myTitleTXT.setText(title);
		}
		else
			myTitleTXT.setVisibility(View.GONE);
	}

	private void initPager(ArrayList<RTCReturnValues.NewsInfo> aNewsInfoList) {
		// The adapter is set before setCurrentItem so the position refers to pages that exist.
		myPager.setAdapter(new RTCNewsPagerAdapter(getActivity(), aNewsInfoList));
		myPager.setCurrentItem(myPagerPosition);

		// The indicator is attached only when the list size is not 1, so a single item, as on the
		// notification path, shows no indicator.
		if (aNewsInfoList.size() != 1) {
			myPageIndicator.setViewPager(myPager);
			myPageIndicator.setCurrentItem(myPagerPosition);
		}
	}

	private FragmentActivity myContext;

	private void getNewsDetails(String aNewsId, String aNewsType) {
		if (!RTCHelper.checkInternet(myContext)) {
			RTCHelper.showAlert(myContext,
					"Please check your internet connection", ALERT_FAILURE);
			return;
		}
		// The progress dialog shown here is hidden at the start of onSuccess.
		RTCHelper.showProgressDialog(myContext);
		myWebservices.newsDetails(aNewsId, aNewsType,
				new STWebserviceCallback() {
					@Override
					public void onSuccess(Object aObj) {
						RTCHelper.hideProgressDialog();
						RTCReturnValues.NewsInfo aNews = (RTCReturnValues.NewsInfo) aObj;
						// Only response code 1 builds the pager; any other code shows the server's
						// message as a failure alert.
						if (aNews.response.response_code == 1) {
							try {
								ArrayList aNewsInfoList = new ArrayList<>();
								aNewsInfoList.add(aNews.newsInfo);

								// For "National" items the title is the second comma-separated
								// field of the stored category name, e.g. "4,Local News" gives
								// "Local News"; other types use the stored event name.
								if (aNews.newsInfo.getNewsTypeDesc().equals(
										"National")) {
									String categorytext = new RTCSession(
											myContext).getNewsCategoryName();
									String splitStr[] = categorytext.split(",");
									showTitle(splitStr[1]);
								} else {
									showTitle(new RTCSession(
											myContext).getEventName());

								}

								// Builds a one-item pager with the fetched item.
								initPager(aNewsInfoList);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {

							RTCHelper.showAlert(myContext,
									aNews.response.response_message, ALERT_FAILURE);

						}
					}

					@Override
					public void onFailure(Object aObj) {
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		try {
			if (myDBHelper != null) {
				myDBHelper.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
