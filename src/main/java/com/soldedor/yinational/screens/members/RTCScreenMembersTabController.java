/*
 * Hosts the member screens as three tabs in a ViewPager, plus a search box that swaps the tabs for
 * a single filtered list of all members. Each tab is an RTCScreenMembersNew built with its own
 * type value. The first non-empty text typed while the tabs are showing reads every member from
 * the database into a new list adapter and reveals the search list. Every keystroke then runs the
 * adapter's filter, and clearing the text brings the tabs back. Tapping a result hides the
 * keyboard and opens that member's profile when the device is online.
 */
package com.soldedor.yinational.screens.members;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.soldedor.yinational.adapter.RTCAllMemberListAdapter;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.pojo.RTCReturnValues.BoardMembersInfo;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;

import java.util.ArrayList;

public class RTCScreenMembersTabController extends Fragment implements
        RTCCommonValues, RTCWebserviceValues, RTCDataBaseValues {

    public static final String TAG = RTCScreenMembersTabController.class
            .getSimpleName();
    private static final String BOARDMEMBERS_AUTHORITY = "BoardMembers";
    private static final String BOARDMEMBERS_SCHEME = "menu";
    public static final Uri BOARDMEMBERS_URI = new Uri.Builder().scheme(
            BOARDMEMBERS_SCHEME).authority(BOARDMEMBERS_AUTHORITY).build();
    private ViewPager myViewPager;
    private TabLayout myTabHost;
    private PagerAdapter myPagerAdapter;
    private FragmentActivity myContext;
    private RTCFragmentManager myFragmentMananager;
    private RTCSession mySession;
    private EditText mySearchEditText;
    private ListView myListView;
    private RelativeLayout myListViewLinearLayout;
    private RTCDBHelper myDBHelper;
    private RTCNetworkManager myNetworkManager;
    private RTCAllMemberListAdapter myAdapter;
    private LinearLayout myTabLinearLayout;
    private TextView myNoRecordsTXT;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "on create view ");
        View myView = inflater.inflate(R.layout.screen_members_tab, container,
                false);
        classAndWidgetInitialize(myView);
        return myView;
    }

    private void classAndWidgetInitialize(View myView) {
        myContext = getActivity();
        // The child fragment manager keeps the tab fragments nested under this fragment.
        FragmentManager myFragManager = getChildFragmentManager();
        myDBHelper = new RTCDBHelper(getActivity());
        mySession = new RTCSession(getActivity());
        myFragmentMananager = new RTCFragmentManager(getActivity());
        myTabHost = (TabLayout) myView
                .findViewById(R.id.screen_gallerytab_tabhost);
        myViewPager = (ViewPager) myView
                .findViewById(R.id.screen_gallerytab_tabcontent);
        // Overridden by the setOffscreenPageLimit(3) call further down, which is the value the
        // pager keeps.
        myViewPager.setOffscreenPageLimit(1);
        myPagerAdapter = new PagerAdapter(myFragManager);
        myViewPager.setAdapter(myPagerAdapter);
        // Converts 4 dp to pixels for the gap between pages. At a screen density of 2.0 this gives
        // 8 px; the int cast drops any fraction, so a density of 1.33 gives 5.32 and then 5 px.
        final int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());
        myViewPager.setPageMargin(pageMargin);
        // With three pages, a limit of 3 keeps every tab's fragment alive instead of destroying
        // pages that scroll off screen.
        myViewPager.setOffscreenPageLimit(3);

        // Creates one tab per page, each labelled from getPageTitle.
        myTabHost.setupWithViewPager(myViewPager);
        setTabSpecification();
        myNetworkManager = new RTCNetworkManager();
        mySearchEditText = (EditText) myView
                .findViewById(R.id.screen_members_tab_EDT_search);

        myListView = (ListView) myView.findViewById(R.id.screen_members_tab_LV);

        myTabLinearLayout = (LinearLayout) myView
                .findViewById(R.id.screen_members_tab_LAY_main);

        myListViewLinearLayout = (RelativeLayout) myView
                .findViewById(R.id.screen_members_tab_LAY_LV);
        myNoRecordsTXT = (TextView) myView
                .findViewById(R.id.screen_members_tab_TXT_filter);

        // The screen starts in tab mode with the search list hidden.
        setSearchLayVisibility(false);
        setSearchConfiguration();

    }

    public class PagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The order must match getItem: index 0 is the Steering Committee page, 1 the chapter list
         * and 2 the EC list; the embedded newline splits the last label over two lines.
         */
        private final String myTitles[] = {"Steering Committee",
                "Chapter Members", "EC\nMembers"};

        public PagerAdapter(FragmentManager fm) {
            // With this behaviour only the visible page's fragment is moved to the resumed state,
            // and the others stay started.
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return myTitles[position];
        }

        @Override
        public int getCount() {
            return myTitles.length;
        }

        /**
         * Maps positions to types: 0 gives "1", 1 gives "ALL" so the chapter tab lists every
         * stored member, and any other position gives "3".
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new RTCScreenMembersNew("1");
            } else if (position == 1) {
                return new RTCScreenMembersNew("ALL");
            } else {
                return new RTCScreenMembersNew("3");
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        /**
         * POSITION_NONE makes the pager treat every page as gone whenever notifyDataSetChanged is
         * called, so all tab fragments are recreated.
         */
        @Override
        public int getItemPosition(Object object) {
            return FragmentStatePagerAdapter.POSITION_NONE;
        }

    }

    /**
     * Drives the switch between tab mode and search mode from the text box contents.
     */
    private void setSearchConfiguration() {
        mySearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int arg1,
                                      int arg2, int arg3) {
                if (charSequence.length() > 0) {
                    // The adapter is rebuilt from the database only on the switch from tabs to
                    // search. Later keystrokes filter the same adapter, and clearing then retyping
                    // reads the database again.
                    if (myListViewLinearLayout.getVisibility() == View.GONE) {
                        setMemberandBoardMemberInfo();
                        setSearchLayVisibility(true);
                    }
                    // myAdapter stays null if the database was empty on the first switch, because
                    // setMemberandBoardMemberInfo loads nothing then; in that case the no-records
                    // message is shown directly.
                    if (myAdapter != null)
                        myAdapter.getFilter().filter(charSequence,
                                new Filter.FilterListener() {

                                    @Override
                                    public void onFilterComplete(int count) {
                                        // The filter reports its match count through this
                                        // listener; for example, typing ab with no matches shows
                                        // No records found for " ab" in the message view.
                                        if (count == 0) {
                                            myNoRecordsTXT
                                                    .setVisibility(View.VISIBLE);
                                            myNoRecordsTXT
                                                    .setText("No records found for \" "
                                                            + charSequence
                                                            + "\"");
                                        } else {
                                            myNoRecordsTXT
                                                    .setVisibility(View.GONE);
                                        }
                                    }
                                });
                    else {
                        myNoRecordsTXT.setVisibility(View.VISIBLE);
                        myNoRecordsTXT.setText("No records found for \" "
                                + charSequence + "\"");
                    }
                } else {
                    // Empty text restores the tabs but leaves the message view and adapter as they
                    // are.
                    setSearchLayVisibility(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
    }

    /**
     * After each call, exactly one of the search list and the tab layout is visible.
     */
    private void setSearchLayVisibility(boolean isVisible) {
        if (isVisible) {
            myListViewLinearLayout.setVisibility(View.VISIBLE);
            myTabLinearLayout.setVisibility(View.GONE);
        } else {
            myListViewLinearLayout.setVisibility(View.GONE);
            myTabLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty database result leaves any earlier adapter in place, and exceptions from the read
     * are printed and swallowed.
     */
    protected void setMemberandBoardMemberInfo() {
        try {
            ArrayList<BoardMembersInfo> mBoardMemberslist = getAllMembersList();
            if (mBoardMemberslist.size() > 0) {
                loadValues(mBoardMemberslist);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new adapter is created on each switch into search mode, and the item click listener is set
     * again against it.
     */
    private void loadValues(ArrayList<BoardMembersInfo> boardInfo) {
        myAdapter = new RTCAllMemberListAdapter(getActivity(), boardInfo);
        myListView.setAdapter(myAdapter);
        clickListener();
    }

    private boolean checkInternet() {
        return myNetworkManager.isInternetOn(getActivity());
    }

    private void clickListener() {

        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index,
                                    long arg3) {
                try {
                    RTCHelper.hideSoftKeyBoard(getActivity());
                    // The clicked row is read from the current adapter, the same one the filter
                    // works on.
                    BoardMembersInfo eventInfo = myAdapter.getItem(index);
                    // The profile is only opened online; offline the user gets an alert and stays
                    // on the list.
                    if (checkInternet()) {
                        RTCHelper.navigateProfile(myContext, eventInfo.getBoardMemberId(), "1");
                    } else {
                        RTCHelper.showAlert(getActivity(), "Please check your internet connection", RTCCommonValues.ALERT_FAILURE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads straight from the database on each call; nothing is cached here.
     */
    public ArrayList<BoardMembersInfo> getAllMembersList() {
        return myDBHelper.getAllMembersList();
    }

    /**
     * Closes the database helper along with the view and clears the tab layout reference.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "On destroy");
        try {
            if (myDBHelper != null)
                myDBHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        myTabHost = null;
    }

    private void setTabSpecification() {

    }

}
