/*
 * Hosts a two-page pager of photo and video category fragments with tabs, and forwards the gallery
 * type picked in the activity's radio group to whichever page is current. A choice writes "1" or
 * "2" into the session first, then calls the page's onCheckedChanged, which reads the type back
 * from the session. The adapter records the current page in setPrimaryItem so the listener can
 * reach it. Opening with a "category" argument goes straight to that gallery's detail.
 */
package com.soldedor.yinational.screens.gallery;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.values.RTCCommonValues;

public class RTCScreenGalleryTabController extends Fragment implements RTCCommonValues {

	public static final String TAG = RTCScreenGalleryTabController.class.getSimpleName();
	private static final String GALLERYTAB_SCHEME = "menu";
	private static final String GALLERYTAB_AUTHORITY = "Gallery";
	public static final Uri GALLERYTAB_URI = new Uri.Builder().scheme(GALLERYTAB_SCHEME).authority(GALLERYTAB_AUTHORITY)
			.build();
	private ViewPager myViewPager;
	private TabLayout myTabHost;
	private PagerAdapter myPageAdapter;
	private FragmentActivity myContext;
	private RTCSession mySession;
	private RadioGroup myTabController;

	@Override
	public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstancestate) {
		Log.d(TAG, "on create view ");
		myContext = getActivity();
		View view = inflator.inflate(R.layout.screen_gallerytab, container, false);

		classAndWidgetInitialize(view);
		return view;
	}

	private void classAndWidgetInitialize(View aView) {
		FragmentManager fm = getChildFragmentManager();

		myTabHost = (TabLayout) aView.findViewById(R.id.screen_gallerytab_tabhost);


		mySession = new RTCSession(getActivity());
		// The notification status is set to "0" whenever this screen is built.
		mySession.putNotificationStatus("0");
		myViewPager = (ViewPager) aView.findViewById(R.id.screen_gallerytab_tabcontent);
		// The radio group belongs to the activity's layout, not this fragment's view, so it is
		// found through getActivity().
		myTabController = (RadioGroup) getActivity().findViewById(R.id.fragment_main_RG_tab_members);


		myPageAdapter = new PagerAdapter(fm);
		// A limit of 2 with only 2 pages keeps both fragments alive while switching tabs.
		myViewPager.setOffscreenPageLimit(2);
		myViewPager.setAdapter(myPageAdapter);

		// Converts 4 dp to pixels for the current density, for example 8 px at a density of 2.0.
		int margin2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
				.getDisplayMetrics());


		myViewPager.setPageMargin(margin2);
		myTabHost.setupWithViewPager(myViewPager);


		myTabController.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				switch (checkedId) {
					case R.id.fragment_main_RG_tab_esa_memebers:
						mySession.putSelectedTypeGallery("1");
						// Tab 0 is taken to hold the photos fragment and any other tab the videos
						// fragment, matching getItem; the cast relies on setPrimaryItem having
						// recorded the current page.
						if (myTabHost.getSelectedTabPosition() == 0) {
							((RTCScreenGalleryPhotosCategory) myPageAdapter.getCurrentFragment())
									.onCheckedChanged("1");
						} else {
							((RTCScreenGalleryVideosCategory) myPageAdapter.getCurrentFragment())
									.onCheckedChanged("1");
						}
						break;
					case R.id.fragment_main_RG_tab_mych_memebers:
						mySession.putSelectedTypeGallery("2");
						if (myTabHost.getSelectedTabPosition() == 0) {
							((RTCScreenGalleryPhotosCategory) myPageAdapter.getCurrentFragment())
									.onCheckedChanged("2");
						} else {
							((RTCScreenGalleryVideosCategory) myPageAdapter.getCurrentFragment())
									.onCheckedChanged("2");
						}
				}
			}
		});


		getValues();
	}

	public void getValues() {
		Bundle aBundle = getArguments();
		if (aBundle != null) {
			if (aBundle.containsKey("category")) {
				RTCHelper.navigateGalleryDetail(getActivity(), aBundle.getString("category"),aBundle.getString("Type"));
				// When push is true, the pager moves to the Videos page at index 1.
				boolean push = aBundle.getBoolean("push");
				if (push) {
					myViewPager.setCurrentItem(1);
				}
			}
		}
	}


	@Override
	public void onResume() {
		super.onResume();

	}

	public class PagerAdapter extends FragmentStatePagerAdapter {
		private final String[] myTitles = {"Photos", "Videos"};

		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return myTitles[position];
		}

		@Override
		public int getCount() {
			return myTitles.length;
		}

		private Fragment mCurrentFragment;

		public Fragment getCurrentFragment() {
			return mCurrentFragment;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			// Tracks the page the pager reports as primary; getCurrentFragment returns null until
			// the first call.
			if (getCurrentFragment() != object) {
				mCurrentFragment = ((Fragment) object);
			}
			super.setPrimaryItem(container, position, object);
		}

		@Override
		public Fragment getItem(int position) {
			if (position == 0) {
				return new RTCScreenGalleryPhotosCategory();
			} else {
				return new RTCScreenGalleryVideosCategory();
			}
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the pager treat every page as changed, so a data-set
			// change recreates the fragments.
			return POSITION_NONE;
		}
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();

	}

}
