/*
 * Backs a navigation menu list. The constructor turns parallel title, URL and icon-resource arrays
 * into menu items, and getView draws each item as a row whose look depends on a selection array.
 * updateSelection marks the highlighted row and updateBadgeCount refreshes the stored count
 * strings; both call notifyDataSetChanged so the list redraws through getView. Four titles also
 * get a count badge drawn by RTCHelper.setMsgCount. getUri and getTitle read an item's URL or
 * title by position for the caller handling clicks.
 */
package com.soldedor.yinational.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldedor.yinational.R;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.values.RTCCommonValues;

import java.util.ArrayList;

public class RTCActionsMenuAdapter extends BaseAdapter implements RTCCommonValues {

    private Context myContext;
    private LayoutInflater myInflater;
    private ArrayList<RTCReturnValues.MenuItem> myMenuItems;
    /**
     * One flag per menu item, sized from the loaded list; updateSelection keeps at most one of
     * them true.
     */
    private boolean[] mySelection;
    /**
     * Badge texts for the counted rows, kept as strings and passed straight to
     * RTCHelper.setMsgCount.
     */
    private String myMeetingCount = "0";
    private String myBirthdayCount = "0";
    private String myNotificationCount = "0";
    private String myFeedCount = "";

    public RTCActionsMenuAdapter(Context context, String[] titles, String[] urls,
                                 int[] icons, String meetingCount, String birthdayCount, String notificationCount, String feedCount) {
        try {
            myContext = context;
            myMeetingCount = meetingCount;
            myBirthdayCount = birthdayCount;
            myFeedCount = feedCount;
            myNotificationCount = notificationCount;
            myInflater = LayoutInflater.from(myContext);
            myMenuItems = loadValuesInPojo(titles, urls, icons);
            // Sized after loading, so its length matches getCount and getView can index it by
            // position.
            mySelection = new boolean[myMenuItems.size()];
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return myMenuItems.size();
    }

    @Override
    public Object getItem(int pos) {
        return myMenuItems.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    /**
     * Sets only the flag at position and clears all others, e.g. position 2 on four items gives
     * false, false, true, false; a position outside the range leaves every flag false.
     */
    public void updateSelection(int position) {
        for (int i = 0; i < mySelection.length; i++) {
            if (i == position)
                mySelection[i] = true;
            else
                mySelection[i] = false;
        }
        notifyDataSetChanged();
    }

    public Uri getUri(int pos) {
        // Uri.parse on the item's stored URL string, for the caller to open or match.
        return Uri.parse(((RTCReturnValues.MenuItem) getItem(pos)).getUrlStr());
    }

    public String getTitle(int pos) {
        return ((RTCReturnValues.MenuItem) getItem(pos)).getTitleStr();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Views are inflated and looked up only for a new row; a recycled convertView brings its
        // ViewHolder as its tag, so the branches below reset each property they set to avoid
        // leftovers from an earlier row.
        if (convertView == null) {
            convertView = myInflater.inflate(
                    R.layout.layout_inflate_action_list_item, parent, false);
            holder = new ViewHolder();
            holder.myText = (TextView) convertView
                    .findViewById(R.id.layout_inflate_action_list_item_TXT_action_title);
            holder.myIcon = (ImageView) convertView
                    .findViewById(R.id.layout_inflate_action_list_item_IMG_side_icon);
            holder.myCountImg = (ImageView) convertView
                    .findViewById(R.id.layout_inflate_action_list_item_IMG_count_icon);
            holder.myMainLAY = (RelativeLayout) convertView.findViewById(R.id.layout_inflate_action_list_item_LAY_main);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            RTCReturnValues.MenuItem listItem = (RTCReturnValues.MenuItem) getItem(position);
            String titleStr = listItem.getTitleStr();
            holder.myText.setText(titleStr);

            Resources res = convertView.getContext().getResources();
            int color;
            // Selected rows use common_button_normal for text and icon tint on the white
            // background.
            if (mySelection[position]) {

                Drawable icon = res.getDrawable(listItem.getIcons());
                color = res.getColor(R.color.common_button_normal);

                // "About" and "Login as Member" icons keep their original colours
                if (listItem.getUrlStr().contains("About") || titleStr.contains("Login as Member")) {

                } else {
                    icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                }

                holder.myIcon.setBackgroundDrawable(icon);
                holder.myMainLAY.setBackgroundResource(R.drawable.style_listview_click_white);
                holder.myText.setTextColor(myContext.getResources().getColor(R.color.common_button_normal));

            } else {

                // Unselected rows use menu_color on the grey background, with the same tinting
                // exemption.
                holder.myMainLAY.setBackgroundResource(R.drawable.style_listview_click_grey);

                Drawable icon = res.getDrawable(listItem.getIcons());
                color = res.getColor(R.color.menu_color);

                holder.myText.setTextColor(myContext.getResources().getColor(R.color.menu_color));
                if (listItem.getUrlStr().contains("About") || titleStr.contains("Login as Member")) {

                } else {
                    icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                }
                holder.myIcon.setBackgroundDrawable(icon);
            }

            // Badges are chosen by exact title text, except notifications, which also match any
            // title containing "Notifications"; all other rows hide the badge so a recycled row
            // does not keep one.
            if (titleStr.equals("Events and Meetings")) {
                holder.myCountImg.setVisibility(View.VISIBLE);
                setMsgCount(holder.myCountImg, myMeetingCount);
            } else if (titleStr.equals("Birthdays & Anniversaries")) {
                holder.myCountImg.setVisibility(View.VISIBLE);
                setMsgCount(holder.myCountImg, myBirthdayCount);
            } else if (titleStr.equals("Notification Hub") || titleStr.contains("Notifications")) {
                holder.myCountImg.setVisibility(View.VISIBLE);
                setMsgCount(holder.myCountImg, myNotificationCount);
            } else if (titleStr.equals("Activity Feed")) {
                holder.myCountImg.setVisibility(View.VISIBLE);
                setMsgCount(holder.myCountImg, myFeedCount);
            } else {
                holder.myCountImg.setVisibility(View.GONE);
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Empty strings count as 0, and the notification and message counts are summed into the
     * Activity Feed badge, e.g. "3" and "4" give "7". A parse failure ends the try there, so the
     * sum uses only values parsed before it. meetingCount is stored only when every parse succeeds
     * and it is not empty. Birthday and notification badges keep their constructor values.
     */
    public void updateBadgeCount(String meetingCount, String notificationCount, String messagesCount, String systemCount) {
        int notificationCountInt = 0;
        int messageCountInt = 0;
        try {
            notificationCountInt = !notificationCount.equals("") ? Integer.parseInt(notificationCount) : 0;
            messageCountInt = !messagesCount.equals("") ? Integer.parseInt(messagesCount) : 0;
            // parsed only to validate; an invalid value skips the meeting count update
            if (!systemCount.equals("")) {
                Integer.parseInt(systemCount);
            }
            if (!meetingCount.equals("")) myMeetingCount = meetingCount;
        } catch (Exception e) {
            e.printStackTrace();
        }
        myFeedCount = (notificationCountInt + messageCountInt) + "";
        notifyDataSetChanged();
    }

    /**
     * Every badge in this adapter uses the circular_orange drawable.
     */
    private void setMsgCount(ImageView imageView, String count) {
        RTCHelper.setMsgCount(myContext, imageView, count, R.drawable.circular_orange);
    }

    /**
     * Holds a row's child views so recycled rows skip the findViewById lookups.
     */
    private static class ViewHolder {
        TextView myText;
        ImageView myIcon;
        ImageView myCountImg;
        RelativeLayout myMainLAY;
    }

    /**
     * Builds one item per title, reading icons[i] and urls[i] at the same index, so both arrays
     * must be at least as long as titles. If an index runs past one of them, the exception is
     * caught and the items built so far are returned.
     */
    private ArrayList<RTCReturnValues.MenuItem> loadValuesInPojo(String[] titles,
                                                                 String[] urls, int[] icons) {

        ArrayList<RTCReturnValues.MenuItem> menuItems = new ArrayList<>();

        try {
            for (int i = 0; i < titles.length; i++) {

                RTCReturnValues.MenuItem returnValuesInstance = new RTCReturnValues().getMenuItemsInstance();

                returnValuesInstance.setIcons(icons[i]);
                returnValuesInstance.setTitleStr(titles[i]);
                returnValuesInstance.setUrlStr(urls[i]);

                menuItems.add(returnValuesInstance);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return menuItems;
    }
}
