/*
 * Binds chat notification entries to the rows of a list. getView reuses or inflates a row, looks
 * up its widgets into adapter fields, and then loadValues fills them from the entry at that
 * position. Each row shows the sender name, the message rendered from HTML, the profile picture,
 * the formatted last-updated time and an unread badge, and a click opens the chat detail for that
 * sender. The widget fields are shared by all rows and are rebound on every getView call.
 */
package com.soldedor.yinational.screens.feeds.chat;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.soldedor.yinational.R;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.screens.RTCScreenWebView;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCWebserviceValues;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class STChatMessageNoitifAdapter extends ArrayAdapter<RTCReturnValues.NotificationHub> implements RTCCommonValues, RTCWebserviceValues {

    /**
     * The list given to the constructor; getCount and getOrganiseInfo both read it, so the rows
     * show whatever this list holds when the ListView asks.
     */
    private ArrayList<RTCReturnValues.NotificationHub> myOffsiteInfos;
    private FragmentActivity myContext;
    private RTCNetworkManager myNetworkManager;
    private RTCFragmentManager myFragmentMananager;

    /**
     * These row widget fields are overwritten on each getView call, so they point only at the row
     * being bound at that moment.
     */
    private RelativeLayout myMainRL;
    private TextView myNameTXT;
    private TextView myDesiginationTXT;
    private TextView myTimeTXT;
    private TextView myUnReadCountBadgeTXT;
    View myUnReadCountBadgeView;
    private RelativeLayout myUnReadLAY;
    private ImageView mykycImg;
    private ImageView myTypeIMG;

    /**
     * Resource id 0 is passed because getView inflates its own row layout and never uses
     * ArrayAdapter's default row creation.
     */
    public STChatMessageNoitifAdapter(FragmentActivity aContext, ArrayList<RTCReturnValues.NotificationHub> aContactInfos) {
        super(aContext, 0, aContactInfos);
        myOffsiteInfos = aContactInfos;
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
        // The id is the position itself, so an item's id changes when items before it are inserted
        // or removed.
        return position;
    }

    public RTCReturnValues.NotificationHub getOrganiseInfo(int aPosition) {
        return myOffsiteInfos.get(aPosition);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled row is reused as it is; only a missing one is inflated, with attachToRoot
        // false so the ListView can attach it itself.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) myContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_inflate_chat_nofity_list, parent,
                    false);
        }
        // Widgets must be looked up before loadValues writes to them, because the fields still
        // hold the previously bound row until this call.
        classsAndWidgetInitialize(convertView, position);
        clickListener();
        loadValues(position);
        return convertView;
    }

    private void classsAndWidgetInitialize(View convertView, final int position) {
        myNameTXT = (TextView) convertView
                .findViewById(R.id.layout_inflate_chat_details_TXT_name);
        myDesiginationTXT = (TextView) convertView.findViewById(R.id.layout_inflate_chat_details_TXT_desigination);
        myTimeTXT = (TextView) convertView.findViewById(R.id.layout_inflate_chat_time_TXT);
        mykycImg = (ImageView) convertView
                .findViewById(R.id.layout_inflate_chat_details_IMG_profile);

        myTypeIMG = (ImageView) convertView.findViewById(R.id.layout_inflate_chat_details_IMG_down_arrow);

        myMainRL = (RelativeLayout) convertView.findViewById(R.id.layout_inflate_chat_details_LAY);

        myUnReadCountBadgeTXT = (TextView) convertView.findViewById(R.id.layout_inflate_chat_unread_TXT);
        myUnReadLAY = (RelativeLayout) convertView.findViewById(R.id.layout_inflate_chat_unread_LAY);
    }

    private void loadValues(final int position) {
        try {

            // Held in a final local so the click listener keeps this position's entry instead of
            // reading shared fields when the click happens.
            final RTCReturnValues.NotificationHub aOffsiteInfo = getOrganiseInfo(position);
            myNameTXT.setText(RTCHelper.setUserName(aOffsiteInfo.getChatUserName()));
            myDesiginationTXT.setText(Html.fromHtml(aOffsiteInfo.getChatMessage()));
            RTCHelper.loadFeedImageProfile(myContext, aOffsiteInfo.getChatUserProfilePicture(), mykycImg, false);

            loadData(aOffsiteInfo.getChatLastUpdatedTime());

            // The listener is replaced on every bind, so a recycled row opens the chat for the
            // entry it shows now.
            myMainRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RTCHelper.navigateChatDetail(myContext, aOffsiteInfo.getChatUserID(), aOffsiteInfo.getChatUserName(), aOffsiteInfo.getOwnerType());

                }
            });

            // An unread count of exactly "0" hides the badge and uses a normal name; any other
            // string, e.g. "3", shows the badge text "3" and a bold name. A null count throws here
            // and is caught below.
            if (aOffsiteInfo.getChatUnreadCount().equals("0")) {
                myUnReadLAY.setVisibility(View.GONE);
                // Color and typeface are set in both branches because a recycled row may still
                // carry the bold style of an earlier entry.
                myNameTXT.setTextColor(myContext.getResources().getColor(R.color.layout_inflate_listitem_titletxtcolor));
                myNameTXT.setTypeface(null, Typeface.NORMAL);
            } else {
                myUnReadLAY.setVisibility(View.VISIBLE);
                myUnReadCountBadgeTXT.setText(aOffsiteInfo.getChatUnreadCount());
                myNameTXT.setTextColor(myContext.getResources().getColor(R.color.layout_inflate_listitem_titletxtcolor));
                myNameTXT.setTypeface(null, Typeface.BOLD);
            }

        } catch (Exception e) {
            // Any failure leaves the widgets not yet set with their values from the row's previous
            // entry.
            e.printStackTrace();
        }
    }

    private void loadType(String type) {

        switch (type) {
            case "1":
                myTypeIMG.setImageResource(R.drawable.ic_comments);
                break;
            case "2":
                myTypeIMG.setImageResource(R.drawable.ic_like);
                break;
            case "3":
                myTypeIMG.setImageResource(R.drawable.ic_action_share);
                break;
            default:
                break;
        }
    }

    /**
     * Passes the stored time and both patterns to RTCHelper.convertIntoDateFormat; if that throws,
     * the time text keeps its earlier value, which on a recycled row is the previous entry's time.
     */
    public void loadData(String updatedDate) {
        String currentConvertedDate = "";
        SimpleDateFormat newDateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        try {
            currentConvertedDate = RTCHelper.convertIntoDateFormat(updatedDate, "MMM dd, hh:mm a", "yyyy-MM-dd kk:mm:ss");
            myTimeTXT.setText(currentConvertedDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clickListener() {

    }

    private void setDescripitionText(String aDescription, WebView myNotesWV) {
        RTCHelper.setDescripitionInString(aDescription, myNotesWV);
    }

    /**
     * Opens the link in RTCScreenWebView only when the link is non-empty and a connection is
     * available, passing it under the key "call_url".
     */
    private void callWebView(String aButtonLink, String aURLTitle) {
        try {
            if (!aButtonLink.equals("")) {
                if (checkInternet() == true) {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("call_url", aButtonLink);
                        myFragmentMananager.updateContent(new RTCScreenWebView(), null, RTCScreenWebView.TAG, aURLTitle, bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When offline, shows a failure alert before returning false, so callers need not report the
     * missing connection themselves.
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
