/*
 * Binds a list of like records into rows of the same layout the comment list uses, showing the
 * liker's name, picture and relative time while the second text line stays hidden. Each getView
 * call attaches a row click handler that picks a destination: a spouse profile screen for owner
 * type "2", the signed-in member's own profile when the liker's id matches the login id, and the
 * general profile screen otherwise. As in the comment list, row views are held in shared fields
 * that classsAndWidgetInitialize fills right before loadValues reads them, and the backing list is
 * shared with the ArrayAdapter base.
 */
package com.soldedor.yinational.screens.feeds.commentlike;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.google.gson.Gson;
import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.screens.RTCScreenWebView;
import com.soldedor.yinational.screens.feeds.STScreenProfileDetails;
import com.soldedor.yinational.screens.feeds.privatenotification.STSpouseProfileDetails;
import com.soldedor.yinational.screens.profile.STScreenMyProfileDetails;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCWebserviceValues;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class STFeedLikeAdapter extends ArrayAdapter<RTCReturnValues.LikeInfo> implements RTCCommonValues, RTCWebserviceValues {

    private RTCSession mySession;
    private ArrayList<RTCReturnValues.LikeInfo> myOffsiteInfos;
    private FragmentActivity myContext;
    private RTCNetworkManager myNetworkManager;
    private RTCFragmentManager myFragmentMananager;
    /**
     * These view fields are overwritten on every getView call, so they always refer to the row
     * bound last.
     */
    private TextView myNameTXT, myDesiginationTXT;
    private RelativeTimeTextView myTimeTXT;
    private ImageView mykycImg;

    public STFeedLikeAdapter(FragmentActivity aContext, ArrayList<RTCReturnValues.LikeInfo> organiseItemInfo) {
        // Resource id 0 is passed because getView inflates the comment row layout itself; the base
        // adapter shares this list, so getItem reads the same entries.
        super(aContext, 0, organiseItemInfo);
        mySession = new RTCSession(aContext);
        myOffsiteInfos = organiseItemInfo;
        myContext = aContext;
        myNetworkManager = new RTCNetworkManager();
        myFragmentMananager = new RTCFragmentManager(myContext);
    }

    @Override
    public int getCount() {

        return myOffsiteInfos.size();
    }

    @Override
    public long getItemId(int position) {

        // Ids are just positions, so they change when entries are added or removed.
        return position;
    }

    public RTCReturnValues.LikeInfo getOrganiseInfo(int aIndex) {

        return myOffsiteInfos.get(aIndex);
    }

    /*************************** Adapter Methods ************************************/

    @Override
    public View getView(final int position, View aItemView, ViewGroup aParentView) {

        // A recycled row view is reused and only inflated when none is given.
        if (aItemView == null) {
            LayoutInflater myLayoutInflater = (LayoutInflater) myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            aItemView = myLayoutInflater.inflate(R.layout.layout_inflate_feed_comment_list, aParentView, false);
        }
        // A new listener replaces the recycled row's old one on each bind, so a tap always uses
        // the current position.
        aItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle myBundle = new Bundle();
                Gson gson = new Gson();
                String myJson = gson.toJson(getItem(position));
                // Owner type "2" opens the spouse profile with type "4" and the liker's id, and it
                // skips the follow flag that the general branch sets.
                if (getItem(position).getOwnerType().equals("2")) {
                    myBundle.putString("type", "4");
                    myBundle.putString("friend_id", getItem(position).getUserId());
                    mySession.putFeedRefreshFallow(false);
                    myFragmentMananager.updateContent(new STSpouseProfileDetails(), null, STSpouseProfileDetails.TAG, "Profile", myBundle);
                } else {
                    // This cast requires the hosting activity to be RTCScreenFragmentMain; when
                    // the liker's id equals the member's login id, the member's own profile opens
                    // instead of a friend profile.
                    if (getItem(position).getUserId().equals(((RTCScreenFragmentMain) myContext).getMemberInfo().getLoginId())){
                        // The own-profile screen gets its own bundle holding position 0, member
                        // type "1", type "3" and the login id.
                        Bundle myBundle1 = new Bundle();
                        myBundle1.putInt("Position",0);
                        myBundle1.putString("Member Type","1");
                        myBundle1.putString("friend_id", ((RTCScreenFragmentMain) myContext).getMemberInfo().getLoginId());
                        myBundle1.putString("type", "3");
                        myFragmentMananager.updateContent(new STScreenMyProfileDetails(), null, STScreenMyProfileDetails.TAG, "My Profile", myBundle1);
                   } else {
                        myBundle.putString("type", "3");
                        mySession.putFollow("1");
                        myBundle.putString("friend_id", getItem(position).getUserId());
                        mySession.putFeedRefreshFallow(false);
                        myFragmentMananager.updateContent(new STScreenProfileDetails(), null, STScreenProfileDetails.TAG, "Profile", myBundle);
                    }
                }
            }

        });
        // classsAndWidgetInitialize must run before loadValues, which reads the view fields it
        // sets.
        classsAndWidgetInitialize(aItemView, position);
        clickListener();
        loadValues(position);
        return aItemView;
    }

    private void classsAndWidgetInitialize(View aItemView, int position) {

        myNameTXT = (TextView) aItemView.findViewById(R.id.layout_inflate_feed_details_TXT_name);
        myDesiginationTXT = (TextView) aItemView.findViewById(R.id.layout_inflate_feed_details_TXT_desigination);
        myTimeTXT = (RelativeTimeTextView) aItemView.findViewById(R.id.layout_inflate_feed_details_TXT_time);
        mykycImg = (ImageView) aItemView.findViewById(R.id.layout_inflate_feed_details_IMG_profile);
    }

    private void loadValues(final int position) {

        try {
            final RTCReturnValues.LikeInfo aOffsiteInfo = getOrganiseInfo(position);
            myNameTXT.setText(RTCHelper.setUserName(aOffsiteInfo.getName()));
            // The designation line is hidden for likes, though its text is still filled in.
            myDesiginationTXT.setVisibility(View.GONE);
            myDesiginationTXT.setText(aOffsiteInfo.getDesigination());
            // Owner type "2" selects the spouse image loader; any other value uses the standard
            // feed image loader.
            if (aOffsiteInfo.getOwnerType().equals("2"))
                RTCHelper.loadFeedSpouseImageProfile(myContext, aOffsiteInfo.getPicture(), mykycImg, false);
            else
                RTCHelper.loadFeedImageProfile(myContext, aOffsiteInfo.getPicture(), mykycImg, false);
            loadData(aOffsiteInfo.getLastUpdatedTime());
        } catch (
                Exception e) {
            // A failure while binding is printed, and the row keeps whatever was set before it.
            e.printStackTrace();
        }
    }

    public void loadData(final String aTime) {
        // The pattern uses kk, hour of day 1 to 24, in the device's default time zone; on null or
        // unparseable input the time view keeps its earlier reference time.
        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        try {
            Date start = myFormat.parse(aTime);
            myTimeTXT.setReferenceTime(start.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Set member webview
     ***/
    private void setDescripitionText(String about, WebView aWebView) {

        RTCHelper.setDescripitionInString(about, aWebView);
    }

    /**
     * Call and load all webview
     ***/
    private void callWebView(String aUrl, String aName) {
        // An empty URL returns at once; otherwise the web screen opens only when checkInternet
        // passes.
        try {
            if (aUrl.equals(""))
                return;
            if (checkInternet()) {
                try {
                    Bundle myBundle = new Bundle();
                    myBundle.putString("call_url", aUrl);
                    myFragmentMananager.updateContent(new RTCScreenWebView(), null, RTCScreenWebView.TAG, aName, myBundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Network access check
     */
    private boolean checkInternet() {
        // When offline, the alert is shown here, so callers act only on the false result.
        if (myNetworkManager.isInternetOn(myContext)) {
            return true;
        } else {
            RTCHelper.showAlert(myContext, "Please check your internet connection", ALERT_FAILURE);
        }
        return false;
    }

    private void clickListener() {

    }

    /**
     * Sets the follow status on every like by that user, then redraws the list once.
     */
    public void update(String userId, String fallowStatus) {

        for (int i = 0; i < myOffsiteInfos.size(); i++)
            if (userId.equals(myOffsiteInfos.get(i).getUserId()))
                myOffsiteInfos.get(i).setFallowStatus(fallowStatus);
        notifyDataSetChanged();
    }
}
