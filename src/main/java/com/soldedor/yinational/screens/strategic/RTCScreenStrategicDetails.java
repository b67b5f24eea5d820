/*
 * Shows one strategic alliance partner, passed in as JSON under the "Strategic" argument, and lets
 * the user submit a comment for it. classAndWidgetInitialize binds the views, then getBundle
 * parses the argument with Gson, fills the views and stores the sponsor id. The submit click
 * checks that the comment field is not empty and that the device is online, then runs
 * AsynTaskToUpdateRating. That task sends the comment with the user, event and sponsor ids to the
 * web service, and on code "1" also writes it into the local database.
 */
package com.soldedor.yinational.screens.strategic;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.soldedor.yinational.R;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.utilities.RTCFragment;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;

public class RTCScreenStrategicDetails extends RTCFragment implements RTCCommonValues, RTCWebserviceValues,RTCDataBaseValues {
    private View myView = null;
    private ImageView myStrategicIM;
    private WebView myWebView;
    private TextView myStrategicNameTXT, myStrategicTypeTXT, myWebSiteTXT, myAboutTXT, myCouponCodeTXT, myDesignTXT,myExpTXT,myAboutHedTXT;
    private TextView myCouponDesTXT, mySubmitTXT;
    private FragmentActivity myContext;
    private RTCWebservices myWebservices;
    public static final String TAG =RTCScreenStrategicDetails.class.getSimpleName();
    private RTCProgressDialog myProgressDialog;
    private AsynTaskToUpdateRating myAsynTaskToUpdateRating;
    private RTCNetworkManager myNetworkManager;
    /**
     * Despite its name this is a free-text field. It is filled from the stored rating, and its
     * text is sent as the rating value.
     */
    private EditText myRatingBar;
    private RTCReturnValues.StrategicAlliance myAlliance;
    private RTCDBHelper myDBHelper;
    /**
     * Stays empty until getBundle sets it, so without a "Strategic" argument the update is sent
     * with an empty sponsor id.
     */
    String SponsorId = "";

