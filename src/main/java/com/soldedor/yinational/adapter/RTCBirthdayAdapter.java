/*
 * Backs a birthday list of section header rows and member rows, where a member entry may describe
 * a spouse or child and packs two names and two pictures into "$"-separated strings. As in the
 * anniversary list, the constructor's list is kept as the raw set that the name filter always
 * searches, while update swaps the displayed list that getCount, getItem and getView read. getView
 * inflates a fresh row per call and splits the packed strings into the spouse fields. For Spouse
 * or Child entries it then shows the own name plus a line naming the related member.
 */
package com.soldedor.yinational.adapter;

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

public class RTCBirthdayAdapter extends BaseAdapter implements RTCCommonValues, Filterable {

    private FragmentActivity myContext;
    /**
     * Both start as the same list; only myBirthdayInfos is replaced by update, so the raw list
     * keeps every entry for filtering.
     */
    private ArrayList<RTCReturnValues.BirthdayInfo> myBirthdayInfos, myRawBirthdayInfos;
    private LayoutInflater myInflater;
    private Filter myFilter;
    private TextView myMeetingTitleTxt, myMemberNameTxt, myBirthdayDateTxt, myNoDaysTxt, myMoreDaysTXT, mySpouseName;
    private RTCCircularImageView myPictureIMG;
    /**
     * Parts of the split name and picture strings, set in getView and read later in the same call.
     */
    private String mySpouseTitleStr, mySpouseNameStr, mySpouseImgStr, mySpouseNameImgstr;

    public RTCBirthdayAdapter(FragmentActivity myContext, ArrayList<RTCReturnValues.BirthdayInfo> myBirthdayInfos) {

        this.myContext = myContext;
        this.myBirthdayInfos = myBirthdayInfos;
        this.myRawBirthdayInfos = myBirthdayInfos;
        this.myInflater = LayoutInflater.from(myContext);


    }

    @Override
    public int getCount() {
        return this.myBirthdayInfos.size();
    }

    public int getRawCount() {
        return this.myRawBirthdayInfos.size();
    }

    public ArrayList<RTCReturnValues.BirthdayInfo> getRawBirthdayInfoList() {
        return myRawBirthdayInfos;
    }

    public RTCReturnValues.BirthdayInfo getRawBirthdayInfo(int position) {
        return myRawBirthdayInfos.get(position);
    }

    public String getName(int position) {
        RTCReturnValues.BirthdayInfo birthdayInfo = (RTCReturnValues.BirthdayInfo) getItem(position);
        // Returns the text before the first "$", so "Anna$Ben" gives "Anna" and a name with no "$"
        // comes back whole.
        return birthdayInfo.getMyMemberName().split("\\$")[0];
    }

    @Override
    public Object getItem(int position) {
        return myBirthdayInfos.get(position);
    }

    public boolean isBirthdayToday(int position) {
        RTCReturnValues.BirthdayInfo birthdayInfo = (RTCReturnValues.BirthdayInfo) getItem(position);
        // True only when remaining days is exactly the string "0".
        return birthdayInfo.getMyRemainingDays().equals("0");
    }

    // 0 = header row, 1 = member row
    @Override
    public int getItemViewType(int position) {
        RTCReturnValues.BirthdayInfo meetingRTCReturnValues = getBirthdayInfo(position);
        // Header type "0" selects the header layout and every other non-null value the member
        // layout; these two results must stay in step with getViewTypeCount.
        if (meetingRTCReturnValues.getMyHeaderType().equals(String.valueOf(0))) {
            return 0;
        } else {
            return 1;
        }
    }

    public RTCReturnValues.BirthdayInfo getBirthdayInfo(int position) {
        return myBirthdayInfos.get(position);
    }


    public void update(ArrayList<RTCReturnValues.BirthdayInfo> myBirthdayInfoList) {
        this.myBirthdayInfos = myBirthdayInfoList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflating anew on every call ignores convertView, so a recycled view of the other type
        // is never filled with the wrong children.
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
            mySpouseName = (TextView) convertView.findViewById(R.id.layout_inflate_list_item_TXT_spouse_detail);
            myPictureIMG = (RTCCircularImageView) convertView.findViewById(R.id.layout_inflate_list_item_IMG);
        }

