/*
 * Backs a list of anniversary entries that mixes section header rows with member rows, choosing
 * the row type from each entry's header type. The adapter holds two references: the raw list given
 * to the constructor, which is never replaced, and the displayed list that update swaps in and
 * that getCount, getItem and getView read. The name filter always searches the raw list and
 * publishes its matches through update, so each new query narrows the full set rather than the
 * previous result. getView inflates a row, stores its child views in fields and fills them from
 * the entry in the same call.
 */
package com.soldedor.yinational.adapter;

import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.soldedor.yinational.R;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.utilities.RTCCircularImageView;
import com.soldedor.yinational.values.RTCCommonValues;

import java.util.ArrayList;

public class RTCAnniversaryAdapter extends BaseAdapter implements RTCCommonValues, Filterable {

    private FragmentActivity myContext;
    /**
     * Both fields start as the same list object; update replaces only myAnniversaryInfos, so the
     * raw list keeps every entry the adapter was built with and stays the source each filter pass
     * searches.
     */
    private ArrayList<RTCReturnValues.BirthdayInfo> myAnniversaryInfos, myRawAnniversaryInfos;
    private LayoutInflater myInflater;
    private Filter myFilter;
    /**
     * Child views of the row last inflated by getView; each call reassigns the group for its row
     * type before setting text, so they only point at the row being built in that call.
     */
    private TextView myMeetingTitleTxt, myMemberNameTxt, myBirthdayDateTxt, myNoDaysTxt, myMoreDaysTXT;
    private RTCCircularImageView myPictureIMG;

    public RTCAnniversaryAdapter(FragmentActivity myContext, ArrayList<RTCReturnValues.BirthdayInfo> myAnniversaryInfos) {

        this.myContext = myContext;
        this.myAnniversaryInfos = myAnniversaryInfos;
        this.myRawAnniversaryInfos = myAnniversaryInfos;
        this.myInflater = LayoutInflater.from(myContext);
    }

    @Override
    public int getCount() {
        return this.myAnniversaryInfos.size();
    }

    /**
     * Size of the full unfiltered list that the filter loops over; it can exceed getCount while a
     * query is active.
     */
    public int getRawCount() {
        return this.myRawAnniversaryInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return myAnniversaryInfos.get(position);
    }

    public ArrayList<RTCReturnValues.BirthdayInfo> getRawAnniversaryInfoList() {
        return myRawAnniversaryInfos;
    }

    public String getName(int position) {
        RTCReturnValues.BirthdayInfo birthdayInfo = (RTCReturnValues.BirthdayInfo) getItem(position);
        return birthdayInfo.getMyMemberName();
    }

    public RTCReturnValues.BirthdayInfo getRawAnniversaryInfo(int position) {
        return myRawAnniversaryInfos.get(position);
    }

    /**
     * True only when the remaining-days string is exactly "0"; a null value throws here.
     */
    public boolean isBirthdayToday(int position) {
        RTCReturnValues.BirthdayInfo birthdayInfo = (RTCReturnValues.BirthdayInfo) getItem(position);
        return birthdayInfo.getMyRemainingDays().equals("0");
    }

    /**
     * Swaps in the list to display without touching the raw list, then notifies the attached list
     * so it redraws with the new count and rows.
     */
    public void update(ArrayList<RTCReturnValues.BirthdayInfo> myAnniversaryInfoList) {
        this.myAnniversaryInfos = myAnniversaryInfoList;
        notifyDataSetChanged();
    }

    // 0 = header row, 1 = member row
    @Override
    public int getItemViewType(int position) {
        RTCReturnValues.BirthdayInfo meetingRTCReturnValues = getAnniversaryInfo(position);
        // Header type is compared as a string, so "0" gives a header row and any other value, for
        // example "1", a member row; the value must be non-null.
        if (meetingRTCReturnValues.getMyHeaderType().equals(String.valueOf(0))) {
            return 0;
        } else {
            return 1;
        }
    }

