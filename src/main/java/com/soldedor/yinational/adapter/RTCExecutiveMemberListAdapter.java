/*
 * Shows board members in a list with their name, their role, and a combined designation and
 * company line, and lets the user search them by text. The constructor keeps the given list both
 * as the shown rows and as the raw source. The filter scans the raw list, and publishResults
 * passes the matches to update, which replaces only the shown rows. That way every search starts
 * again from all members. Tapping a row opens that member's profile through RTCHelper when
 * RTCNetworkManager reports a connection, and RIGHT_ARROW_STATUS decides whether each row shows
 * its divider and arrow.
 */
package com.soldedor.yinational.adapter;

import android.content.Context;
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
import com.soldedor.yinational.pojo.RTCReturnValues.BoardMembersInfo;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCWebserviceValues;

import java.util.ArrayList;

public class RTCExecutiveMemberListAdapter extends BaseAdapter implements
        RTCWebserviceValues, RTCCommonValues, Filterable
{

    private FragmentActivity myContext;
    /**
     * Rows currently shown. update() replaces this list when a filter publishes results, and
     * getView, getItem and the click handler all index into it.
     */
    private ArrayList<RTCReturnValues.BoardMembersInfo> myBoardMembersInfos;
    private RTCReturnValues myReturnValues;
    /**
     * When false, every row hides its divider line and right arrow.
     */
    boolean RIGHT_ARROW_STATUS = true;
    /**
     * Unfiltered source list that the filter always scans. The constructor sets it to the same
     * list object as the shown rows, and update() never replaces it.
     */
    private ArrayList<RTCReturnValues.BoardMembersInfo> myFilterInfos;
    /**
     * Created on the first getFilter call and reused after that.
     */
    private Filter myFilter;
    private RTCFragmentManager myFragmentManager;
    private RTCSession mySession;
    private RTCNetworkManager myNetworkManager;


    public RTCExecutiveMemberListAdapter(FragmentActivity context,
                                         ArrayList<RTCReturnValues.BoardMembersInfo> infos,
                                         boolean rightArrowStatus)
    {
        this.myContext = context;
        this.mySession = new RTCSession(myContext);
        this.myBoardMembersInfos = infos;
        this.myReturnValues = new RTCReturnValues();
        this.myFilterInfos = infos;
        this.RIGHT_ARROW_STATUS = rightArrowStatus;
        this.myFragmentManager = new RTCFragmentManager(myContext);
        this.myNetworkManager = new RTCNetworkManager();
    }

    /**
     * Counts the shown, possibly filtered, rows; getRawCount gives the size of the full list.
     */
    public int getCount()
    {
        return myBoardMembersInfos.size();
    }

    public Object getItem(int position)
    {
        return myBoardMembersInfos.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Size of the unfiltered list that performFiltering loops over.
     */
    public int getRawCount()
    {
        return myFilterInfos.size();
    }

    public ArrayList<RTCReturnValues.BoardMembersInfo> getRawAnniversaryInfoList()
    {
        return myFilterInfos;
    }

    public RTCReturnValues.BoardMembersInfo getRawAnniversaryInfo(
            int position)
    {
        return myFilterInfos.get(position);
    }

    /**
     * Swaps only the shown list and redraws, leaving the raw list intact, so a later shorter query
     * can still match any member.
     */
    public void update(ArrayList<RTCReturnValues.BoardMembersInfo> myBoardMembersInfos)
    {
        this.myBoardMembersInfos = myBoardMembersInfos;
        notifyDataSetChanged();
    }

    /**
     * Inflates a row only when no recycled view is passed in, then rebinds every field for this
     * position.
     */
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater) this.myContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_inflate_board_member,
                    parent, false);
        }
        TextView txvName = (TextView) convertView
                .findViewById(R.id.layout_speaker_TXT_name);
        TextView txvDesignation = (TextView) convertView
                .findViewById(R.id.layout_speaker_TXT_designation);
        View vwLine = (View) convertView
                .findViewById(R.id.layout_inflate_board_member_VW_line);
        TextView txvCompanyDescription = (TextView) convertView
                .findViewById(R.id.layout_speaker_TXT_company_desc);
        ImageView rightArrow = (ImageView) convertView
                .findViewById(R.id.layout_inflate_speakerlist_listview_arrowimg);
        // The listener is reattached on every bind so that a recycled row opens the member at its
        // current position.
        clickListener(convertView, position);
        // Both branches set visibility explicitly, because a recycled row may still carry the
        // other state.
        if (!RIGHT_ARROW_STATUS)
        {

            vwLine.setVisibility(View.GONE);

            rightArrow.setVisibility(View.GONE);
        } else
        {
            vwLine.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
        }
        ImageView imgSpeaker = (ImageView) convertView
                .findViewById(R.id.layout_speaker_IMG);
        try
        {
            myReturnValues.getBoardMembersInfoInstance();
            RTCReturnValues.BoardMembersInfo myBoardMembersInfo = (RTCReturnValues.BoardMembersInfo) getItem(position);
            txvName.setText(RTCHelper
                    .setUserName(myBoardMembersInfo.getMemberNameStr()));
            // An empty role hides the designation view so the row has no blank line.
            if (myBoardMembersInfo.getMemberRole().length() > 0)
            {

                txvDesignation.setText(myBoardMembersInfo.getMemberRole());
                txvDesignation.setVisibility(View.VISIBLE);
            } else
            {
                txvDesignation.setVisibility(View.GONE);
            }
            String TempDesc = "";
            String myCompany = myBoardMembersInfo.getMemberCompanyStr();
            String myDesignation = myBoardMembersInfo.getMemberDesignatonStr();
            String desc = myBoardMembersInfo.getMemberIndustryStr();
            // Joins designation and company: "Chair" and "Board" give "Chair - Board", a company
            // of only "Board" gives "Board", and when both are empty TempDesc stays empty and the
            // description view is hidden.
            if (myDesignation.length() > 0 && myCompany.length() > 0)
            {
                TempDesc = myDesignation + " - " + myCompany;
            } else if (myDesignation.length() > 0 && myCompany.length() <= 0)
            {
                TempDesc = myDesignation;
            } else if (myDesignation.length() <= 0 && myCompany.length() > 0)
            {
                TempDesc = myCompany;
            }

            if (TempDesc.length() > 0)
            {
                txvCompanyDescription.setText(TempDesc);
                txvCompanyDescription.setVisibility(View.VISIBLE);
            } else
            {
                txvCompanyDescription.setVisibility(View.GONE);
            }

            RTCHelper.loadFeedImageProfile(myContext,
                    myBoardMembersInfo.getMemberImageUrlStr(),
                    imgSpeaker, true);
        } catch (Exception e)
        {
            // Failures are only logged; the row is still returned with whatever fields were set
            // before the error.
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Looks the member up in the shown list at click time, so after filtering the position refers
     * to the filtered row. The profile opens only when a connection is reported; otherwise a
     * failure alert is shown.
     */
    private void clickListener(View convertView,
                               final int position)
    {
        convertView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                try
                {
                    if (checkInternet())
                    {
                        RTCHelper.navigateProfile(myContext,
                                myBoardMembersInfos.get(position).getBoardMemberId(),
                                "1");

                    } else
                    {
                        RTCHelper.showAlert(myContext,
                                "Please check your internet connection", ALERT_FAILURE);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        });

    }

    private boolean checkInternet()
    {
        return myNetworkManager
                .isInternetOn(myContext);
    }

    public Filter getFilter()
    {

        if (myFilter == null)
        {

            myFilter = new EditSearchFilter();
        }

        return myFilter;
    }

    private class EditSearchFilter extends Filter
    {
        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {

            // Lowercases the query so that comparing it with the lowercased member fields makes
            // the match case-insensitive.
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            ArrayList<BoardMembersInfo> arr = new ArrayList<BoardMembersInfo>();
            if (constraint != null)
            {
                if (constraint.toString().length() > 0)
                {
                    // Loops over the raw list rather than the shown one. A member is kept when the
                    // query occurs anywhere in its name, role, designation, company or industry;
                    // for example "an" matches the name "Joanna".
                    for (int i = 0; i < getRawCount(); i++)
                    {
                        RTCReturnValues myVal = new RTCReturnValues();
                        myVal.getBoardMembersInfoInstance();
                        BoardMembersInfo info = getRawAnniversaryInfo(i);
                        String myName = info.getMemberNameStr().toString().toLowerCase();
                        String myRole = info.getMemberRole().toString().toLowerCase();
                        String myDesignation = info.getMemberDesignatonStr().toString().toLowerCase();
                        String myCompany = info.getMemberCompanyStr().toString().toLowerCase();
                        String myIndustry = info.getMemberIndustryStr().toString().toLowerCase();
                        if (myName.startsWith(constraint.toString())
                                || myRole.startsWith(constraint.toString())
                                || myDesignation.startsWith(constraint.toString())
                                || myCompany.startsWith(constraint.toString())
                                || myIndustry.startsWith(constraint.toString())
                                || myName.contains(constraint.toString())
                                || myRole.contains(constraint.toString())
                                || myDesignation.contains(constraint.toString())
                                || myCompany.contains(constraint.toString())
                                || myIndustry.contains(constraint.toString()))
                        {
                            arr.add(info);
                        }
                    }

                    result.values = arr;
                    result.count = arr.size();
                } else
                {
                    // An empty query restores the full raw list.
                    result.values = getRawAnniversaryInfoList();
                    result.count = getCount();
                }

            }

            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results)
        {

            // Passes the result to update, which replaces the shown list and notifies the view.
            update((ArrayList<BoardMembersInfo>) results.values);
        }

    }
}
