/*
 * Binds chat messages to bubble-style rows on a conversation screen. The list passed in goes to
 * ArrayAdapter and is kept as both myRawChapterInfos and myChapterInfos; getCount and getItem read
 * myChapterInfos. update appends one message to that list and refreshes the list. getView fills a
 * new or recycled row with the message text and a timestamp, shortened to the time alone when the
 * message's month and day match today's. It also picks a right- or left-side bubble from the
 * message type.
 */
package com.soldedor.yinational.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;
import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.values.RTCCommonValues;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/*
 *   Purpose : Shows the chat messages of a conversation
 *
 */

public class RTCChatListAdapter extends ArrayAdapter<RTCReturnValues.ChatMessage> implements RTCCommonValues {

    private FragmentActivity myContext;
    private LayoutInflater myInflater;
    /**
     * The list that rows are drawn from. It starts as the same list object as myRawChapterInfos,
     * so messages appended through update appear in both fields.
     */
    private ArrayList<RTCReturnValues.ChatMessage> myChapterInfos;
    private ArrayList<RTCReturnValues.ChatMessage> myRawChapterInfos;
    private String myUserID = "";
    private RTCSession mySession;
    public RTCChatListAdapter(FragmentActivity pContext, ArrayList<RTCReturnValues.ChatMessage> pArrayList, String pLoginUserID) {
        super(pContext, 0, pArrayList);
        myContext = pContext;
        myInflater = (LayoutInflater) myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        myRawChapterInfos = pArrayList;
        myChapterInfos = myRawChapterInfos;
        mySession = new RTCSession(myContext);
        myUserID = pLoginUserID;
    }

    @Override
    public int getCount() {
        return myChapterInfos.size();
    }

    @Override
    public RTCReturnValues.ChatMessage getItem(int i) {
        return myChapterInfos.get(i);
    }
    public void update(RTCReturnValues.ChatMessage pChatMessage) {
        // Appends at the end and notifies, so a new message appears as the last row and getCount
        // grows by one.
        myChapterInfos.add(pChatMessage);
        notifyDataSetChanged();
    }