        try {

            RTCReturnValues.BirthdayInfo birthdayInfo = getBirthdayInfo(position);
            if (type == 0) {
                myMeetingTitleTxt.setText(birthdayInfo.getMySetTitle());
            } else {
                // Sets the full packed name and picture first; Spouse and Child entries overwrite
                // both further down.
                myMemberNameTxt.setText(RTCHelper.setUserName(birthdayInfo.getMyMemberName()));
                RTCHelper.loadBirthdayPic(myContext, birthdayInfo.getMyMemberPicture(), myPictureIMG);
                myBirthdayDateTxt.setText(RTCHelper.convertIntoDateFormat(birthdayInfo.getMyMemberBirtday(), "MMM dd", "yyyy-MM-dd"));

                String strType = birthdayInfo.getMyMemberDesc();
                String strMemberName = birthdayInfo.getMyMemberName();

                // Picture and name may hold "own$related member" pairs
                String taglineString = birthdayInfo.getMyMemberPicture();
                // Splitting "own.jpg$partner.jpg" gives the own picture at index 0 and the related
                // member's at index 1; with no "$" the whole string is the own picture.
                String[] separatedString = taglineString.split("\\$");
                mySpouseImgStr = separatedString[0];
                if (separatedString.length > 1) {
                    mySpouseNameImgstr = separatedString[1];
                }

                String nameStr = strMemberName;
                // Same split for the name: "Anna$Ben" puts "Anna" in the title field and "Ben" in
                // the related-member field.
                String[] separated = nameStr.split("\\$");
                mySpouseTitleStr = separated[0];
                if (separated.length > 1) {
                    mySpouseNameStr = separated[1];
                }
                // For a Spouse or Child entry the name line shows only the own name, the extra
                // line reads, for example, "Spouse of Ben", and the related member's picture is
                // loaded into that line's TextView.
                if (strType.equals("Spouse") || strType.equals("Child")) {
                    mySpouseName.setVisibility(View.VISIBLE);
                    myMemberNameTxt.setText(RTCHelper.setUserName(mySpouseTitleStr));
                    mySpouseName.setText(strType + " of " + mySpouseNameStr);
                    RTCHelper.loadBirthdayPic(myContext, mySpouseImgStr, myPictureIMG);
                    RTCHelper.loadSpouseImageProfile(myContext, mySpouseNameImgstr, mySpouseName);

                }

                // Remaining days "0" shows the birthday icon with no number and hides the label
                // while keeping its space, "1" uses the singular label, and other values such as
                // "5" show the number with the plural label; null leaves the inflated defaults.
                String noOfTage = birthdayInfo.getMyRemainingDays();
                if (noOfTage != null) {
                    if (noOfTage.equals("0")) {
                        myMoreDaysTXT.setVisibility(View.INVISIBLE);
                        myNoDaysTxt.setText("");
                        myNoDaysTxt.setBackgroundResource(R.drawable.ic_birthday);
                    } else if (noOfTage.equals("1")) {
                        myNoDaysTxt.setText(noOfTage);
                        myMoreDaysTXT.setText(myContext.getResources().getString(R.string.screen_birthday_TXT_more_day));
                    } else {
                        myNoDaysTxt.setText(noOfTage);
                        myMoreDaysTXT.setText(myContext.getResources().getString(R.string.screen_birthday_TXT_more_days));
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Created once and reused on later calls.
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
        // Two row layouts, matching the 0 and 1 from getItemViewType.
        return 2;
    }

    /**
     * Class for search filter
     */

    private class ProfileNameFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The query is lowercased once here and each name below, giving a case-insensitive
            // match.
            constraint = constraint == null ? null : constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            ArrayList<RTCReturnValues.BirthdayInfo> filteredRTCReturnValuess = new ArrayList<>();
            if (constraint != null && constraint.toString().length() > 0) {

                // Always scans the raw list, so each new query starts from every entry rather than
                // the last result.
                for (int i = 0; i < getRawCount(); i++) {
                    RTCReturnValues birthdayRTCReturnValues = new RTCReturnValues();
                    RTCReturnValues.BirthdayInfo birthdayDetails = birthdayRTCReturnValues.getBirthdayInfoInstance();
                    birthdayDetails = getRawBirthdayInfo(i);
                    // The whole stored name is searched, including any part after "$", so "ben"
                    // also finds "Anna$Ben".
                    String data = birthdayDetails.getMyMemberName().toString().toLowerCase();
                    if (data.startsWith(constraint.toString()) || data.contains(constraint.toString())) {
                        filteredRTCReturnValuess.add(birthdayDetails);
                    }
                }
                result.values = filteredRTCReturnValuess;
                result.count = filteredRTCReturnValuess.size();

            } else {

                // Null or empty query: the raw list is published, showing every entry again.
                result.values = getRawBirthdayInfoList();
                result.count = getCount();
            }
            return result;
        }


        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Hands the result to update, which replaces the displayed list and notifies the list
            // view.
            update((ArrayList<RTCReturnValues.BirthdayInfo>) results.values);
        }

    }

}