    /*********
     * This method will be called initially at the time of Fragment creating
     ************/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.screen_strategic_alliance_details, container, false);
        classAndWidgetInitialize(myView);
        return myView;
    }

    /**
     * getBundle must run after every findViewById below, because it writes into those views.
     */
    private void classAndWidgetInitialize(View myView) {
        myContext = getActivity();
        myNetworkManager = new RTCNetworkManager();
        myWebservices = new RTCWebservices(myContext);
        myDBHelper = new RTCDBHelper(myContext);
        myStrategicIM = myView.findViewById(R.id.screen_strategic_alliance_detail_st_IM);
        myStrategicNameTXT = myView.findViewById(R.id.screen_strategic_alliance_detail_name_TXT);
        myStrategicTypeTXT = myView.findViewById(R.id.screen_strategic_alliance_detail_partner_name_TXT);
        myWebSiteTXT = myView.findViewById(R.id.screen_strategic_alliance_detail_website_TXT);
        myAboutTXT = myView.findViewById(R.id.screen_strategic_alliance_detail_about_TXT);
        myCouponDesTXT = myView.findViewById(R.id.screen_strategic_alliance_detail_coupon_TXT);
        mySubmitTXT = myView.findViewById(R.id.screen_strategic_alliance_detail_submit_TXT);
        myCouponCodeTXT = myView.findViewById(R.id.screen_strategic_alliance_detail_coupon_code_TXT);
        myDesignTXT = myView.findViewById(R.id.screen_strategic_alliance_detail_design_TXT);
        myExpTXT = myView.findViewById(R.id.layout_inflate_strategic_list_partner_EXP);
        myAboutHedTXT =myView.findViewById(R.id.screen_strategic_alliance_detail_about_TXT_header);
        myRatingBar = myView.findViewById(R.id.screen_strategic_alliance_detail_coupon_code_RTBR);
        getBundle();
        clickListener();

    }


    private void clickListener() {
        mySubmitTXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input is trimmed, so a comment of only spaces counts as empty and shows the
                // alert instead of sending a request.
                String rating = myRatingBar.getText().toString().trim();
                if (rating.equals("")) {
                    RTCHelper.showAlert(myContext, "Please enter comments", ALERT_FAILURE);
                } else {
                    updateRating(rating + "");
                }
            }
        });
    }

    private void getBundle() {
        // With no arguments or no "Strategic" key, the views keep their layout defaults and
        // myAlliance stays null.
        Bundle extras = getArguments();
        if (extras != null) {
            if (extras.containsKey("Strategic")) {
                String stategic = extras.getString("Strategic");
                Gson gson = new Gson();
                // Gson maps the JSON string back into the alliance object that the list screen
                // serialized.
                myAlliance = gson.fromJson(stategic, RTCReturnValues.StrategicAlliance.class);
                RTCHelper.loadAddImage(myContext, myAlliance.getSponsorLogo(), myStrategicIM);
                // An empty description hides both the text and its header, so no heading appears
                // without a body.
                if(myAlliance.getSponsorDesc().equals("")){
                    myAboutTXT.setVisibility(View.GONE);
                    myAboutHedTXT.setVisibility(View.GONE);
                }else{
                    myAboutTXT.setText(myAlliance.getSponsorDesc());
                    myAboutTXT.setVisibility(View.VISIBLE);
                    myAboutHedTXT.setVisibility(View.VISIBLE);
                }
                myCouponCodeTXT.setText(myAlliance.getCouponCode());
                myStrategicNameTXT.setText(myAlliance.getSponsorName());
                myStrategicTypeTXT.setText(myAlliance.getSponsorType());
                // The website, industry and coupon description views are each shown only when
                // their value is non-empty, and hidden otherwise.
                if (!myAlliance.getWebsiteUrl().equals("")) {
                    myWebSiteTXT.setVisibility(View.VISIBLE);
                    myWebSiteTXT.setText(myAlliance.getWebsiteUrl());
                } else {
                    myWebSiteTXT.setVisibility(View.GONE);
                }
                if (!myAlliance.getIndustry().equals("")) {
                    myDesignTXT.setVisibility(View.VISIBLE);
                    myDesignTXT.setText(myAlliance.getIndustry());
                } else {
                    myDesignTXT.setVisibility(View.GONE);
                }
                setSponsorId(myAlliance.getSponsorId());
                if (!myAlliance.getCodeDesc().equals("")) {
                    myCouponDesTXT.setVisibility(View.VISIBLE);
                    myCouponDesTXT.setText(myAlliance.getCodeDesc());
                } else {
                    myCouponDesTXT.setVisibility(View.GONE);
                }
                // Prefills the field with the stored comment, so the user edits the previous one
                // rather than starting blank.
                myRatingBar.setText(myAlliance.getRating());
                // Dates are reformatted from yyyy-MM-dd into a day, a three-letter month and a
                // two-digit year, and both go into one validity sentence.
                String Sdate =RTCHelper.convertDateFormat(myAlliance.StartDate,"yyyy-MM-dd","dd-MMM-yy");
                String Edate =RTCHelper.convertDateFormat(myAlliance.ExpiryDate,"yyyy-MM-dd","dd-MMM-yy");
                myExpTXT.setText(String.format("Offer Validity %s to %s",Sdate,Edate));
            }
        }
    }


    /**
     * When offline an alert is shown and no task is started.
     */
    private void updateRating(String comments) {
        if (checkInternet()) {
            myAsynTaskToUpdateRating = new AsynTaskToUpdateRating(comments);
            myAsynTaskToUpdateRating.execute();
        } else {
            RTCHelper.showAlert(myContext, "Please check your internet connection", ALERT_FAILURE);
        }
    }

    private void startAsyn() {
        ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
    }

    private class AsynTaskToUpdateRating extends AsyncTask<Void, Void, Void> {
        private RTCProgressDialog myProgressDialog;
        private RTCReturnValues myReturnValues;
        private String myResponseCode, myResponseMsg;
        private String myRating = "";

        /**
         * Captures the comment text at click time, so later edits to the field do not change this
         * request.
         */
        public AsynTaskToUpdateRating(String rating) {
            myRating = rating;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myProgressDialog = new RTCProgressDialog(myContext);
            myProgressDialog.setCanceledOnTouchOutside(false);
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancels through the outer field, which points at the most recent update
                    // task.
                    myAsynTaskToUpdateRating.cancel(true);
                }
            });
            // Unlike the list screen, this task always shows the dialog.
            myProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                myReturnValues = myWebservices.updateRating(getUserId(), RTCHelper.getEventId(myContext), getSponsorId(), myRating);
                myResponseCode = myReturnValues.getResponseCode();
                myResponseMsg = myReturnValues.getResponseMsg();
                // Only code "1" also stores the comment locally, keyed by the sponsor id from
                // getBundle.
                if (myResponseCode.equals("1")) {
                    myDBHelper.updateStrategicRating(getSponsorId(), myRating);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            try {
                if (myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }
                // Codes "1" and "2" both report success, but only "1" has changed the local table.
                // "0" reports failure, and any other code gives a generic error.
                if (myResponseCode.equals("1")) {
                    RTCHelper.showAlert(myContext, "Comment updated successfully", ALERT_SUCCESS);
                } else if (myResponseCode.equals("2")) {
                    RTCHelper.showAlert(myContext, "Comment updated successfully", ALERT_SUCCESS);
                } else if (myResponseCode.equals("0")) {
                    RTCHelper.showAlert(myContext, "Failed to update Comment", ALERT_FAILURE);
                } else {
                    RTCHelper.showAlert(myContext, "Oops!, Something went wrong, please try again", ALERT_FAILURE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean checkInternet() {
        // Connectivity is checked against the current activity at the moment of the click.
        return myNetworkManager.isInternetOn(getActivity());
    }


    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onResumeFragment() {
        // There is nothing to reload here on resume. Returning false is this screen's answer to
        // the host.
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    private String getUserId(){
        // The login id comes from the stored user details and is sent with each comment update.
        return myDBHelper.getUserDetails().getLoginId();
    }

    public String getSponsorId() {
        return SponsorId;
    }

    public void setSponsorId(String sponsorId) {
        SponsorId = sponsorId;
    }
}
