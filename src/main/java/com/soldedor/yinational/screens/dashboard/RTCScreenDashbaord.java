/*
 * Dashboard fragment with a collapsing header that shows the user's photo, name and event, above a
 * three-column grid of menu tiles. When the view is created it finds the widgets, asks for storage
 * permissions, tints the header with the session's event colour and builds the menu by matching
 * stored menu items against resource arrays. Each resume refills the header image and text from
 * the host activity and the session. Scrolling the app bar drives two fades, one for the header
 * block and one for the toolbar title, and a flag guards each fade so it runs once per threshold
 * crossing. Tile and header taps open the profile, inbox, help PDF, logout or a screen named by
 * the tile's link, all through the host activity cast to RTCScreenFragmentMain.
 */
package com.soldedor.yinational.screens.dashboard;

import android.Manifest;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.PermissionChecker;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.screens.dashboard.adapter.DashboardAdapter;
import com.soldedor.yinational.screens.dashboard.adapter.DashboardMenu;
import com.soldedor.yinational.screens.feeds.chat.STScreenChatNotifList;
import com.soldedor.yinational.screens.profile.STScreenMyProfileDetails;
import com.soldedor.yinational.screens.profile.STScreenMySpouseProfileDetails;
import com.soldedor.yinational.utilities.RTCCircularImageView;
import com.soldedor.yinational.utilities.RTCDownloadPdf;
import com.soldedor.yinational.utilities.RTCFragment;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCWebserviceValues;

import java.util.ArrayList;

