/*
 * Supplies the rows of a board member list, each showing a name, an optional role, a designation
 * and company line, and a profile image, and lets the list be narrowed by a text search. The list
 * given at construction is kept as the search source. The displayed list is replaced through
 * update each time the filter publishes a result, and getCount, getItem and the row click read
 * from the displayed list. Tapping a row opens that member's profile when the network manager
 * reports a connection, and shows an alert otherwise.
 */
package com.soldedor.yinational.adapter;

import android.content.Context;
import android.text.Html;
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
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCWebserviceValues;

import java.util.ArrayList;

public class RTCMemberListAdapter extends BaseAdapter implements RTCWebserviceValues,
        RTCCommonValues, Filterable {

    private FragmentActivity myContext;
    private RTCSession mySession;
    private RTCReturnValues myReturnValues;

    /**
     * List currently displayed; getCount, getItem and the click handler read from it, and update
     * replaces it with each filter result.
     */
    private ArrayList<RTCReturnValues.BoardMembersInfo> myBoardMembersInfos;
    /**
     * Unfiltered list from the constructor; every search scans this one, so clearing the query can
     * bring back all members.
     */
    private ArrayList<RTCReturnValues.BoardMembersInfo> myFilterInfos;
    private Filter myFilter;
    private RTCFragmentManager myFragmentManager;
    private RTCNetworkManager myNetworkManager;

    public RTCMemberListAdapter(
            FragmentActivity myContext, ArrayList<RTCReturnValues.BoardMembersInfo> myBoardMembersInfos) {
        this.myContext = myContext;
        mySession = new RTCSession(RTCMemberListAdapter.this.myContext);
        this.myBoardMembersInfos = myBoardMembersInfos;
        myReturnValues = new RTCReturnValues();
        // Both fields start as the same list object, but only myBoardMembersInfos is reassigned
        // later, so this one keeps the full set.
        this.myFilterInfos = myBoardMembersInfos;
        myFragmentManager = new RTCFragmentManager(myContext);
        myNetworkManager = new RTCNetworkManager();
    }

    @Override
    public int getCount() {
        return myBoardMembersInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return myBoardMembersInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index in the displayed list, so the same member can get a
        // different id after filtering.
        return position;
    }

    /**
     * Size of the unfiltered source list, used as the search loop bound; getCount instead follows
     * the filtered list.
     */
    public int getRawCount() {
        return myFilterInfos.size();
    }

    public ArrayList<RTCReturnValues.BoardMembersInfo> getRawAnniversaryInfoList() {
        return myFilterInfos;
    }

    public RTCReturnValues.BoardMembersInfo getRawAnniversaryInfo(int position) {
        return myFilterInfos.get(position);
    }

    /**
     * Called from the filter's publishResults; notifyDataSetChanged makes the list view request
     * its rows again from the new list.
     */
    public void update(ArrayList<RTCReturnValues.BoardMembersInfo> myBoardMembersInfos) {
        this.myBoardMembersInfos = myBoardMembersInfos;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is passed in and inflates the board member layout only
        // when it is not.
        View view = convertView;
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.layout_inflate_board_member, parent, false);
        }
        TextView name = view.findViewById(R.id.layout_speaker_TXT_name);
        TextView memberType = view.findViewById(R.id.layout_speaker_TXT_designation);
        TextView description = view.findViewById(R.id.layout_speaker_TXT_company_desc);
        ImageView speakerImage = view.findViewById(R.id.layout_speaker_IMG);
        RTCReturnValues.BoardMembersInfo exhibitorRE = null;
        try {
            // The listener is set again on every bind because a recycled row may now stand for a
            // different position.
            clickListener(view, position);
            exhibitorRE = myReturnValues.getBoardMembersInfoInstance();
            // The value from getItem replaces the fresh instance, so the row shows the member at
            // this position of the displayed list.
            exhibitorRE = (RTCReturnValues.BoardMembersInfo) getItem(position);
            name.setText(RTCHelper.setUserName(exhibitorRE.getMemberNameStr()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The remaining fields are still filled even if the name could not be set
        try {
            // Both branches set visibility explicitly because a recycled row may still carry the
            // state of an earlier member; the role text is parsed as HTML.
            if(!exhibitorRE.getMemberRole().equals("")){
                memberType.setVisibility(View.VISIBLE);
                memberType.setText(Html.fromHtml(exhibitorRE.getMemberRole()));
            }else{
                memberType.setText("");
                memberType.setVisibility(View.GONE);
            }
            String designation = exhibitorRE.getMemberDesignatonStr();
            String company = exhibitorRE.getMemberCompanyStr();
            String text = "";
            // Joins the non-empty parts with a dash: designation "Chair" and company "Acme" give
            // "Chair - Acme", company "Acme" alone gives "Acme", and both empty leave text empty
            // so the line is hidden.
            if (designation.length() > 0 && company.length() > 0) {
                text = designation + " - " + company;
            } else if (designation.length() > 0) {
                text = designation;
            } else if (company.length() > 0) {
                text = company;
            }
            if (text.length() > 0) {
                description.setText(text);
                description.setVisibility(View.VISIBLE);
            } else {
                description.setVisibility(View.GONE);
            }

            // Image loading is handed to RTCHelper with the member's image URL and this row's
            // image view.
            RTCHelper.loadFeedImageProfile(myContext, exhibitorRE.getMemberImageUrlStr(), speakerImage, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void clickListener(final View view,
                               final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The member is looked up when the row is tapped, from the displayed list at
                    // the bound position, and its id is passed with "1" to the profile navigation.
                    if (checkInternet()) {
                        RTCHelper.navigateProfile(myContext,myBoardMembersInfos.get(position).getBoardMemberId(),"1");
                    }
                    else {
                        // With no connection nothing navigates; an alert of the failure type is
                        // shown instead.
                        RTCHelper.showAlert(myContext, "Please check your internet connection", ALERT_FAILURE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Connectivity check delegated to RTCNetworkManager for the held activity.
     */
    private boolean checkInternet() {
        return myNetworkManager.isInternetOn(myContext);
    }

    private void setCompanyDesc(RTCReturnValues.BoardMembersInfo myExhibitorInfo, TextView descriptionText) {
        String designation = myExhibitorInfo.getMemberDesignatonStr();
        String company = myExhibitorInfo.getMemberCompanyStr();

        if (designation.equals("") && company.equals("")) {
            descriptionText.setVisibility(View.GONE);
        } else {
            descriptionText.setVisibility(View.VISIBLE);
        }

        String descriptionStr;
        if (!company.equals("")) {
            descriptionStr = designation + " - " + company;
        } else {
            descriptionStr = designation;
        }

        descriptionText.setText(descriptionStr.trim());
    }

    /**
     * Searches the unfiltered source list and passes the matches to update; Android runs
     * performFiltering on a worker thread and publishResults on the main thread.
     */
    private class EditSearchFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The query is lower-cased once here and each field is lower-cased below, which makes
            // the match case-insensitive.
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            final ArrayList<RTCReturnValues.BoardMembersInfo> providerInfos = new ArrayList<>();
            if (constraint != null && constraint.toString().length() > 0) {

                for (int i = 0; i < getRawCount(); i++) {
                    new RTCReturnValues().getBoardMembersInfoInstance();
                    RTCReturnValues.BoardMembersInfo myExhibitorInfo = getRawAnniversaryInfo(i);

                    String filterNameStr = myExhibitorInfo.getMemberNameStr().toString().toLowerCase();
                    String filterRoleStr = myExhibitorInfo.getMemberRole().toString().toLowerCase();
                    String filterMemberDescr = myExhibitorInfo.getMemberDesignatonStr().toString().toLowerCase();
                    String filterCompanyText = myExhibitorInfo.getMemberCompanyStr().toString().toLowerCase();
                    String filterIndustryText = myExhibitorInfo.getMemberIndustryStr().toString().toLowerCase();

                    // A member is kept if the query occurs anywhere in its name, role,
                    // designation, company or industry; for example the query "ray" matches the
                    // name "Murray".
                    if (filterNameStr.startsWith(constraint.toString())
                            || filterRoleStr.startsWith(constraint.toString())
                            || filterMemberDescr.startsWith(constraint.toString())
                            || filterCompanyText.startsWith(constraint.toString())
                            || filterIndustryText.startsWith(constraint.toString())
                            || filterNameStr.contains(constraint.toString())
                            || filterRoleStr.contains(constraint.toString())
                            || filterMemberDescr.contains(constraint.toString())
                            || filterCompanyText.contains(constraint.toString())
                            || filterIndustryText.contains(constraint.toString())
                    ) {
                        providerInfos.add(myExhibitorInfo);
                    }
                }

                result.values = providerInfos;
                result.count = providerInfos.size();
            } else {
                // An empty query publishes the unfiltered list again, which restores every member.
                result.values = getRawAnniversaryInfoList();
                result.count = getCount();
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Casts back the list stored in result.values and makes it the displayed list.
            update((ArrayList<RTCReturnValues.BoardMembersInfo>) results.values);
        }
    }

    @Override
    public Filter getFilter() {
        // A single filter is created on first request and reused on later calls.
        if (myFilter == null)
            myFilter = new EditSearchFilter();
        return myFilter;
    }


}
