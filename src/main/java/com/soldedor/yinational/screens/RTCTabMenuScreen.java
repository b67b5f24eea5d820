/*
 * Builds the menu screen: a header with the user's name, photo and event name, a list of menu
 * entries and an inbox button. Member status is set once at view creation from the database
 * helper's check on the user details table. loadValues then fills the list from either the member
 * or the non-member resource arrays. Only entries whose titles appear in the database menu tables
 * are kept, ordered and renamed by those rows. loadValues runs at creation and again on every
 * resume, rebuilding the adapter and listeners. Item clicks either start login, log out, or ask
 * the host activity RTCScreenFragmentMain to open the screen for the entry's URI.
 */
package com.soldedor.yinational.screens;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.pkmmte.view.CircularImageView;
import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.adapter.RTCActionsMenuAdapter;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.networkmanager.RTCRefreshListener;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.screens.feeds.chat.STScreenChatNotifList;
import com.soldedor.yinational.screens.profile.STScreenMyProfileDetails;
import com.soldedor.yinational.screens.profile.STScreenMySpouseProfileDetails;
import com.soldedor.yinational.utilities.RTCFragment;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;

import java.util.ArrayList;

/**
 * Fragment used to show the list of menu with user details
 */
public class RTCTabMenuScreen extends RTCFragment implements RTCCommonValues, RTCWebserviceValues, RTCDataBaseValues,
        RTCRefreshListener {

    public static final String TAG = RTCTabMenuScreen.class.getSimpleName();

    private static final String TAB_MENU_SCHEME = "menu";
    private static final String TAB_MENU_AUTHORITY = "TabMenu";

    public static final Uri TAB_MENU_URI = new Uri.Builder().scheme(TAB_MENU_SCHEME).authority(TAB_MENU_AUTHORITY)
            .build();

    private View myView = null;

    private CircularImageView myUserIMG;
    private TextView myUserNameTxt, myChapterTxt, myVersion;
    private ImageView myChatMessageNotifyIM, myMessageIMG;

    private ListView myMenuLV;

    private FragmentActivity myContext;

    private RTCFragmentManager myFragmentMananager;
    private RTCSession mySession;

    private RTCActionsMenuAdapter myActionsMenuAdapter;

    /**
     * Written only through setMemberStatus from checkMemberStatus; loadMenus and setUserName read
     * it through getMemberStatus to choose member or non-member content.
     */
    private boolean isMember = false;

    private RTCNetworkManager myNetworkManager;
    private RTCDBHelper myDBHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        myView = (View) inflater.inflate(R.layout.screen_tab_menu, container, false);

        classAndWidgetInitialize(myView);

        return myView;
    }

    /**
     * initializing the Class and widgets
     *
     * @param view
     */
    private void classAndWidgetInitialize(View view) {
        myContext = getActivity();

        myDBHelper = new RTCDBHelper(myContext);

        mySession = new RTCSession(myContext);

        myFragmentMananager = new RTCFragmentManager(myContext);

        myNetworkManager = new RTCNetworkManager();

        ((RTCScreenFragmentMain) myContext).setTapToRefreshListener(this);
        ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
        ((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);

        myVersion = view.findViewById(R.id.screen_main_TXT_version);
        myMenuLV = (ListView) view.findViewById(R.id.list_slider_menu);
        myUserIMG = (CircularImageView) view.findViewById(R.id.screen_main_IMG_rotary);
        myUserNameTxt = (TextView) view.findViewById(R.id.screen_main_TXT_username);

        myChapterTxt = (TextView) view.findViewById(R.id.screen_main_TXT_username_chapter_name);
        myChatMessageNotifyIM = (ImageView) view.findViewById(R.id.layout_title_bar_LAY_inner_setting_IMG_mesg);
        myMessageIMG = (ImageView) view.findViewById(R.id.layout_title_bar_IMG_inner_setting_msg_view);

        // Member status must be set before loadValues, because loadMenus and setUserName both
        // branch on it.
        checkMemberStatus(myView);
        loadValues();
        // The version label is fixed text, shown as "v1.12".
        myVersion.setText(String.format("v%s", "1.12"));
    }

    /**
     * Loading the data in the layout
     */
    private void loadValues() {
        // Rebuilds the adapter and re-registers every listener, so each call replaces what the
        // previous call set up.
        loadMenus();
        setUserName();
        clickListener();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onResumeFragment() {
        loadValues();
        return false;
    }

    @Override
    public void onResume() {
        // Because onResume calls onResumeFragment, loadValues runs twice on first display: once
        // from onCreateView and once here.
        onResumeFragment();
        super.onResume();
    }

    /**
     * Load the menu items according member type.
     */
    public void loadMenus() {
        try {
            Resources resources = myContext.getResources();
            String[] titles;
            String[] links;
            int[] icon;
            if (getMemberStatus()) {
                // Both branches pass menuId "1", so arrangeByOrder always filters and orders
                // against the database menus; the results are then split into the parallel arrays
                // the adapter takes.
                ArrayList<RTCReturnValues.MenuItem> list = loadValuesInPojo(resources.getStringArray(R.array.action_members_names),
                        resources.getStringArray(R.array.action_members_links),
                        resources.obtainTypedArray(R.array.action_members_icons), "1");
                // The arrays are sized from the filtered list, not from the resource arrays, so
                // dropped entries leave no gaps.
                titles = new String[list.size()];
                links = new String[list.size()];
                icon = new int[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    RTCReturnValues.MenuItem item = list.get(i);
                    titles[i] = item.getDispalyStr();
                    links[i] = item.getUrlStr();
                    icon[i] = item.getIcons();
                }
            } else {
                ArrayList<RTCReturnValues.MenuItem> list = loadValuesInPojo(resources.getStringArray(R.array.action_non_members_names),
                        resources.getStringArray(R.array.action_non_members_links),
                        resources.obtainTypedArray(R.array.action_non_members_icons), "1");
                titles = new String[list.size()];
                links = new String[list.size()];
                icon = new int[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    RTCReturnValues.MenuItem item = list.get(i);
                    titles[i] = item.getDispalyStr();
                    links[i] = item.getUrlStr();
                    icon[i] = item.getIcons();
                }
            }
            // The meeting and birthday counts are read from the host at build time, so the adapter
            // shows the values current at the last loadMenus call.
            myActionsMenuAdapter = new RTCActionsMenuAdapter(myContext, titles, links, icon,
                    ((RTCScreenFragmentMain) myContext).getMeetingCount(),
                    ((RTCScreenFragmentMain) myContext).getBirthdayNotificationCount(), "0","0");
            myMenuLV.setAdapter(myActionsMenuAdapter);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public RTCActionsMenuAdapter getTitles() {

        return myActionsMenuAdapter;
    }

    /**
     * Method to identify the tab menu is loaded for non-member or member.
     *
     * @param view
     */
    private void checkMemberStatus(View view) {
        try {
            // Non-members also have the title bar's settings layout hidden as INVISIBLE, so it
            // still takes up its space in the layout.
            if (isLoggedIn()) {
                setMemberStatus(true);
            } else {
                setMemberStatus(false);
                view.findViewById(R.id.layout_title_bar_LAY_settings).setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Getting the member status
     *
     * @return Returns true for member and false for non-member
     */
    public boolean getMemberStatus() {
        return isMember;
    }

    /**
     * Setting the member type
     *
     * @param flag Has true for member and false for non-member
     */
    public void setMemberStatus(boolean flag) {
        isMember = flag;
    }

    /**
     * Method to check the member type.
     *
     * @return Has return true for member and false for non-member.
     */
    private boolean isLoggedIn() {
        // Membership is decided solely by the database helper's check on "yi_user_details".
        return myDBHelper.checkAvailability("yi_user_details");
    }

    /**
     * Reads every icon resource id first, with 0 for an entry that has none, then pairs titles,
     * links and icons by index before filtering through arrangeByOrder.
     */
    public ArrayList<RTCReturnValues.MenuItem> loadValuesInPojo(String[] title, String[] link, TypedArray icon, String menuId) {
        int[] icons = null;
        try {
            int len = icon.length();
            icons = new int[len];
            for (int i = 0; i < len; i++) {
                icons[i] = icon.getResourceId(i, 0);
            }
            // The TypedArray is recycled right after its ids are copied and is not touched again.
            icon.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<RTCReturnValues.MenuItem> menuItems = new ArrayList<RTCReturnValues.MenuItem>();
        try {
            // If the link or icon array is shorter than the title array, the index error is caught
            // and only the items built before it are kept; if icons is null because reading the
            // TypedArray failed, no item is added.
            for (int i = 0; i < title.length; i++) {
                RTCReturnValues.MenuItem item = new RTCReturnValues().getMenuItemsInstance();
                item.setIcons(icons[i]);
                item.setTitleStr(title[i]);
                item.setUrlStr(link[i]);
                menuItems.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return arrangeByOrder(menuItems, menuId);
    }

    /**
     * Used to re-arrange the order of the menu and replace the dynamic menu name
     *
     * @param menuItems Actual names
     * @return Return the menu with order and dynamic menu name.
     */
    private ArrayList<RTCReturnValues.MenuItem> arrangeByOrder(ArrayList<RTCReturnValues.MenuItem> menuItems, String menuId) {
        // The output follows the database order: the outer loop walks the database rows and the
        // inner loop finds resource items with the same title. Example: database titles [Events,
        // Members] and resource titles [Members, Events, Gallery] give [Events, Members], and
        // Gallery is dropped. A title that repeats in the database adds the same item twice. For
        // any menuId other than "1" the database list stays empty and so does the result.
        ArrayList<RTCReturnValues.MenuItem> menus = new ArrayList<RTCReturnValues.MenuItem>();
        ArrayList<RTCReturnValues.MenuItem> server_menuitems = new ArrayList<RTCReturnValues.MenuItem>();
        if (menuId.equals("1")) {
            server_menuitems = getMenus();
            // Settings menus, read with "2", are appended after the main menus, so they always
            // come last.
            server_menuitems.addAll(getSettingsMenus());
        }

        for (int j = 0; j < server_menuitems.size(); j++) {
            String titles = server_menuitems.get(j).getTitleStr();
            for (int i = 0; i < menuItems.size(); i++) {
                RTCReturnValues.MenuItem menuItem = menuItems.get(i);
                if (titles.equals(menuItem.getTitleStr())) {
                    // The item keeps its resource title, link and icon, and takes only its display
                    // text from the database row.
                    menuItem.setDispalyStr(server_menuitems.get(j).getDispalyStr());
                    menus.add(menuItem);
                }
            }
        }
        return menus;
    }

    /**
     * Used to get the menu from the data-base
     *
     * @return Return menu items with order and names
     */
    private ArrayList<RTCReturnValues.MenuItem> getMenus() {
        return myDBHelper.getMenuItems("1");
    }

    /**
     * Used to get the menu from the data-base
     *
     * @return Return menu items with order and names
     */
    private ArrayList<RTCReturnValues.MenuItem> getSettingsMenus() {
        return myDBHelper.getMenuItems("2");
    }

    /**
     * Setting the user display name with the title. For member the details will
     * be shown, for non-members the name is hidden.
     *
     */
    public void setUserName() {

        if (getMemberStatus()) {
            myUserNameTxt.setVisibility(View.VISIBLE);

            myUserNameTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadProfilePage();
                }
            });

            myUserIMG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadProfilePage();
                }
            });

            myChapterTxt.setText(mySession.getEventName());

            // Shows a reload icon beside the event name when the user's own event id differs from
            // the current event id, and removes it when they match.
            if (!RTCHelper.getUserEventId(myContext).equals(RTCHelper.getEventId(myContext))) {
                myChapterTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_reload_white, 0);
            } else {
                myChapterTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            try {
                // The concatenation prefixes a space, so a name "Ann" is shown as " Ann"; if the
                // host throws, the previous name and image stay.
                myUserNameTxt.setText(TextUtils.concat("", " ", ((RTCScreenFragmentMain) myContext).getUserName()));
                RTCHelper.loadFeedImageProfile(myContext, ((RTCScreenFragmentMain) myContext).getProfile(), myUserIMG, false);
            } catch (Exception e) {

                e.printStackTrace();
            }

        } else {
            myUserNameTxt.setVisibility(View.GONE);
        }

    }

    /**
     * The spouse flag picks the profile screen: "0" opens the spouse profile with type "4"; any
     * other value opens the user's own profile with type "3".
     */
    public void loadProfilePage() {
        Bundle bundle = new Bundle();
        bundle.putInt("Position", 0);
        bundle.putString("Member Type", "1");
        bundle.putString("friend_id", ((RTCScreenFragmentMain) myContext).getMemberInfo().getLoginId());

        // This static title in RTCHelper is shared, so setting it here changes it for every later
        // reader.
        RTCHelper.myTitleNameStr = "Steering Committee";

        if (mySession.getSpouseFlag().equals("0")) {
            bundle.putString("type", "4");
            myFragmentMananager.updateContent(new STScreenMySpouseProfileDetails(), null, STScreenMySpouseProfileDetails.TAG,
                    "My Profile", bundle);
        } else {
            bundle.putString("type", "3");
            myFragmentMananager.updateContent(new STScreenMyProfileDetails(), null, STScreenMyProfileDetails.TAG, "My Profile",
                    bundle);
        }
    }

    /**
     * Method to clear the back-stack of fragments.
     */
    public void clearFragment() {
        try {
            FragmentManager myFragmentMange = myContext.getSupportFragmentManager();
            Log.d("FRAGMENT COUNT  BEFORE", " " + myFragmentMange.getBackStackEntryCount());
            // Passing null with POP_BACK_STACK_INCLUSIVE pops every entry;
            // executePendingTransactions runs the queued pop before this method returns.
            if (myFragmentMange.getBackStackEntryCount() > 0) {
                myFragmentMange.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                Log.d("FRAGMENT COUNT AFTER ", " " + myFragmentMange.getBackStackEntryCount());
                myFragmentMange.executePendingTransactions();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Method used to set up the click listener.
     *
     */
    private void clickListener() {
        // Menu item click listener.
        myMenuLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Badges and the chapter name are refreshed in the host on every item click,
                // before the selection or navigation happens.
                refershBatch();
                loadChapterName();

                if (myActionsMenuAdapter != null) {
                    myActionsMenuAdapter.updateSelection(position);
                }

                try {
                    // Any exception from the adapter lookups or the navigation below is caught and
                    // logged, so a bad row leaves the screen unchanged.
                    Uri uri = myActionsMenuAdapter.getUri(position);

                    String myTitleNameStr2 = mySession.getEventName();

                    String myTitleNameStr = myActionsMenuAdapter.getTitle(position);

                    // Example: with event name "Spring Meet", the Members entry is titled "Spring
                    // Meet - Members".
                    if (myTitleNameStr.equals("Members")) {
                        myTitleNameStr = myTitleNameStr2 + " - " + myTitleNameStr;
                    }

                    // URIs are compared as plain text, ignoring case, so the links "LoginAsMember"
                    // and "Logout" in the resource arrays act as commands instead of opening
                    // screens.
                    if (uri.toString().equalsIgnoreCase("LoginAsMember")) {
                        mySession.clear(); // the guest's session flags don't carry over to the member
                        ((RTCScreenFragmentMain) myContext).goToLoginScreen();
                    } else if (uri.toString().equalsIgnoreCase("Logout")) {
                        if (checkInternet()) {
                            ((RTCScreenFragmentMain) myContext).logout();
                        } else {
                            RTCHelper.showDialogAlert(myContext, "Please check your internet connection");
                        }
                    } else {
                        callFragment(uri, myTitleNameStr, null);
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }

            }
        });

        myChatMessageNotifyIM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored unread count before loadBadge, so the badge is redrawn without
                // it before the inbox opens.
                mySession.putUnReadCount("");
                loadBadge();
                refershBatch();
                myFragmentMananager.updateContent(new STScreenChatNotifList(), null, STScreenChatNotifList.TAG, "Inbox", null);
            }
        });

    }

    private void loadBadge() {
        ((RTCScreenFragmentMain) myContext).loadBadge();
    }

    private void refershBatch() {
        ((RTCScreenFragmentMain) myContext).refreshBatch();
    }

    private void loadChapterName() {
        ((RTCScreenFragmentMain) myContext).loadChapterName();
    }

    public void callFragment(Uri uri, String myTitleNameStr, Bundle bundle) {

        // Errors from the host's navigation are only logged, so a failed call leaves the current
        // screen in place.
        try {
            ((RTCScreenFragmentMain) myContext).callFragment(uri, myTitleNameStr, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean checkInternet() {
        // Also guards the Logout entry, which shows an alert instead of logging out when there is
        // no connection.
        return myNetworkManager.isInternetOn(myContext);
    }

    @Override
    public boolean onBackPressed() {
        // Never consumes the back press, so the host always handles it.
        return false;
    }

    @Override
    public void onRefreshLayoutClick() {

    }
}
