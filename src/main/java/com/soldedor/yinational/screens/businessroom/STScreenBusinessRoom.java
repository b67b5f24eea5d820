/*
 * Fragment for the business room entry screen: the join button fetches the terms and conditions,
 * shows them in a dialog whose agree button stays gated by a checkbox, and agreeing posts the
 * acceptance. After a successful acceptance it opens the business profile screen and passes the
 * industry and role lists as JSON strings. A session flag links the steps: each resume checks it,
 * and if it is false, sets it to true and fetches the terms without a tap. A successful acceptance
 * sets the flag back to false. init must run in onCreateView before onResume, because
 * onResumeFragment reads mySession.
 */
package com.soldedor.yinational.screens.businessroom;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.screens.businessroom.adapter.STBusGuidelinesAdapter;
import com.soldedor.yinational.utilities.RTCFragment;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;
import com.soldedor.yinational.webservices.STWebserviceCallback;

import java.util.ArrayList;

public class STScreenBusinessRoom extends RTCFragment implements RTCCommonValues, RTCWebserviceValues, View.OnClickListener {

    public static final String TAG = STScreenBusinessRoom.class.getSimpleName();
    private final static String CHAPTER_SCHEME = "menu";
    private final static String CHAPTER_AUTHORITY = "Bizroom";
    public static final Uri BIZ_ROOM_URI = new Uri.Builder().scheme(CHAPTER_SCHEME).authority(CHAPTER_AUTHORITY).build();


