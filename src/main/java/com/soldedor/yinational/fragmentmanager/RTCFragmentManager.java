/*
 * Swaps screen fragments inside the activity's frame container and keeps the title bar in step
 * with the screen being shown. updateContent hides the fragment recorded under the static
 * myLastTag, then shows or adds the requested one, commits, records the new tag and calls
 * setHeader. setHeader compares the tag with screen TAG constants to choose one header layout,
 * hides the others through the set...Header methods, and gives the chosen title TextView to the
 * activity. refreshFragment, getBackStackCount and removeFragment act directly on the fragment
 * back stack. The activity passed in must be an RTCScreenFragmentMain whose layout holds
 * frame_container and every header view looked up here.
 */
package com.soldedor.yinational.fragmentmanager;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.soldedor.yinational.R;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.screens.RTCFragmentChangePassword;
import com.soldedor.yinational.screens.RTCScreenAboutShowTime;
import com.soldedor.yinational.screens.RTCScreenChapter;
import com.soldedor.yinational.screens.RTCScreenFlyerImageView;
import com.soldedor.yinational.screens.RTCScreenImageView;
import com.soldedor.yinational.screens.RTCScreenMerchandiseStore;
import com.soldedor.yinational.screens.RTCScreenNotificationCenter;
import com.soldedor.yinational.screens.RTCScreenNotificationHub;
import com.soldedor.yinational.screens.RTCScreenPDFView;
import com.soldedor.yinational.screens.RTCScreenSubscription;
import com.soldedor.yinational.screens.RTCScreenSuggestion;
import com.soldedor.yinational.screens.RTCScreenWebView;
import com.soldedor.yinational.screens.RTCTabMenuScreen;
import com.soldedor.yinational.screens.aboutrotary.RTCScreenAboutYI;
import com.soldedor.yinational.screens.aboutrotary.RTCScreenContactRotary;
import com.soldedor.yinational.screens.aboutrotary.RTCScreenRotaryLinks;
import com.soldedor.yinational.screens.birthday.RTCScreenBirthdayTabController;
import com.soldedor.yinational.screens.businessroom.STBizRoomFeedDetail;
import com.soldedor.yinational.screens.businessroom.STBizRoomFeedTabController;
import com.soldedor.yinational.screens.businessroom.STBizRoomProfileDetails;
import com.soldedor.yinational.screens.businessroom.STChapterwiseSelection;
import com.soldedor.yinational.screens.businessroom.STIndustryAutoSelection;
import com.soldedor.yinational.screens.businessroom.STNetworkMemberSelection;
import com.soldedor.yinational.screens.businessroom.STSBizRoomPost;
import com.soldedor.yinational.screens.businessroom.STScreenBizMyProfile;
import com.soldedor.yinational.screens.businessroom.STScreenBusinessRoom;
import com.soldedor.yinational.screens.calender.RTCScreenCalenderInfoList;
import com.soldedor.yinational.screens.dashboard.RTCScreenDashbaord;
import com.soldedor.yinational.screens.feeds.RTCScreenFeedPhotoView;
import com.soldedor.yinational.screens.feeds.STFeedScreen;
import com.soldedor.yinational.screens.feeds.STScreenFeedDetail;
import com.soldedor.yinational.screens.feeds.STScreenProfileDetails;
import com.soldedor.yinational.screens.feeds.STScreenYiGroups;
import com.soldedor.yinational.screens.feeds.STYiGroupFeedScreen;
import com.soldedor.yinational.screens.feeds.chat.STScreenChatList;
import com.soldedor.yinational.screens.feeds.chat.STScreenChatNotifList;
import com.soldedor.yinational.screens.feeds.commentlike.STScreenLikeList;
import com.soldedor.yinational.screens.feeds.follow.RTCScreenFallowList;
import com.soldedor.yinational.screens.feeds.follow.RTCScreenFallowerList;
import com.soldedor.yinational.screens.feeds.hashtag.STHashTagFeedScreen;
import com.soldedor.yinational.screens.feeds.postfeed.STScreenPostFeed;
import com.soldedor.yinational.screens.feeds.privatenotification.STScreenFeedNotifiList;
import com.soldedor.yinational.screens.feeds.privatenotification.STSpouseProfileDetails;
import com.soldedor.yinational.screens.gallery.RTCScreenGalleryPhotoView;
import com.soldedor.yinational.screens.gallery.RTCScreenGalleryPhotos;
import com.soldedor.yinational.screens.gallery.RTCScreenGalleryTabController;
import com.soldedor.yinational.screens.gallery.RTCScreenGalleryVideoView;
import com.soldedor.yinational.screens.gallery.RTCScreenGalleryVideos;
import com.soldedor.yinational.screens.governing.RTCScreenGoverning;
import com.soldedor.yinational.screens.governing.RTCScreenGoverningDetails;
import com.soldedor.yinational.screens.meetings.RTCScreenMeetingDetail;
import com.soldedor.yinational.screens.meetings.RTCScreenMeetingInfoList;
import com.soldedor.yinational.screens.meetings.RTCScreenMeetingTabController;
import com.soldedor.yinational.screens.meetings.RTCScreenMeetings;
import com.soldedor.yinational.screens.members.RTCScreenMembersTabController;
import com.soldedor.yinational.screens.members.RTCScreenMemeberDetails;
import com.soldedor.yinational.screens.members.RTCScreenNationalExecutiveMembers;
import com.soldedor.yinational.screens.members.RTCScreenRegionalMembers;
import com.soldedor.yinational.screens.mom.RTCScreenMOMDetailNew;
import com.soldedor.yinational.screens.mom.RTCScreenMOMTabController;
import com.soldedor.yinational.screens.news.RTCScreenNewsDetail;
import com.soldedor.yinational.screens.news.RTCScreenNewsGeneral;
import com.soldedor.yinational.screens.news.RTCScreenNewsTabController;
import com.soldedor.yinational.screens.news.RTCScreenNewsandLetter;
import com.soldedor.yinational.screens.news.STScreenNewsDetail;
import com.soldedor.yinational.screens.profile.RTCScreenEditMyProfile;
import com.soldedor.yinational.screens.profile.STScreenMyProfileDetails;
import com.soldedor.yinational.screens.profile.STScreenMySpouseProfileDetails;
import com.soldedor.yinational.screens.services.RTCScreenServices;
import com.soldedor.yinational.screens.services.RTCScreenServicesInfoDetails;
import com.soldedor.yinational.screens.services.RTCScreenServicesInfoList;
import com.soldedor.yinational.screens.sponsors.RTCYiSponsors;
import com.soldedor.yinational.screens.sponsors.RTCYiSponsorsPager;
import com.soldedor.yinational.screens.staffs.RTCScreenStaffsTabController;
import com.soldedor.yinational.screens.strategic.RTCScreenStrategicAlliance;
import com.soldedor.yinational.screens.strategic.RTCScreenStrategicDetails;
import com.soldedor.yinational.screens.yiconnect.RTCYiConnectScreen;

