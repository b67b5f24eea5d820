/*
 * Lists members with name, role, company and photo, filters them by a typed query, and opens a
 * profile screen when a row is tapped. Two list references are kept. myFilterInfos stays the full
 * list from the constructor and is what the filter searches. myBoardMembersInfos is the list on
 * screen, and update swaps it when filter results are published. Row binding, click handling and
 * getItem all index the shown list, so after filtering a position refers to the filtered order.
 */
package com.soldedor.yinational.adapter;

import android.content.Context;
import android.os.Bundle;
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
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.screens.feeds.privatenotification.STSpouseProfileDetails;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCWebserviceValues;

import java.util.ArrayList;

/** @ClassName RTCSpouseMemberListAdapter */

public class RTCSpouseMemberListAdapter extends BaseAdapter implements RTCWebserviceValues,RTCCommonValues,Filterable {
	private ArrayList<RTCReturnValues.BoardMembersInfo> myBoardMembersInfos;
	private FragmentActivity myContext;
	private RTCReturnValues myReturnValues;
	private RTCNetworkManager myNetworkManager;
	private RTCFragmentManager myFragmentManager;
	/**
	 * Full unfiltered list, set only in the constructor, so searches run over the original members
	 * even after update narrows the shown list.
	 */
	private ArrayList<RTCReturnValues.BoardMembersInfo> myFilterInfos;
	private Filter myFilter;
	/**
	 * When false, rows hide both the divider line and the arrow.
	 */
	boolean RIGHT_ARROW_STATUS = true;

