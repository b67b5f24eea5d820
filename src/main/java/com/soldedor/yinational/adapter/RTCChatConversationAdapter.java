/*
 * Renders a chat conversation as a list with two kinds of row. Entries whose user type is "1" use
 * the right-side layout with the signed-in user's profile picture; all others use the left-side
 * layout without a picture. getItemViewType picks the kind, and getView inflates the matching
 * layout, fills in the message text and reformats its timestamp. updateData replaces the whole
 * backing list and refreshes the list.
 */
package com.soldedor.yinational.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.soldedor.yinational.R;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.utilities.RTCCircularImageView;
import com.soldedor.yinational.values.RTCCommonValues;

import java.util.ArrayList;

public class RTCChatConversationAdapter extends BaseAdapter implements RTCCommonValues {
    private FragmentActivity myContext;
    private LayoutInflater myInflater;
    private ArrayList<RTCReturnValues.QueryInfo> myQueryInfos;
    /**
     * Scratch references reassigned for each row in getView. They hold only the views of the most
     * recently bound row.
     */
    private TextView myChatTXT, myChatTimeTXT;
    private RTCCircularImageView myPictureIMG;

    public RTCChatConversationAdapter(FragmentActivity pContext, ArrayList<RTCReturnValues.QueryInfo> myQueryInfos) {
        this.myContext = pContext;
        this.myQueryInfos = myQueryInfos;
        this.myInflater = LayoutInflater.from(pContext);
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0 and 1), so the list
        // keeps a separate pool of recycled views for each side.
        return 2;
    }

    @Override
    public int getCount() {
        return myQueryInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return myQueryInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void updateData(ArrayList<RTCReturnValues.QueryInfo> myQueryInfos) {
        this.myQueryInfos = myQueryInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        String userType = getQueryInfo(position).getUserType();
        // Only the exact string "1" maps to type 0. Any other user type, such as "2", maps to type
        // 1.
        if (userType.equals(String.valueOf(1)))
            return 0;
        else
            return 1;
    }

    public RTCReturnValues.QueryInfo getQueryInfo(int position) {
        return myQueryInfos.get(position);
    }

    @Override
    public View getView(int position, View myConvertViewPosition, ViewGroup parentWithChapterName) {
        try {
            int type = getItemViewType(position);
            if (type == 0) {
                // A new row is inflated on every call and the recycled view passed in is not used,
                // so the right or left layout always matches the current type.
                myConvertViewPosition = myInflater.inflate(R.layout.layout_inflate_conversation_right_list, parentWithChapterName, false);
            } else {
                myConvertViewPosition = myInflater.inflate(R.layout.layout_inflate_conversation_left_list, parentWithChapterName, false);
            }
            RTCReturnValues.QueryInfo queryInfo = getQueryInfo(position);

            if (type == 0) {
                try {
                    myChatTXT = (TextView) myConvertViewPosition.findViewById(R.id.layout_inflate_conversation_list_TXT_user);
                    myChatTimeTXT = (TextView) myConvertViewPosition.findViewById(R.id.layout_inflate_conversation_list_TXT_date);
                    myPictureIMG = (RTCCircularImageView) myConvertViewPosition.findViewById(R.id.layout_inflate_conversation_list_IMG_user);
                    myChatTXT.setText(queryInfo.getChatStr());
                    // The stored time, in yyyy-MM-dd kk:mm:ss form, is reformatted to month, day
                    // and year plus a 12-hour clock time with an AM/PM marker.
                    myChatTimeTXT.setText(RTCHelper.convertIntoDateFormat(queryInfo.getChatTimeStr(), "MMM dd, yyyy hh:mm aa", "yyyy-MM-dd kk:mm:ss"));
                    // Only right-side rows show a picture, loaded from the profile URL that is
                    // read from the local database on each call.
                    RTCHelper.loadImageProfile(myContext, getUserImageUrl(), myPictureIMG, true);

                } catch (Exception e) {
                    // A missing view or a failed conversion here leaves the row partly filled, but
                    // the row is still returned.
                    e.printStackTrace();
                }
            } else {
                try {
                    myChatTXT = (TextView) myConvertViewPosition.findViewById(R.id.layout_inflate_conversation_list_TXT_server);
                    myChatTimeTXT = (TextView) myConvertViewPosition.findViewById(R.id.layout_inflate_conversation_list_TXT_date);
                    myPictureIMG = (RTCCircularImageView) myConvertViewPosition.findViewById(R.id.layout_inflate_conversation_list_IMG_server);
                    myChatTXT.setText(queryInfo.getChatStr());
                    myChatTimeTXT.setText(RTCHelper.convertIntoDateFormat(queryInfo.getChatTimeStr(), "MMM dd, yyyy hh:mm aa", "yyyy-MM-dd kk:mm:ss"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myConvertViewPosition;
    }

    /**
     * Reads the stored user details through RTCDBHelper and returns their profile picture URL.
     */
    private String getUserImageUrl() {
        RTCDBHelper myDBHelper = new RTCDBHelper(myContext);
        String myProfilePicUrl = myDBHelper.getUserDetails().getProfilePct();
        return myProfilePicUrl;
    }
}
