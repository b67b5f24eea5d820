/*
 * Shows the profile of the user whose record the local database holds, and refreshes it from the
 * web service when a network is available. onCreateView inflates the layout, and
 * classAndWidgetInitialize binds the widgets and wires the title-bar Edit button. It then calls
 * getProfileDetails, which either starts the background task or draws the stored record at once,
 * and attaches the contact and follow listeners. The task fetches profile details, writes the
 * follow counts into the database, and each response branch redraws the screen from the database
 * through loadValues. loadValues also fills the plain string fields that the click handlers read
 * later, so every icon acts on whatever record was drawn last.
 */
package com.soldedor.yinational.screens.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cocosw.bottomsheet.BottomSheet;
import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.networkmanager.RTCRefreshListener;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.screens.RTCScreenWebView;
import com.soldedor.yinational.screens.feeds.STScreenProfileDetails;
import com.soldedor.yinational.screens.feeds.follow.RTCScreenFallowList;
import com.soldedor.yinational.screens.feeds.follow.RTCScreenFallowerList;
import com.soldedor.yinational.utilities.RTCDoubleButtonAlert;
import com.soldedor.yinational.utilities.RTCFragment;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;

import java.util.List;
import java.util.Locale;

public class STScreenMySpouseProfileDetails extends RTCFragment implements RTCCommonValues, RTCWebserviceValues, RTCDataBaseValues, RTCRefreshListener{
    public static final String TAG = STScreenMySpouseProfileDetails.class.getSimpleName();

    /**
     * Kept as a field so the progress dialog's cancel listener, inside the task itself, can reach
     * the running task and cancel it.
     */
    private AsynTaskToGetProfile myAsynTaskToGetProfile;
    private RTCWebservices myWebservices;
    private FragmentActivity myContext;
    private RTCDBHelper myDBHelper;


    private RTCSession mySession;

    private TextView mySonHeaderTXT,myDaugHedTXT, mySpouseHedTXT, myIndustryTXT,myQalifTXT, myFollowersTXT, myFollowingTXT, myNameTXT, myChapterNameTXT;
    private TextView myIndustryHedTXT,myQualifHedTXT, myAddContactTXT, myCollegeTXT, myDescriptionTXT, myDesiginationTXT, myMobileTXT,myEmailTXT, myHobbiesTXT,mySpouseTXT,mySonTXT, myDaughterTXT;
    private TextView myNoDataFoundLay;
    private ImageView myTwitterIMG, myFaceBookIMG,myLinkedInIMG, myEmailIMG, myWhatsappIMG, myCallIMG, myfeedIMG,myMoreIMG;
    private ImageView myProfileImg;
    private TextView myDoneTextView;

    /**
     * Root of the inflated layout; every findViewById in classAndWidgetInitialize except the Edit
     * label searches inside it, so it must be set before that method runs.
     */
    private View myView = null;
    private RTCFragmentManager myFragmentMananager;
    private RTCNetworkManager myNetworkManager;

    /**
     * These strings are copied from the last record drawn by loadValues and read by the click
     * handlers; an empty string is what each handler treats as "no value", which hides or disables
     * the matching action.
     */
    String TwitterURL = "";
    String FacebookURL = "";
    String WhatsappURL = "";
    String LinkedIN = "";
    String Mobile = "";
    String Name = "";
    String Email = "";
    String FallowType = "";
    String FollowId = "";
    String Landline = "";
    String PhoneNo = "";
    String ChapterType = "";
    String OtherPhone = "";
    String Address = "";
    String Company = "";
    String EventId = "";
    String SpouseType = "";
    /**
     * Set to true when the record's total is exactly "0"; the followers and following listeners
     * open their list only while the flag is false.
     */
    boolean FollowerCount = false;
    boolean FollowingCount = false;

    private static final String MYPROFILE_SCHEME = "menu";
    private static final String MYPROFILE_AUTHORITY = "MyProfile";

