/*
 * Shows a member list split into sections. Rows whose header type is "0" are section headers; all
 * others are member rows with name, role, designation and company, and a profile image. Two lists
 * are kept: the displayed one, which update and the filter replace, and the full list given to the
 * constructor, which the filter always searches. EditSearchFilter keeps members whose lower-cased
 * name contains the query, then addHeader rebuilds section header rows around the matches before
 * publishResults swaps them in. An empty query restores the full list.
 */
package com.soldedor.yinational.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.soldedor.yinational.R;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCWebserviceValues;

import java.util.ArrayList;

public class RTCAllMemberListAdapter extends BaseAdapter implements RTCWebserviceValues, RTCCommonValues, Filterable {

    private FragmentActivity myContext;
    private LayoutInflater myInflater;
    private RTCReturnValues myReturnValues;
    /**
     * Displayed rows; getCount, getItem and getView read this list.
     */
    private ArrayList<RTCReturnValues.BoardMembersInfo> myBoardMembersInfos;
    /**
     * Full list from the constructor; filtering searches it and an empty query restores it. It
     * starts as the same list object as myBoardMembersInfos.
     */
    private ArrayList<RTCReturnValues.BoardMembersInfo> myFilterInfos;
    /**
     * Created on the first getFilter call and then reused.
     */
    private Filter myFilter;


    public RTCAllMemberListAdapter(FragmentActivity context, ArrayList<RTCReturnValues.BoardMembersInfo> memberListItems) {

        myContext = context;
        myBoardMembersInfos = memberListItems;
        myReturnValues = new RTCReturnValues();
        myFilterInfos = memberListItems;
        myInflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return myBoardMembersInfos.size();
    }

    @Override
    public RTCReturnValues.BoardMembersInfo getItem(int i) {
        return myBoardMembersInfos.get(i);
    }

    public int getRawCount() {
        return myFilterInfos.size();
    }

    public ArrayList<RTCReturnValues.BoardMembersInfo> getRawMemberInfoList() {
        return myFilterInfos;
    }

