/*
 * Shows notification hub entries as rows with a relative time, the message type when there is one,
 * and the message text. The data list is held by reference and replaced through updateData, which
 * also rebuilds a parallel list of selection flags and redraws the list. getView reuses row
 * widgets through a ViewHolder kept under a keyed tag and stores the row position in the plain
 * tag.
 */
package com.soldedor.yinational.adapter;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.soldedor.yinational.R;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.values.RTCCommonValues;

import java.util.ArrayList;

import net.sf.jfuzzydate.FuzzyDateFormat;
import net.sf.jfuzzydate.FuzzyDateFormatter;

public class RTCNotificationHubSwipeAdapter extends BaseAdapter implements RTCCommonValues {

    private ArrayList<RTCReturnValues.NotificationHub> myDataList;
    private FragmentActivity myContext;
    /**
     * Holds one flag per data entry, all starting false; it is rebuilt in both the constructor and
     * updateData so its length matches the list.
     */
    private ArrayList<Boolean> myItemsSelect;

    public RTCNotificationHubSwipeAdapter(FragmentActivity context, ArrayList<RTCReturnValues.NotificationHub> data) {
        try {
            this.myDataList = data;
            this.myContext = context;
            myItemsSelect = new ArrayList<Boolean>();
            for (int i = 0; i < myDataList.size(); i++) {
                myItemsSelect.add(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateData(ArrayList<RTCReturnValues.NotificationHub> data){
        try {
            this.myDataList = data;
            myItemsSelect = new ArrayList<Boolean>();
            for (int i = 0; i < myDataList.size(); i++) {
                myItemsSelect.add(false);
            }
            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return myDataList.size();
    }

    @Override
    public RTCReturnValues.NotificationHub getItem(int position) {
        return myDataList.get(position);
    }

    public String getMessageType(int position){
        return getItem(position).getMessageType();
    }

    public String getMessageId(int position){
        return getItem(position).getMessageId();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder = new ViewHolder();

            // A new ViewHolder is created on every call but dropped for recycled rows, which read
            // back the one stored when the row was inflated.
            if (convertView == null) {
                convertView = myContext.getLayoutInflater().inflate(
                        R.layout.layout_inflate_notification_hub_swipe_list, null);

                holder.myCategoryAndTimeTxt = (TextView) convertView
                        .findViewById(R.id.layout_inflate_notification_hub_list_item_TXT_category_and_time);
                holder.myNotificationTxt = (TextView) convertView
                        .findViewById(R.id.layout_inflate_notification_hub_list_item_TXT_notification);

                // The holder is stored under a resource-id key while the position goes into the
                // plain tag below, so neither overwrites the other.
                convertView
                        .setTag(R.layout.layout_inflate_notification_hub_swipe_list,
                                holder);
            } else {
                holder = (ViewHolder) convertView
                        .getTag(R.layout.layout_inflate_notification_hub_swipe_list);
            }
            convertView.setTag(position);

            try {
                RTCReturnValues.NotificationHub notificationHub = getItem(position);
                // An empty type shows only the relative time; otherwise the type follows a
                // separator, so type "Alert" gives the relative time followed by " | Alert".
                if (notificationHub.getMessageType().equals("")) {
                    holder.myCategoryAndTimeTxt.setText(getFormattedDate(notificationHub.getDateTime()));
                    holder.myNotificationTxt.setText(notificationHub.getMessage());
                } else {
                    holder.myCategoryAndTimeTxt.setText(getFormattedDate(notificationHub.getDateTime()) + " | " + notificationHub.getMessageType());
                    holder.myNotificationTxt.setText(notificationHub.getMessage());
                }
            } catch (Resources.NotFoundException e1) {
                e1.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Parses the timestamp with the pattern "yyyy-MM-dd kk:mm:ss" and turns it into a fuzzy
     * distance from now; a formatter is fetched on every call.
     */
    private String getFormattedDate(String formatDate) {
        FuzzyDateFormatter format = FuzzyDateFormat.getInstance();
        String formattedDate = format.formatDistance(RTCHelper.getTimeInDateFormat(formatDate, "yyyy-MM-dd kk:mm:ss"));
        return formattedDate;
    }


    /**
     * Caches the two text views of a row so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView myCategoryAndTimeTxt;
        TextView myNotificationTxt;
    }


}