    public static final Uri MYPROFILE_URI = new Uri.Builder().scheme(MYPROFILE_SCHEME)
            .authority(MYPROFILE_AUTHORITY).build();

    /**
     * Any exception from inflating or initializing is printed and swallowed, so the fragment still
     * returns myView even if setup stopped partway.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "on create view ");

        try {
            myView = inflater.inflate(R.layout.screen_my_spouse_profile_details, container,false);

            classAndWidgetInitialize();
        } catch (Exception e){
            e.printStackTrace();
        }

        return myView;

    }

    private void classAndWidgetInitialize() {
        // The activity is stored once and reused for alerts, dial intents and the session, so
        // these all need the fragment to be attached when this runs.
        myContext = getActivity();

        myNetworkManager = new RTCNetworkManager();
        myFragmentMananager = new RTCFragmentManager(getActivity());

        myWebservices = new RTCWebservices(getActivity());
        myDBHelper = new RTCDBHelper(getActivity());
        mySession = new RTCSession(myContext);

        // Text View
        myNameTXT = (TextView)myView.findViewById(R.id.layout_inflate_board_member_TXT_name);

        mySonHeaderTXT = (TextView)myView.findViewById(R.id.layout_inflate_board_member_TXT_son_header);
        myDaugHedTXT = (TextView)myView.findViewById(R.id.layout_inflate_board_member_TXT_daughter_hed);
        mySpouseHedTXT = (TextView)myView.findViewById(R.id.layout_inflate_board_member_TXT_spouse_head);

        myIndustryHedTXT = (TextView)myView.findViewById(R.id.layout_inflate_board_member_TXT_industry_header);
        myIndustryTXT = (TextView)myView.findViewById(R.id.layout_inflate_board_member_TXT_industry);
        myQualifHedTXT = (TextView)myView.findViewById(R.id.layout_inflate_board_member_TXT_qa_header);
        myQalifTXT = (TextView)myView.findViewById(R.id.layout_inflate_board_member_TXT_qa);

        myChapterNameTXT = (TextView)myView.findViewById(R.id.layout_inflate_board_member_TXT_designation);

        // Image View
        myTwitterIMG = (ImageView)myView.findViewById(R.id.layout_inflate_board_member_IMG_twitter);
        myLinkedInIMG = (ImageView)myView.findViewById(R.id.layout_inflate_board_member_IMG_linker_in);
        myFaceBookIMG = (ImageView)myView.findViewById(R.id.layout_inflate_board_member_IMG_facebook);
        myEmailIMG = (ImageView)myView.findViewById(R.id.layout_inflate_board_member_IMG_email);
        myWhatsappIMG = (ImageView)myView.findViewById(R.id.layout_inflate_board_member_IMG_whatsapp);
        myMoreIMG = (ImageView)myView.findViewById(R.id.layout_inflate_board_member_IMG_more);
        myProfileImg = (ImageView)myView.findViewById(R.id.layout_inflate_board_member_IMG_image);
        myHobbiesTXT = (TextView)myView.findViewById(R.id.layout_inflate_board_member_TXT_hobbies);


        myEmailTXT = (TextView)myView.findViewById(R.id.layout_inflate_board_member_TXT_email);
        myMobileTXT = (TextView)myView.findViewById(R.id.layout_inflate_board_member_TXT_phone_no);
        mySpouseTXT = (TextView)myView.findViewById(R.id.layout_inflate_board_member_TXT_spouse);

        mySonTXT = (TextView)myView.findViewById(R.id.layout_inflate_board_member_TXT_son);
        myDaughterTXT = (TextView)myView.findViewById(R.id.layout_inflate_board_member_TXT_daughter);
        myCollegeTXT = (TextView)myView.findViewById(R.id.layout_inflate_board_member_TXT_college);

        myCallIMG = (ImageView)myView.findViewById(R.id.layout_inflate_board_member_IMG_call);

        myFollowersTXT = (TextView)myView.findViewById(R.id.layout_inflate_board_member_TXT_followers);
        myFollowingTXT = (TextView)myView.findViewById(R.id.layout_inflate_board_member_TXT_following);
        // The Edit label lives in the host activity's title bar, not in this fragment's layout, so
        // it is looked up through getActivity() and is relabelled here each time the screen is
        // built.
        myDoneTextView = (TextView)getActivity().findViewById(R.id.layout_title_bar_wit_update_btn_TXT);

        myDoneTextView.setText("Edit");

        myDoneTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A spouse flag of "0" opens the in-app edit screen with type "1"; any other flag
                // value opens the update page in the web view screen instead.
                if(mySession.getSpouseFlag().equals("0")){
                    Bundle argument = new Bundle();
                    argument.putString("type","1");
                    myFragmentMananager.updateContent(new RTCScreenEditMyProfile(), null, RTCScreenEditMyProfile.TAG, "Edit Profile", argument);
                }else{
                    callWebView("https://profiles.example/member/directory/update-profile/", "Edit Profile");
                }
            }
        });

        // The profile request is started before the listeners are attached, but nothing is drawn
        // until the task's onPostExecute runs on the UI thread, so the listeners are in place
        // before any data shows.
        getProfileDetails();
        clickListener();

    }


    /**
     * Offline, the cached database record is drawn at once and a warning shown; online, drawing
     * waits for the task so the follow counts it stores can be shown.
     */
    private void getProfileDetails(){

        // Both branches end in loadValues reading myDBHelper.getUserDetails(), so the screen
        // always shows the database copy, never the raw web response.
        if(checkInternet()){
            myAsynTaskToGetProfile = new AsynTaskToGetProfile();
            myAsynTaskToGetProfile.execute();
        }else{
            loadValues(myDBHelper.getUserDetails());
            RTCHelper.showAlert(myContext, "Please check your internet connection", ALERT_FAILURE);
        }

    }

