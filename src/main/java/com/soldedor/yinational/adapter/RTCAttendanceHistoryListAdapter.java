/*
 * Shows one row per attendance record with the meeting title, the start date followed by the
 * meeting span, the venue and a coloured attended or not-attended label. The record list is
 * swapped through update, which notifies the list to redraw, and getView reads each record through
 * getAttendanceInfo rather than getItem.
 */
package com.soldedor.yinational.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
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

public class RTCAttendanceHistoryListAdapter extends BaseAdapter implements RTCCommonValues {

    private FragmentActivity myContext;
    private ArrayList<RTCReturnValues.AttendanceInfo> myAttendanceInfos;

    public RTCAttendanceHistoryListAdapter(FragmentActivity myContext, ArrayList<RTCReturnValues.AttendanceInfo> myAttendanceInfos) {

        this.myContext = myContext;
        this.myAttendanceInfos = myAttendanceInfos;

    }

    @Override
    public int getCount() {
        return this.myAttendanceInfos.size();
    }

    public void update(ArrayList<RTCReturnValues.AttendanceInfo> myAttendanceInfos) {
        this.myAttendanceInfos = myAttendanceInfos;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the record; callers that need the data use
        // getAttendanceInfo.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public RTCReturnValues.AttendanceInfo getAttendanceInfo(int position) {
        return myAttendanceInfos.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // Inflates only when the list supplies no recycled view; a reused view is refilled below,
        // since every row shares the one layout.
        if (convertView == null) {
            LayoutInflater downloadInflater = (LayoutInflater) myContext.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = downloadInflater.inflate(R.layout.layout_inflate_attendance_recent_listitem, parent, false);
        }

        TextView tvTitle = ((TextView) convertView.findViewById(R.id.layout_inflate_attendance_recent_TXT_title));
        TextView tvDate = ((TextView) convertView.findViewById(R.id.layout_inflate_attendance_recent_TXT_date));
        TextView tvVenue = ((TextView) convertView.findViewById(R.id.layout_inflate_attendance_recent_TXT_venue));
        TextView tvStatus = ((TextView) convertView.findViewById(R.id.layout_inflate_attendance_recent_TXT_status));


        try {

            RTCReturnValues.AttendanceInfo attendanceInfo = getAttendanceInfo(position);
            tvTitle.setText(attendanceInfo.getMeetingTitleStr());
            // The start time is parsed as a "yyyy-MM-dd kk:mm:ss" timestamp and shown as a date,
            // followed by a space and the span RTCHelper derives from the start and end times.
            tvDate.setText(RTCHelper.convertIntoDateFormat(attendanceInfo.getMeetingStartTimeStr(), "MMM dd, yyyy", "yyyy-MM-dd kk:mm:ss") + " " + getTotalDuration(attendanceInfo));
            tvVenue.setText(attendanceInfo.getMeetingVenueStr());
            // Status "1" gives a green "Attended" label; any other value, including "0", gives a
            // red "Not Attended" label.
            if (attendanceInfo.getMeetingAttendanceStatusStr().equals("1")) {//Attended Meeting
                tvStatus.setText("Attended");
                tvStatus.setBackgroundColor(Color.GREEN);
            } else {//Not Attended Meeting
                tvStatus.setText("Not Attended");
                tvStatus.setBackgroundColor(Color.RED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private String getTotalDuration(RTCReturnValues.AttendanceInfo attendanceInfo) {
        return RTCHelper.getFormattedDateForAttendance(attendanceInfo.getMeetingStartTimeStr(), attendanceInfo.getMeetingEndTimeStr());
    }
    /**
     * Builds text such as "Attended Minutes : 45 Minutes" from the stored duration string.
     */
    private String getAttendedDuration(RTCReturnValues.AttendanceInfo attendanceInfo)
    {
        return "Attended Minutes : " + attendanceInfo.getMeetingDurationStr() + " Minutes";
    }

}