    public RTCReturnValues.BirthdayInfo getAnniversaryInfo(int position) {
        return myAnniversaryInfos.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh view is inflated on every call and convertView is not reused, so the layout
        // always matches the row type even when the list passes in a view of the other type.
        int type = getItemViewType(position);
        if (type == 0) {
            convertView = myInflater.inflate(R.layout.layout_inflate_header_section, parent, false);
            myMeetingTitleTxt = (TextView) convertView.findViewById(R.id.layout_inflate_header_section_TXT_title);
        } else {
            convertView = myInflater.inflate(R.layout.layout_inflate_birhday_list_items, parent, false);
            myMemberNameTxt = (TextView) convertView.findViewById(R.id.layout_inflate_list_item_TXT_names);
            myBirthdayDateTxt = (TextView) convertView.findViewById(R.id.layout_inflate_list_item_TXT_date);
            myNoDaysTxt = (TextView) convertView.findViewById(R.id.layout_inflate_list_item_TXT_days);
            myMoreDaysTXT = (TextView) convertView.findViewById(R.id.layout_inflate_list_item_TXT_moredays);
            myPictureIMG = (RTCCircularImageView) convertView.findViewById(R.id.layout_inflate_list_item_IMG);
        }

        // Any exception while filling the row, including a missing resource, is printed and the
        // partly filled view is still returned.
        try {

            RTCReturnValues.BirthdayInfo birthdayInfo = getAnniversaryInfo(position);
            if (type == 0) {
                myMeetingTitleTxt.setText(birthdayInfo.getMySetTitle());
            } else {
                myMemberNameTxt.setText(RTCHelper.setUserName(birthdayInfo.getMyMemberName()));
                RTCHelper.loadBirthdayPic(myContext, birthdayInfo.getMyMemberPicture(), myPictureIMG);
                myBirthdayDateTxt.setText(RTCHelper.convertIntoDateFormat(birthdayInfo.getMyMemberBirtday(), "MMM dd", "yyyy-MM-dd"));
                Log.e("title", birthdayInfo.getMyMemberName());
                // Remaining days arrive as a string: "0" shows the anniversary icon with no number
                // and collapses the trailing label, "1" uses the singular label, and anything
                // else, such as "12", shows the number with the plural label; null leaves the row
                // as inflated.
                String noOfTage = birthdayInfo.getMyRemainingDays();
                if (noOfTage != null) {
                    if (noOfTage.equals("0")) {
                        myMoreDaysTXT.setVisibility(View.GONE);
                        myNoDaysTxt.setText("");
                        myNoDaysTxt.setBackgroundResource(R.drawable.ic_anniversary);
                    } else if (noOfTage.equals("1")) {
                        myNoDaysTxt.setText(noOfTage);
                        myMoreDaysTXT.setText(myContext.getResources().getString(R.string.screen_birthday_TXT_more_day));
                    } else {
                        myNoDaysTxt.setText(noOfTage);
                        myMoreDaysTXT.setText(myContext.getResources().getString(R.string.screen_birthday_TXT_more_days));
                    }
                }
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }


    @Override
    public Filter getFilter() {
        // Created lazily and kept, so each call returns the same filter instance.
        if (myFilter == null)
            myFilter = new ProfileNameFilter();
        return myFilter;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values getItemViewType returns, 0 and 1.
        return 2;
    }

    private class ProfileNameFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Lowercasing the query here and each name below makes the match case-insensitive.
            constraint = constraint == null ? null : constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            ArrayList<RTCReturnValues.BirthdayInfo> filteredRTCReturnValuess = new ArrayList<>();
            if (constraint != null && constraint.toString().length() > 0) {
                for (int i = 0; i < getRawCount(); i++) {
                    RTCReturnValues birthdayRTCReturnValues = new RTCReturnValues();
                    RTCReturnValues.BirthdayInfo birthdayDetails = birthdayRTCReturnValues.getBirthdayInfoInstance();
                    birthdayDetails = getRawAnniversaryInfo(i);
                    String data = birthdayDetails.getMyMemberName().toString().toLowerCase();
                    // Keeps an entry when its lowercased name contains the query anywhere, so "an"
                    // matches both "Joanna" and "Anna".
                    if (data.startsWith(constraint.toString()) || data.contains(constraint.toString())) {
                        filteredRTCReturnValuess.add(birthdayDetails);
                    }
                }
                result.values = filteredRTCReturnValuess;
                result.count = filteredRTCReturnValuess.size();

            } else {
                // A null or empty query publishes the raw list, so clearing the search shows every
                // entry again.
                result.values = getRawAnniversaryInfoList();
                result.count = getCount();
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Runs on the UI thread and hands the matched list to update, which also triggers the
            // redraw.
            update((ArrayList<RTCReturnValues.BirthdayInfo>) results.values);
        }

    }

}