    /**
     * Each handler reads the string fields at click time, not when it is attached, so a later
     * loadValues changes what the same icon does.
     */
    private void clickListener(){

        myTwitterIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callWebView(getTwitterURL(),"Twitter");
            }
        });

        myLinkedInIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callWebView(getLinkedIN(),"LinkedIn");
            }
        });

        myFaceBookIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callWebView(getFacebookURL(),"Facebook");
            }
        });

        // The list opens only when the following total is not "0"; an empty total also leaves the
        // flag false, but the label is hidden then. Both list screens get the current login id and
        // owner_type "2".
        myFollowingTXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!getFollowingCount()){
                    Bundle argument = new Bundle();
                    argument.putString("friend_id", getUserId());
                    argument.putString("owner_type", "2");
                    myFragmentMananager.updateContent(new RTCScreenFallowList(), null, RTCScreenFallowList.TAG, "Following", argument);
                }
            }
        });


        myFollowersTXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!getFollowerCount()){
                    Bundle argument = new Bundle();
                    argument.putString("friend_id", getUserId());
                    argument.putString("owner_type", "2");
                    myFragmentMananager.updateContent(new RTCScreenFallowerList(), null, RTCScreenFallowerList.TAG, "Followers", argument);
                }
            }
        });

        myWhatsappIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callWhatsApp();
            }
        });

        myEmailIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contactViaEmail(getEmail());
            }
        });

        myCallIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirmation text uses getName(); the dial choice itself runs only after the
                // user presses Yes.
                RTCDoubleButtonAlert.showAlert(myContext, null, "Do you want to call "+getName(), "Yes", "No", new RTCDoubleButtonAlert.MHAAlertDoubleButtonClickListener() {
                    @Override
                    public void onOkButtonClick() {
                        try{
                            // With both numbers present the user picks one from a bottom sheet.
                            // With only one present it is dialled directly; for example, mobile
                            // "123" and an empty landline gives tel:123. ACTION_DIAL opens the
                            // dialer with the number filled in and does not place the call.
                            if( !getPhoneNo().equals("") && !getLandline().equals("")){
                                loadPhoneNumber();
                            }else if(!getPhoneNo().equals("")){
                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:" + getPhoneNo()));
                                myContext.startActivity(callIntent);
                            }else if(!getLandline().equals("")){
                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:" + getLandline()));
                                myContext.startActivity(callIntent);
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                    @Override
                    public void onCancelButtonClick() {

                    }
                });
            }
        });
    }

    /**
     * Queries every activity that accepts a plain-text ACTION_SEND and keeps the last one whose
     * class name contains "mail", in any letter case. The intent is then made explicit with that
     * class. If no handler matches, nothing is started and no message is shown.
     */
    private void contactViaEmail(String email){
        try{

            Intent email_intent = new Intent(Intent.ACTION_SEND);
            email_intent.setType("text/plain");
            email_intent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });

            // Pick the last handler whose activity name mentions "mail"
            List<ResolveInfo> resInfos = getActivity().getPackageManager().queryIntentActivities(email_intent, PackageManager.MATCH_DEFAULT_ONLY);
            ResolveInfo best = null;
            for(ResolveInfo info : resInfos)
                if (info.activityInfo.name.toLowerCase(Locale.ENGLISH).contains( "mail" ))
                    best = info;
            if (best != null) {
                email_intent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
                getActivity().startActivity(email_intent);
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Passes the stored mobile number only, so a profile with just a landline cannot use this
     * action; its icon is hidden in that case by loadValues.
     */
    protected void callWhatsApp(){
        RTCHelper.contactViaWhatsApp(getActivity(), getName(), getPhoneNo());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * An empty URL or no connection returns silently with no alert; otherwise the URL is handed to
     * the web view screen in the "call_url" argument, with heading as its title.
     */
    private void callWebView(String callUrl, String heading){
        try{
            if(!callUrl.equals("")){
                if(checkInternet()){
                    try {

                        Bundle argument = new Bundle();

                        argument.putString("call_url", callUrl);

                        myFragmentMananager.updateContent(new RTCScreenWebView(),null,RTCScreenWebView.TAG,heading,argument);

                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Visibility helpers wrap the call in a try so a missing view only prints a stack trace.
     */
    private void setVisibilityGone(ImageView img){
        try{
            img.setVisibility(View.GONE);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    private void setVisibilityVisible(ImageView img){
        try{
            img.setVisibility(View.VISIBLE);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * The sheet item ids 0 and 1 come back as "which" in the listener, so item 0 dials the mobile
     * number and item 1 dials the landline; it is only shown when both are non-empty.
     */
    public void loadPhoneNumber(){
        new BottomSheet.Builder(getActivity())
                .sheet(0, null, getPhoneNo())
                .sheet(1, null, getLandline())
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:


                                Intent callIntent1 = new Intent(Intent.ACTION_DIAL);
                                callIntent1.setData(Uri.parse("tel:" + getPhoneNo()));
                                myContext.startActivity(callIntent1);

                                break;
                            case 1:

                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:" + getLandline()));
                                myContext.startActivity(callIntent);
                                break;
                        }
                    }
                })
                .build()
                .show();
    }
    /**
     * The whole body sits in one try, so an exception from any getter or view stops all remaining
     * updates and leaves the screen partly refreshed. The record is final because the spouse click
     * listener captures it.
     */
    private void loadValues(final RTCReturnValues.MemberInfo memberInfo){
        try{
            RTCHelper.loadFeedSpouseImageProfile(getActivity(), memberInfo.getProfilePct(), myProfileImg, false);

            // The three parts are joined with single spaces, so an empty middle name gives a
            // double space, for example "A  B".
            myNameTXT.setText(memberInfo.getFirstName() +" "+memberInfo.getMyMiddleName()+" "+memberInfo.getLastName());

            // Phone and landline are stored before anything else because the call icon check at
            // the end of this method reads them back through the getters.
            setEventId(memberInfo.getEventId());
            setPhoneNo(memberInfo.getMobile());
            setLandline(memberInfo.getLandline());

            mySonHeaderTXT.setText("Son");
            mySpouseHedTXT.setText("Member");
            myDaugHedTXT.setText("Daughter");
            myChapterNameTXT.setText(mySession.getUserChapterName());

            // The followers total is used three ways: "" hides the label, "0" shows "0 Followers"
            // but blocks the list, and "5" shows "5 Followers" and lets a tap open the list.
            if(!memberInfo.getTotalFollowers().equals("")){
                myFollowersTXT.setText(memberInfo.getTotalFollowers()+" Followers");
                myFollowersTXT.setVisibility(View.VISIBLE);
                if(memberInfo.getTotalFollowers().equals("0")){
                    setFollowerCount(true);
                }else{
                    setFollowerCount(false);
                }
            }else{
                setFollowerCount(false);
                myFollowersTXT.setVisibility(View.GONE);
            }

            // Same rules as followers: the label shows the total with " Following", and the flag
            // blocks the list only for an exact "0".
            if(!memberInfo.getTotalFollowing().equals("")){
                myFollowingTXT.setText(memberInfo.getTotalFollowing()+" Following");
                myFollowingTXT.setVisibility(View.VISIBLE);
                if(memberInfo.getTotalFollowing().equals("0")){
                    setFollowingCount(true);
                }else{
                    setFollowingCount(false);
                }
            }else{
                myFollowingTXT.setVisibility(View.GONE);
                setFollowingCount(false);
            }

            // OtherPhone is filled from the landline value as well, not from a separate field.
            setOtherPhone(memberInfo.getLandline());
            setCompany(memberInfo.getCompany());
            setAddress(memberInfo.getOfficialAddress());

            // The hobby text goes into myCollegeTXT under a fixed "Hobbies" header; " -- " is the
            // placeholder used for every empty value on this screen.
            if(memberInfo.getHobby().equals("")){
                myHobbiesTXT.setText("Hobbies");
                myCollegeTXT.setText(" -- ");
            }else{
                myHobbiesTXT.setText("Hobbies");
                myCollegeTXT.setText(memberInfo.getHobby());
            }

            // These URLs are what the social icon listeners pass to callWebView, which ignores
            // empty ones.
            setFacebookURL(memberInfo.getFacebookUrlStr());
            setTwitterURL(memberInfo.getTwitterUrlStr());
            setLinkedIN(memberInfo.getLinkedInUrlStr());


            if(memberInfo.getIndustry().equals("")){
                myIndustryTXT.setText(" -- ");
                myIndustryHedTXT.setText("Industry");
            }else{
                myIndustryHedTXT.setText("Industry");
                myIndustryTXT.setText(memberInfo.getIndustry());
            }

            if(memberInfo.getQualification().equals("")){
                myQalifTXT.setText(" -- ");
                myQualifHedTXT.setText("Qualification");
            }else{
                myQualifHedTXT.setText("Qualification");
                myQalifTXT.setText(memberInfo.getQualification());
            }

            // An empty email hides the label rather than showing the placeholder; the email icon
            // below follows the same test.
            if(!memberInfo.getEmailId().equals("")){
                myEmailTXT.setText(memberInfo.getEmailId());
                myEmailTXT.setVisibility(View.VISIBLE);
            }else{
                myEmailTXT.setVisibility(View.GONE);
            }

            myMobileTXT.setText(memberInfo.getMobile());

            // Member Details
            if(!memberInfo.getSpouse().equals("")){
                mySpouseTXT.setText(memberInfo.getSpouse());
                mySpouseTXT.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

                mySpouseTXT.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadProfile(memberInfo.getRelationShipId());
                    }
                });
            }else{
                mySpouseTXT.setText(" -- ");
            }

            if(!memberInfo.getSon().equals("")){
                mySonTXT.setText(memberInfo.getSon());
            }else{
                mySonTXT.setText(" -- ");
            }

            if(!memberInfo.getDaughter().equals("")){
                myDaughterTXT.setText(memberInfo.getDaughter());
            }else{
                myDaughterTXT.setText(" -- ");
            }
            setEmail(memberInfo.getEmailId());

            // Each social icon is shown only when its URL is non-empty, so a visible icon always
            // has a URL for callWebView to open.
            if(memberInfo.getTwitterUrlStr().equals("")){
                setVisibilityGone(myTwitterIMG);
            }else{
                setVisibilityVisible(myTwitterIMG);
            }

            if(memberInfo.getLinkedInUrlStr().equals("")){
                setVisibilityGone(myLinkedInIMG);
            }else{
                setVisibilityVisible(myLinkedInIMG);
            }

            if(memberInfo.getFacebookUrlStr().equals("")){
                setVisibilityGone(myFaceBookIMG);
            }else{
                setVisibilityVisible(myFaceBookIMG);
            }

            if(memberInfo.getEmailId().equals("")){
                setVisibilityGone(myEmailIMG);
            }else{
                setVisibilityVisible(myEmailIMG);
            }

            // The messaging icon depends on the mobile number alone, matching callWhatsApp, which
            // sends only the mobile number.
            if(memberInfo.getMobile().equals("")){
                setVisibilityGone(myWhatsappIMG);
            }else{
                setVisibilityVisible(myWhatsappIMG);
            }

            // The call icon is hidden only when both numbers are empty; one number is enough for
            // the call handler to dial directly.
            if(getPhoneNo().equals("") &&  getLandline().equals("")){
                setVisibilityGone(myCallIMG);
            }else{
                setVisibilityVisible(myCallIMG);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Offline, this warns and stops. Online with an empty id it does nothing. Otherwise it clears
     * the session's feed-refresh follow flag before opening the profile screen with type "3" and
     * the relationship id as friend_id.
     */
    private void loadProfile(String relationShipId){

        if(checkInternet()){
            if(!relationShipId.equals("")){
                Bundle argument = new Bundle();
                argument.putString("type","3");
                argument.putString("friend_id", relationShipId  );
                mySession.putFeedRefreshFallow(false);
                myFragmentMananager.updateContent(new STScreenProfileDetails(), null, STScreenProfileDetails.TAG, "Profile", argument);
            }
        }else{
            RTCHelper.showAlert(myContext, "Please check your internet connection", ALERT_FAILURE);
        }
    }
    /**
     * Every network-dependent action checks connectivity again at the moment it runs rather than
     * caching the result.
     */
    private boolean checkInternet(){
        return myNetworkManager.isInternetOn(getActivity());
    }
    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        this.Email = email;
    }

    public String getLinkedIN() {
        return LinkedIN;
    }

    public void setLinkedIN(String linkedIN) {
        this.LinkedIN = linkedIN;
    }

    public String getWhatsappURL() {
        return WhatsappURL;
    }

    public void setWhatsappURL(String whatsappURL) {
        this.WhatsappURL = whatsappURL;
    }

    public String getFacebookURL() {
        return FacebookURL;
    }

    public void setFacebookURL(String facebookURL) {
        this.FacebookURL = facebookURL;
    }

    public String getTwitterURL() {
        return TwitterURL;
    }

    public void setTwitterURL(String twitterURL) {
        this.TwitterURL = twitterURL;
    }

    public String getFallowType() {
        return FallowType;
    }

    public void setFallowType(String fallowType) {
        this.FallowType = fallowType;
    }

    public String getFollowId() {
        return FollowId;
    }

    public void setFollowId(String followId) {
        this.FollowId = followId;
    }

    public String getPhoneNo() {
        return PhoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.PhoneNo = phoneNo;
    }

    public String getLandline() {
        return Landline;
    }

    public void setLandline(String landline) {
        this.Landline = landline;
    }

    /**
     * Reads the database on each call, so it depends on myDBHelper still being open; the task
     * calls it twice per request.
     */
    public String getUserId() {
        return myDBHelper.getUserDetails().getLoginId();
    }

    public String getChapterType() {
        return ChapterType;
    }

    public void setChapterType(String chapterType) {
        this.ChapterType = chapterType;
    }

    public String getCompany() {
        return Company;
    }

    public void setCompany(String company) {
        this.Company = company;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        this.Address = address;
    }

    public String getOtherPhone() {
        return OtherPhone;
    }

    public void setOtherPhone(String otherPhone) {
        this.OtherPhone = otherPhone;
    }

    public String getEventId() {
        return EventId;
    }

    public void setEventId(String eventId) {
        this.EventId = eventId;
    }


    public String getSpouseType() {
        return SpouseType;
    }

    public void setSpouseType(String spouseType) {
        this.SpouseType = spouseType;
    }

    /**
     * The database helper is closed here, after which getUserDetails and getUserId can no longer
     * be relied on.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            if(myDBHelper != null){
                myDBHelper.close();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    // On fragment resume
    @Override
    public boolean onResumeFragment()
    {
        loadValues(myDBHelper.getUserDetails());
        return false;



    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();


    }

    public boolean getFollowingCount() {
        return FollowingCount;
    }

    public void setFollowingCount(boolean followingCount) {
        FollowingCount = followingCount;
    }

    public boolean getFollowerCount() {
        return FollowerCount;
    }

    public void setFollowerCount(boolean followerCount) {
        FollowerCount = followerCount;
    }

    @Override
    public boolean onBackPressed()
    {

        return false;

    }

    @Override
    public void onRefreshLayoutClick() {

    }



    /**
     * The task fetches the profile off the UI thread, stores the follow counts, and then redraws
     * from the database on the UI thread.
     */
    private class AsynTaskToGetProfile extends AsyncTask<Void, Void, Void> {

        /**
         * Written in doInBackground and read in onPostExecute; the AsyncTask framework orders
         * these two calls, so no extra locking is used.
         */
        private RTCReturnValues myReturnValues;
        private RTCProgressDialog myProgressDialog;
        private String myResponseCode;
        private String myFallowType;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Tapping outside the dialog does not cancel it, but a back-press cancel calls
            // cancel(true) on the task. A cancelled AsyncTask skips onPostExecute, so the screen
            // is then not redrawn by this task.
            myProgressDialog = new RTCProgressDialog(getActivity());
            myProgressDialog.setCanceledOnTouchOutside(false);
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    myAsynTaskToGetProfile.cancel(true);
                }
            });
            myProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                String profileType = "";
                // The profile type follows the same spouse flag as the Edit button: "1" when the
                // flag is "0", otherwise an empty string.
                if(mySession.getSpouseFlag().equals("0")){
                    profileType = "1";
                }else{
                    profileType = "";
                }
                // The current login id is passed for both id arguments, with the event id taken
                // from the helper and an empty fourth argument.
                myReturnValues = myWebservices.getProfileDetails(RTCHelper.getUserEventId(myContext), getUserId(), getUserId(), "", profileType);
                myResponseCode = myReturnValues.getResponseCode();
                // Only response code "1" writes the returned follower and following counts into
                // the database, which the next loadValues then reads.
                if(myResponseCode.equals("1")) {
                    myDBHelper.updateFollowCount(getUserId(), myReturnValues.getCommentInfo().getFollowerCount(), myReturnValues.getCommentInfo().getFollowingCount());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try{
                // The dialog is dismissed before any redraw or alert so the alert does not appear
                // under it.
                if(myProgressDialog.isShowing()){
                    myProgressDialog.dismiss();
                }
                // All three branches redraw from the database; code "0" then shows the server's
                // own message, and any other code shows a generic failure alert.
                if(myResponseCode.equals("1")) {
                    loadValues(myDBHelper.getUserDetails());
                }else if(myResponseCode.equals("0")){
                    loadValues(myDBHelper.getUserDetails());
                    RTCHelper.showAlert(myContext, myReturnValues.getResponseMsg(), ALERT_FAILURE);
                }else{
                    loadValues(myDBHelper.getUserDetails());
                    RTCHelper.showAlert(myContext, "Oops!, Something went wrong, please try again", ALERT_FAILURE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

}