    /**
     * Replaces the displayed list with another one and refreshes. myRawChapterInfos keeps its
     * earlier reference.
     */
    private void updateInfo(ArrayList<RTCReturnValues.ChatMessage> searchedMembers) {
        myChapterInfos = searchedMembers;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public View getView(int position, View myPosition, ViewGroup parentWithChapterName) {
        RTCChatListAdapter.ViewHolder holder;
        try {
            LayoutInflater inflater = myContext.getLayoutInflater();
            // Child views are looked up only when a row is first inflated; recycled rows get them
            // back from the tag.
            if (myPosition == null) {

                myPosition = inflater.inflate(R.layout.inflat_chat_message_adapter, null);
                holder = new RTCChatListAdapter.ViewHolder();
                holder.aBubbleLayout = (BubbleLayout) myPosition.findViewById(R.id.inflate_chat_friend_name_Bubble);
                holder.myFriendNameTXT = myPosition.findViewById(R.id.inflate_chat_friend_name_TXT);
                holder.myMessgeTXT = myPosition.findViewById(R.id.inflate_chat_message_TXT);
                holder.myLastUpdatedTimeTXT = myPosition.findViewById(R.id.inflate_chat_updated_time_TXT);
                holder.myMessageLAY = myPosition.findViewById(R.id.inflate_chat_list_LAY);
                holder.myFriendIM = myPosition.findViewById(R.id.inflate_chat_friend_IM);

                myPosition.setTag(holder);
            } else {
                holder = (RTCChatListAdapter.ViewHolder) myPosition.getTag();
            }

            RTCReturnValues.ChatMessage myChatFriendInfo = myChapterInfos.get(position);
            String myChatFriendInfoName = myChatFriendInfo.getChatMessage();
            holder.myMessgeTXT.setText(myChatFriendInfoName);
            // Today's month and day, in the same MMM dd pattern as the converted message date, so
            // the two strings can be compared directly.
            final Date date = Calendar.getInstance().getTime();
            final SimpleDateFormat sdf = new SimpleDateFormat("MMM dd");
            String formattedDate = sdf.format(date);
            String myDOBStr = myChatFriendInfo.getChatLUT();
            String converedString = RTCHelper.convertIntoDateFormat(myDOBStr, "MMM dd", "yyyy-MM-dd kk:mm:ss");
            // Only month and day are compared, not the year. For example, a message stored at
            // 14:05 today shows 02:05 PM, while a message from another day also shows its month
            // and day before the time.
            if (formattedDate.equals(converedString)) {
                String myData = RTCHelper.convertIntoDateFormat(myDOBStr, "hh:mm a", "yyyy-MM-dd kk:mm:ss");
                holder.myLastUpdatedTimeTXT.setText(myData);
            } else {
                String myData = RTCHelper.convertIntoDateFormat(myDOBStr, "MMM dd, hh:mm a", "yyyy-MM-dd kk:mm:ss");
                holder.myLastUpdatedTimeTXT.setText(myData);
            }

            // Type "1" draws the bubble on the right, with its arrow pointing right, and hides the
            // sender picture. Any other type, including an empty one, draws a left bubble with a
            // grey outline and loads the sender's picture.
            if (myChatFriendInfo.getType().equals("1")) {

                holder.myFriendNameTXT.setTextColor(Color.parseColor("#ffd10614"));
                // One LayoutParams object is shared by the name, the message and the layout, so
                // all three get the same wrap-content size and right gravity.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                layoutParams.gravity = Gravity.RIGHT;
                holder.myFriendNameTXT.setLayoutParams(layoutParams);
                holder.myMessgeTXT.setLayoutParams(layoutParams);
                holder.myMessgeTXT.setTextColor(myContext.getResources().getColor(R.color.screen_black));
                holder.myMessageLAY.setLayoutParams(layoutParams);
                holder.aBubbleLayout.setArrowDirection(ArrowDirection.RIGHT);
                holder.aBubbleLayout.setBubbleColor(myContext.getResources().getColor(R.color.screen_chat_reciever_color));
                // GONE removes the picture's space so the right-side bubble can sit against the
                // edge.
                holder.myFriendIM.setVisibility(View.GONE);

            } else {
                // Made visible again because a recycled row may come from a right-side message
                // where the picture was hidden.
                holder.myFriendIM.setVisibility(View.VISIBLE);
                holder.myFriendNameTXT.setTextColor(Color.parseColor("#ff000000"));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                layoutParams.gravity = Gravity.LEFT;
                holder.myFriendNameTXT.setLayoutParams(layoutParams);
                holder.myMessgeTXT.setLayoutParams(layoutParams);

                holder.myMessageLAY.setLayoutParams(layoutParams);
                holder.aBubbleLayout.setArrowDirection(ArrowDirection.LEFT);
                holder.myMessgeTXT.setTextColor(myContext.getResources().getColor(R.color.screen_black));
                holder.aBubbleLayout.setStrokeColor(myContext.getResources().getColor(R.color.grey));
                holder.aBubbleLayout.setBubbleColor(myContext.getResources().getColor(R.color.screen_white));
                try {
                    // A failure while loading the picture is caught here, so the rest of the row
                    // stays bound.
                    RTCHelper.loadFeedImageProfile(myContext, myChatFriendInfo.getChatUserProfileIM(), holder.myFriendIM, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // Any other binding error is printed, and the row is returned as far as it was filled.
            e.printStackTrace();
        }

        return myPosition;
    }

    public void loadData(String pData) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");

    }

    class ViewHolder {
        TextView myFriendNameTXT, myMessgeTXT, myLastUpdatedTimeTXT;
        LinearLayout myMessageLAY, myMsgLAY;
        BubbleLayout aBubbleLayout;
        ImageView myFriendIM;
    }

}
