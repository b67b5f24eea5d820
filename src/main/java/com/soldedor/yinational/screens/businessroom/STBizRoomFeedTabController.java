/*
 * Hosts the business-room feed as swipeable tabs, and gates the new-post button on a post quota
 * received by local broadcast. init first checks connectivity and returns early when offline,
 * leaving this fragment as the refresh listener so a later tap can run init again. Otherwise it
 * builds four tab titles from the session's moderator flag, wraps them in a PagerAdapter that maps
 * each position to a feed screen, and links the pager to the tab layout. A "PostCount" broadcast
 * either stores the latest quota or replaces the moderator flag and rebuilds titles and adapter.
 * onResumeFragment consumes a one-shot session request to jump to a given tab.
 */
package com.soldedor.yinational.screens.businessroom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCRefreshListener;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.utilities.RTCFragment;
import com.soldedor.yinational.values.RTCCommonValues;

import java.util.ArrayList;
import java.util.Objects;

public class STBizRoomFeedTabController extends RTCFragment implements View.OnClickListener, RTCRefreshListener
{
    private static final String CHAPTER_SCHEME = "menu";
    private static final String CHAPTER_AUTHORITY = "SwitchChapter";
    public static final String TAG = STBizRoomFeedTabController.class.getSimpleName();
    public static final Uri CHAPTER_URI = new Uri.Builder().scheme(CHAPTER_SCHEME).authority(CHAPTER_AUTHORITY).build();
    View rootView;
    /**
     * getItem reads this field when it creates a page, so it must be set before the adapter builds
     * pages.
     */
    boolean isModerator = false;
    private FragmentActivity myContext;
    private ImageButton myEmptySpaceLeft;
    private TabLayout myTabHost;
    private ViewPager myViewPager;
    private PagerAdapter myPagerAdapter;
    private AppCompatTextView myFab;
    RTCSession mySession;
    /**
     * Reused across rebuilds; addTitles clears it first, so its order always matches the positions
     * in getItem.
     */
    private ArrayList<String> myTitles = new ArrayList<>();
    /**
     * Stays null until a "PostCount" broadcast arrives; while it is null, a click on the new-post
     * button does nothing.
     */
    RTCReturnValues.BizPostCount myPostCount;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Kept in a field so onRefreshLayoutClick can run init again on the same inflated view.
        rootView = inflater.inflate(R.layout.layout_bizroom_feed_tab_screen, container, false);
        init(rootView);
        return rootView;
    }

    private void init(View v)
    {
        myContext = getActivity();
        mySession = new RTCSession(myContext);
        // Writes the notification status through a second session instance; it reaches the same
        // store as mySession, so using mySession would work equally well.
        new RTCSession(myContext).putNotificationStatus("0");
        // The third argument is true when offline, and this fragment is passed as the
        // RTCRefreshListener whose onRefreshLayoutClick reruns init.
        RTCHelper.tapRefresh(myContext, v, !RTCHelper.checkInternet(myContext), this);

        // When offline, the pager, receiver and adapter are never set up, so myViewPager and myFab
        // stay null until a refresh succeeds.
        if (!RTCHelper.checkInternet(myContext)) return;

        final FragmentManager childFragmentManager = getChildFragmentManager();

        myTabHost = v.findViewById(R.id.screen_gallerytab_tabhost);

        if (myContext != null)
            LocalBroadcastManager.getInstance(myContext).registerReceiver(myBroadcastReceiver, new IntentFilter("PostCount"));

        myViewPager = v.findViewById(R.id.screen_gallerytab_tabcontent);
        myFab = v.findViewById(R.id.screen_allreview_FB_no_data_found);
        isModerator = mySession.getIsModerator().equals("1");
        addTitles(isModerator);
        // toArray copies the titles, so the adapter keeps its own array and later edits to
        // myTitles only show after a new adapter is built.
        myPagerAdapter = new PagerAdapter(childFragmentManager, myTitles.toArray(new String[0]));
        myViewPager.setAdapter(myPagerAdapter);
        // Converts 4 dp to pixels for the current screen density; at a density of 2.0 the margin
        // is 8 px.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4F, getResources().getDisplayMetrics());
        myViewPager.setPageMargin(pageMargin);
        // A limit of 3 pages on each side keeps all four tabs alive, so switching between them
        // does not recreate their fragments.
        myViewPager.setOffscreenPageLimit(3);
        myTabHost.setupWithViewPager(myViewPager);
        // A "feed_id" argument opens that post's detail screen straight away, on top of the tabs.
        getValues();
        clickListener();
    }

    /**
     * The third title depends on the role, but there are four titles in either case, matching the
     * four branches of getItem.
     */
    private void addTitles(boolean isModerator)
    {
        myTitles.clear();
        myTitles.add("All");
        myTitles.add("My Posts");
        if (isModerator)
            myTitles.add("Waiting for review");
        else
            myTitles.add("Waiting for approval");
        myTitles.add("Closed Deals");
    }

    private void getValues()
    {
        Bundle bd = getArguments();
        if (bd != null)
        {
            if (bd.containsKey("feed_id"))
                RTCHelper.navigateBIZFeedDetail(myContext, bd.getString("feed_id"), bd.getString("type"));
        }
    }

    private void clickListener()
    {
        myFab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            //SETTINGS BTN CLICK, REDIRECT TO MODERATOR SCREEN
            case R.id.layout_title_bar_IMGBTN_settings:
                // Resetting to the first tab and clearing the session request stops
                // onResumeFragment from jumping to another tab when the user returns.
                myViewPager.setCurrentItem(0);
                mySession.putBizFeedRef(false);
                mySession.putBizFeedType(0);
                RTCFragmentManager fragmentManager = new RTCFragmentManager(myContext);
                fragmentManager.updateContent(new STBizModeratorFeedScreen(0), null, STBizModeratorFeedScreen.TAG, "Waiting for review", null);
                break;
            //NEW POST FAB CLICK
            case R.id.screen_allreview_FB_no_data_found:
                myViewPager.setCurrentItem(0);
                mySession.putBizFeedRef(false);
                mySession.putBizFeedType(0);
                if (myPostCount != null)
                {
                    // The user may post only when at least one of the three counts is non-zero;
                    // the quota travels to the post screen as a parcelable so it can be shown
                    // there.
                    if (myPostCount.biz == 0 && myPostCount.network == 0 && myPostCount.ice == 0)
                        RTCHelper.showAlert(myContext, "Unable to post! You have reached the maximum", RTCCommonValues.ALERT_FAILURE);
                    else
                    {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("PostCount", myPostCount);
                        RTCFragmentManager fragmentManager1 = new RTCFragmentManager(myContext);
                        fragmentManager1.updateContent(new STSBizRoomPost(), null, STSBizRoomPost.TAG, "Business Room", bundle);
                    }
                }
                break;
        }
    }

    /**
     * Creates pages from positions rather than holding fragments, and discards them when they
     * leave the offscreen window.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter
    {

        private final String[] mTitles;

        public PagerAdapter(FragmentManager fm, String[] titles)
        {
            super(fm);
            mTitles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return mTitles[position];
        }

        @Override
        public int getCount()
        {
            return mTitles.length;
        }

        @NonNull
        @Override
        public Fragment getItem(int position)
        {
            // Positions map as 0 → feed type 1, 1 → type 2, 2 → the moderator queue or type 3, and
            // 3 → type 4.
            if (position == 0)
                return new STBizRoomFeedScreen(1);
            else if (position == 1)
                return new STBizRoomFeedScreen(2);
            else if (position == 2)
            {
                // Reads the outer field when the page is created, so a role change only shows once
                // the adapter is rebuilt.
                if (isModerator)
                    return new STBizModeratorFeedScreen(0);
                else
                    return new STBizRoomFeedScreen(3);
            } else
                return new STBizRoomFeedScreen(4);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
        {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getItemPosition(@NonNull Object object)
        {
            // Returning POSITION_NONE makes the pager treat every existing page as stale and
            // recreate it whenever the data set changes.
            return POSITION_NONE;
        }
    }

    @Override
    public boolean onResumeFragment()
    {
        try
        {
            // The flag is cleared before switching tabs, so the request is acted on only once, and
            // the stored type is used directly as the tab index.
            if (mySession.getBizFeedRef())
            {
                mySession.putBizFeedRef(false);
                // If init returned early while offline, myViewPager is null here, and the
                // exception is caught below.
                myViewPager.setCurrentItem(mySession.getBizFeedType());
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onBackPressed()
    {
        return false;
    }

    @Override
    public void onRefreshLayoutClick()
    {
        // Runs the whole setup again, including the connectivity check, on the original root view.
        init(rootView);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        LocalBroadcastManager.getInstance(myContext).unregisterReceiver(myBroadcastReceiver);
    }

    private final BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            try
            {
                // assert only runs when assertions are enabled; otherwise a null action makes the
                // next line throw, and the catch below absorbs it.
                assert intent.getAction() != null;
                if (intent.getAction().equalsIgnoreCase("PostCount") && intent.getExtras() != null)
                {
                    // The "PostCount" key is checked first, so an intent that carries both keys
                    // only updates the quota.
                    if (intent.getExtras().containsKey("PostCount"))
                    {
                        Bundle bundle = intent.getBundleExtra("PostCount");
                        myPostCount = bundle.getParcelable("PostCount");
                    } else if (intent.getExtras().containsKey("Moderator"))
                    {
                        // requireNonNull throws when the "Moderator" bundle is missing, and the
                        // catch below swallows it, so the role stays as it was.
                        isModerator = Objects.requireNonNull(intent.getBundleExtra("Moderator")).getBoolean("Moderator");
                        addTitles(isModerator);
                        // Building a fresh adapter, rather than editing the old one, is what makes
                        // the pager show the new title count and the new third page.
                        myPagerAdapter = new PagerAdapter(getChildFragmentManager(), myTitles.toArray(new String[0]));
                        myViewPager.setAdapter(myPagerAdapter);
                    }
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };

    private void refresh()
    {
        new RTCFragmentManager(myContext).refreshFragment(this);
    }


}
