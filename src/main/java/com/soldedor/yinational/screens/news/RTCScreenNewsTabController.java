/*
 * Shows news as swipeable tabs, one per category stored as comma-separated names and ids in the
 * session. The first tab is titled with the event name and holds RTCScreenNewsGeneral; every other
 * tab holds RTCScreenNewsInternational. Each page gets "Value" and "id" arguments. On creation the
 * session's notification status is set to "0", and if this fragment's arguments hold an "id", news
 * detail navigation starts.
 */
package com.soldedor.yinational.screens.news;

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
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.values.RTCCommonValues;

public class RTCScreenNewsTabController extends Fragment implements RTCCommonValues {

    public static final String TAG = RTCScreenNewsTabController.class.getSimpleName();
    private static final String NEWSTAB_SCHEME = "menu";
    private static final String NEWSTAB_AUTHORITY = "News";

    /**
     * Builds a URI whose scheme is "menu" and whose authority is "News".
     */
    public static final Uri  NEWSTAB_URI = new Uri.Builder().scheme(NEWSTAB_SCHEME).authority(NEWSTAB_AUTHORITY).build();

    private TabLayout myTabHost;
    private ViewPager myViewPager;
    private RTCSession mySession;
    private FragmentActivity myContext;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Log.d(TAG, "on create view ");

        View view = inflater.inflate(R.layout.screen_newstab, container, false);

        classAndWidgetInitialize(view);

        return view;
    }

    /**
     * Method to initialize class and widgets
     * */

    private void classAndWidgetInitialize(View view) {
        //intialization
        myContext=getActivity();
        mySession = new RTCSession(myContext);
        mySession.putNotificationStatus("0");

        //instialize FragmentManager with ChildFragmentManager
        FragmentManager aFragmentManager = getChildFragmentManager();

        myTabHost = (TabLayout)view.findViewById(R.id.screen_newstab_tabhost);
        myViewPager = (ViewPager) view.findViewById(R.id.screen_newstab_tabcontent);

        // Pages are nested fragments, so they are managed by the child fragment manager rather
        // than the activity's.
        PagerAdapter ap = new PagerAdapter(aFragmentManager);
        myViewPager.setOffscreenPageLimit(1);
        myViewPager.setAdapter(ap);

        // Converts 4 dp to pixels for the gap between pages; at a density of 2.0 this gives 8 px.
        final int marginValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        myViewPager.setPageMargin(marginValue);

        // Tabs are created from the adapter's count and take their labels from getPageTitle.
        myTabHost.setupWithViewPager(myViewPager);

        getValues();

    }

    public class PagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Both arrays are read once, when the adapter is built. Ids must have at least as many
         * entries as names, or getItem fails on a high position. A stored value of "A,B" gives two
         * tabs, and an empty string still splits into one element, so one tab.
         */
        String aCategoryNames[] = mySession.getNewsCategoryName().split(",");  //category names from session
        String aCategoryIds[] = mySession.getNewsCategoryId().split(",");  //category ids from session

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 ignores the first stored name and shows the event name instead.
            if (position == 0)
                return mySession.getEventName();
            else
                return aCategoryNames[position];
        }

        @Override
        public int getCount() {
            return aCategoryNames.length;
        }

        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            if (position == 0) {
                args.putString("Value", mySession.getEventName());
            } else {
                args.putString("Value", aCategoryNames[position]);
            }
            // The id always comes from the same index as the page, including the first page.
            args.putString("id", aCategoryIds[position]);
            if (position == 0) {
                RTCScreenNewsGeneral fragment = new RTCScreenNewsGeneral();
                fragment.setArguments(args);
                return fragment;
            } else {
                RTCScreenNewsInternational fragment = new RTCScreenNewsInternational();
                fragment.setArguments(args);
                return fragment;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page whenever the adapter reports a
            // change.
            return POSITION_NONE;
        }
    }

    /**
     * Only an "id" key triggers navigation; "Type" is passed along as found, even if it is
     * missing.
     */
    public void getValues() {
        //get arguments
        Bundle args=getArguments();

        //check arguments is not null & check id key
        if(args!=null && args.containsKey("id"))
            RTCHelper.navigateNewsDetail(getActivity(),args.getString("id"),args.getString("Type"),true);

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
            // Drops the tab layout reference when the fragment is destroyed.
            myTabHost = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
