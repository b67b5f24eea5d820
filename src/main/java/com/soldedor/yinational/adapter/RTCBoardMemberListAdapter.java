/*
 * Binds BoardMembersInfo records to board-member rows and opens a member's profile on tap when the
 * network check passes. getView reuses recycled rows. It shows the role as HTML, the name, and a
 * line that combines designation and company, and it shows or hides the arrow and divider
 * according to the constructor flag. myFilterInfos holds the full list given at construction.
 * EditSearchFilter matches the query against five text fields on a background thread, then
 * publishResults replaces the displayed myBoardMembersInfos through update on the UI thread.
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
import com.soldedor.yinational.pojo.RTCReturnValues.BoardMembersInfo;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCWebserviceValues;

import java.util.ArrayList;

public class RTCBoardMemberListAdapter extends BaseAdapter implements
		RTCWebserviceValues, RTCCommonValues, Filterable {

	private FragmentActivity myContext;
	private RTCSession mySession;
	/**
	 * myBoardMembersInfos is the displayed list read by getCount, getItem and getView;
	 * myFilterInfos is the unfiltered source, and both start as the same list object.
	 */
	private ArrayList<BoardMembersInfo> myBoardMembersInfos, myFilterInfos;
	private Filter myFilter;
	private RTCReturnValues myReturnValues;
	private RTCNetworkManager myNetworkManager;
	private RTCFragmentManager myFragmentManager;
	/**
	 * When true, rows show the arrow and divider line; when false, both are hidden. Set from the
	 * constructor.
	 */
	boolean RIGHT_ARROW_STATUS = true;



	

	public RTCBoardMemberListAdapter(FragmentActivity mContext,
			ArrayList<BoardMembersInfo> myBoardMembersInfos,
			boolean RIGHT_ARROW_STATUS) {
		super();
		this.myContext = mContext;
		this.mySession = new RTCSession(this.myContext);
		this.myBoardMembersInfos = myBoardMembersInfos;
		this.myReturnValues = new RTCReturnValues();
		// Used by checkInternet before navigating to a profile.
		this.myNetworkManager = new RTCNetworkManager();
		myFragmentManager = new RTCFragmentManager(mContext);
		this.myFilterInfos=myBoardMembersInfos;
		this.RIGHT_ARROW_STATUS = RIGHT_ARROW_STATUS;
		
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
	 * Counts the unfiltered list, which bounds the filter loop.
	 */
	public int getRawCount() {
		return myFilterInfos.size();
	}

	/**
	 * Returns the full unfiltered list, which an empty query restores.
	 */
	public ArrayList<BoardMembersInfo> getRawAnniversaryInfoList() {
		return myFilterInfos;
	}


	public BoardMembersInfo getRawAnniversaryInfo(int position) {
		return myFilterInfos.get(position);
	}



	@Override
	public long getItemId(int position) {
		return position;
	}



	/**
	 * Only the displayed list is replaced; myFilterInfos keeps the full data for later searches.
	 */
	public void update(ArrayList<BoardMembersInfo> myBoardMembersInfos) {
		this.myBoardMembersInfos = myBoardMembersInfos;
		notifyDataSetChanged();
	}

	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View Vw = null;
		String strDealership = "";

		// A row is inflated only when no recycled view is given. With no view holder, the child
		// views are looked up again on every call.
		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) myContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			Vw = inflater.inflate(R.layout.layout_inflate_board_member,
					parent, false);	

		} else {
			Vw = convertView;
		
		}

		TextView myNameTxt, myDesignationTxt, myCompanyDescTxt;
		View View;
		ImageView myArrowImg, myIMG;

		myNameTxt = (TextView) Vw.findViewById(R.id.layout_speaker_TXT_name);
		myDesignationTxt = (TextView) Vw.findViewById(R.id.layout_speaker_TXT_designation);
		myCompanyDescTxt = (TextView) Vw.findViewById(R.id.layout_speaker_TXT_company_desc);
		View=(View)Vw.findViewById(R.id.layout_inflate_board_member_VW_line);
		myArrowImg = (ImageView) Vw.findViewById(R.id.layout_inflate_speakerlist_listview_arrowimg);
		myIMG = (ImageView) Vw.findViewById(R.id.layout_speaker_IMG);
		
		
		// A new listener is set on each bind. It reads myBoardMembersInfos at click time with the
		// captured position, so after a filter update the index refers to the list displayed at
		// that moment.
		Vw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				try {
					if (checkInternet()) {
						RTCHelper.navigateProfile(
								myContext,
								myBoardMembersInfos.get(position)
										.getBoardMemberId(),
								"1");
					} else {
						RTCHelper.showAlert(myContext,
								"Please check your internet connection",
								ALERT_FAILURE);
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}

		});
		
		try {
			// Both branches set visibility explicitly, so a recycled row does not keep another
			// row's arrow state.
			if (RIGHT_ARROW_STATUS == false) {
				View.setVisibility(View.GONE);
				myArrowImg.setVisibility(View.GONE);
			} else {
				myArrowImg.setVisibility(View.VISIBLE);
				View.setVisibility(View.VISIBLE);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		try {

			BoardMembersInfo aData = (BoardMembersInfo) getItem(position);
			
			String strRole = aData.getMemberRole();

			// An empty role hides the designation view; otherwise the role is parsed as HTML. A
			// null role throws, which skips the rest of the binding through the catch below.
			if (!strRole.equals("")) {
				
				myDesignationTxt.setVisibility(View.VISIBLE);
				myDesignationTxt.setText(Html.fromHtml(strRole));
				
				} else {
				
				myDesignationTxt.setText("");
				myDesignationTxt.setVisibility(View.GONE);
				
			}

			myNameTxt.setText(RTCHelper.setUserName(aData.getMemberNameStr()));
			
			String strChapterName = aData.getChapterName();

			String strChapter = "<font color='#959595'>" + "<b>"
					+ strChapterName + ", " + "</b>" + "</font>";

			String memberDesignatonStr = aData.getMemberDesignatonStr();
			final String memberCompanyStr = aData.getMemberCompanyStr();

			// With designation "Chair" and company "Motors" this gives "Chair - Motors". With only
			// one of them, it gives that one. With neither, it gives an empty string and the view
			// is hidden.
			if (memberDesignatonStr.length() > 0
					&& memberCompanyStr.length() > 0) {
				strDealership = memberDesignatonStr + " - "
						+ memberCompanyStr;
			} else if (memberDesignatonStr.length() > 0) {
				strDealership = memberDesignatonStr;
			} else if (memberCompanyStr.length() > 0) {
				strDealership = memberCompanyStr;
			}

			if (strDealership.length() > 0) {
				myCompanyDescTxt.setText(strDealership);
				myCompanyDescTxt.setVisibility(View.VISIBLE);
			} else {
				myCompanyDescTxt.setVisibility(View.GONE);
			}



			RTCHelper.loadFeedImageProfile(myContext,
					aData.getMemberImageUrlStr(), myIMG,
					true);

		} catch (Exception exception) {
			exception.printStackTrace();
		}

		return Vw;
	}
	
	
	/**
	 * Unlike getView, a company with an empty designation still gets the separator: "" and
	 * "Motors" become " - Motors", which trim turns into "- Motors".
	 */
	private void setCompanyDesc(BoardMembersInfo aData, TextView view) {
		String strDealership;
		String memberDesignatonStr = aData.getMemberDesignatonStr();
		String memberCompanyStr = aData.getMemberCompanyStr();

		if (memberDesignatonStr.equals("") && memberCompanyStr.equals(""))
			view.setVisibility(View.GONE);
		else
			view.setVisibility(View.VISIBLE);

		if (!memberCompanyStr.equals(""))
			strDealership = memberDesignatonStr + " - " + memberCompanyStr;
		else
			strDealership = memberDesignatonStr;

		view.setText(strDealership.trim());
	}

	/**
	 * Returns the network manager's isInternetOn result for the activity context.
	 */
	private boolean checkInternet() {
		boolean isNetwork = false;

		if (this.myNetworkManager.isInternetOn(myContext)) {
			isNetwork = true;
		} else {
			isNetwork = false;
		}

		return isNetwork;
	}

	@Override
	public Filter getFilter() {
		// The filter is created on first request and reused afterwards.
		if (myFilter == null) {
			myFilter = new EditSearchFilter();
		}

		return myFilter;
	}
	
	/**
	 * Search filter for EditText search. It uses background thread to filter
	 * on query text.
	 * 
	 */
	private class EditSearchFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// The query is lowercased here and every field is lowercased below, so matching
			// ignores case.
			constraint = constraint.toString().toLowerCase();
			FilterResults result = new FilterResults();
			ArrayList<BoardMembersInfo> filteredBoardMembersInfo = new ArrayList<BoardMembersInfo>();
			BoardMembersInfo filteredInfo;
			String profileZipStr = "";
			if (constraint != null && constraint.toString().length() > 0) {
				// Filter rules.
				// 1. Either name is starts with character
				// 2. Or some other part of the name is starts with character
				// 3. Or contains of the any part of the name which is not
				// starts with character

				for (int i = 0; i < getRawCount(); i++) {
					filteredInfo = new RTCReturnValues().getBoardMembersInfoInstance();
					filteredInfo = getRawAnniversaryInfo(i);

					// Name, role, designation, company and industry are each lowercased. A member
					// matches if any one of them contains the query, so the startsWith checks add
					// nothing beyond contains. For example, query "mot" matches company "Motors".
					String memberNameStr = filteredInfo.getMemberNameStr()
							.toString().toLowerCase();
					String memberRoleStr = filteredInfo.getMemberRole()
							.toString().toLowerCase();
					String memberDesignatonStr = filteredInfo
							.getMemberDesignatonStr().toString().toLowerCase();
					String memberCompanyStr = filteredInfo.getMemberCompanyStr()
							.toString().toLowerCase();
					String memberIndustryStr = filteredInfo
							.getMemberIndustryStr().toString().toLowerCase();
					if (memberNameStr.startsWith(constraint.toString())
							|| memberRoleStr.startsWith(constraint.toString())
							|| memberDesignatonStr.startsWith(constraint
									.toString())
							|| memberCompanyStr.startsWith(constraint
									.toString())
							|| memberIndustryStr.startsWith(constraint
									.toString())
							|| memberNameStr.contains(constraint.toString())
							|| memberRoleStr.contains(constraint.toString())
							|| memberDesignatonStr.contains(constraint
									.toString())
							|| memberCompanyStr.contains(constraint.toString())
							|| memberIndustryStr.contains(constraint
									.toString())
					) {
						// The filtered list holds the same objects as the raw list.
						filteredBoardMembersInfo.add(filteredInfo);
					}

				}
				result.values = filteredBoardMembersInfo;
				result.count = filteredBoardMembersInfo.size();
			} else {
				// An empty query restores the full unfiltered list.
				result.values = getRawAnniversaryInfoList();
				result.count = getCount();
			}

			return result;
		}

		/**
		 * Under Filter's contract this runs on the UI thread after performFiltering, then swaps
		 * the displayed list through update.
		 */
		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {

			// Notify the change in the board member list.
			update((ArrayList<BoardMembersInfo>) results.values);

		}
	}

}
