/*
 * Shows one user's business profile and offers ways to contact them. init binds the views, reads
 * "User_id" from the arguments, requests the profile from the web service, wires the click
 * handlers and asks for contact permissions. When the response code is "1", the details are stored
 * in myBizProfileDetails and loadValues fills the views. loadValues switches between the owner's
 * layout, which has an edit button, and a visitor's layout, which has contact icons, by comparing
 * the profile's UserID with the logged-in id from the local database. The click handlers read the
 * stored details to dial, open WhatsApp, start a chat, send email or open the edit screen.
 */
package com.soldedor.yinational.screens.businessroom;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.helper.PermissionChecker;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.utilities.RTCDoubleButtonAlert;
import com.soldedor.yinational.utilities.RTCFragment;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;
import com.soldedor.yinational.webservices.STWebserviceCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implementing RTCCommonValues lets this class use ALERT_FAILURE without qualifying it.
 */
public class STBizRoomProfileDetails extends RTCFragment implements RTCCommonValues, RTCWebserviceValues, View.OnClickListener
{
    /**
     * Assigned only when the server answers with code "1"; the edit and contact handlers read
     * their data from this object.
     */
    public RTCReturnValues.BizProfileDetails myBizProfileDetails;
    public static final String TAG = STBizRoomProfileDetails.class.getSimpleName();
    @Override
    public boolean onResumeFragment()
    {
        return false;
    }

    @Override
    public boolean onBackPressed()
    {
        return false;
    }

