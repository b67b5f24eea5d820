/*
 * Builds the minutes-of-meeting tab screen: a ViewPager of MOM list pages with a TabLayout bound
 * to it. The page titles, taken from the session, decide how many pages exist, and the adapter
 * maps position 0 to RTCScreenMOMLastWeek and position 1 to RTCScreenMOMHistory. After the pager
 * is set up, storage permissions are requested. If the fragment arguments carry an "id", the
 * matching MOM detail screen is opened straight away.
 */
package com.soldedor.yinational.screens.mom;

import android.Manifest;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.helper.PermissionChecker;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;

/**
 * 
 * Class - RTCScreenMOMTabController
 * 
 * This is tab controller for mom screen
 * 
 */
public class RTCScreenMOMTabController extends Fragment implements RTCCommonValues, RTCWebserviceValues, RTCDataBaseValues {

	public static final String TAG = RTCScreenMOMTabController.class.getSimpleName();
	private View myView = null;
	private RTCDBHelper myDBHelper;
	private FragmentActivity myContext;
	private TabLayout myTabHost;
	private ViewPager myViewPager;
	private RTCSession mySession;
	private PermissionChecker mPermissionChecker = new PermissionChecker();
	/**
	 * Read and write external storage are requested together in one askAllPermissions call during
	 * setup.
	 */
	String[] aPermissions = new String[]{
	Manifest.permission.READ_EXTERNAL_STORAGE,
	Manifest.permission.WRITE_EXTERNAL_STORAGE
	};

	// MOM URI
	private static final String MOM_SCHEME = "menu";
	private static final String MOM_AUTHORITY = "MOM";
	public static final Uri MOM_URI = new Uri.Builder().scheme(MOM_SCHEME).authority(MOM_AUTHORITY).build();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i(TAG, "On Create Called");

		myView = inflater.inflate(R.layout.screen_momtab, container, false);

		classAndWidgetInitialize();

		return myView;
	}

	/**
	 * This method is used to initialize class and widget
	 */
	private void classAndWidgetInitialize() {

		myContext = getActivity();
		// Declare Class
		myDBHelper = new RTCDBHelper(getActivity());
		mySession = new RTCSession(getActivity());
		// Writes "0" to the session's notification status on every view creation, before any page
		// loads.
		mySession.putNotificationStatus("0");
		// Initialize ViewPager and Views
		myTabHost = (TabLayout) myView.findViewById(R.id.screen_mom_tabhost);
		myViewPager = (ViewPager) myView.findViewById(R.id.screen_mom_tabcontent);

		// The title array length sets the page count: one chapter gives one page (the last-week
		// list only), otherwise two pages.
		PagerAdapter myAdapter = new PagerAdapter(getChildFragmentManager(), RTCHelper.isSingleChapter(myContext) ? new String[] {mySession.getEventName()} : new String[] {mySession.getEventName(), "Yi National"});
		// With a limit of 1, the page next to the visible one stays created, so with two pages
		// both fragments stay alive.
		myViewPager.setOffscreenPageLimit(1);
		myViewPager.setAdapter(myAdapter);
		// 4dp becomes pixels using the screen density. For example, density 2.0 gives 8px, and the
		// int cast drops any fraction.
		int pixelMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		myViewPager.setPageMargin(pixelMargin);
		myTabHost.setupWithViewPager(myViewPager);
		mPermissionChecker.askAllPermissions(getActivity(), aPermissions);
		// With only one page, the tab strip would show a single tab, so it is hidden.
		if (RTCHelper.isSingleChapter(myContext)) {
			myTabHost.setVisibility(View.GONE);
		}
		getValues();
	}

	/**
	 * This method is used to get values from bundle
	 */
	public void getValues() {
		Bundle data = getArguments();
		// Only "id" is checked; if "Type" is missing, getString returns null and that null is
		// passed on.
		if (data != null && data.containsKey("id")) {
			RTCHelper.navigateMOMDetail(getActivity(), data.getString("id"), data.getString("Type"));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "On destroy");
		myTabHost = null;
	}

	/**
	 * Inner class-used to implements fragments slides
	 */
	public class PagerAdapter extends FragmentStatePagerAdapter {

		private final String[] myTitles;

		public PagerAdapter(FragmentManager fm, String[] titles) {
			super(fm);
			myTitles = titles;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The position must be within myTitles, so it cannot exceed getCount() - 1.
			return myTitles[position];
		}

		@Override
		public int getCount() {
			return myTitles.length;
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0:
				return new RTCScreenMOMLastWeek();
			case 1:
				return new RTCScreenMOMHistory();
			default:
				return new RTCScreenMOMHistory();
			}
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged throw away and rebuild every page instead
			// of reusing existing fragments.
			return POSITION_NONE;
		}
	}
}
