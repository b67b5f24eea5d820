/*
 * Backs a list of follow entries, binding each row's name, designation, picture and follow or
 * unfollow button, and sending follow changes through a background web call. getView reuses or
 * inflates a row, points the shared widget fields at that row, attaches listeners tied to the row
 * position, then fills in values. A button tap opens a confirmation dialog. A yes answer checks
 * connectivity and starts AsynTask, which calls the web service and stores the new counts. On
 * success it updates the entry's status and refreshes the list, so loadData shows the opposite
 * button.
 */
package com.soldedor.yinational.screens.feeds.follow;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.screens.RTCScreenWebView;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;

import java.util.ArrayList;

/**
 * <h1>STFeedFollowAdapter</h1>
 * This class is used to show the list of followers / following members
 *
 */

public class STFeedFollowAdapter extends ArrayAdapter<RTCReturnValues.Follow> implements
        RTCCommonValues, RTCWebserviceValues {

    /**
     * The widget fields are reassigned for each row in getView, so they point only at the row
     * currently being bound; the listeners read entries by captured position rather than through
     * these fields.
     */
    private RelativeTimeTextView myTimeTXT;
    private TextView myDesiginationTXT, myNameTXT;
    private ImageView mykycImg;
    private RTCSession mySession;
    private FragmentActivity myContext;
    private RTCWebservices myWebservices;
    private RTCDBHelper myDBHelper;
    /**
     * When false, loadValues hides both follow buttons on every row.
     */
    private boolean myStatusBLN;
    /**
     * Holds the most recently started task, so the progress dialog's cancel listener can cancel
     * it; each new request replaces this reference.
     */
    private AsynTask myAsynTask;
    private ArrayList<RTCReturnValues.Follow> myOffsiteInfos;
    private LinearLayout myFollowLAY, myFollowingLAY;
    /**
     * Entries whose follow id equals this id get no follow buttons, since the row is the user's
     * own entry.
     */
    private String myUserId = "";
    private RTCNetworkManager myNetworkManager;
    private RTCFragmentManager myFragmentMananager;

    public STFeedFollowAdapter(FragmentActivity aContext, ArrayList<RTCReturnValues.Follow> aOffsiteInfos, boolean aStatus, String aUserId) {

        // The same list is handed to ArrayAdapter, so getItem and getOrganiseInfo read the same
        // entries.
        super(aContext, 0, aOffsiteInfos);

        mySession = new RTCSession(aContext);

        myWebservices = new RTCWebservices(aContext);

        myDBHelper = new RTCDBHelper(aContext);

        myStatusBLN = aStatus;

        myOffsiteInfos = aOffsiteInfos;

        myContext = aContext;

        myUserId = aUserId;

        myNetworkManager = new RTCNetworkManager();

        myFragmentMananager = new RTCFragmentManager(myContext);

    }

    @Override
    public int getCount() {

        // The count comes straight from the stored list, so changes to it appear after
        // notifyDataSetChanged.
        return myOffsiteInfos.size();
    }

    public RTCReturnValues.Follow getOrganiseInfo(int aPosition) {

        return myOffsiteInfos.get(aPosition);
    }

    @Override
    public long getItemId(int i) {

        // The position doubles as the id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(int position, View aConvertView, ViewGroup parent) {

        View aView = aConvertView;

        // A row is inflated only when no recycled view is given; recycled rows are fully rebound
        // below.
        if (aView == null) {

            LayoutInflater aInflater = (LayoutInflater) myContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            aView = aInflater.inflate(R.layout.layout_inflate_follow_list_item, parent, false);
        }

        // Widgets must be looked up first, because the listener and value steps write to the
        // fields this call sets.
        classsAndWidgetInitialize(aView,position);

        clickListener(position);

        loadValues(position);

        return aView;
    }


    /**
     * Starts a new AsynTask only when checkInternet reports a connection; aStatus is the value
     * stored on the entry after a successful call.
     */
    private void fallowUser(String aStatus, String aUserId,int aPosition,String aType){

        if(checkInternet()) {

            myAsynTask = new AsynTask(aStatus,aUserId,aPosition,aType);

            myAsynTask.execute();
        }
        else{

            RTCHelper.showAlert(myContext, "Please check your internet connection", ALERT_FAILURE);
        }
    }

    public String getChapterType(){

        // The returned value is appended to both the user id and the follow id in the web call.
        return mySession.getProfileFeedType();
    }

    public String getUserId(){

        // Reads the login id from the local database on every call, including from the background
        // thread.
        return myDBHelper.getUserDetails().getLoginId();
    }


    /**
     * <h2>clickListener</h2>
     * <p>
     * This method is used to mange the click events of the widgets
     * </P>
     *
     *
     */

    private void clickListener(final int aPosition) {

        // The name is captured at bind time and used as the confirmation dialog's title.
        final String aName = getOrganiseInfo(aPosition).getName();

        myNameTXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View aView) {

                loadProfile(getItem(aPosition).getFollowId(),getItem(aPosition).getOwnerType());
            }
        });

        mykycImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View aView) {

                loadProfile(getItem(aPosition).getFollowId(),getItem(aPosition).getOwnerType());
            }
        });

        myFollowLAY.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Type "1" is used when the entry's event id matches the current user's event id,
                // otherwise "2". For example, with equal ids such as "7" and "7", "1" is sent to
                // the web service.
                String aType = getItem(aPosition).getEventId().equals(RTCHelper.getUserEventId(myContext)) ? "1" : "2";

                // "1" marks a follow request, which selects the follow message and the follow
                // branch in the dialog.
                callfollowAlert("1",getItem(aPosition).getFollowId(),aPosition,aType,aName);

            }
        });

        myFollowingLAY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String aType = getItem(aPosition).getEventId().equals(RTCHelper.getUserEventId(myContext)) ? "1" : "2";

                // "0" marks an unfollow request.
                callfollowAlert("0",getItem(aPosition).getFollowId(),aPosition,aType,aName);

            }
        });

    }

    /**
     * Builds a cancelable yes/no dialog titled with the member name. Its message and its yes
     * action both depend on aFollow being "1".
     */
    private void callfollowAlert(final String aFollow, final String aUserId, final int aPosition, final String aType, String aTitle){

        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(myContext);

            builder.setCancelable(true);

            builder.setTitle(aTitle);

            if(aFollow.equals("1")) {

                builder.setMessage(R.string.label_follow_member);
            }
            else{

                builder.setMessage(R.string.label_unfollow_member);
            }

            builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    if(aFollow.equals("1")) {

                        fallowUser("1", aUserId, aPosition,aType);
                    }
                    else{

                        // The unfollow branch rereads the follow id from the entry at this
                        // position instead of using aUserId.
                        fallowUser("0", getItem(aPosition).getFollowId(), aPosition,aType);
                    }

                }
            });

            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            AlertDialog aLert = builder.create();

            aLert.show();

            // The dialog's buttons exist only after show, so their colours are set after it.
            aLert.getButton(aLert.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(myContext,R.color.screen_light_green));
            aLert.getButton(aLert.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(myContext,R.color.screen_light_green));
        }
        catch (Exception aExp){

            // Any failure while building or showing the dialog is only logged, and no request is
            // sent.
            aExp.printStackTrace();
        }
    }

    private void loadProfile(String aUserId, String aUserType) {

        RTCHelper.navigateProfile(myContext, aUserId, aUserType);
    }

    /**
     * <h2>classsAndWidgetInitialize</h2>
     *
     * This method is used to initialize the uielements
     *
     */

    private void classsAndWidgetInitialize(View aView, int aPosition) {

        myNameTXT = (TextView) aView.findViewById(R.id.layout_inflate_feed_details_TXT_name);

        myDesiginationTXT = (TextView) aView.findViewById(R.id.layout_inflate_feed_details_TXT_desigination);

        myTimeTXT = (RelativeTimeTextView) aView.findViewById(R.id.layout_inflate_feed_details_TXT_time);

        mykycImg = (ImageView) aView.findViewById(R.id.layout_inflate_feed_details_IMG_profile);

        myFollowingLAY = (LinearLayout) aView.findViewById(R.id.layout_inflate_feed_details_LAY_following_button);

        myFollowLAY = (LinearLayout) aView.findViewById(R.id.layout_inflate_feed_details_LAY_followers_button);

    }

    /**
     * <h2>loadValues</h2>
     * <p>
     * This method is used to load the values to the widgets
     * </P>
     *
     *
     *
     */

    private void loadValues(int aPosition) {

        try{

            // The try block means a missing field on the entry leaves the rest of the row unbound
            // rather than crashing the list.
            RTCReturnValues.Follow aTemp = getOrganiseInfo(aPosition);

            myNameTXT.setText(aTemp.getName());

            myDesiginationTXT.setText(aTemp.getDesigination());

           // Owner type "2" uses the spouse image loader; any other type uses the regular profile
           // loader.
           if(aTemp.getOwnerType().equals("2")){

                RTCHelper.loadFeedSpouseImageProfile(myContext,aTemp.getPicture(),mykycImg,false);
            }
            else{

                RTCHelper.loadFeedImageProfile(myContext,aTemp.getPicture(),mykycImg,false);
            }

           // Buttons appear only when the adapter flag is set and the entry is not the user's own.
           if(myStatusBLN){

               if(!myUserId.equals(aTemp.getFollowId())) {

                   loadData(aTemp.getStatus());
               }
               else{

                   myFollowingLAY.setVisibility(View.GONE);

                   myFollowLAY.setVisibility(View.GONE);
               }
           }
           else{

               myFollowingLAY.setVisibility(View.GONE);

               myFollowLAY.setVisibility(View.GONE);
           }

        }
        catch (Exception e){

            e.printStackTrace();
        }

    }

    public void loadData(String aStatus){

        // Status "1" means already following, so the following (unfollow) button shows; any other
        // value, such as "0", shows the follow button. A null status throws, and loadValues
        // catches it.
        switch (aStatus){

            case "1":

                myFollowingLAY.setVisibility(View.VISIBLE);

                myFollowLAY.setVisibility(View.GONE);

                break;


            default:

                myFollowingLAY.setVisibility(View.GONE);

                myFollowLAY.setVisibility(View.VISIBLE);

                break;

        }
    }

    /**
     * <h2>setDescripitionText</h2>
     * <p>
     * This method is used to set basetext in the webview
     * </P>
     *
     * @param aDesc     , This is the description text
     * @param aWebView , This is the webview to show the text in
     *
     */

    private void setDescripitionText(String aDesc, WebView aWebView) {

        // Delegates to RTCHelper to render the description text inside the given WebView.
        RTCHelper.setDescripitionInString(aDesc, aWebView);
    }


    /**
     * <h2>callWebView</h2>
     * <p>
     * This method is used to create webview
     * </P>
     *
     * @param aUrl     , This is the url which we want to open in webview
     * @param aTitle , This is the title of the webview screen
     *
     *
     */

    private void callWebView(String aUrl, String aTitle) {

        try{

            // An empty URL does nothing. When offline, checkInternet shows its alert and no screen
            // is opened.
            if(!aUrl.equals("")) {

                if(checkInternet()) {

                    try {

                        // The URL travels to RTCScreenWebView in the bundle under the key
                        // "call_url".
                        Bundle aBundle = new Bundle();

                        aBundle.putString("call_url", aUrl);

                        myFragmentMananager.updateContent(new RTCScreenWebView(), null, RTCScreenWebView.TAG, aTitle, aBundle);
                    }
                    catch (Exception e){

                        e.printStackTrace();
                    }
                }
            }
        }
        catch (Exception e){

            e.printStackTrace();
        }

    }

    private boolean checkInternet() {

        // Shows the connection alert itself before returning false, so callers need no alert of
        // their own.
        if(myNetworkManager.isInternetOn(myContext)){
            return true;
        }
        else{

            RTCHelper.showAlert(myContext, "Please check your internet connection", ALERT_FAILURE);

            return false;
        }
    }

    private class AsynTask extends AsyncTask<Void, Void, Void> {

        private RTCReturnValues myReturnValues;
        private RTCProgressDialog myProgressDialog;
        /**
         * myStatus is the status to store on success; myType and myFollowId are passed unchanged
         * to the web service.
         */
        private String myResponseCode, myType = "",myStatus,myFollowId;
        private int myPosition;

        public AsynTask(String aStatus,String aFollowId,int aPosition,String aType){

            myStatus = aStatus;

            myFollowId = aFollowId;

            myType = aType;

            myPosition = aPosition;


        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            myProgressDialog = new RTCProgressDialog(myContext);

            // Touching outside the dialog cannot dismiss it, but back-press cancel still reaches
            // the listener below.
            myProgressDialog.setCanceledOnTouchOutside(false);

            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                    // Cancels whichever task myAsynTask currently references, which is the most
                    // recent one.
                    myAsynTask.cancel(true);
                }
            });

            myProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try  {

                // The chapter type is appended to both ids. For example, user "12" with chapter
                // type "A" is sent as "12A" together with the plain "12". The owner type is read
                // from the entry at the stored position.
                myReturnValues = myWebservices.fallowUser(getUserId()+getChapterType(),getUserId(),myFollowId+getChapterType(),myFollowId,myType,getItem(myPosition).getOwnerType());

                myResponseCode = myReturnValues.getResponseCode();

                // Only a "1" response updates the locally stored follower and following counts.
                if(myResponseCode.equals("1")){

                    myDBHelper.updateFollowCount(getUserId(),myReturnValues.getMyFollowersCount(),myReturnValues.getMyFollowingCount());

                }

            } catch (Exception e) {

                // If the call throws, myResponseCode stays null. The comparison in onPostExecute
                // then throws into its catch after the dialog is dismissed, so no alert is shown.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);

            try{

                // The dialog is dismissed before the response checks, so it closes even when those
                // checks throw.
                if(myProgressDialog.isShowing()){

                    myProgressDialog.dismiss();
                }

                if(myResponseCode.equals("1")){

                    // Setting the status before notifyDataSetChanged lets getView and loadData
                    // swap the buttons. For example, a follow stores "1", so the following button
                    // appears.
                    getItem(myPosition).setStatus(myStatus);

                    notifyDataSetChanged();

                    RTCHelper.showAlert(myContext, myReturnValues.getResponseMsg(), ALERT_SUCCESS);
                }
                else if(myResponseCode.equals("0")){

                    RTCHelper.showAlert(myContext, myReturnValues.getResponseMsg(), ALERT_FAILURE);
                }
                else{

                    RTCHelper.showAlert(myContext, "Oops!, Something went wrong, please try again", ALERT_FAILURE);
                }
            }
            catch (Exception e){

                e.printStackTrace();
            }

        }

    }

}
