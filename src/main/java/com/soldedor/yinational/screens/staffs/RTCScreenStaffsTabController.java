/*
 * Hosts two tabbed pages, "EO Staff" and "Chapter Board Members", in a ViewPager linked to a
 * TabLayout. The tab count and titles come from aCategoryNames. PagerAdapter maps index 1 to
 * RTCScreenChapterList and any other index to RTCScreenStaffMembers. STAFF_URI combines the scheme
 * and authority constants into a menu-style URI.
 */
package com.soldedor.yinational.screens.staffs;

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
import com.soldedor.yinational.values.RTCCommonValues;

public class RTCScreenStaffsTabController extends Fragment implements RTCCommonValues {
	public static final String TAG = RTCScreenStaffsTabController.class.getSimpleName();
	private static final String STAFF_SCHEME = "menu";
	private static final String STAFF_AUTHORITY = "StaffsAndBoard";
	public static final Uri STAFF_URI = new Uri.Builder().scheme(STAFF_SCHEME).authority(STAFF_AUTHORITY)
			.build();

	private RTCSession mySession;
	private FragmentActivity myContext;
	private TabLayout myTabHost;
	private ViewPager myViewPager;
	private String aCategoryNames[];

	public RTCScreenStaffsTabController() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG, "on create view ");
		View rootView = inflater.inflate(R.layout.screen_meeting_tab, container, false);
		classAndWidgetInitialize(rootView);
		return rootView;
	}

	private void classAndWidgetInitialize(View aView) {
		myContext = getActivity();
		mySession = new RTCSession(myContext);
		// The child fragment manager keeps the page fragments nested within this fragment's
		// lifecycle.
		FragmentManager fm = getChildFragmentManager();
		myTabHost = (TabLayout) aView.findViewById(R.id.screen_newstab_tabhost);
		myViewPager = (ViewPager) aView.findViewById(R.id.screen_newstab_tabcontent);

		// The order of this array sets the tab order, and its length sets the page count through
		// getCount.
		aCategoryNames = new String[] {"EO Staff", "Chapter Board Members"};

		PagerAdapter homePageAdapter = new PagerAdapter(fm);
		// A limit of 4 is more than the two pages, so both pages stay created while either is
		// selected.
		myViewPager.setOffscreenPageLimit(4);
		myViewPager.setAdapter(homePageAdapter);

		// The 4dp margin is converted to pixels for the current screen density; at a density of
		// 2.0 it becomes 8 pixels.
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		myViewPager.setPageMargin(pageMargin);

		// The tabs are built from the adapter's getPageTitle values, and selecting a tab moves the
		// pager.
		myTabHost.setupWithViewPager(myViewPager);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "On destroy");
		try {
			myTabHost = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class PagerAdapter extends FragmentStatePagerAdapter {
		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return aCategoryNames[position];
		}

		@Override
		public int getCount() {
			return aCategoryNames.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Index 1 gives the chapter list, and every other index, which here means 0, gives the
			// staff members screen.
			if (position == 1) {
				return new RTCScreenChapterList();
			} else {
				return new RTCScreenStaffMembers();
			}

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as changed when notifyDataSetChanged
			// runs, so pages are recreated rather than reused.
			return POSITION_NONE;
		}
	}
}
