/*
 * Hosts the app's main screen: an activity that swaps fragment screens into one frame, keeps
 * header, side-menu, bottom-tab and launcher badges in step with counts held in RTCSession, and
 * opens the screen a push notification points at. Menus come from resource arrays, filtered and
 * ordered by menu rows stored through RTCDBHelper, and end up in RTCActionsMenuAdapter and
 * RTCActionsSettingsAdapter. Navigation goes through callFragment, which may clear the back stack,
 * then loadSelectedFragment, which maps a screen URI to a fragment and tag, then
 * RTCFragmentManager.updateContent. The static myContext is set first in classAndWidgetInitialize
 * and is the context most helpers receive, so setup order matters. The activity also rotates
 * stored banner ads, runs logout as an AsyncTask, and shows tap-to-refresh and no-data overlays
 * that fragments switch on and off.
 */
package com.soldedor.yinational.fragmentmanager;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pkmmte.view.CircularImageView;
import com.landatix.picasso.facedetection.transformation.core.PicassoFaceDetector;
import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCScreenNavigWebView;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.adapter.RTCActionsMenuAdapter;
import com.soldedor.yinational.adapter.RTCActionsSettingsAdapter;
import com.soldedor.yinational.alarmmanager.RTCAlarmManager;
import com.soldedor.yinational.helper.PermissionChecker;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCDecoderView;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.networkmanager.RTCRefreshListener;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.pojo.RTCReturnValues.AdvertisementInfo;
import com.soldedor.yinational.pojo.RTCReturnValues.MemberInfo;
import com.soldedor.yinational.pojo.RTCReturnValues.MenuItem;
import com.soldedor.yinational.screens.businessroom.STScreenBusinessRoom;
import com.soldedor.yinational.screens.RTCFragmentChangePassword;
import com.soldedor.yinational.screens.RTCScreenAboutShowTime;
import com.soldedor.yinational.screens.RTCScreenBecomeAMember;
import com.soldedor.yinational.screens.RTCScreenChapter;
import com.soldedor.yinational.screens.RTCScreenImageView;
import com.soldedor.yinational.screens.RTCScreenLogin;
import com.soldedor.yinational.screens.RTCScreenMerchandiseStore;
import com.soldedor.yinational.screens.RTCScreenNotificationCenter;
import com.soldedor.yinational.screens.RTCScreenNotificationHub;
import com.soldedor.yinational.screens.RTCScreenReferAFriend;
import com.soldedor.yinational.screens.RTCScreenSettings;
import com.soldedor.yinational.screens.RTCScreenSubscription;
import com.soldedor.yinational.screens.RTCScreenSuggestion;
import com.soldedor.yinational.screens.RTCTabMenuScreen;
import com.soldedor.yinational.screens.aboutrotary.RTCScreenAboutYI;
import com.soldedor.yinational.screens.birthday.RTCScreenBirthdayTabController;
import com.soldedor.yinational.screens.businessroom.STBizRoomFeedTabController;
import com.soldedor.yinational.screens.calender.RTCScreenCalenderInfoList;
import com.soldedor.yinational.screens.dashboard.RTCScreenDashbaord;
import com.soldedor.yinational.screens.feeds.STFeedScreen;
import com.soldedor.yinational.screens.feeds.STScreenYiGroups;
import com.soldedor.yinational.screens.feeds.chat.STScreenChatNotifList;
import com.soldedor.yinational.screens.feeds.postfeed.STScreenPostFeed;
import com.soldedor.yinational.screens.feeds.privatenotification.STScreenFeedNotifiList;
import com.soldedor.yinational.screens.gallery.RTCScreenGalleryTabController;
import com.soldedor.yinational.screens.governing.RTCScreenGoverning;
import com.soldedor.yinational.screens.map.STScreenMemberMap;
import com.soldedor.yinational.screens.meetings.RTCScreenMeetingTabController;
import com.soldedor.yinational.screens.members.RTCScreenMembersTabController;
import com.soldedor.yinational.screens.members.RTCScreenNationalExecutiveMembers;
import com.soldedor.yinational.screens.mom.RTCScreenMOMTabController;
import com.soldedor.yinational.screens.news.RTCScreenNewsGeneral;
import com.soldedor.yinational.screens.news.RTCScreenNewsPresidentMessage;
import com.soldedor.yinational.screens.news.RTCScreenNewsTabController;
import com.soldedor.yinational.screens.news.RTCScreenNewsandLetter;
import com.soldedor.yinational.screens.profile.RTCScreenEditMyProfile;
import com.soldedor.yinational.screens.profile.STScreenMyProfileDetails;
import com.soldedor.yinational.screens.profile.STScreenMySpouseProfileDetails;
import com.soldedor.yinational.screens.services.RTCScreenServices;
import com.soldedor.yinational.screens.sponsors.RTCYiSponsors;
import com.soldedor.yinational.screens.staffs.RTCScreenStaffsTabController;
import com.soldedor.yinational.screens.strategic.RTCScreenStrategicAlliance;
import com.soldedor.yinational.screens.yiconnect.RTCYiConnectScreen;
import com.soldedor.yinational.utilities.RTCDoubleButtonAlert;
import com.soldedor.yinational.utilities.RTCFragment;
import com.soldedor.yinational.utilities.RTCSingleButtonAlert;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.java_websocket.client.WebSocketClient;

/**
 * The activity registers as a LocationListener, but its four callbacks further down have empty
 * bodies, so location updates delivered to it change no state.
 */
public class RTCScreenFragmentMain extends AppCompatActivity implements RTCDataBaseValues, RTCCommonValues, RTCWebserviceValues, LocationListener {
    public static final String TAG = RTCScreenFragmentMain.class.getSimpleName();
    /**
     * Static, so it holds the most recently created instance of this activity;
     * classAndWidgetInitialize assigns it before anything else, and getRTCApplicationContext hands
     * it to the DB helper, session, alarm manager, web services and dialogs.
     */
    private static FragmentActivity myContext;
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 1000;
    private static final long MIN_TIME_BW_UPDATES = 0;
    private RTCActionsMenuAdapter myActionsMenuAdapter;
    private RTCActionsSettingsAdapter myActionsSettingsAdapter;
    private RTCWebservices myWebservices;
    private CircularImageView myUserIMG;
    private TextView myUserNameTxt, myChapterTxt;
    /**
     * Kept in a field so the progress dialog's cancel listener inside the task can reach the
     * running task and cancel it.
     */
    private AsynTaskLogout myAsynTaskLogout;
    private RTCAlarmManager myAlarmManager;
    //online Status Checking
    private RTCNetworkManager myNetworkManager;
    //FragmentManager
    private RTCFragmentManager myFragmentMananager;
    private MemberInfo myMemberInfo;
    private RTCDBHelper myDBHelper;
    private RTCSession mySession;
    private TextView myTitleTextView;
    private LinearLayout myYiLAY;
    private FrameLayout myFrameLayout;

    //TapToRefresh & No data
    private LinearLayout myTapToRefershLAY, myNoDataLAY;
    private TextView myTapToRefershContentTXT, myNoDataContentTXT;
    private ImageView myNoDataIMG, myTapToRefreshIMG, myNotifIMG,myMessageIMG, myNotifLAY,myNAVMessageING,myBadgeView,myMessageBadgeView,myChatMessageNotifyIM;
    private RTCDecoderView myDecoderView;
    /**
     * Request code handed to startResolutionForResult when location settings need user action, so
     * the resulting callback can be told apart in onActivityResult.
     */
    public static final int REQUEST_LOCATION = 199;
    /**
     * Set by checkMemberStatus from whether a user row exists; loadMenus picks member or
     * non-member menu arrays from it, loadSettings only builds settings for members, and the menu
     * tab opens the dashboard or the tab menu screen based on it.
     */
    private boolean isMember = false;
    private GoogleApiClient googleApiClient;
    /**
     * Only stored and returned through getLocationChange and setLocationChange; no method shown
     * here reads it for any decision.
     */
    int LocationChange;
    //flag for GPS status
    private boolean isGPSEnabled = false;
    //flag for network status
    private boolean isNetworkEnabled = false;
    private boolean canGetLocation = false;
    private boolean showProgress = true;
    private double latitude, longitude;
    private Location location = null; // location
    private WebSocketClient mWebSocketClient;
    private BottomNavigationView myBottomNavigationView;
    /**
     * Positions in the bottom navigation menu: resetTabIcons uses them to index both icon arrays
     * and the menu items, and setupBadgeView uses them to pick the item view. ITEM_BIZ and
     * ITEM_EXCHANGE share position 3.
     */
    private int ITEM_FEED = 0, ITEM_EVENT = 4, ITEM_BIZ = 3, ITEM_EXCHANGE = 3, ITEM_MENU = 2, ITEM_MORE = 1;
    /**
     * Read from the session at the start of getIntentValue; when true, notifications of several
     * kinds with event_type "2" show a switch-chapter alert instead of opening their screen.
     */
    private boolean isChangeChapter = false;
    /**
     * Filter for the "chat_message" action, paired with myIncomingReciever; both are built in
     * onCreate, registered in onResume and unregistered in onPause.
     */
    private IntentFilter myIncomingcallfilter;
    private IncomingReciever myIncomingReciever;
    /**
     * Local-broadcast receiver registered for "meetings" in classAndWidgetInitialize and
     * unregistered in onDestroy; each broadcast raises the stored meeting count by one and redraws
     * the events-tab badge.
     */
    private final BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            try {
                // requireNonNull throws for an intent without an action; that exception, like a
                // bad count, lands in the catch below and the broadcast is ignored.
                if (Objects.requireNonNull(intent.getAction()).equalsIgnoreCase("meetings")) {
                    // The count lives in the session as a string, so it is parsed, incremented and
                    // stored back: "4" becomes "5". An empty or non-numeric stored value makes
                    // parseInt throw, and the count and badge stay as they were.
                    mySession.putMettingCountList(String.valueOf(Integer.parseInt(mySession.getMettingCountList()) + 1));
                    // ITEM_EVENT is position 4, so the badge lands on the fifth bottom tab;
                    // setupBadgeView removes the badge when the count is "0".
                    setupBadgeView(ITEM_EVENT, mySession.getMettingCountList());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    //Custom Adds
    private ImageView myBannerIMG;
    private RelativeLayout myBannerLAY;
    /**
     * One runnable that reposts itself on myBannerIMG after each ad, so the rotation continues
     * until a run throws before reposting.
     */
    private Runnable myCustomAdRunnable;
    /**
     * Index of the next ad the rotation runnable shows; it wraps to 0 once it reaches the list
     * size.
     */
    private int myCustomAdsCount = 0;
    /**
     * Holds the dialog otpAppAlert last built, so a later call can reach it.
     */
    MaterialDialog myOTPExitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_fragment_main);
        // Runs all view lookups and setup; it must come right after setContentView so findViewById
        // can resolve the layout's views.
        classAndWidgetInitialize(savedInstanceState);
        // The chat receiver and its filter are only used from onResume, which runs after onCreate,
        // so building them after the widget setup is sufficient.
        myIncomingReciever = new IncomingReciever();
        myIncomingcallfilter = new IntentFilter();
        myIncomingcallfilter.addAction("chat_message");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the face detector that classAndWidgetInitialize initialized with this activity.
        PicassoFaceDetector.releaseDetector();
        // Status "0" tells loadDefaultScreen to show the feed and stops getIntentValue from acting
        // on stale extras next time, since getIntentValue only reads extras while the status is
        // "1".
        mySession.putNotificationStatus("0");
        // Undoes the local registration made in classAndWidgetInitialize so the meetings receiver
        // does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myBroadcastReceiver);
    }