    private FragmentActivity myContext;
    private ImageView myBackBTN;
    private TextView myEditBTN,myTitle,mBizTitle;
    private ImageView myProfileIMG,myCallIMG,myWhatsAppIMG,myMessageIMG,myEmailIMG;
    private AppCompatTextView myNameTXT,myCompNameTXT,myDesignationTXT,myAboutMeTXT,myIndustriesTXT;
    private RelativeLayout myCompUrlLAY;
    private LinearLayout myCompUrlLV, mySocialLAY;
    /**
     * Replaced in getValues by the "User_id" argument; getInfoFromServer refuses an empty value.
     */
    private String myUserId = "";
    private PermissionChecker mPermissionChecker=new PermissionChecker();
    RTCReturnValues myReturnValues;
    RTCProgressDialog myProgressDialog;
    private RTCNetworkManager myNetworkManager;
    private RTCDBHelper myDBHelper;
    private RTCSession mySession;
    private RTCWebservices myWebservices;
    private RTCFragmentManager myFragmentManager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.screen_biz_profile_details, container, false);

        init(v);

        return v;
    }

    /**
     * Contact read and write permissions, requested at the end of init and checked again before
     * the WhatsApp action.
     */
    String[] permissions = new String[]{Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS};

    private void init(View v)
    {
        myContext = getActivity();
        mySession=new RTCSession(myContext);
        myWebservices=new RTCWebservices(myContext);
        myDBHelper = new RTCDBHelper(myContext);
        myFragmentManager = new RTCFragmentManager(myContext);
        myNetworkManager = new RTCNetworkManager();

        myAboutMeTXT = v.findViewById(R.id.screen_biz_profile_details_aboutme_desc_TXT);
        myIndustriesTXT = v.findViewById(R.id.screen_biz_profile_details_industries_TXT);


        myNameTXT = v.findViewById(R.id.screen_biz_myprofile_name_TXT);
        myCompNameTXT = v.findViewById(R.id.screen_biz_myprofile_comp_name_TXT);
        myDesignationTXT = v.findViewById(R.id.screen_biz_myprofile_mob_TXT);
        myCompUrlLAY = v.findViewById(R.id.screen_biz_profile_details_Comp_URl_LAY);
        myCompUrlLV = v.findViewById(R.id.screen_biz_profile_details_comp_url_LV);
        mySocialLAY = v.findViewById(R.id.screen_biz_profile_details_social_LAY);
        myProfileIMG = v.findViewById(R.id.layout_inflate_board_member_IMG_image);

        myCallIMG = v.findViewById(R.id.screen_biz_profile_details_call_IMG);
        myWhatsAppIMG = v.findViewById(R.id.screen_biz_profile_details_whatsapp_IMG);
        myMessageIMG = v.findViewById(R.id.screen_biz_profile_details_mess_IMG);
        myEmailIMG = v.findViewById(R.id.screen_biz_profile_details_email_IMG);
        myEditBTN = v.findViewById(R.id.layout_title_bar_wit_update_btn_TXT);
        myBackBTN = v.findViewById(R.id.layout_title_bar_IMGBTN_menu);
        myTitle=v.findViewById(R.id.layout_title_bar_wit_menu_and_done_btn_TXT_title);
        mBizTitle = v.findViewById(R.id.screen_biz_profile_details_aboutme_title);

        // getValues must run first, because getInfoFromServer reads the user id that getValues
        // sets.
        getValues();
        getInfoFromServer();
        clickListener();

        mPermissionChecker.askAllPermissions(myContext,permissions);
    }

    private void clickListener()
    {
        myCallIMG.setOnClickListener(this);
        myWhatsAppIMG.setOnClickListener(this);
        myMessageIMG.setOnClickListener(this);
        myEmailIMG.setOnClickListener(this);
        myEditBTN.setOnClickListener(this);
        myBackBTN.setOnClickListener(this);
    }

    private void getValues()
    {
        // getArguments must not be null here; the fragment has to be created with a bundle that
        // holds "User_id".
        myUserId = getArguments().getString("User_id");
    }

    private void getInfoFromServer()
    {
        // An empty id shows an alert and sends no request, so the views keep their layout
        // defaults.
        if (!myUserId.equals(""))
            callProfileDetails(myUserId);
        else
            RTCHelper.showAlert(myContext, "User ID doesn't exist", ALERT_FAILURE);
    }

    private void loadValues(RTCReturnValues.BizProfileDetails bizProfileDetails)
    {
        // BizLinks is a comma-separated string with one TextView row per piece; "a.com, b.com"
        // gives "a.com" and " b.com", because the pieces are not trimmed.
        if (!bizProfileDetails.BizLinks.isEmpty())
        {
            for (String s : bizProfileDetails.BizLinks.split(","))
            {
                LayoutInflater mInflater = (LayoutInflater) myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View myView = mInflater.inflate(R.layout.simple_list_item, null);
                TextView myTxt = (TextView) myView;
                myTxt.setText(s);
                myCompUrlLV.addView(myView);
            }
        }
        // Industry names are joined with ", ", so the entries Retail and Food show as "Retail,
        // Food"; an empty list shows "-".
        if (bizProfileDetails.Industry.size()>0)
        {
            ArrayList<String> myIndustry = new ArrayList<>();
            for (int i = 0; i < bizProfileDetails.Industry.size(); i++)
                myIndustry.add(bizProfileDetails.Industry.get(i).Industry);
            myIndustriesTXT.setText(TextUtils.join(", ", myIndustry));
        }
        else
            myIndustriesTXT.setText("-");

        // A visitor sees the contact icons and no edit button. The owner sees the opposite, and
        // mBizTitle changes only for the owner, keeping its layout text for visitors.
        if (!bizProfileDetails.UserID.equals(getUserId()))
        {
            myEditBTN.setVisibility(View.INVISIBLE);
            mySocialLAY.setVisibility(View.VISIBLE);
            myTitle.setText("Business Profile");
        }
        else
        {
            myEditBTN.setVisibility(View.VISIBLE);
            mySocialLAY.setVisibility(View.GONE);
            myTitle.setText("My Business Profile");
            mBizTitle.setText("About My Business");
        }

        myNameTXT.setText(bizProfileDetails.Name);
        myCompNameTXT.setText(bizProfileDetails.CompanyName);
        myDesignationTXT.setText(bizProfileDetails.Designation);
        myAboutMeTXT.setText(bizProfileDetails.Description);

        RTCHelper.loadFeedImageProfile(myContext, bizProfileDetails.ProfilePic, myProfileIMG, false);

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.layout_title_bar_IMGBTN_menu:
                myContext.onBackPressed();
                break;

            case R.id.layout_title_bar_wit_update_btn_TXT:
                // The loaded details go to the edit screen as a Serializable, so it can prefill
                // the form.
                Bundle bundleTo = new Bundle();
                bundleTo.putSerializable("profile_details", myBizProfileDetails);
                myFragmentManager.updateContent(new STScreenBizMyProfile(), null, STScreenBizMyProfile.TAG, "Business Profile", bundleTo);
                break;

            case R.id.screen_biz_profile_details_call_IMG:
                // Nothing is dialled until the user confirms. ACTION_DIAL only opens the dialer
                // with the number filled in, so no call permission is needed.
                RTCDoubleButtonAlert.showAlert(myContext, null, "Do you want to call " + myNameTXT.getText().toString(), "Yes", "No", new RTCDoubleButtonAlert.MHAAlertDoubleButtonClickListener() {
                    @Override
                    public void onOkButtonClick()
                    {
                        try
                        {
                            // An empty mobile number makes the Yes choice do nothing.
                            if (!myBizProfileDetails.Mobile.equals(""))
                            {
                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:" + myBizProfileDetails.Mobile));
                                myContext.startActivity(callIntent);
                            }
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancelButtonClick()
                    {

                    }
                });

                break;

            case R.id.screen_biz_profile_details_whatsapp_IMG:
                // Returns without acting if either contact permission is missing; the request made
                // in init is not repeated here.
                if (!mPermissionChecker.checkAllPermission(myContext,permissions))
                    return;
                RTCHelper.contactViaWhatsApp(getActivity(), myNameTXT.getText().toString(), myBizProfileDetails.Mobile);
                break;
            case R.id.screen_biz_profile_details_mess_IMG:
                RTCHelper.navigateChatDetail(myContext, myBizProfileDetails.UserID, myBizProfileDetails.Name, "1");
                break;
            case R.id.screen_biz_profile_details_email_IMG:
                contactViaEmail(myBizProfileDetails.Email);
                break;
        }
    }

    /**
     * Queries every activity that handles ACTION_SEND for text/plain and keeps the last one whose
     * class name contains "mail". It then launches that activity directly with the recipient
     * address, skipping the system chooser. If no class name matches, nothing happens.
     */
    private void contactViaEmail(String to)
    {
        try
        {
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{to});

            ResolveInfo openInChooser = null;

            final PackageManager pm = getActivity().getPackageManager();
            List<ResolveInfo> resInfo = pm.queryIntentActivities(emailIntent, PackageManager.MATCH_DEFAULT_ONLY);

            // Pick the last activity whose name looks like a mail client
            for (int i = 0; i < resInfo.size(); i++)
            {
                ResolveInfo ri = resInfo.get(i);
                // Locale.ENGLISH keeps the lowercase conversion stable on devices whose default
                // locale changes letter casing.
                if (ri.activityInfo.name.toLowerCase(Locale.ENGLISH).contains("mail"))
                    openInChooser = ri;

            }
            if (openInChooser != null)
            {

                // The explicit class name opens the chosen mail activity without a chooser; the
                // same send action, type and recipient are set again on this new intent.
                Intent intent = new Intent();
                intent.setClassName(openInChooser.activityInfo.packageName,
                        openInChooser.activityInfo.name);
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{to});

                getActivity().startActivity(intent);
            }

        } catch (Exception i)
        {
            i.printStackTrace();
        }
    }

    private void callProfileDetails(String myUserId)
    {
        // When offline, checkInternet has already shown an alert, and no dialog or request is
        // started.
        if (checkInternet())
        {
            myProgressDialog = new RTCProgressDialog(myContext);
            // Cancelable lets the user dismiss the spinner before the response arrives; the
            // callback still runs when the response arrives.
            myProgressDialog.setCancelable(true);
            myProgressDialog.show();

            // The query fragment takes the form "&user_id=42" for user 42.
            String parameter = "&user_id=" + myUserId;
            myWebservices.getBizProfileDetails(parameter, new STWebserviceCallback()
            {
                @Override
                public void onSuccess(Object object)
                {
                    myProgressDialog.dismiss();
                    myReturnValues = (RTCReturnValues) object;

                    // The response code is a string: "1" loads the profile, "0" shows the server's
                    // message, and any other value shows a generic error.
                    switch (myReturnValues.getResponseCode())
                    {
                        case "1":
                            try
                            {
                                myBizProfileDetails = myReturnValues.myBizProfileDetailsList;
                                // An exception thrown while filling the views, for example from a
                                // null field in the response, is caught so the rest of the screen
                                // stays usable.
                                loadValues(myBizProfileDetails);
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                            break;

                        case "0":
                            RTCHelper.showAlert(myContext, myReturnValues.getResponseMsg(), ALERT_FAILURE);
                            break;

                        default:
                            RTCHelper.showAlert(myContext, "Oops!, Something went wrong, please try again", ALERT_FAILURE);
                    }
                }

                @Override
                public void onFailure(Object object)
                {
                    // The failure object is cast to RTCReturnValues, and only its message is
                    // shown.
                    myReturnValues = (RTCReturnValues) object;
                    RTCHelper.showAlert(myContext, myReturnValues.getResponseMsg(), ALERT_FAILURE);
                }
            });

        }
    }

    private String getUserId()
    {
        // The logged-in user's login id, read from the local database, decides whether the profile
        // is the user's own in loadValues.
        return myDBHelper.getUserDetails().getLoginId();
    }

    /**
     * Returns false and shows an alert when there is no connection, so callers only need to check
     * the result.
     */
    private boolean checkInternet()
    {
        if (myNetworkManager.isInternetOn(myContext))
            return true;
        else
        {
            RTCHelper.showAlert(myContext, "Please check your internet connection", ALERT_FAILURE);
            return false;
        }
    }
}
