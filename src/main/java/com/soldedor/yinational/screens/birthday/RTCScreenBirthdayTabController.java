/*
 * Shows birthdays and anniversaries as two tabs of child fragments, with a search box that swaps
 * the tabs for one filterable sticky-header list loaded from the local database. On creation it
 * resets the stored notification status and the app badge count to "0". The first non-empty query
 * after the list was hidden loads the records and builds myAdapter. Later keystrokes only
 * re-filter that adapter, and clearing the text brings the tabs back. Tapping a list row opens a
 * birthday or anniversary greeting through RTCHelper.sendWishes, and the database helper is closed
 * when the view is destroyed.
 */
package com.soldedor.yinational.screens.birthday;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.adapter.RTCBirthdayAndAnniversaryAdapter;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

public class RTCScreenBirthdayTabController extends Fragment implements RTCCommonValues, RTCWebserviceValues, RTCDataBaseValues {
    public static final String TAG = RTCScreenBirthdayTabController.class.getSimpleName();
    private static final String BIRTHDAY_SCHEME = "menu";
    private static final String BIRTHDAY_AUTHORITY = "Birthdays";
    public static final Uri BIRTHDAY_URI = new Uri.Builder().scheme(BIRTHDAY_SCHEME).authority(BIRTHDAY_AUTHORITY).build();
    private RTCDBHelper myDBHelper;
    private TabLayout myTabHost;
    private ViewPager myViewPager;
    private PagerAdapter myPagerAdapter;
    private FragmentActivity myContext;
    private EditText mySearchEditText;
    private ExpandableStickyListHeadersListView myListView;
    /**
     * Stays null until a search loads a non-empty list, and the search code checks for that null
     * before filtering.
     */
    private RTCBirthdayAndAnniversaryAdapter myAdapter;
    private LinearLayout myTabLinearLayout;
    private RelativeLayout myListViewLinearLayout;
    private TextView myNoRecordsTXT;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View aView = inflater.inflate(R.layout.screen_birthday_tab, container, false);
        classAndWidgetInitialize(aView);
        return aView;
    }

    /**
     * Every step sits in one try block, so an exception part-way leaves the later widgets unbound
     * or unwired and only prints a stack trace.
     */
    private void classAndWidgetInitialize(View aView) {
        try {
            myContext = getActivity();
            RTCSession aSession = new RTCSession(myContext);
            aSession.putNotificationStatus("0");
            // Posting to a Handler made on this thread runs the badge reset after the current
            // message finishes, so it happens after onCreateView returns rather than during
            // inflation.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    setBadgeCount(myContext, "0");
                }
            });
            FragmentManager aFragmentManager = getChildFragmentManager();
            myDBHelper = new RTCDBHelper(getActivity());
            myTabHost = aView.findViewById(R.id.screen_gallerytab_tabhost);
            myViewPager = aView.findViewById(R.id.screen_gallerytab_tabcontent);
            myPagerAdapter = new PagerAdapter(aFragmentManager);
            // A limit of 1 keeps the neighbouring page alive, so with only two pages both tab
            // fragments stay created.
            myViewPager.setOffscreenPageLimit(1);
            myViewPager.setAdapter(myPagerAdapter);

            // Converts 4 dp to pixels for the gap between pages; at a density of 2.0 this gives 8
            // px, and the int cast drops any fraction.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    4, getResources().getDisplayMetrics());
            myViewPager.setPageMargin(padding);

            // Tabs take their labels from PagerAdapter.getPageTitle, so the order of the titles
            // array decides the tab order.
            myTabHost.setupWithViewPager(myViewPager);

            mySearchEditText = aView.findViewById(R.id.screen_birthday_tab_EDT_search);
            myListView = aView.findViewById(R.id.screen_birthday_tab_LV);
            myTabLinearLayout = aView.findViewById(R.id.screen_birthday_tab_LAY_main);
            myListViewLinearLayout = aView.findViewById(R.id.screen_birthday_tab_LAY_LV);
            myNoRecordsTXT = aView.findViewById(R.id.screen_birthday_tab_TXT_filter);

            // Starts in tab mode, and the search list stays hidden until text is typed.
            setSearchLayVisibility(false);

            setSearchConfiguration();

            setTabSpecification();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setSearchConfiguration() {
        mySearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    // The database is read again only on the switch from tab mode to list mode, so
                    // one search session reuses one adapter and each new session after clearing
                    // reloads fresh data.
                    if (myListViewLinearLayout.getVisibility() == View.GONE) {
                        setBirthdayAndAnniverInfo();
                        setSearchLayVisibility(true);
                    }

                    if (myAdapter != null) {
                        // Filtering runs asynchronously and the count arrives in the listener; a
                        // count of 0 shows the query text in the no-records message.
                        myAdapter.getFilter().filter(s, new Filter.FilterListener() {
                            @Override
                            public void onFilterComplete(int count) {
                                if (count == 0) {
                                    myNoRecordsTXT.setVisibility(View.VISIBLE);
                                    myNoRecordsTXT.setText("No records found for \" " + String.valueOf(s) + "\"");
                                } else myNoRecordsTXT.setVisibility(View.GONE);
                            }
                        });

                    } else {
                        // Reached when no adapter exists yet, for example when the database
                        // returned no rows, so any non-empty query reports no records.
                        myNoRecordsTXT.setVisibility(View.VISIBLE);
                        myNoRecordsTXT.setText("No records found for \" " + s + "\"");
                    }
                } else {
                    // Emptying the box returns to the tabs; myAdapter is kept but gets replaced on
                    // the next search.
                    setSearchLayVisibility(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setBirthdayAndAnniverInfo() {
        try {
            ArrayList<RTCReturnValues.BirthdayInfo> aList = getBirthdayAndAnniversaryInfos();
            // With an empty list nothing is set, so myAdapter keeps its previous value, which may
            // be null.
            if (aList.size() > 0) {
                loadBirthday(aList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadBirthday(final ArrayList<RTCReturnValues.BirthdayInfo> aList) {
        // A new adapter is created on each load, and the click listener is attached again to read
        // from that adapter.
        myAdapter = new RTCBirthdayAndAnniversaryAdapter(getActivity(), aList);
        myListView.setAdapter(myAdapter);
        clickListener();
    }

    private void clickListener() {

        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Hides the keyboard first so the search input does not cover the screen that
                    // sendWishes opens.
                    RTCHelper.hideSoftKeyBoard(getActivity());

                    RTCReturnValues.BirthdayInfo aAnniInfo = myAdapter.getBirthdayInfo(position);

                    // Only the header types "Birthday" and "Anniversary" lead to a greeting, and
                    // any other type does nothing. For both types isBirthdayToday picks the
                    // "today" text over the "advance" text.
                    if (aAnniInfo.getMyHeaderType().equals("Birthday")) {
                        if (myAdapter.isBirthdayToday(position)) {
                            RTCHelper.sendWishes(getActivity(), myAdapter.getName(position), "REG | HAPPY BIRTHDAY", "Wish you a happy Birthday....\n\n");
                        } else {
                            RTCHelper.sendWishes(getActivity(), myAdapter.getName(position), "REG | HAPPY BIRTHDAY", "Advance Birthday Wishes....\n\n");
                        }
                    } else if (aAnniInfo.getMyHeaderType().equals("Anniversary")) {
                        if (myAdapter.isBirthdayToday(position)) {
                            RTCHelper.sendWishes(getActivity(), myAdapter.getName(position), "REG | HAPPY ANNIVERSARY", "Wish you a happy Anniversary....\n\n");
                        } else {
                            RTCHelper.sendWishes(getActivity(), myAdapter.getName(position), "REG | HAPPY ANNIVERSARY", "Advance Happy Anniversary Day....\n\n");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    private ArrayList<RTCReturnValues.BirthdayInfo> getBirthdayAndAnniversaryInfos() {
        return myDBHelper.getBirthdayAndAnniversaryInfos();
    }

    private void setTabSpecification() {
        Bundle aBundle = getArguments();
        if (aBundle != null) {
            if (aBundle.containsKey("BirthdayNotificationContent")) {
                String aTitle = aBundle.getString("BirthdayNotificationContent");
                if (aTitle.contains("Anniversary")) {
                } else {
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Two fixed pages whose count comes from myTitles; getItem builds a new fragment on each call,
     * with position 0 giving the birthday category and any other position the anniversary one.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {
        private final String myTitles[] = new String[]{"Birthdays", "Anniversaries"};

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

        @Override
        public Fragment getItem(int position) {
            if (position == 0) return new RTCScreenBirthdayCategory();
            return new RTCScreenAnniversaryCategory();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }
    }

    /**
     * The search list layout and the tab layout are mutually exclusive, so exactly one of them is
     * visible after each call.
     */
    private void setSearchLayVisibility(boolean isSearchLay) {

        if (isSearchLay) {
            myListViewLinearLayout.setVisibility(View.VISIBLE);
            myTabLinearLayout.setVisibility(View.GONE);
        } else {
            myListViewLinearLayout.setVisibility(View.GONE);
            myTabLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static wrapper so the posted Runnable can reset the badge while any exception is only
     * printed.
     */
    private static void setBadgeCount(FragmentActivity aContext, String aCount) {
        try {
            RTCHelper.setBadgeCount(aContext, aCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (myDBHelper != null) {
                // The helper is created in classAndWidgetInitialize, so it is null if that method
                // failed before creating it, which is what the null check guards.
                myDBHelper.close();
            }
            myTabHost = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