	public RTCSpouseMemberListAdapter(FragmentActivity context, ArrayList<RTCReturnValues.BoardMembersInfo> boardMembersInfos, boolean rightArrowStatus)	{
		this.myContext = context;
		this.myBoardMembersInfos = boardMembersInfos;
		myReturnValues = new RTCReturnValues();
		// Both fields start as the same list object, so until the first filter result arrives the
		// shown list and the raw list are identical.
		this.myFilterInfos = boardMembersInfos;
		this.RIGHT_ARROW_STATUS = rightArrowStatus;
		myFragmentManager = new RTCFragmentManager(context);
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

	/**
	 * Size of the raw list, used as the loop bound in the filter; getCount reports the shown list
	 * instead.
	 */
	public int getRawCount() {
		return this.myFilterInfos.size();
	}

	/* View raw List of items */
	public ArrayList<RTCReturnValues.BoardMembersInfo> getRawAnniversaryInfoList() {

		return myFilterInfos;
	}

	/* Item at the given position in the raw list */
	public RTCReturnValues.BoardMembersInfo getRawAnniversaryInfo(int position) {

		return myFilterInfos.get(position);
	}

	/* Update the data's in the adapter  */
	public void update(ArrayList<RTCReturnValues.BoardMembersInfo> boardMembersInfos) {
		// Replaces only the shown list and leaves myFilterInfos untouched, so a later empty query
		// can still restore every member.
		this.myBoardMembersInfos = boardMembersInfos;
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View rowView = convertView;
		if (rowView == null) {
			LayoutInflater vi = (LayoutInflater) myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = vi.inflate(R.layout.layout_inflate_board_member, parent, false);
		}

		final TextView mTxtName = (TextView) rowView.findViewById(R.id.layout_speaker_TXT_name);
		TextView mTxtDesignation = (TextView) rowView.findViewById(R.id.layout_speaker_TXT_designation);
		View VW_line = (View) rowView.findViewById(R.id.layout_inflate_board_member_VW_line);
		TextView mTxtCompany = (TextView) rowView.findViewById(R.id.layout_speaker_TXT_company_desc);
		ImageView mImage_arrow = (ImageView) rowView.findViewById(R.id.layout_inflate_speakerlist_listview_arrowimg);

		// The listener is rebound on every call, because a recycled row would otherwise still open
		// the profile for the position it showed before.
		clickListener(rowView, position);
		// Both branches set visibility explicitly so a recycled row never keeps the arrow state
		// from an earlier bind.
		if(!RIGHT_ARROW_STATUS) {
			VW_line.setVisibility(View.GONE);
			mImage_arrow.setVisibility(View.GONE);
		}
		else {
			VW_line.setVisibility(View.VISIBLE);
			mImage_arrow.setVisibility(View.VISIBLE);
		}

		ImageView mImageMember = (ImageView) rowView.findViewById(R.id.layout_speaker_IMG);
		try {



			RTCReturnValues.BoardMembersInfo apiInfo = myReturnValues.getBoardMembersInfoInstance();
			apiInfo = (RTCReturnValues.BoardMembersInfo) getItem(position);
			mTxtName.setText(apiInfo.getMemberNameStr());
			// The role is rendered as HTML, and its view is hidden when the role is empty so rows
			// without a role take no space. The company follows the same rule as plain text.
			if (apiInfo.getMemberRole().length() > 0) {
				mTxtDesignation.setText(Html.fromHtml(apiInfo.getMemberRole()));
				mTxtDesignation.setVisibility(View.VISIBLE);
			} else mTxtDesignation.setVisibility(View.GONE);

			String company = apiInfo.getMemberCompanyStr();
			if (company.length() > 0) {
			    mTxtCompany.setText(company);
			    mTxtCompany.setVisibility(View.VISIBLE);
			} else mTxtCompany.setVisibility(View.GONE);
			RTCHelper.loadFeedSpouseImageProfile(myContext,apiInfo.getMemberImageUrlStr(),mImageMember,true);
		}catch(Exception e) {
			e.printStackTrace();
		}

		return rowView;
	}

	/* Setting company details */
	private void setCompanyDesc(RTCReturnValues.BoardMembersInfo apiInfo, TextView textDesc) {
		String role = apiInfo.getMemberDesignatonStr();
		String company = apiInfo.getMemberCompanyStr();
		// The view is hidden only when both values are empty. For example, role "Chair" with an
		// empty company gives "Chair". Role "Chair" with company "Acme" gives "Chair - Acme". An
		// empty role with company "Acme" gives "- Acme" after trimming.
		if (role.equals("") && company.equals("")) {
			textDesc.setVisibility(View.GONE);
		} else {
			textDesc.setVisibility(View.VISIBLE);
		}

		String description = (company.equals("") ? role : (role + " - " + company)).trim();
		textDesc.setText(description);
	}

	/* On click listener for the member row, opens the spouse profile */
	private void clickListener(View rowView, final int position) {
		rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// Navigation happens only when the device reports a connection; otherwise an
					// alert is shown and nothing else changes.
					if(checkInternet()) {
						Bundle bundle = new Bundle();
						bundle.putInt("Position", position);
						bundle.putString("Member Type", "1");
						bundle.putString("type", "4");
						// position indexes the shown list, so after filtering the tap opens the
						// member at that filtered position.
						RTCReturnValues.BoardMembersInfo apiInfo = myBoardMembersInfos.get(position);
						bundle.putString("friend_id", apiInfo.getBoardMemberId());
						// Sets the shared static title on RTCHelper before the profile fragment is
						// shown.
						RTCHelper.myTitleNameStr = "Steering Committee";
						myFragmentManager.updateContent(new STSpouseProfileDetails(), null, STSpouseProfileDetails.TAG, "Profile", bundle);
					} else  RTCHelper.showAlert(myContext, "Please check your internet connection", ALERT_FAILURE);
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Returns the network manager's answer without showing any alert; the click handler decides
	 * what to show.
	 */
	private boolean checkInternet() {
		if (myNetworkManager.isInternetOn(myContext)) {
			return true;
		}

		return false;
	}

	@Override
	public Filter getFilter() {
		// The filter is created once and then reused for every later request.
		if (myFilter == null) {
			myFilter = new EditSearchFilter();
		}
		return myFilter;
	}

	/* Filters the raw list by name, role, designation, company or industry */
	private class EditSearchFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// The query and every searched field are lowercased, so matching ignores case.
			if (constraint != null) constraint = constraint.toString().toLowerCase();
			FilterResults result = new FilterResults();
			ArrayList<RTCReturnValues.BoardMembersInfo> filteredMembers = new ArrayList<>();

			if (constraint != null && constraint.toString().length() > 0) {
				for (int i = 0; i < getRawCount(); i++) {
					RTCReturnValues.BoardMembersInfo memberInfo = new RTCReturnValues().getBoardMembersInfoInstance();
					memberInfo = getRawAnniversaryInfo(i);

					String memberName = memberInfo.getMemberNameStr().toString().toLowerCase();
					String memberRole = memberInfo.getMemberRole().toString().toLowerCase();
					String memberDesignation = memberInfo.getMemberDesignatonStr().toString().toLowerCase();
					String memberCompany = memberInfo.getMemberCompanyStr().toString().toLowerCase();
					String memberIndustry = memberInfo.getMemberIndustryStr().toString().toLowerCase();

					// A member is kept when any of name, role, designation, company or industry
					// contains the query. Because a field that starts with the query also contains
					// it, the test amounts to a substring match. For example, the query "work"
					// keeps a member whose company is "Solar Works", since "solar works" contains
					// "work".
					if (!memberName.startsWith(constraint.toString())
							&& !memberRole.startsWith(constraint.toString())
							&& !memberDesignation.startsWith(constraint.toString())
							&& !memberCompany.startsWith(constraint.toString())
							&& !memberIndustry.startsWith(constraint.toString())
							&& !memberName.contains(constraint.toString())
							&& !memberRole.contains(constraint.toString())
							&& !memberDesignation.contains(constraint.toString())
							&& !memberCompany.contains(constraint.toString())
							&& !memberIndustry.contains(constraint.toString()))
					{
					} else {
						filteredMembers.add(memberInfo);
					}
				}
				result.values = filteredMembers;
				result.count = filteredMembers.size();
			} else {
				// A null or empty query yields the whole raw list, which restores all members; the
				// count here comes from getCount, the size of the shown list.
				result.values = getRawAnniversaryInfoList();
				result.count = getCount();
			}
			return result;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Runs after performFiltering and passes the result list to update, which swaps the
			// shown list and redraws.
			update((ArrayList<RTCReturnValues.BoardMembersInfo>) results.values);
		}


	}
}