    @Override
    protected void onStop() {
        // Same reset as in onDestroy, so leaving the screen also drops the notification-launched
        // state.
        mySession.putNotificationStatus("0");
        super.onStop();
    }

    private void classAndWidgetInitialize(Bundle savedInstanceState) {
        // Every step runs inside one try; an exception at any point is printed and the remaining
        // setup steps are skipped.
        try {
            // Must be set first: the helpers below are built with getRTCApplicationContext(),
            // which returns this static field and would give null before the assignment.
            myContext = RTCScreenFragmentMain.this;

            PicassoFaceDetector.initialize(myContext);

            // The DB helper and session both wrap the activity stored in myContext.
            myDBHelper = new RTCDBHelper(getRTCApplicationContext());
            mySession = new RTCSession(getRTCApplicationContext());
            myAlarmManager = new RTCAlarmManager(myContext);
            myWebservices = new RTCWebservices(myContext);
            myNetworkManager = new RTCNetworkManager();
            myFragmentMananager = new RTCFragmentManager(getRTCApplicationContext());

            myUserNameTxt = findViewById(R.id.screen_main_TXT_username);
            myChapterTxt = findViewById(R.id.screen_main_TXT_username_chapter_name);
            myUserIMG = findViewById(R.id.screen_main_IMG_rotary);

            myBannerIMG = findViewById(R.id.layout_banner_IMG);
            myBannerLAY = findViewById(R.id.layout_banner_LAY);

            myTitleTextView = findViewById(R.id.layout_title_bar_wit_menu_and_settings_btn_TXT_title);
            myYiLAY = findViewById(R.id.screen_main_LAY_yi);

            myFrameLayout = findViewById(R.id.frame_container);

            //Tap to Refresh & No Data
            myTapToRefershLAY = findViewById(R.id.layout_inflate_tap_to_refresh_LAY);
            myNoDataLAY = findViewById(R.id.layout_inflate_no_data_LAY);
            myTapToRefershContentTXT = findViewById(R.id.layout_inflate_tap_to_refresh_TXT);
            myNoDataContentTXT = findViewById(R.id.layout_inflate_no_data_TXT);
            myNoDataIMG = findViewById(R.id.layout_inflate_no_data_IMG);
            myTapToRefreshIMG = findViewById(R.id.layout_inflate_tap_to_refresh_IMG);

            myNotifIMG = findViewById(R.id.layout_title_bar_IM_badge_view_notification_IMG);
            myMessageIMG = findViewById(R.id.layout_title_bar_IMG_inner_setting_msg_view);
            myNotifLAY = findViewById(R.id.layout_title_bar_IM_settings_new);
            myNAVMessageING = findViewById(R.id.layout_title_bar_LAY_inner_setting_IMG_mesg);

            myBadgeView = findViewById(R.id.layout_title_bar_IM_badge_view);
            myMessageBadgeView =  findViewById(R.id.layout_title_bar_LAY_inner_setting_msg_view);
            myChatMessageNotifyIM = findViewById(R.id.layout_title_bar_LAY_inner_setting_msg_IM);

            myBottomNavigationView = findViewById(R.id.bottom_navigation);

            // Cached member row; most other methods call getMemberInfo again and read the database
            // each time instead of using this copy.
            myMemberInfo = getMemberInfo();

            // Registers the meetings receiver with LocalBroadcastManager, so only broadcasts sent
            // through that manager inside this app reach it.
            if (myContext != null) {
                LocalBroadcastManager.getInstance(myContext).registerReceiver(myBroadcastReceiver, new IntentFilter("meetings"));
            }
            // Membership must be known before loadValues, because loadMenus and loadSettings
            // choose their arrays and whether to build settings from isMember.
            checkMemberStatus();
            // Builds the menu adapter before loadDefaultScreen reads its first title and before
            // any badge refresh uses it.
            loadValues();
            loadBanner();
            setSubcriptionNotification();
            checkSubscription();
            loadChapterName();
            // The bottom-tab listener is attached after menus exist, since its handlers call
            // callFragment, which reads menu rows from the database.
            setupBottomNavigation();
            // Runs last so the non-cancelable verification dialog appears over the fully built
            // screen.
            showOTPAlert();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onCreate, onResume, loadDefaultScreen and loadChangeChapter, so the chapter and
     * event labels on the tab radio buttons follow the session after a chapter change.
     */
    public void loadChapterName(){
        RadioButton chapter = findViewById(R.id.fragment_main_RG_tab_mych);
        chapter.setText(mySession.getUserChapterName());
        // Spouse flag "0" hides the two spouse-related tabs; any other value shows them.
        if(mySession.getSpouseFlag().equals("0")){
            findViewById(R.id.fragment_main_RG_tab_esa).setVisibility(View.GONE);
            findViewById(R.id.fragment_main_RG_tab_esa_memebers).setVisibility(View.GONE);
        }else{
            findViewById(R.id.fragment_main_RG_tab_esa).setVisibility(View.VISIBLE);
            findViewById(R.id.fragment_main_RG_tab_esa_memebers).setVisibility(View.VISIBLE);
        }
        RadioButton chapterMembers = findViewById(R.id.fragment_main_RG_tab_mych_memebers);
        chapterMembers.setText(mySession.getEventName());
    }


    /**
     * Schedules a local subscription-expiry reminder through RTCAlarmManager and records the
     * remaining-day count in the session; any exception, such as an unparsable end date, is
     * printed and no alarm is set.
     */
    private void setSubcriptionNotification() {
        try {
            MemberInfo memberInfo = getMemberInfo();
            String subcriptionEnd = memberInfo.getSubscritionEnd();
            long remainingDay = getRemainingDays(subcriptionEnd);
            // The helper receives the end date, its pattern and an offset of -15; 10 * 60 * 60 *
            // 1000 = 36,000,000 ms, ten hours, is added to its result, so the alarm fires at that
            // hour offset from the computed day.
            long reminderTime = RTCHelper.getSubscriptionMilliSeconds(subcriptionEnd, "yyyy-MM-dd", -15) + (10 * 60 * 60 * 1000);
            // A reminder time still in the future gets the fixed 15-day alarm, and "15" is stored
            // so the fallback branch below is skipped on later launches.
            if (checkTime(reminderTime)) {
                mySession.putRemainingSubscriptionDay(String.valueOf(15));
                myAlarmManager.setAlarm(String.valueOf(15), "Your subscription will over in 15 days", reminderTime, "Subscription", "");
            } else {
                // The fallback runs only while no remaining-day value is stored, so it schedules
                // at most one catch-up reminder until the session is cleared.
                if (mySession.getRemainingSubscriptionDay().equals("")) {
                    // Negated whole-day count used as the offset. Example: 6 days left gives an
                    // offset of -6 and a first candidate time built from that offset plus ten
                    // hours.
                    int day = -1 * (int) remainingDay;
                    long reminderTimeRemaining = RTCHelper.getSubscriptionMilliSeconds(subcriptionEnd, "yyyy-MM-dd", day) + (10 * 60 * 60 * 1000);

                    // If the candidate time is still ahead, day and remainingDay are kept as they
                    // are.
                    if (checkTime(reminderTimeRemaining)) {
                    } else {
                        // Otherwise both move one step toward the end date: offset -6 becomes -5
                        // and the 6 days become 5, so the alarm lands in the future; a zero value
                        // is left at zero.
                        if (day != 0) {
                            day = day + 1;
                        }
                        if (remainingDay != 0) {
                            remainingDay = remainingDay - 1;
                        }
                    }
                    // Singular wording for exactly one day: remainingDay 1 gives "…in 1 day", 5
                    // gives "…in 5 days".
                    String message = "Your subscription will over in " + remainingDay + (remainingDay == 1 ? " day" : " days");
                    // Recomputed because day may have changed in the branch above; the alarm uses
                    // the adjusted offset.
                    reminderTimeRemaining = RTCHelper.getSubscriptionMilliSeconds(subcriptionEnd, "yyyy-MM-dd", day) + (10 * 60 * 60 * 1000);
                    mySession.putRemainingSubscriptionDay(String.valueOf(remainingDay));
                    myAlarmManager.setAlarm(String.valueOf(remainingDay), message, reminderTimeRemaining, "Subscription", "");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the logout task only when RTCNetworkManager reports a connection; offline, the user
     * just sees a failure alert and stays logged in.
     */
    private void settingLogout() {
        if (myNetworkManager.isInternetOn(myContext)) {
            myAsynTaskLogout = new AsynTaskLogout();
            myAsynTaskLogout.execute();
        } else {
            RTCHelper.showAlert(myContext, "Please check your internet connection", ALERT_FAILURE);
        }
    }

    /**
     * Opens the signed-in user's own profile after clearing the whole back stack, so back from it
     * leads to the exit prompt. Spouse flag "0" opens the spouse profile screen with type "4",
     * anything else the regular profile with type "3"; friend_id is the stored login id.
     */
    public void loadProfilePage(){
        Bundle bundle = new Bundle();
        bundle.putInt("Position", 0);
        bundle.putString("Member Type", "1");
        bundle.putString("friend_id", getMemberInfo().getLoginId());
        // Sets a static title string on RTCHelper before navigation, for screens that read it.
        RTCHelper.myTitleNameStr = "Steering Committee";
        clearFragment();
        if(mySession.getSpouseFlag().equals("0")){
            bundle.putString("type", "4");
            myFragmentMananager.updateContent(new STScreenMySpouseProfileDetails(), null, STScreenMySpouseProfileDetails.TAG, "My Profile", bundle);
        }else{
            bundle.putString("type", "3");
            myFragmentMananager.updateContent(new STScreenMyProfileDetails(), null, STScreenMyProfileDetails.TAG, "My Profile", bundle);
        }

    }

    /**
     * Order matters: loadMenus creates myActionsMenuAdapter, which loadDefaultScreen reads through
     * getTitle(0) and updateSelection(0).
     */
    private void loadValues() {
        loadMenus();
        loadSettings();
        clickListener();
        loadDefaultScreen();
    }

    /**
     * Registers the chat receiver on the activity for "chat_message"; onResume calls this and
     * onPause unregisters, keeping registration limited to the time the screen is in the
     * foreground.
     */
    public void registerReceiver() {
        try {
            myContext.registerReceiver(myIncomingReciever, myIncomingcallfilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the reminder time is strictly later than the current time, so an alarm is
     * never scheduled for a moment already passed.
     */
    private boolean checkTime(long reminderTime) {
        return reminderTime > RTCHelper.getCurrentTimeInMilliseconds();
    }

    /**
     * Counts whole days between today and the end date, both read with the "yyyy-MM-dd" pattern.
     * TimeUnit.convert truncates, so a 36-hour difference gives 1 and a negative difference gives
     * a negative count; a parse failure leaves the result at 0.
     */
    private long getRemainingDays(String endDate) {
        long days = 0;
        try {
            Date date2 = RTCHelper.getCurrentDate("yyyy-MM-dd");
            Date date = RTCHelper.getDate(endDate, "yyyy-MM-dd");
            long diff = date.getTime() - date2.getTime();
            days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
            System.out.println("Days: " + days);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return days;
    }

    private void subscriptionEnd(String message, final boolean isCancel) {
        RTCSingleButtonAlert.showAlert(myContext, getString(R.string.app_name), message, new RTCSingleButtonAlert.MHAAlertSingleButtonClickListener() {
            @Override
            public void onButtonClick() {
                if (!isCancel) {
                    RTCHelper.exitApp(myContext);
                }
            }
        }, isCancel);
    }

    /**
     * Calls the logout web service off the main thread while a progress dialog blocks the screen,
     * then acts on the returned response code on the main thread.
     */
    private class AsynTaskLogout extends AsyncTask<Void, Void, Void> {
        private RTCProgressDialog myProgressDialog;
        private RTCReturnValues myReturnValues;
        private String myResponseCode;
        private String myResponseMsg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myProgressDialog = new RTCProgressDialog(myContext);
            // Touches outside do not close the dialog; a back-press cancel does, and that cancels
            // the running task.
            myProgressDialog.setCanceledOnTouchOutside(false);
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    myAsynTaskLogout.cancel(true);
                }
            });
            myProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Sends the stored login id and the current event id; the response code and
                // message are kept in fields for onPostExecute.
                myReturnValues = myWebservices.logout(getMemberInfo().getLoginId(), RTCHelper.getEventId(myContext));
                myResponseCode = myReturnValues.getResponseCode();
                myResponseMsg = myReturnValues.getResponseMsg();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // The dialog is dismissed first so later alerts or the login screen are not
                // covered by it.
                if (myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }
                // Response "1" means success: local data is wiped and the user is sent to the
                // login screen.
                if (myResponseCode.equals("1")) {
                    try {
                        // The database is dropped and the "yi_user_details" table, the one
                        // isLoggedIn checks, is truncated before the session is cleared; a failure
                        // here is only printed and navigation to login still follows.
                        myDBHelper.dropDatabase();
                        myDBHelper.truncateTable("yi_user_details");
                        mySession.putEventName("");
                        mySession.putCalloutsLastUpdatedTime("");
                        mySession.clear();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    goToLoginScreen();
                } else if (myResponseCode.equals("2") || myResponseCode.equals("0")) {
                    RTCHelper.showAlert(myContext, myResponseMsg, ALERT_FAILURE);
                } else {
                    RTCHelper.showAlert(myContext, "Oops!, Something went wrong, please try again", ALERT_FAILURE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the user row from the database on every call; there is no in-memory cache behind it.
     */
    public RTCReturnValues.MemberInfo getMemberInfo() {
        return myDBHelper.getUserDetails();
    }

    /**
     * Builds the display name from the stored row. An empty middle name gives "First Last",
     * otherwise "First Middle Last"; trim drops the outer space when first or last name is empty,
     * so first "" and last "B" give "B".
     */
    public String getUserName() {
        String userName = "";
        if(getMemberInfo().getMyMiddleName().isEmpty()) {
            userName = String.format("%s %s", getMemberInfo().getFirstName(), getMemberInfo().getLastName());
        } else {
            userName = String.format("%s %s %s", getMemberInfo().getFirstName(), getMemberInfo().getMyMiddleName() , getMemberInfo().getLastName());
        }
        return userName.trim();
    }

    /**
     * Returns whatever profile picture value the user row holds.
     */
    public String getProfile() {
        return getMemberInfo().getProfilePct();
    }

    /**
     * The meeting count is kept as a string in the session and is raised by the meetings broadcast
     * receiver.
     */
    public String getMeetingCount() {
        return mySession.getMettingCountList();
    }
    /**
     * Sums birthday and anniversary counts from the database, treating an empty string as "0": "2"
     * and "" give "2", "2" and "3" give "5". A non-numeric value makes parseInt throw to the
     * caller.
     */
    public String getBirthdayNotificationCount() {
        String birthday = myDBHelper.getBirthdayNotificationCount();
        String anniversary =  myDBHelper.getAnniversaryNotificationCount();
        birthday = birthday.equals("")?"0":birthday;
        anniversary = anniversary.equals("")?"0":anniversary;
        int count = Integer.parseInt(birthday) + Integer.parseInt(anniversary);
        return String.valueOf(count);
    }

    private String getNotificationHubNotificationCount() {
        return myDBHelper.getNotificationHubNotificationCount();
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Membership here means a logged-in user: a user row present in the database sets isMember
     * true, otherwise it is false.
     */
    private void checkMemberStatus() {
        try {
            if (isLoggedIn()) {
                setMemberStatus(true);
            } else {
                setMemberStatus(false);
                Log.e("Status", "False");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logged in means the "yi_user_details" table has data according to
     * RTCDBHelper.checkAvailability, the table logout truncates.
     */
    private boolean isLoggedIn() {
        return myDBHelper.checkAvailability("yi_user_details");
    }

    private void clickListener() {

        // Feed-notification icon: its count is cleared in the session before loadBadge and
        // refreshBatch, so both the launcher badge and the header badges drop before the list
        // opens.
        myNotifLAY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mySession.putNotificationCount("");
                loadBadge();
                refreshBatch();
                myFragmentMananager.updateContent(new STScreenFeedNotifiList(), null, STScreenFeedNotifiList.TAG, "Feed Notifications", null);
            }
        });

        // Chat icon: same order as above, clearing the unread count and then opening the inbox
        // list.
        myChatMessageNotifyIM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mySession.putUnReadCount("");
                loadBadge();
                refreshBatch();
                myFragmentMananager.updateContent(new STScreenChatNotifList(), null, STScreenChatNotifList.TAG, "Inbox", null);
            }
        });
    }


    /**
     * Sums the four unread counters kept in the session and shows the total on the launcher icon
     * via ShortcutBadger. Empty values are skipped and non-numeric ones are printed and skipped,
     * so unread "3", notifications "", chapter "2" and global "x" give 5.
     */
    public void loadBadge(){
        int badge = 0;
        if(!mySession.getUnReadCount().equals("")){
            try{
                badge = badge + Integer.parseInt(mySession.getUnReadCount());
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }
        if(!mySession.getNotificationCount().equals("")){
            try{
                badge = badge + Integer.parseInt(mySession.getNotificationCount());
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }
        if(!mySession.getChapterUnreadCount().equals("")){
            try{
                badge = badge + Integer.parseInt(mySession.getChapterUnreadCount());
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }
        if(!mySession.getGlobalUnreadCount().equals("")){
            try{
                badge = badge + Integer.parseInt(mySession.getGlobalUnreadCount());
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }
        ShortcutBadger.applyCount(myContext, badge);
    }

    /**
     * Public with a single View parameter, the signature android:onClick layout attributes
     * require; it behaves like the system back key.
     */
    public void onBackButtonClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        try {
            // Badges are refreshed on every back press so counts cleared in the screen being left
            // show up at once.
            refreshBatch();
            FragmentManager fragmentManager = getSupportFragmentManager();
            // With one entry left, back either returns from a notification-opened screen to the
            // dashboard or asks to exit, instead of popping to an empty frame.
            if (fragmentManager.getBackStackEntryCount() == 1) {
                // The notification flag is set by getIntentValue for several notification types;
                // it is cleared here so the next back press at this depth asks to exit.
                if (mySession.getNotification()) {
                    mySession.isNotification(false);
                    resetTabIcons(ITEM_MENU);
                    clearFragment();
                    callFragment(RTCScreenDashbaord.DASHBOARD_URI, "Events and Meetings", null);

                } else {
                    exitAppAlert();

                }
            } else {
                // Hides the tap-to-refresh and no-data overlays and brings the content frame back,
                // since the screen that set them is being left.
                setTapToRefreshStatus(false,0);
                setNoDataStatus(false,0,null);
                Log.e("STACK COUNT: ", Integer.toString(fragmentManager.getBackStackEntryCount()));
                try {
                    RTCHelper.hideSoftKeyBoard(myContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Fragment fragmentById = fragmentManager.findFragmentByTag(Uri.parse(RTCFragmentManager.myLastTag).toString());
                // A screen extending RTCFragment may handle back itself, for example to close its
                // own inner view; returning true stops the pop.
                if (fragmentById instanceof RTCFragment && ((RTCFragment) fragmentById).onBackPressed()) {
                    return;
                }
                fragmentManager.popBackStack();
                // Runs the pop now so the back-stack count and top entry read next already reflect
                // it.
                fragmentManager.executePendingTransactions();
                // The new top entry's name becomes the last tag, the key that the header and later
                // back presses look up.
                RTCFragmentManager.myLastTag = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
                myFragmentMananager.setHeader(RTCFragmentManager.myLastTag, null);
                Fragment fragmentByTag3 = fragmentManager.findFragmentByTag(Uri.parse(RTCFragmentManager.myLastTag).toString());
                // Lets the screen that is visible again refresh itself, since returning from the
                // back stack does not recreate it.
                if (fragmentByTag3 instanceof RTCFragment) {
                    ((RTCFragment) fragmentByTag3).onResumeFragment();
                }

                Log.e("STACK COUNT: aFTER ", Integer.toString(fragmentManager.getBackStackEntryCount()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Pushes the session counters to the two header badge pairs, the side-menu adapter and the
     * launcher badge. It needs myActionsMenuAdapter from loadMenus, and runs from the header click
     * handlers, back presses and the chat receiver.
     */
    public void refreshBatch(){

        String notificationCount = mySession.getNotificationCount();
        RTCHelper.setMsgCount(myContext, myNotifIMG, notificationCount, R.drawable.circular_shape);
        RTCHelper.setMsgCountBlack(myContext, myBadgeView, notificationCount, R.drawable.ic_circle_yellow);
        RTCHelper.setMsgCount(myContext, myMessageIMG, mySession.getUnReadCount(), R.drawable.circular_shape);
        RTCHelper.setMsgCountBlack(myContext, myMessageBadgeView, mySession.getUnReadCount(), R.drawable.ic_circle_yellow);
        myActionsMenuAdapter.updateBadgeCount(getMeetingCount(), mySession.getChapterUnreadCount(),mySession.getGlobalUnreadCount(),mySession.getNotificationCount());
        loadBadge();

    }

    /**
     * Maps a screen URI to its tag and fragment, reusing a fragment already registered under that
     * tag or creating one, then hands both to RTCFragmentManager with the header text and bundle.
     * Branches are tested in order and the first match wins; a URI matching none leaves fragment
     * and tag null.
     */
    public void loadSelectedFragment(Uri loadfragment, String displayStr, Bundle bundle, FragmentActivity activity) {
        try {
            Fragment fragment = null;
            String tag = null;

            Log.i("uri **************", loadfragment.toString());
            FragmentManager fragmentManager = null;
            if (activity != null) {
                fragmentManager = activity.getSupportFragmentManager();
            }
            // The lookup always uses this activity's manager whatever activity is passed; the
            // activity only decides which RTCFragmentManager performs the update further down.
            fragmentManager = getSupportFragmentManager();

            if (loadfragment.equals(RTCScreenAboutShowTime.ABOUT_URI)) {
                tag = RTCScreenAboutShowTime.TAG;
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new RTCScreenAboutShowTime();
                }
            } else if (loadfragment.equals(RTCScreenMeetingTabController.MEETINGS_URI)) {
                tag = RTCScreenMeetingTabController.TAG;
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new RTCScreenMeetingTabController();
                }
            } else if (loadfragment.equals(STScreenBusinessRoom.BIZ_ROOM_URI)) {
                // Terms flag "1" opens the business-room feed, otherwise the business-room screen;
                // the tag follows the same choice so the reuse lookup finds a fragment of the
                // matching type.
                boolean isBizRoomUser = mySession.getTermsCond().equals("1");
                tag = isBizRoomUser ? STBizRoomFeedTabController.TAG : STScreenBusinessRoom.TAG;
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = isBizRoomUser ? new STBizRoomFeedTabController() : new STScreenBusinessRoom();
                }
            } else if (loadfragment.equals(RTCScreenMOMTabController.MOM_URI)) {
                tag = RTCScreenMOMTabController.TAG;
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new RTCScreenMOMTabController();
                }
            } else if (loadfragment.equals(RTCScreenServices.SERVICES_URI)) {
                tag = RTCScreenServices.TAG;
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new RTCScreenServices();
                }

            } else if (loadfragment.equals(RTCScreenNationalExecutiveMembers.NATIONAL_EXECUTIVE_MEMBERS_URI)) {
                tag = RTCScreenNationalExecutiveMembers.TAG;
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new RTCScreenNationalExecutiveMembers();
                }
            } else if (loadfragment.equals(RTCScreenMembersTabController.BOARDMEMBERS_URI)) {
                tag = RTCScreenMembersTabController.TAG;
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new RTCScreenMembersTabController();
                }
                // Board members get the event name in front of the header: event "Chapter A" and
                // header "Members" give "Chapter A - Members".
                displayStr = mySession.getEventName() + " - " + displayStr;
            }else if (loadfragment.equals(RTCScreenBirthdayTabController.BIRTHDAY_URI)) {
                tag = RTCScreenBirthdayTabController.TAG;
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new RTCScreenBirthdayTabController();
                }
            }  else if (loadfragment.equals(RTCScreenAboutYI.ABOUT_YI_URI)) {
                tag = RTCScreenAboutYI.TAG;
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new RTCScreenAboutYI();
                }
            }  else if (loadfragment.equals(RTCScreenMerchandiseStore.MERCHANDISE_STORE_URI)) {
                tag = RTCScreenMerchandiseStore.TAG;
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new RTCScreenMerchandiseStore();
                }
            } else if (loadfragment.equals(RTCFragmentChangePassword.CH_PASSWORD_URI)) {
                tag = RTCFragmentChangePassword.TAG;
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new RTCFragmentChangePassword();
                }
            } else if (loadfragment.equals(RTCScreenGoverning.GOVERNING_URI)) {
                tag = RTCScreenGoverning.TAG;
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new RTCScreenGoverning();
                }
            }
            else if (loadfragment.equals(STFeedScreen.FEED_URI)) {
                tag = STFeedScreen.TAG;
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new STFeedScreen();
                }
            }
            else if (loadfragment.equals(RTCScreenCalenderInfoList.CALENDER_URI)) {
                tag = RTCScreenCalenderInfoList.TAG;
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new RTCScreenCalenderInfoList();
                }
            } else if (loadfragment.equals(RTCScreenGalleryTabController.GALLERYTAB_URI)) {
                tag = RTCScreenGalleryTabController.TAG;
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new RTCScreenGalleryTabController();
                }
            } else if (loadfragment.equals(RTCScreenNewsTabController.NEWSTAB_URI)) {
                // The stored category ids decide the screen: "5,9" splits into two ids and opens
                // the tab controller, while "5" or "" splits into one element and opens the
                // general news screen for that id.
                String categoryId = mySession.getNewsCategoryId();
                String[] id = categoryId.split(",");
                if (id.length != 1 && id.length != 0) {
                    if (id.length > 1) {
                        tag = RTCScreenNewsTabController.TAG;
                        fragment = fragmentManager.findFragmentByTag(tag);
                        if (fragment == null) {
                            fragment = new RTCScreenNewsTabController();
                        }
                    }
                } else {
                    // In the single-category case the caller's bundle is replaced: the new one
                    // carries that id and the first stored category name.
                    bundle = new Bundle();
                    bundle.putString("id", id[0]);
                    bundle.putString("Value", mySession.getNewsCategoryName().split(",")[0]);
                    tag = RTCScreenNewsGeneral.TAG;
                    fragment = fragmentManager.findFragmentByTag(tag);
                    if (fragment == null) {
                        fragment = new RTCScreenNewsGeneral();
                    }

                }
            } else if (loadfragment.equals(RTCScreenSettings.SETTINGS_URI)) {
                tag = RTCScreenSettings.TAG;
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new RTCScreenSettings();
                }
            } else if (loadfragment.equals(RTCScreenSuggestion.SUGGESTION_URI)) {
                tag = RTCScreenSuggestion.TAG;
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new RTCScreenSuggestion();
                }
            } else if (loadfragment.equals(STScreenMyProfileDetails.MYPROFILE_URI)) {
                // The tag is the regular profile screen's tag in both cases, while the instance
                // created depends on the spouse flag, "0" giving the spouse profile screen.
                tag = STScreenMyProfileDetails.TAG;
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    if(mySession.getSpouseFlag().equals("0")){
                        fragment = new STScreenMySpouseProfileDetails();
                    }else{
                        fragment = new STScreenMyProfileDetails();
                    }

                }


            }
            else if (loadfragment.equals(RTCScreenStrategicAlliance.ALLIANCE_HUB_URI)) {
                tag = RTCScreenStrategicAlliance.TAG;
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new RTCScreenStrategicAlliance();
                }
            } else if (loadfragment.equals(RTCScreenSubscription.SUBSCRIPTION_URI)) {
                tag = RTCScreenSubscription.TAG;
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new RTCScreenSubscription();
                }
            }
            else if (loadfragment.equals(RTCScreenChapter.CHAPTER_URI)) {
                tag = RTCScreenChapter.TAG;
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new RTCScreenChapter();
                }
            } else if (loadfragment.equals(RTCScreenNotificationCenter.NOTIFICATION_CENTER_URI)) {
                tag = RTCScreenNotificationCenter.TAG;
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new RTCScreenNotificationCenter();
                }
            } else if (loadfragment.equals(RTCScreenBecomeAMember.BECOMEAMEMBER_URI)) {
                tag = RTCScreenBecomeAMember.TAG;
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new RTCScreenBecomeAMember();
                }
            }
            else if (loadfragment.equals(RTCScreenStaffsTabController.STAFF_URI)) {
                tag = RTCScreenStaffsTabController.TAG;
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new RTCScreenStaffsTabController();
                }
            } else if (loadfragment.equals(RTCScreenNotificationHub.NOTIFICATION_HUB_URI)) {
                tag = RTCScreenNotificationHub.TAG;
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new RTCScreenNotificationHub();
                }
            } else if (loadfragment.equals(STScreenMemberMap.NEAR_BY_URI)) {
                tag = STScreenMemberMap.TAG;
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new STScreenMemberMap();
                }
            } else if (loadfragment.equals(RTCScreenNewsPresidentMessage.PRESIDENT_URI)) {
                tag = RTCScreenNewsPresidentMessage.TAG;
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new RTCScreenNewsPresidentMessage();
                }
            } else if (loadfragment.equals(RTCScreenMerchandiseStore.MERCHANDISE_STORE_URI)) {
                tag = RTCScreenMerchandiseStore.TAG;
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new RTCScreenMerchandiseStore();
                }
            } else if (loadfragment.equals(RTCScreenNewsandLetter.NEWSLETTER_URI)) {
                tag = RTCScreenNewsandLetter.TAG;
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new RTCScreenNewsandLetter();
                }
            } else if (loadfragment.equals(RTCScreenReferAFriend.REFERAFRIEND_URI)) {
                tag = RTCScreenReferAFriend.TAG;
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new RTCScreenReferAFriend();
                }
            } else if (loadfragment.equals(STScreenYiGroups.YIGROUP_URI)) {
                tag = STScreenYiGroups.TAG;
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new STScreenYiGroups();
                }
            } else if (loadfragment.equals(RTCScreenNavigWebView.NAV_WEBVIEW_URI)) {
                tag = RTCScreenNavigWebView.TAG;
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new RTCScreenNavigWebView();
                }
            } else if (loadfragment.equals(RTCTabMenuScreen.TAB_MENU_URI)) {
                tag = RTCTabMenuScreen.TAG;
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new RTCTabMenuScreen();
                }
            } else if (loadfragment.equals(RTCScreenDashbaord.DASHBOARD_URI)) {
                tag = RTCScreenDashbaord.TAG;
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new RTCScreenDashbaord();
                }
            } else if (loadfragment.equals(STScreenChatNotifList.OFFSITE_URI)) {
                tag = STScreenChatNotifList.TAG;
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new STScreenChatNotifList();
                }
            }else if (loadfragment.equals(RTCYiConnectScreen.getURI())) {
                tag = RTCYiConnectScreen.getTAG();
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new RTCYiConnectScreen();
                }
            }else if (loadfragment.equals(RTCYiSponsors.getURI())) {
                tag = RTCYiSponsors.getTAG();
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new RTCYiSponsors();
                }
            }else if (loadfragment.equals(RTCYiConnectScreen.getURI())) {
                tag = RTCYiConnectScreen.getTAG();
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new RTCYiConnectScreen();
                }
            }

            // A passed activity gets a new RTCFragmentManager built for it; null uses the shared
            // manager built in classAndWidgetInitialize.
            if (activity != null) {
                new RTCFragmentManager(activity).updateContent(fragment, loadfragment, tag, displayStr, bundle);
            } else {
                myFragmentMananager.updateContent(fragment, loadfragment, tag, displayStr, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the support action bar so only the layout's custom title view shows, then writes the
     * title there; an exception is printed and the title stays unchanged.
     */
    public void displayCustomActionbarTitle(TextView textview, String title) {
        try {
            Log.e("SCREEN TITLE", title);
            getSupportActionBar().hide();
            textview.setText(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares the first screen: refreshes local data when a day has passed since the last login,
     * titles and highlights the first menu entry, and opens the feed unless a notification launch
     * is pending.
     */
    public void loadDefaultScreen() {
        try {
           // After a day, the local database is dropped and the event name and id go back to the
           // user's own, so a chapter chosen earlier does not carry over.
           if(RTCHelper.isDayOver(mySession.getLastLoginTime())){
               myDBHelper.dropDatabase();
               mySession.putEventName(mySession.getUserEventName());
               mySession.putEventId(mySession.getUserEventId());
           }
            String eventName = mySession.getEventName();
            // Titles from the first side-menu entry. Event "Chapter A" and entry "Members" give
            // "Chapter A - Members"; titles containing "About" or "Gover" are used as they are.
            String memuName = myActionsMenuAdapter.getTitle(0);
            if(memuName.contains("About") || memuName.contains("Gover")){
            }else{
                memuName = eventName + " - " + memuName;
            }
            displayCustomActionbarTitle(myTitleTextView, memuName);

            if (myActionsMenuAdapter != null) {
                myActionsMenuAdapter.updateSelection(0);
            }
            loadChapterName();
            String pushStatus = mySession.getNotificationStatus();
            // Status "0" means no push is being handled, so the feed is shown; with "1" the screen
            // is left to getIntentValue in onResume.
            if (pushStatus.equals("0")) {
                myFragmentMananager.updateContent(new STFeedScreen(), null, STFeedScreen.TAG, "", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same title and selection steps as loadDefaultScreen, but it always opens the feed and sets
     * the bottom bar back to the feed tab, after the user switches chapter.
     */
    public void loadChangeChapter() {
        try {
            String eventName = mySession.getEventName();
            String memuName = myActionsMenuAdapter.getTitle(0);
            if(memuName.contains("About") || memuName.contains("Gover")){
            }else{
                memuName = eventName + " - " + memuName;
            }
            displayCustomActionbarTitle(myTitleTextView, memuName);

            if (myActionsMenuAdapter != null) {
                myActionsMenuAdapter.updateSelection(0);
            }
            setHomeItem();
            loadChapterName();
            myFragmentMananager.updateContent(new STFeedScreen(), null, STFeedScreen.TAG, "", null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the side-menu adapter from member or non-member resource arrays, filtered and ordered
     * by stored menu rows of type "1", and seeds it with the meeting count, the birthday plus
     * anniversary count as feed count, and "0" for the other two counts.
     */
    public void loadMenus() {
        try {
            Resources resources = getRTCApplicationContext().getResources();
            String[] memu_names;
            String[] memu_links;
            int[] memu_icons;
            String memuType = "1";
            boolean membership = getMemberStatus();
            if (membership) {
                final ArrayList<MenuItem> menuItems = loadValuesInPojo(resources.getStringArray(R.array.action_members_names), resources.getStringArray(R.array.action_members_links), resources.obtainTypedArray(R.array.action_members_icons), memuType);
                memu_names = new String[menuItems.size()];
                memu_links = new String[menuItems.size()];
                memu_icons = new int[menuItems.size()];
                // Unpacks the ordered items into parallel arrays at the same index, the shape
                // RTCActionsMenuAdapter takes.
                for (int i = 0; i < menuItems.size(); i++) {
                    MenuItem item = menuItems.get(i);
                    memu_names[i] = item.getDispalyStr();
                    memu_links[i] = item.getUrlStr();
                    memu_icons[i] = item.getIcons();
                }
            } else {

                final ArrayList<MenuItem> menuItems = loadValuesInPojo(resources.getStringArray(R.array.action_non_members_names), resources.getStringArray(R.array.action_non_members_links), resources.obtainTypedArray(R.array.action_non_members_icons), memuType);
                memu_names = new String[menuItems.size()];
                memu_links = new String[menuItems.size()];
                memu_icons = new int[menuItems.size()];
                for (int i = 0; i < menuItems.size(); i++) {
                    MenuItem item = menuItems.get(i);
                    memu_names[i] = item.getDispalyStr();
                    memu_links[i] = item.getUrlStr();
                    memu_icons[i] = item.getIcons();
                }
            }
            String membersCount = "0";
            String feedCount = getBirthdayNotificationCount();
            myActionsMenuAdapter = new RTCActionsMenuAdapter(this, memu_names, memu_links, memu_icons, getMeetingCount(), feedCount, membersCount, "0");
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the settings adapter only for members from type "2" menu rows; for non-members
     * myActionsSettingsAdapter stays null.
     */
    public void loadSettings() {
        try {
            if (getMemberStatus()) {
                Resources resources = getRTCApplicationContext().getResources();
                String[] settings_names;
                String[] settings_links;
                int[] settings_icons;
                String memuType = "2";
                final ArrayList<MenuItem> menuItems = loadValuesInPojo(resources.getStringArray(R.array.action_settings_names), resources.getStringArray(R.array.action_settings_links), resources.obtainTypedArray(R.array.action_settings_icons), memuType);
                settings_names = new String[menuItems.size()];
                settings_links = new String[menuItems.size()];
                settings_icons = new int[menuItems.size()];
                for (int i = 0; i < menuItems.size(); i++) {
                    MenuItem item = menuItems.get(i);
                    settings_names[i] = item.getDispalyStr();
                    settings_links[i] = item.getUrlStr();
                    settings_icons[i] = item.getIcons();
                }
                myActionsSettingsAdapter = new RTCActionsSettingsAdapter(this, settings_names, settings_links, settings_icons);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns three parallel resource arrays into menu items, then keeps and orders them by the
     * stored rows of the given type. The names become each item's title, the key matched against
     * the stored rows.
     */
    private ArrayList<MenuItem> loadValuesInPojo(String[] displayStr, String[] urlStr, TypedArray iconsStr, String menuType) {
        int[] icons = null;
        try {
            final int count = iconsStr.length();
            icons = new int[count];
            for (int i = 0; i < count; i++) {
                // getResourceId falls back to 0 for an entry that is not a resource reference.
                icons[i] = iconsStr.getResourceId(i, 0);
            }
            // The TypedArray is recycled right after the ids are copied out, as obtainTypedArray
            // requires.
            iconsStr.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
        try {

            // Arrays are read at the same index, so they must match in length; an index error is
            // printed and the items built so far are kept.
            for (int i = 0; i < displayStr.length; i++) {
                // create a new menu item
                RTCReturnValues returnValues = new RTCReturnValues();
                MenuItem item = returnValues.getMenuItemsInstance();
                item.setIcons(icons[i]);
                item.setTitleStr(displayStr[i]);
                item.setUrlStr(urlStr[i]);
                // add it to the ArrayList
                menuItems.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrangeByOrder(menuItems, menuType);
    }

    /**
     * The stored rows decide which items appear and in what order. For each row in order, the
     * first item whose title equals the row's title gets the row's display string and is added.
     * Rows [B, A] with items [A, B, C] give [B, A]; C is dropped, a row without an item is
     * skipped, and a type other than "1" or "2" yields an empty list.
     */
    private ArrayList<MenuItem> arrangeByOrder(ArrayList<MenuItem> menuitems, String type) {
        ArrayList<MenuItem> returnValues = new ArrayList<MenuItem>();
        ArrayList<MenuItem> values = new ArrayList<MenuItem>();
        if (type.equals("1")) {
            values = getMenus();
        } else if (type.equals("2")) {
            values = getSettingsMenus();
        }
        for (int order = 0; order < values.size(); order++) {
            // Holds the row's title, which is compared against each item's title.
            String urLStr = values.get(order).getTitleStr();
            for (int index = 0; index < menuitems.size(); index++) {
                MenuItem item = menuitems.get(index);
                if (urLStr.equals(item.getTitleStr())) {
                    item.setDispalyStr(values.get(order).getDispalyStr());
                    returnValues.add(item);
                    break;
                }
            }
        }
        return returnValues;
    }

    /**
     * Type "1" rows describe the side menu; the same rows are read again by callFragment.
     */
    private ArrayList<MenuItem> getMenus() {
        return myDBHelper.getMenuItems("1");
    }

    /**
     * Type "2" rows describe the settings menu.
     */
    private ArrayList<MenuItem> getSettingsMenus() {
        return myDBHelper.getMenuItems("2");
    }

    /**
     * Opens the screen a push notification points at, from the current intent's extras. It acts
     * only while the notification status is "1", each branch also requires a logged-in user, and
     * the first matching key wins. Exceptions, such as a missing event_type, are printed.
     */
    private void getIntentValue() {
        try {
            // Change-chapter mode is read first because several branches below use it to decide
            // between opening the screen and showing the switch-chapter alert.
            isChangeChapter = mySession.getChangeChapterStatus().equals("1");
            if (getIntent().getExtras() != null && mySession.getNotificationStatus().equals("1")) {
                // Birthday and anniversary pushes select the menu tab and set the notification
                // flag, so back from that screen returns to the dashboard.
                if (isLoggedIn() && (getIntent().getExtras().containsKey("Birthdays_Anniversary") || getIntent().getExtras().containsKey("BirthdayNotificationContent"))) {
                    resetTabIcons(ITEM_MENU);
                    mySession.isNotification(true);
                    String content = getIntent().getStringExtra("BirthdayNotificationContent");
                    Bundle bundle = new Bundle();
                    bundle.putString("BirthdayNotificationContent", content);
                    callFragment(RTCScreenBirthdayTabController.BIRTHDAY_URI, "Birthdays & Anniversaries", bundle);
                } else if (isLoggedIn() && getIntent().getExtras().containsKey("MeetingNotificationContent")) {
                    String content = getIntent().getStringExtra("MeetingNotificationContent");
                    Bundle bundle = new Bundle();
                    bundle.putString("MeetingNotificationContent", content);
                    callFragment(RTCScreenMeetingTabController.MEETINGS_URI, "Events and Meetings", bundle);
                } else if (isLoggedIn() && getIntent().getExtras().containsKey("CHAT_NOTIFICATION")) {
                    // Chat pushes open the inbox directly with type "2" and the sender's id, type
                    // and name, skipping callFragment's back-stack check.
                    resetTabIcons(ITEM_FEED);
                    Bundle bundle = new Bundle();
                    bundle.putString("type","2");
                    bundle.putString("PRIVATE_NOTIFICATION", getIntent().getStringExtra("CHAT_NOTIFICATION"));

                    bundle.putString("friend_id", getIntent().getStringExtra("friend_id"));
                    bundle.putString("friend_type", getIntent().getStringExtra("friend_type"));
                    bundle.putString("friend_name", getIntent().getStringExtra("title"));
                    myFragmentMananager.updateContent(new STScreenChatNotifList(), null, STScreenChatNotifList.TAG, "Inbox", bundle);

                } else if (isLoggedIn() && getIntent().getExtras().containsKey("SubscriptionNotificationContent")) {
                    checkSubscription();

                } else if (isLoggedIn() && getIntent().getExtras().containsKey("PRIVATE_NOTIFICATION")) {
                    resetTabIcons(ITEM_FEED);
                    String content = getIntent().getStringExtra("PRIVATE_NOTIFICATION");
                    Bundle bundle = new Bundle();
                    bundle.putString("PRIVATE_NOTIFICATION", content);
                    bundle.putString("type","2");
                    bundle.putString("feed_id",getIntent().getStringExtra("id"));
                    callFragment(STFeedScreen.FEED_URI, "", bundle);
                } else if (isLoggedIn() && getIntent().getExtras().containsKey("group_notification")) {
                    // The back stack is cleared before the groups screen opens, so back from it
                    // reaches the exit prompt; the header reads "<chapter> Verticals".
                    clearFragment();
                    resetTabIcons(ITEM_MORE);
                    String content = getIntent().getStringExtra("group_notification");
                    Bundle bundle = new Bundle();
                    bundle.putString("group_notification", content);
                    bundle.putString("type","2");
                    bundle.putString("feed_id",getIntent().getStringExtra("id"));
                    bundle.putString("Group_Id",getIntent().getStringExtra("Group_Id"));
                    bundle.putString("Group_Name",getIntent().getStringExtra("Group_Name"));
                    myFragmentMananager.updateContent(new STScreenYiGroups(), null, STScreenYiGroups.TAG, String.format("%s Verticals", mySession.getUserChapterName()), bundle);
                } else if (isLoggedIn() && getIntent().getExtras().containsKey("Meetings")) {
                    // With event_type "2" while change-chapter mode is on, an alert built by
                    // getAlert replaces navigation to the meeting.
                    if(isChangeChapter && getIntent().getStringExtra("event_type").equals("2")){
                        RTCHelper.showAlertDialog(myContext, null, getAlert("event"),null);
                    }else{
                        resetTabIcons(ITEM_EVENT);
                        String content = getIntent().getStringExtra("Meetings");
                        Bundle bundle = new Bundle();
                        bundle.putString("PRIVATE_NOTIFICATION", content);
                        bundle.putString("Type",getIntent().getStringExtra("event_type"));
                        bundle.putString("MeetingID",getIntent().getStringExtra("id"));
                        bundle.putString("title",getIntent().getStringExtra("meeting_type"));
                        callFragment(RTCScreenMeetingTabController.MEETINGS_URI, "Events and Meetings", bundle);
                    }

                } else if (isLoggedIn() && getIntent().getExtras().containsKey("MOM")) {
                    if(isChangeChapter && getIntent().getStringExtra("event_type").equals("2")){
                        RTCHelper.showAlertDialog(myContext, null, getAlert("mom"),null);
                    }else{
                        resetTabIcons(ITEM_MENU);
                        mySession.isNotification(true);
                        Bundle bundle = new Bundle();
                        bundle.putString("Type",getIntent().getStringExtra("event_type"));
                        bundle.putString("id",getIntent().getStringExtra("id"));
                        callFragment(RTCScreenMOMTabController.MOM_URI, "Events and Meetings", bundle);
                    }

                } else if (isLoggedIn() && getIntent().getExtras().containsKey("News")) {
                    if(isChangeChapter && getIntent().getStringExtra("event_type").equals("2")){
                        RTCHelper.showAlertDialog(myContext, null, getAlert("news"),null);
                    }else{
                        resetTabIcons(ITEM_MENU);
                        mySession.isNotification(true);
                        Bundle bundle = new Bundle();
                        bundle.putString("Type",getIntent().getStringExtra("event_type"));
                        bundle.putString("id",getIntent().getStringExtra("id"));
                        ((RTCScreenFragmentMain)myContext).callFragment(RTCScreenNewsTabController.NEWSTAB_URI, "In the Media", bundle);
                    }

                } else if (isLoggedIn() && getIntent().getExtras().containsKey("News Letter")) {
                    if(isChangeChapter && getIntent().getStringExtra("event_type").equals("2")){
                        RTCHelper.showAlertDialog(myContext, null, getAlert("news letter"),null);
                    }else {
                        resetTabIcons(ITEM_MENU);
                        mySession.isNotification(true);
                        Bundle bundle = new Bundle();
                        bundle.putString("Type", getIntent().getStringExtra("event_type"));
                        bundle.putString("id", getIntent().getStringExtra("id"));
                        bundle.putString("title", getIntent().getStringExtra("message"));
                        mySession.putNewsDetailHeader(getIntent().getStringExtra("message"));
                        ((RTCScreenFragmentMain) myContext).callFragment(RTCScreenNewsandLetter.NEWSLETTER_URI, "News Letter", bundle);
                    }
                } else if (isLoggedIn() && getIntent().getExtras().containsKey("Gallery")) {
                    if(isChangeChapter && getIntent().getStringExtra("event_type").equals("2")){
                        RTCHelper.showAlertDialog(myContext, null, getAlert("gallery"),null);
                    }else{
                        resetTabIcons(ITEM_MENU);
                        mySession.isNotification(true);
                        Bundle bundle = new Bundle();
                        bundle.putString("Type",getIntent().getStringExtra("event_type"));
                        bundle.putString("category",getIntent().getStringExtra("gallery_title"));
                        bundle.putBoolean("push",true);
                        ((RTCScreenFragmentMain)myContext).callFragment(RTCScreenGalleryTabController.GALLERYTAB_URI, "Gallery", bundle);
                    }

                } else if (isLoggedIn() && getIntent().getExtras().containsKey("notification")) {
                    if(isChangeChapter && getIntent().getStringExtra("event_type").equals("2")){
                        RTCHelper.showAlertDialog(myContext, null, getAlert("announcement"),null);
                    }else{
                        resetTabIcons(ITEM_MENU);
                        callFragment(RTCScreenNotificationHub.NOTIFICATION_HUB_URI, "Alerts", null);
                    }

                }else if (isLoggedIn() && (getIntent().getExtras().containsKey("BIZ")|| getIntent().getExtras().containsKey("Network")
                        || getIntent().getExtras().containsKey("ICE"))) {
                    resetTabIcons(ITEM_BIZ);
                    Bundle bundle = new Bundle();
                    bundle.putString("feed_id", getIntent().getStringExtra("id"));
                    bundle.putString("type", getIntent().getStringExtra("type"));
                    bundle.putString("isModerator","0");
                    myFragmentMananager.updateContent(new STBizRoomFeedTabController(), null, STBizRoomFeedTabController.TAG, "Business Room", bundle);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Example: type "news" and chapter name "X" give "Its a X Chapter's news, please switch to
     * your X chapter to see the details".
     */
    private String getAlert(String type){
        return "Its a "+mySession.getUserChapterName()+" Chapter's " +type+", please switch to your "+ mySession.getUserChapterName()+" chapter to see the details";
    }

    /**
     * Read by the menu and tab code, set only through setMemberStatus.
     */
    public boolean getMemberStatus() {
        return isMember;
    }

    public void setMemberStatus(boolean membership) {
        isMember = membership;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets getIntentValue, run in the next onResume, read the new
        // notification's extras instead of the launch intent's.
        setIntent(intent);
    }

    /**
     * Pops every back-stack entry at once and runs the pops immediately, so navigation done right
     * after starts from an empty stack; with an empty stack nothing happens.
     */
    public void clearFragment() {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Log.d("FRAGMENT COUNT  BEFORE", " " + fragmentManager.getBackStackEntryCount());
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                Log.d("FRAGMENT COUNT AFTER ", " " + fragmentManager.getBackStackEntryCount());
                fragmentManager.executePendingTransactions();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Yes ends this app's process using its own pid; No just closes the dialog.
     */
    private void exitAppAlert(){
        RTCDoubleButtonAlert.showAlert(myContext, null, "Are you sure want to exit ?", "Yes", "No", new RTCDoubleButtonAlert.MHAAlertDoubleButtonClickListener() {
            @Override
            public void onOkButtonClick() {
                try {
                    android.os.Process.killProcess(android.os.Process.myPid());
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelButtonClick() {
            }
        });
    }
    /**
     * Asks for confirmation first; only Yes starts settingLogout, which still checks the
     * connection.
     */
    public void logout() {
        RTCDoubleButtonAlert.showAlert(myContext, null, "Are you sure want to logout ?", "Yes", "No", new RTCDoubleButtonAlert.MHAAlertDoubleButtonClickListener() {
            @Override
            public void onOkButtonClick() {
                try {
                    settingLogout();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelButtonClick() {
            }
        });
    }

    /**
     * Opens login with CLEAR_TOP and NEW_TASK and finishes this activity, so back from login does
     * not return to the signed-out main screen.
     */
    public void goToLoginScreen() {
        Intent intent = new Intent(this, RTCScreenLogin.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
    /**
     * Until the session's OTP flag is "1", a non-cancelable dialog asks the user to verify; its
     * button opens the edit-profile screen with type "2".
     */
    public void showOTPAlert(){
        if(!mySession.getMyprofileOtpVerified().equals("1")){
             new MaterialDialog.Builder(RTCScreenFragmentMain.this).title(R.string.app_name).cancelable(false)
                    .content(R.string.alert_verify_otp).positiveText(R.string.verify_otp).callback(new MaterialDialog.ButtonCallback() {
                         @Override
                         public void onPositive(MaterialDialog dialog) {
                             Bundle bundle = new Bundle();
                             bundle.putString("type","2");
                             myFragmentMananager.updateContent(new RTCScreenEditMyProfile(), null, RTCScreenEditMyProfile.TAG, "Edit Profile", bundle);
                         }
                    }).show();
        }
    }
    /**
     * Returns the activity stored in myContext, not the Application object; it is null until
     * classAndWidgetInitialize has run.
     */
    public static FragmentActivity getRTCApplicationContext() {
        return myContext;
    }
    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Order: meeting badge, chapter labels, pending notification handling, then the chat
            // receiver that onPause removes again.
            bottomNavCount();
            loadChapterName();
            getIntentValue();
            registerReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the receiver registered in onResume, so chat broadcasts only update badges while
        // the screen is in the foreground.
        unregisterReceiver(myIncomingReciever);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Results are forwarded to new RTCScreenEditMyProfile and STScreenPostFeed instances
            // built here with the same request code, result code and data.
            RTCScreenEditMyProfile fragmentEditmyProfile = new RTCScreenEditMyProfile();
            fragmentEditmyProfile.onActivityResult(requestCode, resultCode, data);
            STScreenPostFeed fragmentPostFeed = new STScreenPostFeed();
            fragmentPostFeed.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Keeps the back stack when the header matches the display string of any stored menu or
     * settings row, otherwise clears it, then loads the screen. A "Members" row is treated as
     * matching any header, so while such a row exists the stack is kept; with no match, for
     * example header "Gallery", the stack is cleared first.
     */
    public void callFragment(Uri fragment, String headerName, Bundle bundle) {
        try {
            ArrayList<MenuItem> membersItems = myDBHelper.getMenuItems("1");
            ArrayList<MenuItem> settingItems = myDBHelper.getMenuItems("2");
            membersItems.addAll(settingItems);
            boolean isAvailable = false;
            for (int index = 0; index < membersItems.size(); index++) {
                MenuItem item = membersItems.get(index);
                String notify = item.getDispalyStr();
                if (notify.equals("Members")) {
                    notify = headerName;
                }
                if (notify.equals(headerName)) {
                    isAvailable = true;
                    break;
                }
            }
            if (!isAvailable) {
                clearFragment();
            }
            loadSelectedFragment(fragment, headerName, bundle, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the banner only when unexpired ads remain in the database and starts the rotation for
     * them; otherwise the banner area is hidden.
     */
    public void loadBanner(){
        ArrayList<AdvertisementInfo> adsList = getAdvertisementInfo();
        if(adsList.size() > 0){
            adsList = checkExpiryDate(adsList);
        }
        if (adsList.size() > 0) {
            myBannerLAY.setVisibility(View.VISIBLE);
            displayCustomAds(adsList, adsList.get(0).getRefreshRate());
        } else {
            myBannerLAY.setVisibility(View.GONE);
        }
    }
    /**
     * Removes expired ads from the list it is given and returns the same list. After a removal the
     * index steps back one because the next ad shifts into that slot: [expired, expired, live]
     * ends as [live]. An ad is expired only when now is strictly after its expiry time.
     */
    private ArrayList<AdvertisementInfo> checkExpiryDate(ArrayList<AdvertisementInfo> adsList){
        for(int index = 0; index < adsList.size(); index++){
            AdvertisementInfo advertisementInfo = adsList.get(index);
            Date expiryDate = RTCHelper.getDate(advertisementInfo.getAddExpiryDate(),"yyyy-MM-dd kk:mm:ss");
            Date currentDate = RTCHelper.getCurrentDate();
            if(currentDate.after(expiryDate)){
                adsList.remove(index);
                // stay on this index, the next item has shifted into it
                index--;
            }
        }
        return adsList;
    }
    private ArrayList<AdvertisementInfo> getAdvertisementInfo() {
        return myDBHelper.getAdvertisementInfoList();
    }

    /**
     * Rotates through the ads on myBannerIMG: each run shows the ad at myCustomAdsCount, advances
     * and wraps the index, and reposts itself after that ad's refresh rate in seconds. With three
     * ads and rate "5" the order is 0, 1, 2, 0 at five-second steps.
     */
    private void displayCustomAds(final ArrayList<AdvertisementInfo> advertisement, final String refreshrate) {
        myCustomAdRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisementInfo advertisementInfo = advertisement.get(myCustomAdsCount);
                    String refreshRate = advertisementInfo.getRefreshRate();
                    // Offline, the banner is hidden but the index still advances and the next run
                    // is still scheduled, so ads return once a connection is back.
                    if (checkInternet()) {
                        String deviceSize = RTCHelper.getDeviceSize(myContext);
                        // Banner size follows the density reported by RTCHelper: MDPI takes the
                        // small image, HDPI the medium one, XHDPI and any other value the large
                        // one.
                        if (deviceSize.equals("MDPI")) {
                            RTCHelper.loadAddImage(getRTCApplicationContext(), advertisementInfo.getAddBannerImageSmall(), myBannerIMG);
                        } else if (deviceSize.equals("HDPI")) {
                            RTCHelper.loadAddImage(getRTCApplicationContext(), advertisementInfo.getAddBannerImageMedium(), myBannerIMG);
                        } else if (deviceSize.equals("XHDPI")) {
                            RTCHelper.loadAddImage(getRTCApplicationContext(), advertisementInfo.getAddBannerImageLarge(), myBannerIMG);
                        } else {
                            RTCHelper.loadAddImage(getRTCApplicationContext(), advertisementInfo.getAddBannerImageLarge(), myBannerIMG);
                        }

                        // The shown ad is stored as the view's tag so the click handler acts on
                        // whatever ad is on screen.
                        myBannerIMG.setTag(advertisementInfo);
                        myBannerLAY.setVisibility(View.VISIBLE);
                    } else {
                        myBannerLAY.setVisibility(View.GONE);
                    }
                    myCustomAdsCount++;
                    if (myCustomAdsCount >= advertisement.size()) {
                        myCustomAdsCount = 0;
                    }
                    // A non-numeric refresh rate makes parseInt throw before reposting, so the
                    // rotation stops at that ad.
                    myBannerIMG.postDelayed(myCustomAdRunnable, Integer.parseInt(refreshRate) * 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The first run is delayed one second; later delays come from each ad's own refresh rate.
        myBannerIMG.postDelayed(myCustomAdRunnable, 1000);

        myBannerIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the first run the tag is null and a tap does nothing.
                AdvertisementInfo advertisementInfo = (AdvertisementInfo) view.getTag();
                if (advertisementInfo != null) {
                    String imageUrl = "";
                    String deviceType = RTCHelper.getDeviceSize(myContext);
                    // The detail image is picked by the density string as compared here: "ldpi"
                    // gives small, "HDPI" or "MDPI" give medium, anything else large.
                    if (deviceType.equals("ldpi")) {
                        imageUrl = advertisementInfo.getAddImageSmall();
                    } else if ((deviceType.equals("HDPI")) || (deviceType.equals("MDPI"))) {
                        imageUrl = advertisementInfo.getAddImageMedium();
                    } else {
                        imageUrl = advertisementInfo.getAddImageLarge();
                    }
                    String url = advertisementInfo.getAddUrl();
                    String displayStr = advertisementInfo.getAddTitle();
                    // A non-empty link opens in an external viewer; otherwise a non-empty image
                    // opens in the popup; with both empty the tap does nothing.
                    if (url.length() > 0) {
                        Intent intentUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intentUrl);
                    } else if (imageUrl.length() > 0) {
                        showImage(imageUrl, displayStr);
                    }
                }
            }
        });
    }

    /**
     * Popup showing the ad image over a transparent background. Tapping the image closes the popup
     * and opens the full image screen with the image address as call_url; the close icon only
     * closes it.
     */
    private void showImage(final String imageUrl, final String title) {
        final Dialog alertDialog = new Dialog(getRTCApplicationContext());
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.custom_adds_image_dialog_box);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView image = alertDialog.findViewById(R.id.custom_adds_image_dialog_box_IMG);
        RelativeLayout placeHolder = alertDialog.findViewById(R.id.custom_adds_image_dialog_box_LAY_placeholder);
        ImageView close = alertDialog.findViewById(R.id.custom_adds_image_dialog_box_IMG_close);
        loadImage(placeHolder, imageUrl, image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                Bundle bundle = new Bundle();
                bundle.putString("call_url", imageUrl);
                myFragmentMananager.updateContent(new RTCScreenImageView(), null, RTCScreenImageView.TAG, title, bundle);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });
        alertDialog.show();
    }

    /**
     * The placeholder is hidden once Picasso has loaded the image; on error it stays visible and
     * nothing else happens.
     */
    private void loadImage(final RelativeLayout layout, String imageUrl, ImageView image) {
        Picasso.get().load(imageUrl).into(image, new Callback() {
            @Override
            public void onSuccess() {
                layout.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    //TapToRefresh
    public void setTapToRefreshListener(final RTCRefreshListener refreshListener){
        // Screens call this to handle taps on the refresh overlay; a tap first stops the decoder
        // view if one is set, then calls the listener, and with a null listener only the stop
        // happens.
        myTapToRefershLAY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopGiff();
                if(refreshListener != null){
                    refreshListener.onRefreshLayoutClick();
                }

            }
        });
    }
    private void stopGiff(){
        if(myDecoderView != null){
            myDecoderView.stopRendering();
        }
    }
    /**
     * status true hides the content frame and shows the refresh overlay; message 1 and 2 pick
     * different icons with the same text, other values keep the overlay's current icon and text.
     * status false restores the frame.
     */
    public void setTapToRefreshStatus(boolean status,int message){
        if (status) {
            if(myFrameLayout != null) {
                myFrameLayout.setVisibility(View.GONE);
            }
            if(myTapToRefershLAY != null){
                myTapToRefershLAY.setVisibility(View.VISIBLE);
                if(message == 1){
                    myTapToRefreshIMG.setImageResource(R.drawable.ic_no_connection);
                    myTapToRefershContentTXT.setText("Please check your internet connection");
                }else if(message == 2){
                    myTapToRefreshIMG.setImageResource(R.drawable.ic_no_internet);
                    myTapToRefershContentTXT.setText("Please check your internet connection");
                }
            }
        } else {
            if(myFrameLayout != null){
                myFrameLayout.setVisibility(View.VISIBLE);
            }
            if(myTapToRefershLAY != null){
                myTapToRefershLAY.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Same switch for the no-data overlay. A null message keeps the current text and an icon id of
     * 0 keeps the current image; any other icon is tinted with the common button color using
     * SRC_ATOP, except icon_menu_rotary, which keeps its own colors.
     */
    public void setNoDataStatus(boolean status,int iconNameResId,String message){
        try {
            if (status) {
                if(myFrameLayout != null){
                    myFrameLayout.setVisibility(View.GONE);
                }
                if(myNoDataLAY != null){
                    myNoDataLAY.setVisibility(View.VISIBLE);
                    if(message != null){
                        myNoDataContentTXT.setText(message);
                    }
                    if(iconNameResId != 0){
                        Resources res = getRTCApplicationContext().getResources();
                        Drawable icon = res.getDrawable(iconNameResId);
                        int mainColor = res.getColor(R.color.common_button_normal);
                        if( iconNameResId != R.drawable.icon_menu_rotary ) {
                            icon.setColorFilter(mainColor, PorterDuff.Mode.SRC_ATOP);
                        }
                        myNoDataIMG.setBackgroundDrawable(icon);

                    }
                }
            } else {
                if(myFrameLayout != null){
                    myFrameLayout.setVisibility(View.VISIBLE);
                }
                if(myNoDataLAY != null){
                    myNoDataLAY.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The four LocationListener callbacks have empty bodies, so status and location changes
     * delivered here are ignored.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }


    private void enableLoc() {

        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {

                        @Override
                        public void onConnectionFailed(ConnectionResult result) {
                        }

                    }).build();
            googleApiClient.connect();

            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);

            builder.setAlwaysShow(true);

            PendingResult<LocationSettingsResult> result =
                    LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {


                @Override
                public void onResult(LocationSettingsResult result) {
                    final com.google.android.gms.common.api.Status status = result.getStatus();
                    if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                        try {
                            // Show the dialog by calling startResolutionForResult().
                            status.startResolutionForResult(myContext, REQUEST_LOCATION);
                        } catch (IntentSender.SendIntentException e) {
                        }
                    }
                }
            });
        }
    }

    public int getLocationChange() {
        return LocationChange;
    }

    public void setLocationChange(int locationChange) {
        LocationChange = locationChange;
    }

    private Fragment getCurrentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        String tag = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void checkSubscription(){

    }

    private void connectWebSocket(){

    }

    /**
     * Receives "chat_message" broadcasts while the screen is in the foreground and redraws every
     * badge from the session counts.
     */
    private final class IncomingReciever extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            refreshBatch();
        }
    }

    /**
     * Connectivity as reported by RTCNetworkManager for the stored activity; the ad rotation
     * checks it on each run.
     */
    private boolean checkInternet() {
        return myNetworkManager.isInternetOn(getRTCApplicationContext());
    }

    /**
     * Marks the first tab checked and repaints all tab icons with the feed tab highlighted, after
     * a chapter change.
     */
    public void setHomeItem() {
        myBottomNavigationView.getMenu().getItem(0).setChecked(true);
        myBottomNavigationView.getMenu().getItem(ITEM_FEED).setIcon(getDrawable(R.drawable.ic_tab_feed_black));
        resetTabIcons(ITEM_FEED);
    }

    /**
     * Every tab first requires a verified OTP flag "1" and otherwise shows the verify alert;
     * verified taps highlight the tab, clear the back stack and open that tab's screen through
     * callFragment.
     */
    private void setupBottomNavigation(){

        myBottomNavigationView.getMenu().getItem(ITEM_FEED).setIcon(getDrawable(R.drawable.ic_tab_feed_black));
        myBottomNavigationView.setOnNavigationItemSelectedListener(
                item -> {
                    switch (item.getItemId()) {
                        case R.id.tab_feed:
                        if(!mySession.getMyprofileOtpVerified().equals("1")){
                            otpAppAlert();
                        }else {
                            resetTabIcons(ITEM_FEED);
                            clearFragment();
                            callFragment(STFeedScreen.FEED_URI, "", null);
                        }

                            break;
                        case R.id.tab_group:
                            if(!mySession.getMyprofileOtpVerified().equals("1")){
                               otpAppAlert();
                            }else {
                                // The events tab also needs both location permissions according to
                                // PermissionChecker; if the check fails, nothing is opened here.
                                if( new PermissionChecker().checkAllPermission(RTCScreenFragmentMain.myContext, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})){
                                    resetTabIcons(ITEM_EVENT);
                                    clearFragment();
                                    callFragment(RTCScreenMeetingTabController.MEETINGS_URI, "Events and Meetings", null);
                                }
                            }

                            break;
                        case R.id.tab_connect:
                        if(!mySession.getMyprofileOtpVerified().equals("1")){
                           otpAppAlert();
                        }else {
                            resetTabIcons(ITEM_BIZ);
                            clearFragment();
                            callFragment(RTCYiConnectScreen.getURI(), "Yi Connect", null);
                        }
                            break;
                        case R.id.tab_menu:
                        if(!mySession.getMyprofileOtpVerified().equals("1")){
                            otpAppAlert();
                        }else {
                            resetTabIcons(ITEM_MENU);
                            clearFragment();
                            // Members land on the dashboard and non-members on the tab menu
                            // screen, both with the "Events and Meetings" header.
                            callFragment(getMemberStatus() ? RTCScreenDashbaord.DASHBOARD_URI : RTCTabMenuScreen.TAB_MENU_URI, "Events and Meetings", null);
                        }

                            break;
                        case R.id.tab_more:
                        if(!mySession.getMyprofileOtpVerified().equals("1")){
                           otpAppAlert();
                        }else {
                            resetTabIcons(ITEM_MORE);
                            clearFragment();
                            callFragment(STScreenYiGroups.YIGROUP_URI, String.format("%s Verticals", mySession.getUserChapterName()), null);
                            // Opening the groups tab clears the global unread count in the
                            // session; badges pick up the change on the next refresh.
                            mySession.putGlobalUnreadCount("");
                        }

                            break;
                    }
                    // Returning false means the view does not mark the tapped item selected
                    // itself; resetTabIcons sets the checked item and icons instead.
                    return false;
                });

    }
    /**
     * Shows a plain dialog with an OK button while the OTP flag is not "1"; the tab handlers only
     * call it in that state.
     */
    private void otpAppAlert(){
       if(!mySession.getMyprofileOtpVerified().equals("1")){
            myOTPExitDialog = new MaterialDialog.Builder(myContext)
                    .title(R.string.app_name)
                    .content(R.string.alert_verify_otp)
                    .positiveText(R.string.ok_text)
                    .show();
        }else{
                myOTPExitDialog.dismiss();
        }

    }
    /**
     * Checks the item at the given position and gives it the dark icon, while every other item
     * gets its light icon. Position 4 leaves items 0 to 3 light and item 4 dark. Both icon arrays
     * hold five entries, matching a five-item menu.
     */
    private void resetTabIcons(int position) {
        try {
            myBottomNavigationView.getMenu().getItem(position).setChecked(true);
            final int[] icon_names = {R.drawable.ic_tab_feed, R.drawable.ic_tab_vertical, R.drawable.ic_tab_home, R.drawable.yi_connect_search_icon, R.drawable.ic_tab_group};
            final int[] icon_names_black = {R.drawable.ic_tab_feed_black, R.drawable.ic_tab_vertical_black, R.drawable.ic_tab_home_black, R.drawable.yi_connect_search_icon_dark, R.drawable.ic_tab_group_black};
            for (int index = 0; index < myBottomNavigationView.getMenu().size(); index++) {
                if (index != position) {
                    myBottomNavigationView.getMenu().getItem(index).setIcon(icon_names[index]);
                } else {
                    myBottomNavigationView.getMenu().getItem(index).setIcon(icon_names_black[index]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a count badge on the bottom-tab item at the given position. Any badge tagged "badge"
     * is removed first, so repeated calls replace rather than stack, and a new one is added only
     * for a non-empty value other than "0": "3" shows 3, "0" or "" just removes it.
     */
    public void setupBadgeView(int index,String badgeNumber) {
        try {

            // Depends on the first child of BottomNavigationView being its
            // BottomNavigationMenuView; a failed cast is printed and no badge is drawn.
            BottomNavigationMenuView menuView = ((BottomNavigationMenuView) myBottomNavigationView.getChildAt(0));
            BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(index);

            View badge = LayoutInflater.from(this)
                    .inflate(R.layout.badge, menuView, false);
            TextView txt =   badge.findViewById(R.id.notifications_badge);
            badge.setTag("badge");


            itemView.removeView(itemView.findViewWithTag("badge"));
                if(!badgeNumber.equals("0") && !badgeNumber.isEmpty()){
                txt.setVisibility(View.VISIBLE);
                txt.setText(badgeNumber);
                itemView.addView(badge);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Runs on every resume so the events-tab badge shows the meeting count currently stored in the
     * session.
     */
    private void bottomNavCount() {
        myBottomNavigationView.setVisibility(View.VISIBLE);
        setupBadgeView(ITEM_EVENT, getMeetingCount());
    }

}