    public RTCReturnValues.BoardMembersInfo getRawMemberInfo(int position) {
        return myFilterInfos.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // Two types, matching the 0 and 1 returned by getItemViewType.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        // Header rows carry header type "0"; any other value, including the "1" set by addHeader,
        // is a member row.
        if (getItem(position).getHeaderType().equals(String.valueOf(0))) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void update(ArrayList<RTCReturnValues.BoardMembersInfo> memberListItems) {

        myBoardMembersInfos = memberListItems;

        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        View rowView;
        // The passed-in view is not reused: a new row is inflated on every call, chosen by view
        // type.
        int rowType = getItemViewType(position);

        if (rowType == 0) {
            rowView = myInflater.inflate(R.layout.layout_inflate_listview_sticky_header, viewGroup, false);
        } else {
            rowView = myInflater.inflate(R.layout.layout_inflate_board_member, viewGroup, false);

        }
        try {

            RTCReturnValues.BoardMembersInfo membersInfo = getItem(position);

            if (rowType == 0) {
                // Header rows show only the section name.
                TextView txt_title = (TextView) rowView.findViewById(R.id.layout_inflate_delegates_header_TXT_title);
                txt_title.setText(membersInfo.getHeaderName());
            } else {

                rowView = myInflater.inflate(R.layout.layout_inflate_board_member, viewGroup, false);
                TextView txt_member_name = (TextView) rowView.findViewById(R.id.layout_speaker_TXT_name);
                TextView txtDesc = (TextView) rowView.findViewById(R.id.layout_speaker_TXT_designation);
                TextView txtDesignation = (TextView) rowView.findViewById(R.id.layout_speaker_TXT_company_desc);
                ImageView imgProfile = (ImageView) rowView.findViewById(R.id.layout_speaker_IMG);

                membersInfo.getMemberTypeStr();

                txt_member_name.setText(RTCHelper.setUserName(membersInfo.getMemberNameStr()));

                // The role line is hidden when the role is empty.
                if (membersInfo.getMemberRole().length() > 0) {
                    txtDesc.setText(membersInfo.getMemberRole());
                    txtDesc.setVisibility(View.VISIBLE);
                } else {
                    txtDesc.setVisibility(View.GONE);
                }

                String companyDescStr = "";
                String designation = membersInfo.getMemberDesignatonStr();
                String company = membersInfo.getMemberCompanyStr();
                membersInfo.getMemberIndustryStr();


                // Joins designation and company with " - " when both exist, else uses whichever is
                // present; e.g. designation D and company C give "D - C", and with neither the
                // line is hidden.
                if (designation.length() > 0 && company.length() > 0) {
                    companyDescStr = designation + " - " + company;
                } else if (designation.length() > 0) {
                    companyDescStr = designation;
                } else if (company.length() > 0) {
                    companyDescStr = company;
                }

                if (companyDescStr.length() > 0) {
                    txtDesignation.setText(companyDescStr);
                    txtDesignation.setVisibility(View.VISIBLE);
                } else {
                    txtDesignation.setVisibility(View.GONE);
                }

                RTCHelper.loadFeedImageProfile(myContext, membersInfo.getMemberImageUrlStr(), imgProfile, true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowView;
    }

    /**
     * Hides the line only when both are empty; otherwise it shows the designation alone when
     * company is empty, else "designation - company", trimmed. With an empty designation and
     * company C the text is "- C".
     */
    private void setCompanyDesc(RTCReturnValues.BoardMembersInfo membersInfo, TextView txtDesignation) {

        String designation = membersInfo.getMemberDesignatonStr();
        String company = membersInfo.getMemberCompanyStr();

        if (designation.equals("") && company.equals("")) {
            txtDesignation.setVisibility(View.GONE);
        } else {
            txtDesignation.setVisibility(View.VISIBLE);
        }

        txtDesignation.setText((company.equals("") ? designation : designation + " - " + company).trim());

    }

    @Override
    public Filter getFilter() {

        if (myFilter == null)
            myFilter = new EditSearchFilter();
        return myFilter;
    }

    private class EditSearchFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Lower-cased so that matching ignores case, since names are lower-cased too.
            String queryTerm = constraint.toString().toLowerCase();
            FilterResults filterResults = new FilterResults();
            ArrayList<RTCReturnValues.BoardMembersInfo> filterItems = new ArrayList<RTCReturnValues.BoardMembersInfo>();

            // Match the query against member names only

            if (queryTerm != null && queryTerm.toString().length() > 0) {

                int count = getRawCount();

                for (int i = 0; i < count; i++) {

                    RTCReturnValues.BoardMembersInfo membersInfo = getRawMemberInfo(i);

                    String searchWord = membersInfo.getMemberNameStr().toLowerCase();
                    // contains already covers startsWith, so any substring of the name matches;
                    // e.g. "an" matches a name containing "An" anywhere.
                    if (searchWord.startsWith(queryTerm) || (searchWord.contains(queryTerm))) {
                        filterItems.add(membersInfo);
                    }
                }

                // Section header rows are inserted for the matched members' stored header names.
                filterItems = addHeader(filterItems);

                filterResults.values = filterItems;
                filterResults.count = filterItems.size();

            } else {
                // With no query the full list is shown again; publishResults reads only values,
                // not count.
                filterResults.values = getRawMemberInfoList();
                filterResults.count = getCount();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread and swaps the displayed list through update, which triggers
            // the redraw.
            ArrayList<RTCReturnValues.BoardMembersInfo> meetingInfoArrayList = (ArrayList<RTCReturnValues.BoardMembersInfo>) results.values;
            update(meetingInfoArrayList);
        }
    }

    /**
     * Walks the list in order and inserts a header row (type "0") whenever an item's header name
     * differs from the previous one, then marks the item as type "1". E.g. items under A, A, B
     * give header A, item, item, header B, item. Only consecutive runs are grouped, so a name that
     * reappears after another gets a second header. Items are changed in place, so the same
     * objects in the full list carry these values too.
     */
    private ArrayList<RTCReturnValues.BoardMembersInfo> addHeader(ArrayList<RTCReturnValues.BoardMembersInfo> meetingInfoArrayList) {

        ArrayList<RTCReturnValues.BoardMembersInfo> updatedList = new ArrayList<RTCReturnValues.BoardMembersInfo>();
        String headerName = "";
        for (int i = 0; i < meetingInfoArrayList.size(); i++) {
            RTCReturnValues.BoardMembersInfo item = meetingInfoArrayList.get(i);
            String headerText = item.getHeaderName();
            if (!headerText.equals(headerName)) {
                RTCReturnValues.BoardMembersInfo membersInfo = myReturnValues.getBoardMembersInfoInstance();
                membersInfo.setHeaderType(String.valueOf(0));
                membersInfo.setHeaderName(headerText);
                updatedList.add(membersInfo);
                headerName = headerText;
            }

            item.setHeaderType(String.valueOf(1));
            item.setHeaderName(headerName);
            updatedList.add(item);
        }
        return updatedList;
    }
}