public class RTCFragmentManager {

    /**
     * Owning activity; it is used both for its support FragmentManager and for findViewById on the
     * header views, and it is cast to RTCScreenFragmentMain for the refresh, no-data and title
     * callbacks.
     */
    private FragmentActivity myContext;
    /**
     * Static, so every instance shares it; updateContent reads it to find the fragment to hide and
     * then overwrites it with the new tag, and setHeader uses it to look up a default title.
     */
    public static String myLastTag="";

    /**
     * Only stores the activity; no views or fragments are touched until a method is called.
     */
    public RTCFragmentManager(FragmentActivity context) {
        this.myContext = context;
    }

    public void updateContent(Fragment fragment, Uri uri, String tag, String title,Bundle data) {
        try {
            // tag must be non-null: it is logged here and compared with equals later; any
            // exception in this method is caught below and only printed.
            Log.e("TAG Screen name", tag);
            ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false,0);
            ((RTCScreenFragmentMain) myContext).setNoDataStatus(false,0,null);
            FragmentManager fragmentManager = myContext.getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();

            //Hide the previously shown fragment before showing or adding the new one.
            Fragment lastFragment = fragmentManager.findFragmentByTag(myLastTag);
            // Nothing is hidden when no fragment carries the recorded tag.
            if (lastFragment != null ) {
                ft.hide(lastFragment);
                Log.i(myLastTag, "Hidded");

            }

            // A fragment that is already added is only shown again: no back stack entry is pushed
            // and data is not applied. Example: show A, then B (B is new, so A is hidden, B is
            // added and "B" is pushed, myLastTag becomes "B"); showing A again hides B and shows A
            // with no new entry, and myLastTag becomes "A".
            if (fragment.isAdded())
            {
                Log.i(tag, "Already Added");
                ft.show(fragment);
            }else{
                // Arguments are set only for a fragment that is not yet added, and a null bundle
                // leaves any existing arguments in place.
                if(data!=null){
                    fragment.setArguments(data);
                }
                // The tag given here is the one findFragmentByTag matches on the next call, once
                // it has been stored in myLastTag.
                ft.add(R.id.frame_container, fragment, tag);
                // Each newly added screen gets its own back stack entry named by its tag, so the
                // system back action and removeFragment undo one add at a time.
                ft.addToBackStack(tag);
                Log.i(tag, "Newly Added");
            }


            // Both branches commit; on API 23 and below the queued transaction is also run at
            // once, so the fragment is attached before the header is updated.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M)
            {
                ft.commit();
            }else{
                ft.commit();
                fragmentManager.executePendingTransactions();
            }
            // Recorded only after the commit, so an exception earlier in the method leaves the
            // previous tag in place.
            myLastTag=tag;
            // Runs after myLastTag is updated, so the default-title lookup in setHeader uses the
            // new screen's tag.
            setHeader(tag,title);
            // The chapter screen keeps whatever menu button and left/right texts it set on the
            // back-button bar; every other screen has them reset.
            if (!tag.equals(RTCScreenChapter.TAG)) {
                setDafaultBackButtonHeader();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }





    /**
     * Detaching and attaching in one transaction tears down and rebuilds the fragment's view;
     * nothing happens when the fragment has no manager, and errors are only printed.
     */
    public void refreshFragment(Fragment fragment) {
        try {
            if (fragment.getFragmentManager() != null) {
                FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
                ft.detach(fragment).attach(fragment).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the entry count of the whole back stack of the fragment's manager, not a count for
     * this fragment alone; it gives 0 when there is no manager or when an exception is thrown.
     */
    public int getBackStackCount(Fragment fragment) {
        try {
            if (fragment.getFragmentManager() != null) {
                return fragment.getFragmentManager().getBackStackEntryCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Pops count entries from the activity's back stack; zero or a negative count does nothing.
     * Each popBackStack call is queued rather than run at once, and myLastTag is not changed here.
     */
    public void removeFragment(int count) {
        FragmentManager fm = myContext.getSupportFragmentManager();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                fm.popBackStack();
            }
        }
    }

    // Shows the header layout that belongs to the screen tag and sets its title.
    public void setHeader(String tag, String title) {
        // Hides the WebView header up front because only the WebView branch below mentions it
        // again; every other branch relies on this call to keep it hidden.
        setWebViewButton(false);
        TextView txt=null;

        // Screens that use the plain back-button bar; RTCYiSponsors, RTCYiSponsorsPager and
        // RTCYiConnectScreen expose their tag through getTAG() rather than a TAG field.
        if (tag.equals(RTCScreenGalleryPhotos.TAG) || tag.equals(RTCScreenGalleryVideos.TAG) ||
                tag.equals(RTCScreenGalleryVideoView.TAG) || tag.equals(RTCScreenContactRotary.TAG) ||
                tag.equals(RTCScreenRotaryLinks.TAG) || tag.equals(RTCScreenNewsDetail.TAG) ||
                tag.equals(RTCScreenStrategicDetails.TAG) || tag.equals(RTCScreenMeetingInfoList.TAG) ||
                tag.equals(STScreenNewsDetail.TAG) || tag.equals(RTCScreenFallowerList.TAG) ||
                tag.equals(RTCScreenFallowList.TAG)  || tag.equals(STScreenLikeList.TAG) ||
                tag.equals(STScreenFeedNotifiList.TAG) || tag.equals(RTCScreenServicesInfoList.TAG) ||
                tag.equals(STScreenChatNotifList.TAG) || tag.equals(RTCScreenMemeberDetails.TAG) ||
                tag.equals(RTCScreenGoverningDetails.TAG) || tag.equals(RTCScreenImageView.TAG) ||
                tag.equals(STHashTagFeedScreen.TAG) || tag.equals(RTCScreenServicesInfoDetails.TAG) ||
                tag.equals(RTCScreenMembersTabController.TAG) || tag.equals(RTCScreenRegionalMembers.TAG) ||
                tag.equals(RTCScreenStaffsTabController.TAG) || tag.equals(RTCScreenNewsTabController.TAG) ||
                tag.equals(RTCScreenNewsGeneral.TAG) || tag.equals(RTCScreenCalenderInfoList.TAG) ||
                tag.equals(RTCScreenBirthdayTabController.TAG) || tag.equals(RTCScreenNewsandLetter.TAG) ||
                tag.equals(RTCScreenNotificationHub.TAG) || tag.equals(RTCScreenSuggestion.TAG) ||
                tag.equals(RTCScreenStrategicAlliance.TAG)|| tag.equals(RTCScreenServices.TAG) ||
                tag.equals(RTCScreenNotificationCenter.TAG) || tag.equals(RTCScreenGoverning.TAG) ||
                tag.equals(RTCScreenMerchandiseStore.TAG) || tag.equals(RTCScreenAboutYI.TAG) ||
                tag.equals(STScreenFeedDetail.TAG) || tag.equals(RTCScreenSubscription.TAG) ||
                tag.equals(RTCScreenNationalExecutiveMembers.TAG) || tag.equals(RTCScreenMOMTabController.TAG) ||
                tag.equals(RTCScreenChapter.TAG) || tag.equals(RTCYiSponsors.getTAG()) ||
                tag.equals(RTCYiSponsorsPager.getTAG())|| tag.equals(RTCScreenAboutShowTime.TAG)) {
            // Shows the back-button bar and hides its more button, then hides each of the other
            // header layouts in the calls below.
            txt=setBackButtonHeader(true);
            setTitleBarAndMemberHeader(false);
            setMenuAndSettingsButtonHeader(false);
            setBackAndDoneButtonHeader(false);
            setFeedHeader(false);
            setEditProfileHeader(false);
            setFeedHeaderGroup(false);
            setTitleBarAndDoneButtonHeader(false);
            setProfileHeader(false);
            setProfileUpdateHed(false);

        }else if(tag.equals(RTCScreenGalleryPhotoView.TAG)||tag.equals(RTCScreenFlyerImageView.TAG)||tag.equals(RTCScreenFeedPhotoView.TAG)){
            // Same bar as the plain back-button screens, but with the more button made visible,
            // for the photo and flyer viewers.
            txt=setBackButtonHeaderWithMoreBtn(true);
            setMenuAndSettingsButtonHeader(false);
            setBackAndDoneButtonHeader(false);
            setFeedHeader(false);
            setTitleBarAndDoneButtonHeader(false);
            setFeedHeaderGroup(false);
            setProfileHeader(false);
            setEditProfileHeader(false);
            setTitleBarAndMemberHeader(false);
            setProfileUpdateHed(false);

        }else if (tag.equals(RTCScreenWebView.TAG)){
            // The WebView header is the only layout made visible, and the title goes into its
            // fragment_header_text view.
            txt=setWebViewButton(true);
            setBackButtonHeader(false);
            setMenuAndSettingsButtonHeader(false);
            setBackAndDoneButtonHeader(false);
            setFeedHeader(false);
            setTitleBarAndDoneButtonHeader(false);
            setFeedHeaderGroup(false);
            setProfileHeader(false);
            setEditProfileHeader(false);
            setTitleBarAndMemberHeader(false);
            setProfileUpdateHed(false);

        }else if(tag.equals(STScreenPostFeed.TAG)){
            // The post-feed screen hides every other header and shows the back-and-done bar last,
            // which also supplies the title view.
            setBackButtonHeader(false);
            setMenuAndSettingsButtonHeader(false);
            setTitleBarAndMemberHeader(false);
            setTitleBarAndDoneButtonHeader(false);
            setFeedHeader(false);
            setFeedHeaderGroup(false);
            setProfileHeader(false);
            setEditProfileHeader(false);
            setProfileUpdateHed(false);
            txt=setBackAndDoneButtonHeader(true);

        }else if(tag.equals(RTCScreenEditMyProfile.TAG)){
            setBackButtonHeader(false);
            setMenuAndSettingsButtonHeader(false);
            setTitleBarAndMemberHeader(false);
            setTitleBarAndDoneButtonHeader(false);
            setFeedHeaderGroup(false);
            setFeedHeader(false);
            setEditProfileHeader(false);
            setProfileHeader(false);
            setBackAndDoneButtonHeader(false);
            // The edit-profile screen uses the profile-update bar as its only visible header.
            txt=setProfileUpdateHed(true);

        }else if(tag.equals(STScreenMySpouseProfileDetails.TAG)||tag.equals(STScreenMyProfileDetails.TAG)){
            setBackButtonHeader(false);
            setMenuAndSettingsButtonHeader(false);
            setTitleBarAndMemberHeader(false);
            setTitleBarAndDoneButtonHeader(false);
            setFeedHeader(false);
            setFeedHeaderGroup(false);
            setProfileHeader(false);
            setBackAndDoneButtonHeader(false);
            setProfileUpdateHed(false);
            // The own-profile and spouse-profile detail screens share the back-and-profile-edit
            // bar.
            txt=setEditProfileHeader(true);

        }else if(tag.equals(STBizRoomFeedDetail.TAG)){
            setBackButtonHeader(false);
            setMenuAndSettingsButtonHeader(false);
            setTitleBarAndMemberHeader(false);
            setTitleBarAndDoneButtonHeader(false);
            setFeedHeader(false);
            setFeedHeaderGroup(false);
            setProfileHeader(false);
            setBackAndDoneButtonHeader(false);
            setProfileUpdateHed(false);
            // The business-room feed detail uses the same edit-profile bar as the profile detail
            // screens.
            txt=setEditProfileHeader(true);

        }else if(tag.equals(RTCFragmentChangePassword.TAG)){
            setBackButtonHeader(false);
            setMenuAndSettingsButtonHeader(false);
            setTitleBarAndMemberHeader(false);
            setTitleBarAndDoneButtonHeader(false);
            setFeedHeader(false);
            setFeedHeaderGroup(false);
            setProfileHeader(false);
            setBackAndDoneButtonHeader(false);
            setProfileUpdateHed(false);
            // The change-password screen also uses the edit-profile bar.
            txt=setEditProfileHeader(true);

        }else if(tag.equals(RTCScreenGalleryTabController.TAG)){
            setBackButtonHeader(false);
            setMenuAndSettingsButtonHeader(false);
            setTitleBarAndDoneButtonHeader(false);
            setFeedHeader(false);
            setProfileHeader(false);
            setFeedHeaderGroup(false);
            setProfileUpdateHed(false);
            setEditProfileHeader(false);
            setBackAndDoneButtonHeader(false);
            // The gallery tab screen uses the back-and-member bar as its only visible header.
            txt=setTitleBarAndMemberHeader(true);

        }else if(tag.equals(STScreenProfileDetails.TAG)||tag.equals(STSpouseProfileDetails.TAG)){
            setBackButtonHeader(false);
            setTitleBarAndMemberHeader(false);
            setMenuAndSettingsButtonHeader(false);
            setTitleBarAndDoneButtonHeader(false);
            setFeedHeader(false);
            setProfileHeader(false);
            setFeedHeaderGroup(false);
            setBackAndDoneButtonHeader(false);
            setProfileUpdateHed(false);
            setEditProfileHeader(false);
            // setProfileHeader is first called with false above and then with true here; the last
            // call wins, so the profile bar ends up visible.
            txt=setProfileHeader(true);

        }else if(tag.equals(STFeedScreen.TAG)){
            setBackButtonHeader(false);
            setMenuAndSettingsButtonHeader(false);
            setTitleBarAndMemberHeader(false);
            setTitleBarAndDoneButtonHeader(false);
            txt=setBackAndDoneButtonHeader(false);
            setProfileUpdateHed(false);
            setEditProfileHeader(false);
            setFeedHeaderGroup(false);
            // Only the feed header is made visible; the title is written to the back-and-done
            // layout's TextView, which stays hidden for this screen.
            setFeedHeader(true);
            setProfileHeader(false);

        }else if(tag.equals(STScreenYiGroups.TAG)){
            setBackButtonHeader(false);
            setMenuAndSettingsButtonHeader(false);
            setTitleBarAndMemberHeader(false);
            setBackAndDoneButtonHeader(false);
            setProfileUpdateHed(false);
            setEditProfileHeader(false);
            setFeedHeaderGroup(false);
            setFeedHeader(false);
            setProfileHeader(false);
            // The groups screen uses the title bar with the done button.
            txt=setTitleBarAndDoneButtonHeader(true);

        }else if(tag.equals(RTCTabMenuScreen.TAG)||tag.equals(RTCScreenDashbaord.TAG)||tag.equals(STYiGroupFeedScreen.TAG)
                ||tag.equals(RTCScreenMeetings.TAG)||tag.equals(STScreenChatList.TAG)||tag.equals(RTCScreenMeetingDetail.TAG)
                ||tag.equals(RTCScreenMOMDetailNew.TAG)||tag.equals(RTCScreenPDFView.TAG)||tag.equals(RTCYiConnectScreen.getTAG())||tag.equals(STBizRoomFeedTabController.TAG)
                ||tag.equals(STChapterwiseSelection.TAG)||tag.equals(STSBizRoomPost.TAG)||tag.equals(STNetworkMemberSelection.TAG)||tag.equals(STBizRoomProfileDetails.TAG)
                ||tag.equals(STScreenBizMyProfile.TAG)||tag.equals(STIndustryAutoSelection.TAG)||tag.equals(STScreenBusinessRoom.TAG)||tag.equals(RTCScreenMeetingTabController.TAG)) {
            // For this group none of the header layouts handled here is made visible; the title
            // still goes to the back-and-done layout's TextView, which is hidden.
            setBackButtonHeader(false);
            setMenuAndSettingsButtonHeader(false);
            setTitleBarAndMemberHeader(false);
            setTitleBarAndDoneButtonHeader(false);
            txt=setBackAndDoneButtonHeader(false);
            setProfileUpdateHed(false);
            setEditProfileHeader(false);
            setFeedHeader(false);
            setProfileHeader(false);
            setFeedHeaderGroup(false);

        }else{
            // Fallback for every tag not matched above: all other headers are hidden and the
            // menu-and-settings bar is shown. For example, a tag that appears in no list ends up
            // with only that bar visible.
            setBackButtonHeader(false);
            setTitleBarAndDoneButtonHeader(false);
            setFeedHeader(false);
            setProfileUpdateHed(false);
            setEditProfileHeader(false);
            setTitleBarAndMemberHeader(false);
            setBackAndDoneButtonHeader(false);
            setFeedHeaderGroup(false);
            setProfileHeader(false);
            txt=setMenuAndSettingsButtonHeader(true);
        }

        // A null title is replaced by the name RTCHelper gives for myLastTag; this lookup uses
        // myLastTag, not the tag argument, which match when the call comes from updateContent.
        if(title==null) {
            title = RTCHelper.getScreenName(myContext, myLastTag);
        }
        // txt is null only when the chosen layout has no matching title view, and then the title
        // is not set.
        if(txt!=null)
            ((RTCScreenFragmentMain) myContext).displayCustomActionbarTitle(txt, title);

    }



    /**
     * Shows or hides the back-button bar; the more button is always hidden here, so the bar never
     * keeps it from the photo-viewer variant. The title view is looked up inside this layout, not
     * across the whole activity.
     */
    public TextView setBackButtonHeader(boolean set){
        RelativeLayout headBack= (RelativeLayout) myContext.findViewById(R.id.layout_title_bar_with_back_btn_LAY);
        ImageButton imgBtn= (ImageButton) myContext.findViewById(R.id.layout_title_bar_wit_back_btn_IMGBTN_more);
        imgBtn.setVisibility(View.GONE);
        if(set){
            headBack.setVisibility(View.VISIBLE);
        }else{
            headBack.setVisibility(View.GONE);
        }
        TextView txt = (TextView) headBack.findViewById(R.id.layout_title_bar_wit_back_btn_TXT_title);
        return txt;
    }
    /**
     * Shares its layout with setBackButtonHeader; when set is false, only the bar is hidden and
     * the more button keeps its current visibility.
     */
    public TextView setBackButtonHeaderWithMoreBtn(boolean set){
        RelativeLayout headBack = (RelativeLayout) myContext.findViewById(R.id.layout_title_bar_with_back_btn_LAY);
        ImageButton imgBtn= (ImageButton) myContext.findViewById(R.id.layout_title_bar_wit_back_btn_IMGBTN_more);
        if(set){
            headBack.setVisibility(View.VISIBLE);
            imgBtn.setVisibility(View.VISIBLE);
        }else{
            headBack.setVisibility(View.GONE);
        }
        TextView txt = (TextView) headBack.findViewById(R.id.layout_title_bar_wit_back_btn_TXT_title);
        return txt;
    }

    /**
     * Shows or hides the WebView header and returns its fragment_header_text view, searched only
     * inside that layout.
     */
    public TextView setWebViewButton(boolean set){
        LinearLayout webViewLay = (LinearLayout) myContext.findViewById(R.id.layout_title_bar_for_webview_LAY);
        if(set){
            webViewLay.setVisibility(View.VISIBLE);
        }else{
            webViewLay.setVisibility(View.GONE);
        }
        TextView txt = (TextView) webViewLay.findViewById(R.id.fragment_header_text);
        return  txt;
    }

    /**
     * Used after every screen change except the chapter screen: shows the menu button on the
     * back-button bar and hides its left and right text labels.
     */
    private void setDafaultBackButtonHeader() {
        ImageButton imgbtn = (ImageButton) myContext.findViewById(R.id.layout_title_bar_wit_back_btn_IMGBTN_menu);
        imgbtn.setVisibility(View.VISIBLE);
        TextView imgbtn1 = (TextView) myContext.findViewById(R.id.layout_title_bar_wit_back_btn_TXT_left);
        TextView imgbtn2 = (TextView) myContext.findViewById(R.id.layout_title_bar_wit_back_btn_TXT_right);

        imgbtn1.setVisibility(View.GONE);
        imgbtn2.setVisibility(View.GONE);
    }
    /**
     * Toggles the menu-and-settings bar and returns the title view inside it; the activity layout
     * must contain the bar, otherwise the view calls fail.
     */
    public TextView setMenuAndSettingsButtonHeader(boolean set){
        RelativeLayout headMenuBack= (RelativeLayout) myContext.findViewById(R.id.layout_title_bar_with_menu_and_settings_btn_LAY);
        if(set){
            headMenuBack.setVisibility(View.VISIBLE);
        }else{
            headMenuBack.setVisibility(View.GONE);

        }
        TextView txt = (TextView) headMenuBack.findViewById(R.id.layout_title_bar_wit_menu_and_settings_btn_TXT_title);
        return txt;
    }
    /**
     * Toggles the back-and-profile-edit bar; its title view has the same id as the one in the
     * menu-and-done bar, but the lookup is scoped to this layout, so the two never mix.
     */
    public TextView setEditProfileHeader(boolean set){
        RelativeLayout headMenuBack= (RelativeLayout) myContext.findViewById(R.id.layout_title_bar_with_back_and_profile_edit);
        if(set){
            headMenuBack.setVisibility(View.VISIBLE);
        }else{
            headMenuBack.setVisibility(View.GONE);

        }
        TextView txt = (TextView) headMenuBack.findViewById(R.id.layout_title_bar_wit_menu_and_done_btn_TXT_title);
        return txt;
    }
    /**
     * Toggles the back-and-done bar and returns its title view.
     */
    public TextView setBackAndDoneButtonHeader(boolean set){
        RelativeLayout headBackDone= (RelativeLayout) myContext.findViewById(R.id.layout_title_bar_with_back_and_done_btn_LAY);
        if(set){
            headBackDone.setVisibility(View.VISIBLE);
        }else{
            headBackDone.setVisibility(View.GONE);

        }
        TextView txt = (TextView) headBackDone.findViewById(R.id.layout_title_bar_wit_back_and_done_btn_TXT_title);
        return txt;
    }
    /**
     * Toggles the back-and-profile bar; the title id is shared with other bars, so scoping the
     * lookup to this layout picks this bar's own view.
     */
    public TextView setProfileHeader(boolean set){
        RelativeLayout headBackDone= (RelativeLayout) myContext.findViewById(R.id.layout_title_bar_with_back_and_profile_LAY);
        if(set){
            headBackDone.setVisibility(View.VISIBLE);
        }else{
            headBackDone.setVisibility(View.GONE);

        }
        TextView txt = (TextView) headBackDone.findViewById(R.id.layout_title_bar_wit_back_and_done_btn_TXT_title);
        return txt;
    }
    /**
     * Toggles the feed bar and returns the title view inside it.
     */
    public TextView setFeedHeader(boolean set){
        RelativeLayout headBackDone= (RelativeLayout) myContext.findViewById(R.id.layout_title_bar_with_back_and_feedF_LAY);
        if(set){
            headBackDone.setVisibility(View.VISIBLE);
        }else{
            headBackDone.setVisibility(View.GONE);

        }
        TextView txt = (TextView) headBackDone.findViewById(R.id.layout_title_bar_wit_back_and_done_btn_TXT_title);
        return txt;
    }
    /**
     * Unlike most of these bars, this one is a LinearLayout, so the cast differs; otherwise it is
     * toggled and its title view is returned the same way.
     */
    public TextView setFeedHeaderGroup(boolean set) {
        LinearLayout headBackDone = (LinearLayout) myContext.findViewById(R.id.layout_title_bar_with_back_and_message_btn_LAY);
        if (set) {
            headBackDone.setVisibility(View.VISIBLE);
        } else {
            headBackDone.setVisibility(View.GONE);
        }
        TextView txt = (TextView) headBackDone.findViewById(R.id.layout_title_bar_wit_back_and_done_btn_TXT_title);
        return txt;
    }
    /**
     * Toggles the profile-update bar used by the edit-profile screen and returns the title view
     * inside it.
     */
    public TextView setProfileUpdateHed(boolean set){
        RelativeLayout headBackDone= (RelativeLayout) myContext.findViewById(R.id.layout_title_bar_with_back_and_profile_update);
        if(set){
            headBackDone.setVisibility(View.VISIBLE);
        }else{
            headBackDone.setVisibility(View.GONE);

        }
        TextView txt = (TextView) headBackDone.findViewById(R.id.layout_title_bar_wit_back_and_done_btn_TXT_title);
        return txt;
    }



    /**
     * Toggles the title bar with the done button and returns the title view inside it.
     */
    public TextView setTitleBarAndDoneButtonHeader(boolean set){
        RelativeLayout relativeLayout= (RelativeLayout) myContext.findViewById(R.id.layout_title_bar_with_menu_and_done_btn_LAY);
        if(set){
            relativeLayout.setVisibility(View.VISIBLE);
        }else{
            relativeLayout.setVisibility(View.GONE);

        }
        TextView txt = (TextView) relativeLayout.findViewById(R.id.layout_title_bar_wit_menu_and_done_btn_TXT_title);
        return txt;
    }

    /**
     * Toggles the back-and-member bar; its title id is the same as the done-button bar's, and the
     * lookup is limited to this layout.
     */
    public TextView setTitleBarAndMemberHeader(boolean set){
        RelativeLayout relativeLayout= (RelativeLayout) myContext.findViewById(R.id.layout_title_bar_with_back_and_member_LAY);
        if(set){
            relativeLayout.setVisibility(View.VISIBLE);
        }else{
            relativeLayout.setVisibility(View.GONE);

        }
        TextView txt = (TextView) relativeLayout.findViewById(R.id.layout_title_bar_wit_menu_and_done_btn_TXT_title);
        return txt;
    }


}
