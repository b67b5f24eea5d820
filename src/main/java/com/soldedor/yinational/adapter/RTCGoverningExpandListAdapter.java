/*
 * Adapts a two-level list of GoverningInfo groups to an expandable list view. Each group row shows
 * a header name and an expand arrow, and each child row shows a member's name, role, designation
 * with company, and photo. The constructor keeps a second copy of the input as the unfiltered
 * source. The search filter builds a reduced list from that source and hands it to update, which
 * swaps the displayed list and refreshes the view. Tapping a child checks connectivity, finds the
 * member's index by name in a list read from the database helper, and opens the profile screen
 * through the fragment manager.
 */
package com.soldedor.yinational.adapter;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.pojo.RTCReturnValues.GoverningInfo;
import com.soldedor.yinational.screens.feeds.STScreenProfileDetails;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCWebserviceValues;

import java.util.ArrayList;

public class RTCGoverningExpandListAdapter extends BaseExpandableListAdapter
		implements RTCWebserviceValues, RTCCommonValues, Filterable {

	// Declare Variables
	private FragmentActivity myContext;
	/**
	 * Created on the first getFilter call and reused afterwards.
	 */
	private Filter myFilter;
	private LayoutInflater myInflater;
	/**
	 * myGoverningInfos is what the view shows and is replaced by update; myRawGoverningInfos is
	 * filled only in the constructor and is always the filter's source, so clearing a search
	 * restores the full list.
	 */
	private ArrayList<GoverningInfo> myGoverningInfos, myRawGoverningInfos;
	private RTCDBHelper myDBHelper;
	private RTCFragmentManager myFragmentManager;
	private RTCNetworkManager myNetworkManager;
	private RTCSession mySession;

	/**
	 * Both lists are new ArrayLists filled with the caller's element references, so later changes
	 * to the caller's list itself do not change the adapter, but the GoverningInfo objects are
	 * shared.
	 */
	public RTCGoverningExpandListAdapter(FragmentActivity context, ArrayList<GoverningInfo> myGoverningInfos) {
		myContext = context;
		mySession = new RTCSession(myContext);
		myDBHelper = new RTCDBHelper(myContext);
		myInflater = LayoutInflater.from(context);
		this.myGoverningInfos = new ArrayList<GoverningInfo>();
		this.myGoverningInfos.addAll(myGoverningInfos);
		myNetworkManager = new RTCNetworkManager();
		myRawGoverningInfos = new ArrayList<GoverningInfo>();
		myRawGoverningInfos.addAll(myGoverningInfos);
		myFragmentManager = new RTCFragmentManager(myContext);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Every child and group id is 0; hasStableIds returns false, so the list view does not
		// rely on these ids.
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final GoverningInfo myHolder = getChild(groupPosition, childPosition);
		// A new row is inflated on every call, so convertView is never reused.
		convertView = myInflater.inflate(R.layout.layout_inflate_governing,
				null);
		
		TextView myNameText = (TextView) convertView
				.findViewById(R.id.layout_inflate_governing_TXT_name);

		TextView myDesignationText = (TextView) convertView
				.findViewById(R.id.layout_inflate_governing_TXT_designation);

		TextView myCompanyDescText = (TextView) convertView
				.findViewById(R.id.layout_inflate_governing_TXT_company_desc);

		ImageView myPhotoImage = (ImageView) convertView
				.findViewById(R.id.layout_inflate_governing_IMG);

		myNameText.setText(myHolder.getMemberNameStr());

		// A non-empty role gets " &" appended, so "Chair" is shown as "Chair &"; an empty role
		// hides the view.
		if (myHolder.getMemberRole().length() > 0) {
			myDesignationText.setText(myHolder.getMemberRole() + " &");
			myDesignationText.setVisibility(View.VISIBLE);
		} else {
			myDesignationText.setVisibility(View.GONE);
		}

		String mDesignation = myHolder.getMemberDesignatonStr();
		String mCompany = myHolder.getMemberCompanyStr();
		String mIndustry = myHolder.getMemberIndustryStr();
		String mChapter = myHolder.getChapterName();

		// Company goes on a second line: "Director" and "Acme" give "Director\nAcme". With an
		// empty designation the text is "\nAcme", which still has length above 0 and so stays
		// visible.
		if (mCompany.length() > 0) {
			mDesignation = mDesignation + "\n" + mCompany;
		}

		if(mDesignation.length() > 0) {
			myCompanyDescText.setText(mDesignation);
			myCompanyDescText.setVisibility(View.VISIBLE);
		} else {
			myCompanyDescText.setVisibility(View.GONE);
		}

		RTCHelper.loadImageProfile(myContext, myHolder.getMemberImageUrlStr(), myPhotoImage, true);

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Resolved at click time by matching the name in the database list, not from
				// groupPosition or childPosition.
				final int myRandomInt = getPosition(myHolder.getMemberNameStr());
				try {
					if (checkInternet()) {
						Bundle myBundle = new Bundle();
						myBundle.putInt("Position", myRandomInt);
						myBundle.putString("Member Type", "1");
						myBundle.putString("type", "3");
						// The session follow value is stored before navigation, alongside the
						// bundle arguments the profile screen receives.
						mySession.putFollow("1");
						myBundle.putString("friend_id", myHolder.getBoardMemberId());

						// The shared static title is set before updateContent, so it is already in
						// place when the profile screen is shown.
						RTCHelper.myTitleNameStr = "Steering Committee";
						myFragmentManager.updateContent(
								new STScreenProfileDetails(), null,
								STScreenProfileDetails.TAG, "Profile", myBundle);
					} else {
						RTCHelper.showAlert(myContext, "Please check your internet connection", ALERT_FAILURE);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		return convertView;
	}

	private boolean checkInternet() {
		boolean status = false;
		status = myNetworkManager.isInternetOn(myContext);
		return status;
	}
	/**
	 * Hides the view only when both designation and company are empty, but always sets text.
	 * "Director", "Acme" and chapter "North" give "Director - Acme, North". With both empty, the
	 * text becomes ", North" after trimming.
	 */
	private void setCompanyDesc(GoverningInfo myHolder, TextView myTextView) {

		String myDesc = myHolder.getMemberDesignatonStr();
		String myCompary = myHolder.getMemberCompanyStr();

		if (myDesc.equals("") && myCompary.equals("")) {
			myTextView.setVisibility(View.GONE);
		} else {
			myTextView.setVisibility(View.VISIBLE);
		}

		if (!myCompary.equals("")) {
			myDesc = myDesc + " - " + myCompary;
		}

		myDesc = myDesc.trim();
		myDesc = myDesc + ", " + myHolder.getChapterName();

		myTextView.setText(myDesc);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Children come from each group's grant-child list, indexed the same way as getChild.
		return myGoverningInfos.get(groupPosition)
				.getGrantChildGoverningInfos().size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		final GoverningInfo myHolder = getGroup(groupPosition);
		convertView = myInflater.inflate(R.layout.layout_inflate_child_header, null);
		TextView myHeader = (TextView) convertView.findViewById(R.id.layout_inflate_child_header_TXT);
		ImageView myIndicatorImage = (ImageView) convertView.findViewById(R.id.layout_inflate_child_header_IMG);
		// The arrow points down for an expanded group and right for a collapsed one.
		myIndicatorImage.setBackgroundResource(isExpanded ? R.drawable.icon_arrow_down : R.drawable.icon_arrow_right);
		myHeader.setText(myHolder.getMyHeaderName());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}

	@Override
	public GoverningInfo getGroup(int groupPosition) {
		return myGoverningInfos.get(groupPosition);
	}

	@Override
	public GoverningInfo getChild(int groupPosition, int childPosition) {
		return myGoverningInfos.get(groupPosition).getGrantChildGoverningInfos()
				.get(childPosition);
	}

	@Override
	public int getGroupCount() {
		return myGoverningInfos.size();
	}

	@Override
	public Filter getFilter() {
		if (myFilter == null) {
			myFilter = new EditSearchFilter();
		}

		return myFilter;
	}

	/**
	 * Takes a fresh copy so the displayed list never aliases the filter's result list;
	 * notifyDataSetChanged makes the view re-read counts and rows.
	 */
	public void update(ArrayList<GoverningInfo> myHolder) {
		myGoverningInfos = new ArrayList<GoverningInfo>();
		myGoverningInfos.addAll(myHolder);
		notifyDataSetChanged();
	}

	// Search
	private class EditSearchFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			// Lowercases the query for case-insensitive matching; the constraint must be non-null
			// here, since toString is called before the null check below.
			String myCharText = constraint.toString().toLowerCase();

			FilterResults myFilterResults = new FilterResults();
			ArrayList<GoverningInfo> myFilteredInfos = new ArrayList<GoverningInfo>();

			// An empty query returns myRawGoverningInfos itself, restoring every group.
			if (myCharText != null && myCharText.toString().length() > 0) {
				for (GoverningInfo myOuterGoverningInfo : myRawGoverningInfos) {

					ArrayList<GoverningInfo> myInnerArrayGoverningInfos = myOuterGoverningInfo
							.getGoverningInfos();

					ArrayList<GoverningInfo> myTempArrGoverningInfos = new ArrayList<GoverningInfo>();
					for (GoverningInfo myInnerGoverningInfo : myInnerArrayGoverningInfos) {
						String mName = myInnerGoverningInfo.getMemberNameStr()
								.toString().toLowerCase();
						String mRole = myInnerGoverningInfo.getMemberRole()
								.toString().toLowerCase();
						String mDesignation = myInnerGoverningInfo
								.getMemberDesignatonStr().toString()
								.toLowerCase();
						String mCompany = myInnerGoverningInfo
								.getMemberCompanyStr().toString().toLowerCase();
						String mIndustry = myInnerGoverningInfo
								.getMemberIndustryStr().toString().toLowerCase();

						// Any contains match also covers the startsWith checks, so in effect this
						// is a case-insensitive substring test on five fields. For example, "dir"
						// matches designation "Director".
						if (mName.startsWith(myCharText.toString())
								|| mRole.startsWith(myCharText.toString())
								|| mDesignation.startsWith(myCharText
										.toString())
								|| mCompany.startsWith(myCharText.toString())
								|| mIndustry.startsWith(myCharText.toString())
								|| mName.contains(myCharText.toString())
								|| mRole.contains(myCharText.toString())
								|| mDesignation.contains(myCharText.toString())
								|| mCompany.contains(myCharText.toString())
								|| mIndustry.contains(myCharText.toString())) 
						
						{
							myTempArrGoverningInfos.add(myInnerGoverningInfo);
						}
					}

					// Groups with no matching members are dropped from the result entirely.
					if (myTempArrGoverningInfos.size() > 0) {
						// A Gson round trip yields a separate copy of the group, so
						// setGoverningInfos changes only the copy and the raw source keeps its
						// full member list.
						GoverningInfo myFilteredGoverningInfo = new Gson().fromJson(new Gson().toJson(myOuterGoverningInfo), GoverningInfo.class);
						myFilteredGoverningInfo
								.setGoverningInfos(myTempArrGoverningInfos);
						myFilteredInfos.add(myFilteredGoverningInfo);
					}
				}

				myFilterResults.values = myFilteredInfos;
				myFilterResults.count = myFilteredInfos.size();
			} else {
				myFilterResults.values = myRawGoverningInfos;
				myFilterResults.count = myRawGoverningInfos.size();
			}

			Log.v("MyListAdapter", String.valueOf(myFilterResults.count));
			return myFilterResults;
		}

		// Hands the filtered list to the adapter
		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Filter calls this on the UI thread after performFiltering, so update can safely
			// refresh the adapter here.
			update((ArrayList<GoverningInfo>) results.values);
		}
	}

	/**
	 * Linear search returning the first index whose name equals the argument. It also returns 0
	 * when no name matches, which cannot be told apart from a match at index 0.
	 */
	private int getPosition(String name) {

		int myPosition = 0;
		ArrayList<GoverningInfo> mGovList = getGoverningListInfo();
		for (int i = 0; i < mGovList.size(); i++) {

			boolean flag = mGovList.get(i).getMemberNameStr().equals(name);
			if (flag) {

				myPosition = i;
				break;
			}
		}

		return myPosition;
	}

	private ArrayList<GoverningInfo> getGoverningListInfo() {

		// Queries the database on every call, so each click reads the current stored list.
		return myDBHelper.getGoverningList(false);
	}
}