public class RTCScreenDashbaord extends RTCFragment implements RTCCommonValues,
        RTCWebserviceValues, AppBarLayout.OnOffsetChangedListener, DashboardAdapter.Callback, View.OnClickListener {

    private View myView = null;

    /**
     * These are fractions of collapse (absolute offset divided by total scroll range). At 0.3 and
     * above the header block fades out, and at 0.6 and above the toolbar title fades in, so
     * between the two neither one is shown.
     */
    private static final float PERCENTAGE_TO_HIDE_TITLE_DETAILS = 0.3f;
    private static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR = 0.6f;
    private static final int ALPHA_ANIMATIONS_DURATION = 200;
    public static final String TAG = RTCScreenDashbaord.class.getSimpleName();

    private TextView mTitle,mUserChapeter,mUserName,mAppVersion;
    private Toolbar mToolbar;
    /**
     * These flags record what was last animated. The offset listener fires on every scroll step,
     * so a fade starts only when a threshold is crossed. The title starts hidden and the block
     * starts visible, which matches the zero-length fade done at setup.
     */
    private boolean mIsTheTitleVisible = false;
    private boolean mIsTheTitleContainerVisible = true;
    private LinearLayout mTitleContainer;
    private AppBarLayout mAppBarLayout;
    RecyclerView mRecyclerView;
    GridLayoutManager mLayoutManager;
    DashboardAdapter mDashboardAdapter;

    private RTCFragmentManager myFragmentMananager;
    private FragmentActivity myContext;
    private RTCDBHelper myDBHelper;
    private RTCSession mySession;

    ArrayList<DashboardMenu> mMenuArrayList;

    private RTCCircularImageView myUserImage;
    private CollapsingToolbarLayout mCollapsing;
    private ImageView myMessage, myTopLogoutIMG;
    private ImageView myChangeChapterIcon;
    String mColor;
    private PermissionChecker mPermissionChecker = new PermissionChecker();
    /**
     * These storage permissions are requested at setup and checked again before the help PDF is
     * downloaded.
     */
    String[] aPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final String MEETINGS_SCHEME = "menu";
    private static final String MEETINGS_AUTHORITY = "dashboard";
    public static final Uri DASHBOARD_URI = new Uri.Builder().scheme(MEETINGS_SCHEME).authority(MEETINGS_AUTHORITY).build();


    /**
     * Called from onResume, so the header is refreshed every time the fragment becomes visible.
     */
    @Override
    public boolean onResumeFragment() {
        loadDetails();
        return false;
    }


    public RTCScreenDashbaord() {

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        myView = inflater.inflate(R.layout.screen_dashboard_new, container,false);
        classAndWidgetInitialize();
        return myView;
    }

    /**
     * myContext must be set first because the manager, the session, the window call and the
     * permission request all use it. The session must exist before mColor is read from it.
     */
    private void classAndWidgetInitialize() {
        myContext = getActivity();
        myFragmentMananager = new RTCFragmentManager(myContext);
        mySession = new RTCSession(myContext);
        myContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        myDBHelper = new RTCDBHelper(getActivity());
        mToolbar = myView.findViewById(R.id.main_toolbar);
        mTitle = (TextView) myView.findViewById(R.id.main_textview_title);
        mTitleContainer = (LinearLayout) myView.findViewById(R.id.main_linearlayout_title);
        mAppBarLayout = (AppBarLayout)myView. findViewById(R.id.main_appbar);
        mRecyclerView = myView.findViewById(R.id.dash_RecyclerView);
        mUserName = myView.findViewById(R.id.fragment_dashboard_name);
        mUserChapeter = myView.findViewById(R.id.fragment_dashboard_chapter);
        mAppVersion = myView.findViewById(R.id.fragment_dashboard_version);
        myUserImage = myView.findViewById(R.id.fragment_dashboard_image);
        myMessage = myView.findViewById(R.id.fragment_dashboard_message);
        myTopLogoutIMG = myView.findViewById(R.id.fragment_dashboard_top_logout);
        mCollapsing = myView.findViewById(R.id.main_collapsing);
        myChangeChapterIcon = myView.findViewById(R.id.change_chapter_icon);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse. When
        // mColor is empty, the layout's own background is kept.
        mColor = mySession.getEventColor();
        mPermissionChecker.askAllPermissions(myContext, aPermissions);

        if(!mColor.isEmpty())
        {
            mCollapsing.setBackgroundColor(Color.parseColor(mColor));
        }
        setRecyclerView();
        mAppBarLayout.addOnOffsetChangedListener(this);
        // A fade of zero length hides the title at once. Fill-after keeps its alpha at 0 until
        // handleToolbarTitleVisibility fades it in.
        startAlphaAnimation(mTitle, 0, View.INVISIBLE);

        myUserImage.setOnClickListener(this);
        mUserName.setOnClickListener(this);
        mUserChapeter.setOnClickListener(this);
        myMessage.setOnClickListener(this);
        myTopLogoutIMG.setOnClickListener(this);
        mTitle.setOnClickListener(this);

        // Show a reload icon when the user's own event differs from the selected one
        if(!RTCHelper.getUserEventId(myContext).equals(RTCHelper.getEventId(myContext)))
        {
            // The reload drawable goes in the right-hand slot of the chapter text. The else branch
            // clears all four slots.
            mUserChapeter.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_action_reload_white,0);
        }else{
            mUserChapeter.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeFragment();
    }

    /**
     * Every header value is read through the host activity, cast to RTCScreenFragmentMain. Any
     * exception, including a failed cast, is caught and printed, so the views set after the
     * failing call keep their old text.
     */
    private void loadDetails() {
        try {
            RTCHelper.loadFeedImageProfile(myContext,((RTCScreenFragmentMain)myContext).getProfile(),myUserImage,false);
            mTitle.setText(String.format("%s\n%s", ((RTCScreenFragmentMain)myContext).getUserName(),mySession.getEventName()));

            // Only the exact string "1" shows the change-chapter icon. Any other value sets it to
            // GONE, so it takes up no layout space.
            if(mySession.getChangeChapterStatus().equals("1"))
            {
                myChangeChapterIcon.setVisibility(View.VISIBLE);
            }else {
                myChangeChapterIcon.setVisibility(View.GONE);
            }

            mUserName.setText(RTCHelper.setUserName(((RTCScreenFragmentMain)myContext).getUserName()));
            mUserChapeter.setText(mySession.getEventName());
            mAppVersion.setText(String.format("v%s", "1.12"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A three-column grid. The adapter gets the same list instance that initMenu then fills before
     * it calls notifyDataSetChanged.
     */
    private void setRecyclerView() {
        mLayoutManager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mMenuArrayList = new ArrayList<>();
        mDashboardAdapter = new DashboardAdapter(getActivity(),mMenuArrayList,this);

        mRecyclerView.setAdapter(mDashboardAdapter);

        initMenu();
    }

    /**
     * For each stored menu item of type "1", in database order, this finds every resource menu
     * name equal to its trimmed title. The index j picks the icon and the link from parallel
     * arrays, so the three arrays must line up by index. For example, stored titles [B, A] against
     * names [A, B, C] give tile B with the icon and link at index 1, then tile A with index 0.
     * Titles with no match are dropped, and a name listed twice adds two tiles.
     */
    private void initMenu() {

        String[] aMenuNames = myContext.getResources().getStringArray(R.array.menu_names);
        TypedArray aMenuIcons = myContext.getResources().obtainTypedArray(R.array.menu_icons);
        String []aFragmentNames = myContext.getResources().getStringArray(R.array.menu_links);

        ArrayList<RTCReturnValues.MenuItem> mAllMenuItems = myDBHelper.getMenuItems("1");

        for (int i = 0; i < mAllMenuItems.size(); i++)
        {
            for (int j = 0; j < aMenuNames.length; j++) {

                if (mAllMenuItems.get(i).getTitleStr().trim().equals(aMenuNames[j]))
                {
                    DashboardMenu dashboardMenu = new DashboardMenu();
                    dashboardMenu.menuName = mAllMenuItems.get(i).getDispalyStr().trim();
                    // getResourceId returns the default 0 when that index holds no resource.
                    dashboardMenu.menuIcon = aMenuIcons.getResourceId(j, 0);
                    dashboardMenu.menuUrl = aFragmentNames[j];
                    mMenuArrayList.add(dashboardMenu);
                }
            }
        }
        mDashboardAdapter.notifyDataSetChanged();
    }

    /**
     * The parameter named maxScroll holds the app bar's vertical offset, which is negative while
     * collapsing, hence abs. currentScroll holds the total scroll range. For example, an offset of
     * -120 with a range of 200 gives 0.6: the header block is hidden (0.6 ≥ 0.3) and the title
     * fades in (0.6 ≥ 0.6).
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int maxScroll) {
        int currentScroll = appBarLayout.getTotalScrollRange();
        float percentageAmount = (float) Math.abs(maxScroll) / (float) currentScroll;

        handleAlphaOnTitle(percentageAmount);
        handleToolbarTitleVisibility(percentageAmount);
    }

    /**
     * When the threshold is first reached, the toolbar is painted with the event colour, or with
     * the default button colour when mColor is empty, and the title fades in. When the value drops
     * back below it, the toolbar turns transparent and the title fades out.
     */
    private void handleToolbarTitleVisibility(float percentage) {

        if (percentage >= PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR) {

            if (!mIsTheTitleVisible) {
                if(!mColor.isEmpty())
                {
                    mToolbar.setBackgroundColor(Color.parseColor(mColor));
                }else {
                    mToolbar.setBackgroundColor(getResources().getColor(R.color.common_button_normal));
                }
                startAlphaAnimation(mTitle, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTheTitleVisible = true;
            }

        } else {

            if (mIsTheTitleVisible) {
                mToolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
                startAlphaAnimation(mTitle, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                mIsTheTitleVisible = false;
            }
        }
    }

    /**
     * Runs only when online. The bundle carries position 0, member type "1" and the logged-in
     * member's login id as friend_id, and the shared static title is set first. A spouse flag of
     * "0" opens the spouse profile with type "4"; any other value opens the user's own profile
     * with type "3".
     */
    public void loadProfilePage() {

        if(RTCHelper.checkInternet(myContext))
        {


            Bundle mBundle = new Bundle();
            mBundle.putInt("Position",0);
            mBundle.putString("Member Type","1");
            mBundle.putString("friend_id",((RTCScreenFragmentMain)myContext).getMemberInfo().getLoginId());
            RTCHelper.myTitleNameStr = "Steering Committee";

            if(mySession.getSpouseFlag().equals("0"))
            {
                mBundle.putString("type","4");
                myFragmentMananager.updateContent(new STScreenMySpouseProfileDetails(), null, STScreenMySpouseProfileDetails.TAG, "My Profile", mBundle);

            }else {
                mBundle.putString("type","3");
                myFragmentMananager.updateContent(new STScreenMyProfileDetails(), null, STScreenMyProfileDetails.TAG, "My Profile", mBundle);

            }
        }else {
            RTCHelper.showAlert(myContext,"Please check your internet connection",ALERT_FAILURE);
        }

    }

    /**
     * Same pattern as the toolbar title, at the lower 0.3 threshold, using
     * mIsTheTitleContainerVisible as the guard.
     */
    private void handleAlphaOnTitle(float percentage) {
        if (percentage >= PERCENTAGE_TO_HIDE_TITLE_DETAILS) {
            if (mIsTheTitleContainerVisible) {
                startAlphaAnimation(mTitleContainer, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                mIsTheTitleContainerVisible = false;
            }

        } else {

            if (!mIsTheTitleContainerVisible) {
                startAlphaAnimation(mTitleContainer, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTheTitleContainerVisible = true;
            }
        }
    }

    /**
     * The visibility argument only picks the direction: fade in for VISIBLE, fade out for anything
     * else. The view's visibility property is never changed. Fill-after holds the final alpha once
     * the animation ends.
     */
    public static void startAlphaAnimation(View v, long duration, int visibility) {

        AlphaAnimation alphaAnimation = (visibility == View.VISIBLE)
                ? new AlphaAnimation(0f, 1f)
                : new AlphaAnimation(1f, 0f);

        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        v.startAnimation(alphaAnimation);
    }

    /**
     * Marks only the tapped tile as selected and redraws the grid. It then handles the "Logout"
     * and "Help" links itself, and hands any other link, parsed as a Uri, to the host's
     * callFragment along with the tile name.
     */
    @Override
    public void onclick(int position) {

        for (int i = 0; i < mMenuArrayList.size(); i++) {

            if(i==position)
            {
                mMenuArrayList.get(i).isSelected = true;
            }else{
                mMenuArrayList.get(i).isSelected = false;
            }
        }

        mDashboardAdapter.notifyDataSetChanged();

        DashboardMenu dashboardMenu =mMenuArrayList.get(position);

        // Logout runs only when online, otherwise a dialog is shown. The return keeps "Logout"
        // from reaching callFragment.
        if(dashboardMenu.menuUrl.equals("Logout"))
        {
            if(RTCHelper.checkInternet(myContext))
            {
                ((RTCScreenFragmentMain)myContext).logout();
            }else{
                RTCHelper.showDialogAlert(myContext, "Please check your internet connection");
            }
            return;
        }

        if(dashboardMenu.menuUrl.equals("Help"))
        {

            // If any storage permission is missing, nothing is downloaded. The permissions were
            // requested during setup.
            if (!mPermissionChecker.checkAllPermission(myContext, aPermissions))
            { return; }
            new RTCDownloadPdf(myContext).downloadAndOpenPdf(mySession.getHelpURL(), "Help","","Help");
            return;
        }


        ((RTCScreenFragmentMain)myContext).callFragment(Uri.parse(dashboardMenu.menuUrl),dashboardMenu.menuName,null);
    }

    /**
     * The photo, name, chapter and collapsed title all fall through to the profile page. The
     * logout icon and the message icon have their own cases below.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_dashboard_image:
            case R.id.fragment_dashboard_name:
            case R.id.fragment_dashboard_chapter:

            case R.id.main_textview_title:
                loadProfilePage();
                break;

            case R.id.fragment_dashboard_top_logout:

                if(RTCHelper.checkInternet(myContext))
                {
                    ((RTCScreenFragmentMain)myContext).logout();
                }else{
                    RTCHelper.showDialogAlert(myContext, "Please check your internet connection");
                }

                break;

            case R.id.fragment_dashboard_message:

                // The stored unread count is cleared before the badge is reloaded, so the badge
                // reads the cleared value. The inbox opens after that.
                mySession.putUnReadCount("");
                ((RTCScreenFragmentMain)myContext).loadBadge();
                ((RTCScreenFragmentMain)myContext).refreshBatch();
                myFragmentMananager.updateContent(new STScreenChatNotifList(), null, STScreenChatNotifList.TAG,"Inbox",null);
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

}
