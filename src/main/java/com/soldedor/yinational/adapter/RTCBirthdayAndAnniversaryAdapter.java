/*
 * Binds BirthdayInfo records to a list with sticky headers. getView builds each row, splitting
 * '$'-separated name and picture fields so that spouse and child entries show their own name and
 * picture plus a relation label, and showing a remaining-days count. The adapter keeps two list
 * references: myRawBirthdayInfos is the full list given at construction, and myBirthdayInfos is
 * the displayed list that ProfileNameFilter replaces through update. Rows are grouped into headers
 * by the first character of each item's header type.
 */
package com.soldedor.yinational.adapter;

import android.content.Context;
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
import com.soldedor.yinational.pojo.RTCReturnValues.BirthdayInfo;
import com.soldedor.yinational.utilities.RTCCircularImageView;
import com.soldedor.yinational.values.RTCCommonValues;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class RTCBirthdayAndAnniversaryAdapter extends BaseAdapter implements
		RTCCommonValues, Filterable, StickyListHeadersAdapter {

	private FragmentActivity myContext;
	/**
	 * These row views are reassigned on every getView call, so between calls they refer only to
	 * the most recently built row.
	 */
	private TextView  myMemberNameTxt,myBirthdayDateTxt,myNoDaysTxt,myMoreDaysTXT,mySpouseName;
	private RTCCircularImageView myPictureIMG;
	/**
	 * These strings keep their values across getView calls, and a row whose field has no second
	 * '$' part leaves the value from an earlier row in place.
	 */
	private String mySpouseImgStr,mySpouseNameImgstr,mySpouseNameStr,mySpouseTitleStr;
	/**
	 * myBirthdayInfos is what getCount, getItem and getView read, while myRawBirthdayInfos is the
	 * unfiltered source the filter scans.
	 */
	private ArrayList<BirthdayInfo> myBirthdayInfos, myRawBirthdayInfos;
	private Filter myFilter;
	private LayoutInflater myInflater;

	public RTCBirthdayAndAnniversaryAdapter(FragmentActivity mContext,
			ArrayList<BirthdayInfo> myBirthdayInfos) {
		super();
		this.myContext = mContext;
		this.myBirthdayInfos = myBirthdayInfos;
		// Both fields start as the same list object; only update later points the displayed field
		// at a different list.
		this.myRawBirthdayInfos = myBirthdayInfos;
		this.myInflater = LayoutInflater.from(mContext);
	}

	



	@Override
	public int getCount() {
		return myBirthdayInfos.size();
	}
	
	/**
	 * Counts the unfiltered list, which bounds the filter loop; getCount counts only the displayed
	 * list.
	 */
	public int getRawCount() {
		return myRawBirthdayInfos.size();
	}

	public ArrayList<BirthdayInfo> getRawBirthdayInfoList() {
		return myRawBirthdayInfos;
	}


	public BirthdayInfo getRawBirthdayInfo(int position) {
		return myRawBirthdayInfos.get(position);
	}


	/**
	 * Get name.
	 * 
	 * @param position
	 * @return member name
	 */
	public String getName(int position) {
		// The name field may hold two '$'-separated parts, and the '$' is escaped because split
		// takes a regex; for example "Ann$Bob" gives "Ann".
		return ((BirthdayInfo) getItem(position)).getMyMemberName().split("\\$")[0];
	}



	@Override
	public BirthdayInfo getItem(int position) {
		return myBirthdayInfos.get(position);
	}
	
	public boolean isBirthdayToday(int position) {
		// Remaining days is stored as a string, and "0" means today; a null value throws
		// NullPointerException here, while getView checks for null first.
		if (getItem(position).getMyRemainingDays().equals("0")) {
			return true;
		} else {
			return false;
		}

	}


	public BirthdayInfo getBirthdayInfo(int position) {
		return myBirthdayInfos.get(position);
	}
	

	/**
	 * Update data set when searching.
	 * 
	 * @param myBirthdayInfos
	 */
	public void update(ArrayList<BirthdayInfo> myBirthdayInfos) {
		// Only the displayed list is replaced, so later searches still scan the full raw list.
		this.myBirthdayInfos = myBirthdayInfos;
		notifyDataSetChanged();
	}

	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call and convertView is ignored, so nothing from an
		// earlier row is reused.
		View Vw = myInflater.inflate(R.layout.layout_inflate_birhday_list_items, parent, false);
		myMemberNameTxt = (TextView) Vw
				.findViewById(R.id.layout_inflate_list_item_TXT_names);
		myBirthdayDateTxt = (TextView) Vw
				.findViewById(R.id.layout_inflate_list_item_TXT_date);
		myNoDaysTxt = (TextView) Vw
				.findViewById(R.id.layout_inflate_list_item_TXT_days);
		myPictureIMG = (RTCCircularImageView) Vw
				.findViewById(R.id.layout_inflate_list_item_IMG);
		myMoreDaysTXT = (TextView) Vw
				.findViewById(R.id.layout_inflate_list_item_TXT_moredays);
		mySpouseName = (TextView) Vw
				.findViewById(R.id.layout_inflate_list_item_TXT_spouse_detail);

		
		// Any exception during binding is printed, and the partly filled row is still returned.
		try {
			BirthdayInfo aData = getBirthdayInfo(position);
			myMemberNameTxt.setText(RTCHelper.setUserName(aData.getMyMemberName()));
			RTCHelper.loadImageProfile(myContext, aData.getMyMemberPicture(),
					myPictureIMG, true);
			myBirthdayDateTxt.setText(RTCHelper.convertIntoDateFormat(aData.getMyMemberBirtday(), "MMM dd", "yyyy-MM-dd"));
			
			String sDesc, sName,sTemp[],sNames[];
			sDesc = aData.getMyMemberDesc();
			sName = aData.getMyMemberName();
			// The picture field is split on '$': the first part is the image shown for spouse and
			// child rows, and the second part is passed to loadSpouseImageProfile for the relation
			// label.
			sTemp = aData.getMyMemberPicture().split("\\$");
			mySpouseImgStr = sTemp[0];
			if ((sTemp.length > 1))
				mySpouseNameImgstr = sTemp[1];
			
			// Set membername and spouse name	
			sNames = sName.split("\\$");
			// For example, desc "Spouse" with name "Ann$Bob" shows "Ann" as the row name and
			// "Spouse of Bob" as the label.
			mySpouseTitleStr = sNames[0];
			if ((sNames.length > 1))
				mySpouseNameStr=sNames[1];
			
			// If Birthday Type Is Event Spouse Or Child
			if (sDesc.equals("Spouse") || sDesc.equals("Child")) {
				// This branch overwrites the name and picture bound a few lines above.
				mySpouseName.setVisibility(View.VISIBLE);
				myMemberNameTxt.setText(RTCHelper.setUserName(mySpouseTitleStr));
				mySpouseName.setText(sDesc + " of " + mySpouseNameStr);
				RTCHelper.loadImageProfile(myContext, mySpouseImgStr,
						myPictureIMG, true);		
				RTCHelper.loadSpouseImageProfile(myContext, mySpouseNameImgstr,mySpouseName);
			}
			
			String sRemainingDays;
			sRemainingDays = aData.getMyRemainingDays();
			// With "0" the more-days text is hidden, the count is cleared and a drawable replaces
			// it; "1" takes the singular string and any other value the plural. A null value
			// leaves these views as inflated.
			if (sRemainingDays != null) {

				if (sRemainingDays.equals("0")) {
					myMoreDaysTXT.setVisibility(View.GONE);
					myNoDaysTxt.setText("");
					myNoDaysTxt.setBackgroundResource(R.drawable.ic_anniversary);
				} else if (sRemainingDays.equals("1")) {
					myNoDaysTxt.setText(sRemainingDays);
					myMoreDaysTXT.setText(myContext.getResources().getString(
							R.string.screen_birthday_TXT_more_day));
				} else {
					myNoDaysTxt.setText(sRemainingDays);
					myMoreDaysTXT.setText(myContext.getResources().getString(
							R.string.screen_birthday_TXT_more_days));
				}

			} 

		} catch (Exception exception) {
			exception.printStackTrace();
		}

		return Vw;
	}

	/**
	 * Search filter for EditText search. It uses background thread to filter
	 * on query text.
	 * 
	 */
	private class ProfileNameFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// The query is lowercased here and each name is lowercased below, so matching ignores
			// case.
			constraint = constraint.toString().toLowerCase();
			FilterResults result = new FilterResults();
			ArrayList<BirthdayInfo> filteredBirthdayInfos = new ArrayList<BirthdayInfo>();
			BirthdayInfo filteredBirthdayInfo;
			String sProfileName = "";
			if (constraint != null && constraint.toString().length() > 0) {
				// Filter rules.
				// 1. Either name is starts with character
				// 2. Or some other part of the name is starts with character
				// 3. Or contains of the any part of the name which is not
				// starts with character

				for (int i = 0; i < getRawCount(); i++) {
					filteredBirthdayInfo = new RTCReturnValues().getBirthdayInfoInstance();
					// The filtered list holds the same objects as the raw list, not copies.
					filteredBirthdayInfo = getRawBirthdayInfo(i);
				

					sProfileName = filteredBirthdayInfo
							.getMyMemberName().toString()
							.toLowerCase();

					// Because contains also covers startsWith, any substring of the whole name
					// field matches, including the part after '$'; for example "ann$bob" matches
					// "bob".
					if (sProfileName.startsWith(constraint.toString())
							|| sProfileName.contains(constraint.toString())) {
						filteredBirthdayInfos.add(filteredBirthdayInfo);
					}

				}
				result.values = filteredBirthdayInfos;
				result.count = filteredBirthdayInfos.size();
			} else {
				// An empty query restores the full raw list.
				result.values = getRawBirthdayInfoList();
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

			// Notify the change in the birthday list.
			update((ArrayList<BirthdayInfo>) results.values);

		}
	}

	/**
	 * Get custom filter when making search in EditText.
	 * 
	 */
	@Override
	public Filter getFilter() {
		// The filter is created on first request and reused afterwards.
		if (myFilter == null) {
			myFilter = new ProfileNameFilter();
		}

		return myFilter;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Cached in the header view's tag so recycled headers skip findViewById.
	 */
	class HeaderViewHolder {
		
		TextView myTitleTXT;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		
		if (convertView == null) {
			
			holder = new HeaderViewHolder();
			LayoutInflater inflater = (LayoutInflater) myContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.layout_inflate_listview_sticky_header, parent,
					false);
			holder.myTitleTXT = (TextView) convertView
					.findViewById(R.id.layout_inflate_delegates_header_TXT_title);

			convertView.setTag(holder);

		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}	
		String myHeaderType = getItem(position).getMyHeaderType();
		holder.myTitleTXT.setText(myHeaderType);
		return convertView;

	}

	/**
	 * The id is the char code of the header type's first character, for example "March" gives 'M'
	 * = 77, and an empty type gives 0. Items whose types share a first letter share one header.
	 */
	@Override
	public long getHeaderId(int position) {
		//return the first character of the header type as ID because this is what headers are based upon
		final String myHeaderType = getItem(position).getMyHeaderType();
		if ( myHeaderType.length() > 0){
			return myHeaderType.subSequence(0, 1).charAt(0);
		}
		else{
			return 0;
		}
	}

	@Override
	public int getViewTypeCount() {
		// Two view types are declared, but getItemViewType is not overridden, so BaseAdapter's
		// default applies to every row.
		return 2;
	}

}
