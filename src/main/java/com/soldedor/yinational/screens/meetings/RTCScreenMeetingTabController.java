/*
 * Hosts a meetings screen made of one or two tabs, each page an RTCScreenMeetings, plus a filter
 * button that opens a multi-choice dialog of meeting types. Setup runs only when the network check
 * passes, and onRefreshLayoutClick reruns the whole setup on the same view. The selected tab sets
 * isGlobal, which decides which of two selection arrays the filter dialog reads and writes.
 * Applying a non-empty selection joins the chosen type ids and passes them, with the tab position,
 * to RTCScreenMeetingInfoList through the fragment manager.
 */
package com.soldedor.yinational.screens.meetings;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCRefreshListener;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.values.RTCCommonValues;

import java.util.ArrayList;

public class RTCScreenMeetingTabController extends Fragment implements RTCCommonValues, View.OnClickListener,
        RTCRefreshListener {
    public static final String TAG = RTCScreenMeetingTabController.class.getSimpleName();
    private final static String MEETINGS_SCHEME = "menu";
    private final static String MEETINGS_AUTHORITY = "Meetings";
    public static final Uri MEETINGS_URI = new Uri.Builder().scheme(MEETINGS_SCHEME).authority(MEETINGS_AUTHORITY).build();
    /**
     * Parallel arrays: aCategoryId[i] is the id given to the page at position i and
     * aCategoryNames[i] is its title; their length is the page count.
     */
    String[] aCategoryId, aCategoryNames;
    View aView;
    /**
     * Descriptions of myMeetingTypes in the same order, used as the dialog's item labels.
     */
    ArrayList<String> myTypes = new ArrayList<>();
    ArrayList<String> mySelectedTypes = new ArrayList<>();
    ArrayList<RTCReturnValues.MeetingInfo.MeetingType> myMeetingTypes = new ArrayList<>();
    /**
     * Checked state per meeting type for the tab at position 1 and the other tab; each array is
     * created on first filter use and reused afterwards, so ticks persist for this fragment
     * instance.
     */
    boolean[] myGlobalSelection;
    boolean[] myChapterSelection;
    private FragmentActivity myContext;
    private ViewPager myViewPager;
    private TabLayout myTabHost;
    private ImageView myFilter;
    private ImageView myBackIconIMG;
    private RTCSession mySession;
    private RTCFragmentManager myFragmentMananager;
    private RTCDBHelper myDBHelper;
    /**
     * True while the tab at position 1 is selected; only the tab listener sets it.
     */
    private boolean isGlobal = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "on create view ");
        // Kept in aView so a refresh can rerun setup on the same view.
        aView = inflater.inflate(R.layout.screen_meeting_tab, container, false);
        classAndWidgetInitialize(aView);
        return aView;
    }

    /**
     * Creates the helpers, then, only when online, wires the pager and tabs; every refresh calls
     * it again, so each call makes new helper objects and a new adapter.
     */
    private void classAndWidgetInitialize(View v) {
        myContext = getActivity();
        mySession = new RTCSession(myContext);
        myFragmentMananager = new RTCFragmentManager(myContext);
        myDBHelper = new RTCDBHelper(myContext);

        // Resets the stored notification status to "0" each time setup runs.
        mySession.putNotificationStatus("0");
        // The child fragment manager makes the tab pages belong to this fragment rather than to
        // the activity.
        FragmentManager fm = getChildFragmentManager();

        myTabHost = (TabLayout) v.findViewById(R.id.screen_newstab_tabhost);
        myFilter = (ImageView) v.findViewById(R.id.screen_events_filter);
        myFilter.setOnClickListener(this);
        // Passes whether the device is offline, with this fragment as the listener whose
        // onRefreshLayoutClick reruns setup.
        RTCHelper.tapRefresh(myContext, v, !RTCHelper.checkInternet(myContext), this);
        if (RTCHelper.checkInternet(myContext)) {
            myViewPager = (ViewPager) v.findViewById(R.id.screen_newstab_tabcontent);
            myBackIconIMG = (ImageView) v.findViewById(R.id.back_image);
            // Single-chapter mode gets one tab with id "2"; otherwise two tabs with ids "2" and
            // "1", the first titled by the session's event name.
            if (RTCHelper.isSingleChapter(myContext)) {
                aCategoryNames = new String[]{mySession.getEventName()};
                aCategoryId = new String[]{"2"};
            } else {
                aCategoryNames = new String[]{mySession.getEventName(), "Yi National"};
                aCategoryId = new String[]{"2", "1"};
            }
            PagerAdapter adapter = new PagerAdapter(fm);
            // A limit of four exceeds the page count of at most two, so no page is destroyed when
            // switching tabs.
            myViewPager.setOffscreenPageLimit(4);
            myViewPager.setAdapter(adapter);
            // Converts 4 dp to pixels for the screen density, e.g. 8 px at density 2.0.
            final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
            myViewPager.setPageMargin(pageMargin);
            myTabHost.setupWithViewPager(myViewPager);
            myTabHost.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Position 1 exists only in the two-tab layout, so isGlobal stays false in
                    // single-chapter mode.
                    isGlobal = tab.getPosition() == 1;
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            // With only one page the tab strip is hidden.
            if (RTCHelper.isSingleChapter(myContext))
                myTabHost.setVisibility(View.GONE);
            clickListener();
            getValues();
        }
    }

    /**
     * Opens the meeting detail right away when the fragment arguments carry a MeetingID; without
     * arguments or that key it does nothing.
     */
    public void getValues() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("MeetingID")) {
            RTCHelper.navigateMeetingDetail(myContext, bundle.getString("MeetingID"), bundle.getString("Type"));
        }
    }

    private void clickListener() {
        myBackIconIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myContext.onBackPressed();
            }
        });
    }

    /**
     * Collects the ids of checked types from the current tab's selection array, with indices
     * matching myMeetingTypes from the last getMeetingType call. Example: types A, B, C with
     * selection {true, false, true} give "A,C" as the MeetingID argument.
     */
    public void initFilter() {
        mySelectedTypes.clear();
        if (isGlobal)
            for (int i = 0; i < myGlobalSelection.length; i++) {
                if (myGlobalSelection[i])
                    mySelectedTypes.add(myMeetingTypes.get(i).getMeetingTypeId());
            }
        else
            for (int i = 0; i < myChapterSelection.length; i++) {
                if (myChapterSelection[i])
                    mySelectedTypes.add(myMeetingTypes.get(i).getMeetingTypeId());
            }
        // The dialog's Apply handler calls this only after it finds a ticked box; a caller with
        // nothing checked gets the No Records alert instead.
        if (mySelectedTypes.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFilter", true);
            // The MeetingID key holds a comma-joined list of type ids here, marked by isFilter.
            bundle.putString("MeetingID", TextUtils.join(",", mySelectedTypes));
            // Tab position 0 or 1 tells the list screen which tab the filter came from.
            bundle.putInt("Type", myTabHost.getSelectedTabPosition());
            String titleName = myContext.getString(R.string.events_and_meetings);
            // The title goes into RTCHelper's static field as well as to updateContent.
            RTCHelper.myTitleNameStr = titleName;
            myFragmentMananager.updateContent(new RTCScreenMeetingInfoList(), null, RTCScreenMeetingInfoList.TAG, titleName, bundle);
        } else
            RTCHelper.showAlert(myContext, "No Records", ALERT_FAILURE);
    }

    /**
     * Shows the back icon only when FromScreen equals Alert_screen; with no arguments the icon's
     * visibility stays unchanged.
     */
    private void getBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("FromScreen")) {
                if (bundle.getString("FromScreen").equals("Alert_screen")) {
                    myBackIconIMG.setVisibility(View.VISIBLE);
                } else
                    myBackIconIMG.setVisibility(View.GONE);
            } else
                myBackIconIMG.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.screen_events_filter) {
            // When offline, a tap shows an alert instead of loading the filter.
            if (RTCHelper.checkInternet(myContext))
                getMeetingType();
            else
                RTCHelper.showAlert(myContext, "Please check your internet connection", ALERT_FAILURE);
        }
    }

    /**
     * Loads the meeting types for the selected tab position from the local database, rebuilds the
     * labels, then opens the dialog; any exception is only printed.
     */
    private void getMeetingType() {
        try {
            myMeetingTypes = myDBHelper.getMeetingType(myTabHost.getSelectedTabPosition());
            myTypes.clear();
            for (int i = 0; i < myMeetingTypes.size(); i++)
                myTypes.add(myMeetingTypes.get(i).getMeetingTypeDesc());
            if (myTypes.size() > 0) {
                // Each array is sized from the first load for its tab kind, then reused unchanged
                // on later opens.
                if (isGlobal && myGlobalSelection == null)
                    myGlobalSelection = new boolean[myTypes.size()];
                if (!isGlobal && myChapterSelection == null)
                    myChapterSelection = new boolean[myTypes.size()];

                showMeetingFilter();
            } else {
                RTCHelper.showAlert(myContext, "No Categories Found!", ALERT_FAILURE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a non-cancelable dialog whose checked items are backed directly by the current
     * selection array, so ticks are stored even when the user presses Cancel.
     */
    private void showMeetingFilter() {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(myContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            alertDialog.setCancelable(false);
            alertDialog.setTitle(String.format("%s Filter", isGlobal ? "Yi National" : mySession.getEventName()));

            // which is the item index; each tick is mirrored into the same array that supplied the
            // initial checked state.
            alertDialog.setMultiChoiceItems(myTypes.toArray(new String[0]), isGlobal ? myGlobalSelection : myChapterSelection, (dialog, which, isChecked) -> {
                if (isGlobal)
                    myGlobalSelection[which] = isChecked;
                else
                    myChapterSelection[which] = isChecked;
            });

            // A positive button must be registered here so getButton can return it after show.
            alertDialog.setPositiveButton("Apply", (dialog, which) -> {
            });
            alertDialog.setNegativeButton("Cancel", null);

            final AlertDialog dialog = alertDialog.create();
            dialog.show();
            // Replaced after show() so the dialog stays open when nothing is selected
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
                // Scans the live selection array for any true entry; only then does the filter run
                // and the dialog close.
                boolean atLeastOneItemSelected = false;
                boolean[] valuesToValidate = isGlobal ? myGlobalSelection : myChapterSelection;
                for (boolean b : valuesToValidate) {
                    if (b) {
                        atLeastOneItemSelected = true;
                        break;
                    }
                }
                if (!atLeastOneItemSelected) {
                    Toast.makeText(myContext, "Select any one type!", Toast.LENGTH_SHORT).show();
                } else {
                    initFilter();
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRefreshLayoutClick() {
        // Reruns the full setup on the stored view, e.g. after the connection returns.
        classAndWidgetInitialize(aView);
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

    /**
     * Builds each page from the parallel category arrays as an RTCScreenMeetings with id and Value
     * arguments.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // For position 0 the event name is read from the session, matching aCategoryNames[0]
            // as set during setup.
            return position == 0 ? mySession.getEventName() : aCategoryNames[position];
        }

        @Override
        public int getCount() {
            return aCategoryNames.length;
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            bundle.putString("id", "" + aCategoryId[position]);
            bundle.putString("Value", aCategoryNames[position]);
            // Stores this page's id in the session whenever the pager creates the page, so the
            // value follows page creation order rather than tab selection.
            mySession.putTabPosition(aCategoryId[position]);
            RTCScreenMeetings newsFeed = new RTCScreenMeetings();
            newsFeed.setArguments(bundle);
            return newsFeed;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so pages are recreated.
            return POSITION_NONE;
        }
    }
}
