/*
 * An ArrayAdapter over MemberExchangeInfo records that reads its own copy of the list reference
 * for the count and each item. Each row shows a name, a designation line that combines a grey bold
 * chapter name with the member type text through HTML, a company line, and a profile image.
 * Tapping a row stores "1" with RTCSession.putFollow, sets the shared static title, and opens
 * STScreenProfileDetails with a Bundle carrying the position, a fixed member type, a type code and
 * the member id. Rows whose designation equals "1" get a reduced layout, and isEnabled reports
 * them as disabled.
 */
package com.soldedor.yinational.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.pojo.RTCReturnValues.MemberExchangeInfo;
import com.soldedor.yinational.screens.feeds.STScreenProfileDetails;
import com.soldedor.yinational.values.RTCCommonValues;

import java.util.ArrayList;

public class RTCMemberExchangeListAdapter extends
		ArrayAdapter<MemberExchangeInfo> implements RTCCommonValues {

	FragmentActivity myContext;
	ArrayList<MemberExchangeInfo> myMemberExchangeInfoArrayList;
	private RTCSession mySession;
	private RTCFragmentManager myFragmentMananager;

	public RTCMemberExchangeListAdapter(FragmentActivity context,
			ArrayList<MemberExchangeInfo> aMemberArrayList) {
		// The resource id is 0 because getView inflates its own layout instead of relying on
		// ArrayAdapter's default binding.
		super(context, 0, aMemberArrayList);

		myContext = context;
		mySession = new RTCSession(myContext);
		myFragmentMananager = new RTCFragmentManager(context);
		myMemberExchangeInfoArrayList = aMemberArrayList;
	}

	@Override
	public int getCount() {
		return myMemberExchangeInfoArrayList.size();
	}

	/**
	 * Overridden so items come from the same list field that getCount measures.
	 */
	@Override
	public MemberExchangeInfo getItem(int position) {
		return myMemberExchangeInfoArrayList.get(position);
	}

	public MemberExchangeInfo getSpeakerInfo(int position) {
		return myMemberExchangeInfoArrayList.get(position);
	}

	@Override
	public View getView(final int aPosition, View aConvertView, ViewGroup aParent) {

		final View aView ;
		if (aConvertView == null) {
			LayoutInflater aLayoutInflater = (LayoutInflater) myContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			 aConvertView = aLayoutInflater.inflate(
					R.layout.layout_inflate_member_exchange, aParent, false);
		 }

		// The row is either the recycled convert view or the one just inflated. It is final so the
		// anonymous listener below can be created against it.
		aView=aConvertView;
		
		TextView aNameTextView = (TextView) aView
				.findViewById(R.id.layout_inflate_member_exchange_member_name_TXT);
		TextView aDesignationTextView = (TextView) aView
				.findViewById(R.id.layout_inflate_member_exchange_member_TXT_designation);
		TextView aCompanyDescTextView = (TextView) aView
				.findViewById(R.id.layout_inflate_member_exchange_member_TXT_company_desc);
		final ImageView aListViewArrowImage = (ImageView) aView
				.findViewById(R.id.layout_inflate_member_exchange_member_listview_arrowimg);
		ImageView aCircleImage = (ImageView) aView
				.findViewById(R.id.layout_inflate_member_exchange_member_IMG);
		final MemberExchangeInfo aBoardMembersInfo = getSpeakerInfo(aPosition);

		// The listener captures this call's position and record, and it is replaced on every bind
		// so recycled rows never keep a stale target.
		aView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle aBundle = new Bundle();
				aBundle.putInt("Position", aPosition);
				aBundle.putString("Member Type", "1");
				// A member type string of exactly "4" maps to type "4", and every other value,
				// empty included, maps to "3".
				if (aBoardMembersInfo.getMyMemberTypeStr().equals("4")) {
					aBundle.putString("type", "4");
				} else {
					aBundle.putString("type", "3");
				}

				// The follow flag is written to the session before navigation, so the profile
				// screen can read it when it opens.
				mySession.putFollow("1");

				aBundle.putString("friend_id", aBoardMembersInfo
						.getMyMemberId());
				// The static title is set here while "Profile" is passed as the fragment title, so
				// these two values differ.
				RTCHelper.myTitleNameStr = "Steering Committee";
				myFragmentMananager.updateContent(new STScreenProfileDetails(),
						null, STScreenProfileDetails.TAG, "Profile", aBundle);
			}
		});

		Log.e("desc", aBoardMembersInfo.getMyMemberDesignatonStr());

		try {

			// The image is loaded here for every row. Non-"1" rows load it again below with
			// loadFeedImageProfile into the same ImageView.
			RTCHelper.loadImageProfile(myContext, aBoardMembersInfo.getMyMemberImageUrlStr(), aCircleImage, true);

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// In this branch the company view receives the designation text, and the designation and
		// company visibilities are left as they were.
		if (aBoardMembersInfo.getMyMemberDesignatonStr().equals("1")) {
			aListViewArrowImage.setVisibility(View.GONE);
			aNameTextView.setText(aBoardMembersInfo.getMyMemberNameStr());
			aCompanyDescTextView.setText(aBoardMembersInfo.getMyMemberDesignatonStr());
		} else {
			aNameTextView.setText(aBoardMembersInfo.getMyMemberNameStr());
			// This text is overwritten in every path below except the last, which hides the view
			// instead.
			aDesignationTextView.setText(aBoardMembersInfo.getMyMemberDesignatonStr());
			String aMemberType = aBoardMembersInfo.getMyMemberTypeDescStr();

			String aRegionalCouncilName = aBoardMembersInfo.getChapterName();

			// For chapter "North" and type "Member", the markup becomes "<font
			// color='#959595'><b>North, </b></font>Member". That renders as "North, " in grey bold
			// followed by "Member" in the default style.
			String aStrAddingHtml = "<font color='#959595'><b>"
					+ aRegionalCouncilName + ", </b></font>";
			if ((aMemberType.length() > 0)
					&& (aRegionalCouncilName.length() > 0)) {
				aStrAddingHtml += aMemberType;
				aDesignationTextView.setText(Html.fromHtml(aStrAddingHtml));
				aDesignationTextView.setVisibility(View.VISIBLE);
			} else if (aMemberType.length() > 0) {
				// Member type text alone still goes through Html.fromHtml, so any markup it
				// contains is rendered rather than shown literally.
				aDesignationTextView.setText(Html.fromHtml(aMemberType));
				aDesignationTextView.setVisibility(View.VISIBLE);

			} else if (aRegionalCouncilName.length() > 0) {
				// With only a chapter name, the same grey bold styling is used but without the
				// trailing comma.
				aDesignationTextView.setText(Html
						.fromHtml("<font color='#959595'><b>"
								+ aRegionalCouncilName + "</b></font>"));
				aDesignationTextView.setVisibility(View.VISIBLE);

			} else {
				aDesignationTextView.setVisibility(View.GONE);
			}

			String aCompany = aBoardMembersInfo.getMyMemberCompanyStr();

			// Only the company is shown here, without the designation; visibility is reset both
			// ways for recycled rows.
			if (aCompany.length() > 0) {
				aCompanyDescTextView.setText(aCompany);

				aCompanyDescTextView.setVisibility(View.VISIBLE);
			} else {
				aCompanyDescTextView.setVisibility(View.GONE);
			}

			RTCHelper.loadFeedImageProfile(myContext, aBoardMembersInfo.getMyMemberImageUrlStr(), aCircleImage, true);

			Log.e("NOnname", aBoardMembersInfo.getMyMemberNameStr());

		}

		return aView;
	}

	/**
	 * Hides the view when both parts are empty, and joins them with " - " whenever a company
	 * exists before trimming. For example, designation "D" with no company yields "D".
	 */
	private void setCompanyDesc(MemberExchangeInfo aSpeakerListInfo,
			TextView aCompanyDescTextView) {
		String aDesignation = aSpeakerListInfo.getMyMemberDesignatonStr();
		String aCompany = aSpeakerListInfo.getMyMemberCompanyStr();

		if (aDesignation.equals("") && aCompany.equals("")) {
			aCompanyDescTextView.setVisibility(View.GONE);

		} else {
			aCompanyDescTextView.setVisibility(View.VISIBLE);
		}
		String aFullDesc = "";
		if (!aCompany.equals("")) {
			aFullDesc = aDesignation + " - " + aCompany;
		} else {
			aFullDesc = aDesignation;
		}

		aCompanyDescTextView.setText(aFullDesc.trim());
	}

	@Override
	public boolean isEnabled(int position) {
		boolean aEnableStatus = true;
		// Rows whose designation equals "1" report false, so the ListView does not treat them as
		// selectable items.
		if (getSpeakerInfo(position).getMyMemberDesignatonStr().equals("1")) {
			aEnableStatus = false;
		}
		return aEnableStatus;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