    /**
     * Host activity captured in init, used as the context for the session, helpers, dialogs and
     * alerts.
     */
    private FragmentActivity myContext;
    private RTCDBHelper myDBHelper;
    private RTCFragmentManager myFragmentManager;
    private RTCProgressDialog myProgressDialog;
    private RTCSession mySession;
    private RTCNetworkManager myNetworkManager;
    /**
     * Replaced by the parsed response object inside each webservice callback.
     */
    private RTCReturnValues myReturnValues;
    private AppCompatButton myJoinBTN;
    private RTCWebservices myWebservices;
    /**
     * Kept as a field so the agree button's handler can dismiss the dialog that contains it.
     */
    private AlertDialog myGuidedialog;
    public RTCReturnValues.BizProfileDetails myBizProfileDetails;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View fragmentView = inflater.inflate(R.layout.screen_business_room_main, container, false);
        init(fragmentView);
        return fragmentView;
    }

    private void init(View rootView) {
        myContext = getActivity();
        mySession = new RTCSession(myContext);
        myWebservices=new RTCWebservices(myContext);
        myDBHelper = new RTCDBHelper(myContext);
        myFragmentManager = new RTCFragmentManager(myContext);
        myNetworkManager = new RTCNetworkManager();
        myJoinBTN = rootView.findViewById(R.id.screen_business_room_join_BTN);

        clickListener();
    }

    private void clickListener() {
        myJoinBTN.setOnClickListener(this);
    }


    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.screen_business_room_join_BTN:

                callTermsConditionsService();

                break;
        }

    }

    /**
     * Runs only when online, behind a progress dialog. A response code of "1" shows the terms
     * dialog, "0" shows the server's own message, and any other code or a transport failure shows
     * a generic alert.
     */
    private void callTermsConditionsService() {
        if (checkInternet()) {
            myProgressDialog = new RTCProgressDialog(getActivity());
            myReturnValues = new RTCReturnValues();
            // Not cancelable, so the user cannot dismiss the spinner while the terms request is
            // pending.
            myProgressDialog.setCancelable(false);
            myProgressDialog.show();

              myWebservices.getTermsAndConditions(new STWebserviceCallback() {
                  @Override
                  public void onSuccess(Object object) {
                      myProgressDialog.dismiss();
                      myReturnValues=(RTCReturnValues) object;
                      if (myReturnValues.getResponseCode().equals("1")) {
                          showBookingGuidelines(myReturnValues.getTermsAndConditionsList());
                      } else if (myReturnValues.getResponseCode().equals("0")) {
                          RTCHelper.showAlert(myContext, myReturnValues.getResponseMsg(), ALERT_FAILURE);
                      } else {
                          RTCHelper.showAlert(myContext, "Oops!, Something went wrong, please try again", ALERT_FAILURE);
                      }
                  }

                  @Override
                  public void onFailure(Object object) {
                      myProgressDialog.dismiss();
                      RTCHelper.showAlert(myContext, "Oops!, Something went wrong, please try again", ALERT_FAILURE);
                  }
              });

        }
    }

    /**
     * Posts the user's acceptance and, on response code "1", navigates to the business profile
     * screen. Here the progress dialog can be cancelled, unlike the one in the terms fetch.
     */
    private void callTermsConditionsAccept() {
        if (checkInternet()) {
            myProgressDialog = new RTCProgressDialog(myContext);
            myReturnValues = new RTCReturnValues();
            myProgressDialog.setCancelable(true);
            myProgressDialog.show();
            String accepted_by="";
            // The owner type comes from the spouse flag: "0" maps to "2", and any other value, "1"
            // included, maps to "1".
            if (mySession.getSpouseFlag().equals("0"))
                accepted_by="2";
            else
                accepted_by="1";

            // Parameters are joined as a raw string. For example, event 12, user 34 and spouse
            // flag "0" give "&event_id=12&user_id=34&owner_type=2".
            String inputs = "&event_id=" + RTCHelper.getEventId(myContext) +"&user_id="+getUserId()+ "&owner_type=" + accepted_by;
            myWebservices.acceptBizTC(inputs, new STWebserviceCallback() {
                @Override
                public void onSuccess(Object object) {
                    myProgressDialog.dismiss();
                    myReturnValues =(RTCReturnValues) object;
                    if (myReturnValues.getResponseCode().equals("1")) {

                        Bundle bundle = new Bundle();
                        Gson gson = new Gson();
                        // The lists are sent as JSON strings under the keys "Industry" and "Role",
                        // so the profile screen must decode them with the same element types.
                        String IndustryList = gson.toJson(myReturnValues.getBizIndusListInfos());
                        String RoleList = gson.toJson(myReturnValues.getBizRoleListInfos());

                        bundle.putString("Industry", IndustryList);
                        bundle.putString("Role", RoleList);
                        myFragmentManager.updateContent(new STScreenBizMyProfile(), null, STScreenBizMyProfile.TAG, "Business Profile", bundle);
                        // Resetting the flag means the next resume of this screen fetches and
                        // shows the terms again.
                        mySession.putBizTermsCompleted(false);

                    } else if (myReturnValues.getResponseCode().equals("0")) {
                        RTCHelper.showAlert(myContext, myReturnValues.getResponseMsg(), ALERT_FAILURE);
                    } else {
                        RTCHelper.showAlert(myContext, "Oops!, Something went wrong, please try again", ALERT_FAILURE);
                    }
                }

                @Override
                public void onFailure(Object object) {

                }
            });
        }
    }

    /**
     * Login id of the user record held in the local database.
     */
    private String getUserId() {
        return myDBHelper.getUserDetails().getLoginId();//get user details from DB
    }

    /**
     * Builds the terms dialog: a ListView of guideline strings, a checkbox and an agree button.
     * Any exception while building it is caught and printed, so the dialog simply does not appear.
     */
    private void showBookingGuidelines(ArrayList<String> guidelineList) {

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(myContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            builder.setCancelable(true);
            builder.setTitle("Terms & Conditions");
            LayoutInflater layoutInflater = (LayoutInflater) myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view2 = layoutInflater.inflate(R.layout.custom_dialog_terms_and_conditions_biz_room, null);
            ListView guideline_LV = view2.findViewById(R.id.custom_dialog_biz_room_LV);
            STBusGuidelinesAdapter guideline_Adapter = new STBusGuidelinesAdapter(myContext, guidelineList);
            guideline_LV.setAdapter(guideline_Adapter);
            CheckBox checkBox=view2.findViewById(R.id.inflate_biz_checkbox_all);

            // This id is the same one as the screen's join button, but the lookup is scoped to the
            // dialog view, so it finds the dialog's own button.
            Button agree = view2.findViewById(R.id.screen_business_room_join_BTN);

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checked enables the button and gives it the coloured background. Unchecked
                    // disables it and turns it gray, so acceptance cannot be sent without the box
                    // ticked.
                    if (checkBox.isChecked()){
                        agree.setEnabled(true);
                        agree.setBackgroundResource(R.drawable.bg_rounded_corner_colour);
                    }else {
                        agree.setEnabled(false);
                        agree.setBackgroundResource(R.drawable.bg_rounded_corner_gray_color);

                    }
                }
            });

            agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The terms dialog is closed before the accept request starts, so only the
                    // progress dialog stays on screen.
                    if (myGuidedialog != null && myGuidedialog.isShowing()) {
                        myGuidedialog.dismiss();
                    }
                    callTermsConditionsAccept();

                }
            });

            builder.setView(view2);
            // Assigned before show so that the agree handler can reach it through the field.
            myGuidedialog = builder.create();
            myGuidedialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The flag is set before the fetch starts, so a repeated resume does not fetch again until an
     * acceptance clears it. It returns false on both paths.
     */
    @Override
    public boolean onResumeFragment() {
        if (!mySession.getBizTermsCompleted()) {
            mySession.putBizTermsCompleted(true);
            callTermsConditionsService();
            return false;
        } else {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeFragment();
    }

    /**
     * When offline it shows an alert and returns false, and each caller then skips its request
     * entirely.
     */
    private boolean checkInternet() {
        if (myNetworkManager.isInternetOn(myContext)) {
            return true;
        } else {
            RTCHelper.showAlert(myContext, "Please check your internet connection", ALERT_FAILURE);
            return false;
        }
    }

}
