/*
 * Lists members with name, a role and chapter line, company and photo, and supports keyword search
 * through Filterable. Two lists are held: myBoardMembersInfos is what the list shows and what
 * clicks read, while myFilterInfos keeps the list given to the constructor. EditSearchFilter
 * always searches myFilterInfos and hands its result to update, which replaces only the shown
 * list. Tapping a row opens the member's profile screen if the network manager reports a
 * connection; otherwise it shows an alert.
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
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.pojo.RTCReturnValues.BoardMembersInfo;
import com.soldedor.yinational.screens.feeds.STScreenProfileDetails;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCWebserviceValues;

import java.util.ArrayList;

public class RTCRegionalMemberListAdapter extends BaseAdapter implements RTCWebserviceValues, RTCCommonValues,
		Filterable {
	private RTCNetworkManager myNetworkManager;
	private RTCReturnValues myReturnValues;
	private RTCFragmentManager myFragmentManager;
	private FragmentActivity myContext;
	private ArrayList<BoardMembersInfo> myBoardMembersInfos;
	private Filter myFilter;
	/**
	 * The list the adapter was built with. update never changes it, so each search runs over the
	 * full set rather than over the previous result.
	 */
	private ArrayList<BoardMembersInfo> myFilterInfos;
	/**
	 * When false, getView hides the right arrow and its divider line on every row.
	 */
	boolean RIGHT_ARROW_STATUS = true;
	private RTCSession mySession;

	public RTCRegionalMemberListAdapter(FragmentActivity context, ArrayList<BoardMembersInfo> memberInfos,
			boolean arrow_status) {
		myContext = context;
		mySession = new RTCSession(myContext);
		myBoardMembersInfos = memberInfos;
		myReturnValues = new RTCReturnValues();
		myNetworkManager = new RTCNetworkManager();
		myFragmentManager = new RTCFragmentManager(context);
		myFilterInfos = myBoardMembersInfos;
		RIGHT_ARROW_STATUS = arrow_status;
	}

	@Override
	public int getCount() {
		return myBoardMembersInfos.size();
	}

	@Override
	public Object getItem(int index) {
		return myBoardMembersInfos.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	/**
	 * The getRaw methods read myFilterInfos, the unfiltered list, unlike getCount and getItem,
	 * which read the shown list.
	 */
	public int getRawCount() {
		return myFilterInfos.size();
	}

	public ArrayList<BoardMembersInfo> getRawAnniversaryInfoList() {
		return myFilterInfos;
	}

	public BoardMembersInfo getRawAnniversaryInfo(int index) {
		return myFilterInfos.get(index);
	}

	/**
	 * Swaps the shown list only; the filter also uses this to publish its results.
	 */
	public void update(ArrayList<BoardMembersInfo> speakerList) {
		myBoardMembersInfos = speakerList;
		notifyDataSetChanged();
	}

	/**
	 * Binds member data and a new click handler on every call, so a recycled row always opens the
	 * member now at its position.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) myContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.layout_inflate_board_member,
					viewGroup, false);
		}
		TextView textView_Name = (TextView) convertView
				.findViewById(R.id.layout_speaker_TXT_name);
		TextView textView_Designation = (TextView) convertView
				.findViewById(R.id.layout_speaker_TXT_designation);
		TextView textView_CompanyDesc = (TextView) convertView
				.findViewById(R.id.layout_speaker_TXT_company_desc);
		View right_arrow_line = convertView
				.findViewById(R.id.layout_inflate_board_member_VW_line);
		ImageView right_arrow = (ImageView) convertView
				.findViewById(R.id.layout_inflate_speakerlist_listview_arrowimg);
		ImageView myImageView = (ImageView) convertView
				.findViewById(R.id.layout_speaker_IMG);

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					boolean internetStatus = checkInternet();
					if (internetStatus) {
						// Builds the profile screen's arguments. The member id goes in as
						// friend_id and is taken from the shown, possibly filtered, list; the
						// session follow flag and the shared title are set before the screen is
						// swapped in.
						Bundle aBundle = new Bundle();
						aBundle.putInt("Position", position);
						aBundle.putString("Member Type", "1");
						aBundle.putString("type", "6");
						mySession.putFollow("1");
						aBundle.putString("friend_id", myBoardMembersInfos.get(position).getBoardMemberId());
						RTCHelper.myTitleNameStr = "Steering Committee";
						myFragmentManager.updateContent(new STScreenProfileDetails(), null,
								STScreenProfileDetails.TAG, "Profile", aBundle);
					} else {
						RTCHelper.showAlert(myContext, "Please check your internet connection",
								ALERT_FAILURE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		if (!RIGHT_ARROW_STATUS) {
			right_arrow_line.setVisibility(View.GONE);
			right_arrow.setVisibility(View.GONE);
		} else {
			right_arrow.setVisibility(View.VISIBLE);
			right_arrow_line.setVisibility(View.VISIBLE);
		}
		// A null field on the member makes length() throw; the catch prints it, and the row keeps
		// any text from its previous binding.
		try {
			BoardMembersInfo myInfo = (BoardMembersInfo) getItem(position);
			textView_Name.setText(myInfo.getMemberNameStr());
			// The designation line has three cases. With both role and chapter it shows "role,
			// chapter", with the chapter bold and coloured through Html.fromHtml. With only one of
			// them it shows that one alone, and with neither the line is hidden. Example: role
			// Chair and chapter North show as "Chair, North" with North styled.
			String chapter_color = "<font color='#959595'><b>" + myInfo.getChapterName() + " </b></font>";
			if (myInfo.getMemberRole().length() > 0 && myInfo.getChapterName().length() > 0) {
				textView_Designation.setText(Html.fromHtml(myInfo.getMemberRole() + ", " + chapter_color));
				textView_Designation.setVisibility(View.VISIBLE);
			} else if (myInfo.getMemberRole().length() > 0) {
				textView_Designation.setText(Html.fromHtml(myInfo.getMemberRole()));
				textView_Designation.setVisibility(View.VISIBLE);
			} else if (myInfo.getChapterName().length() > 0) {
				String chapter_color_b = "<font color='#959595'><b>" + myInfo.getChapterName() + "</b></font>";
				textView_Designation.setText(Html.fromHtml(chapter_color_b));
				textView_Designation.setVisibility(View.VISIBLE);
			} else {
				textView_Designation.setVisibility(View.GONE);
			}

			String memberCompanyStr = myInfo.getMemberCompanyStr();
			if (memberCompanyStr.length() > 0) {
				textView_CompanyDesc.setText(memberCompanyStr);
				textView_CompanyDesc.setVisibility(View.VISIBLE);
			} else {
				textView_CompanyDesc.setVisibility(View.GONE);
			}
			RTCHelper.loadFeedImageProfile(myContext, myInfo.getMemberImageUrlStr(),
					myImageView, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Joins designation and company as "designation - company" and trims the result; the view is
	 * hidden only when both are empty. Example: designation "Director" and company "Beta" give
	 * "Director - Beta", while an empty designation gives "- Beta" after the trim.
	 */
	private void setCompanyDesc(BoardMembersInfo aMyInfo, TextView aCompanyTxtView) {
		String description = aMyInfo.getMemberDesignatonStr();
		String companyname = aMyInfo.getMemberCompanyStr();
		if (description.equals("") && companyname.equals("")) {
			aCompanyTxtView.setVisibility(View.GONE);
		} else {
			aCompanyTxtView.setVisibility(View.VISIBLE);
		}

		String companyDesc = description;
		if (!companyname.equals("")) {
			companyDesc = companyDesc + " - " + companyname;
		}
		aCompanyTxtView.setText(companyDesc.trim());
	}

	private boolean checkInternet() {
		boolean status = myNetworkManager.isInternetOn(myContext);
		return status;
	}

	/**
	 * Creates the filter once and reuses it on later calls.
	 */
	@Override
	public Filter getFilter() {
		if (myFilter == null) {
			myFilter = new EditSearchFilter();
		}
		return myFilter;
	}

	private class EditSearchFilter extends Filter {

		/**
		 * Searches myFilterInfos: the keyword is lowercased, and a member matches when any of
		 * name, role, designation, company or industry, also lowercased, contains it. Example:
		 * "dir" matches a designation of "Director". An empty keyword returns the whole unfiltered
		 * list.
		 */
		@Override
		protected FilterResults performFiltering(CharSequence aKeyword) {
			String filterString = aKeyword.toString().toLowerCase();
			FilterResults results = new FilterResults();

			ArrayList<BoardMembersInfo> filterList = new ArrayList<BoardMembersInfo>();
			if (filterString != null && filterString.toString().length() > 0) {
				for (int i = 0; i < getRawCount(); i++) {
					BoardMembersInfo speakerListInfo = new RTCReturnValues().getBoardMembersInfoInstance();
					speakerListInfo = getRawAnniversaryInfo(i);
					String filterableStringNm = speakerListInfo.getMemberNameStr().toString().toLowerCase();
					String filterableMemberStr = speakerListInfo.getMemberRole().toString().toLowerCase();
					String filterableDesStr = speakerListInfo.getMemberDesignatonStr().toString().toLowerCase();
					String filterableCompStr = speakerListInfo.getMemberCompanyStr().toString().toLowerCase();
					String filterableMemberIndustry = speakerListInfo.getMemberIndustryStr().toString().toLowerCase();

					if (filterableStringNm.startsWith(filterString.toString())
							|| filterableMemberStr.startsWith(filterString.toString())
							|| filterableDesStr.startsWith(filterString.toString())
							|| filterableCompStr.startsWith(filterString.toString())
							|| filterableMemberIndustry.startsWith(filterString.toString())
							|| filterableStringNm.contains(filterString.toString())
							|| filterableMemberStr.contains(filterString.toString())
							|| filterableDesStr.contains(filterString.toString())
							|| filterableCompStr.contains(filterString.toString())
							|| filterableMemberIndustry.contains(filterString.toString())) {
						filterList.add(speakerListInfo);
					}
				}
				results.values = filterList;
				results.count = filterList.size();
			} else {
				results.values = getRawAnniversaryInfoList();
				results.count = getCount();
			}
			return results;
		}

		/**
		 * Runs on the UI thread and replaces the shown list with the result, which redraws the
		 * rows.
		 */
		@Override
		protected void publishResults(CharSequence arg0, FilterResults results) {
			ArrayList<BoardMembersInfo> filterList = (ArrayList<BoardMembersInfo>) results.values;
			update(filterList);
		}
	}
}
