/*
 * Shows a flat list of governing members, one newly inflated row per item with name, role, photo
 * and a combined description line. A flag given at construction decides whether each row's right
 * arrow and divider line are visible. The list is held by reference, both from the constructor and
 * from update, so rows reflect the caller's list object as it is when bound; update swaps that
 * reference and refreshes the view.
 */
package com.soldedor.yinational.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.soldedor.yinational.R;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.pojo.RTCReturnValues.GoverningInfo;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCWebserviceValues;

import java.util.ArrayList;

public class RTCGoverningListAdapter extends BaseAdapter implements RTCWebserviceValues, RTCCommonValues  {
	
	private FragmentActivity mContext;
	private LayoutInflater myInflater;
	private ArrayList<GoverningInfo> myGoverningInfos;
	/**
	 * When false, rows hide the arrow image and its line; when true, both are shown. The
	 * constructor always overwrites this default.
	 */
	boolean RIGHT_ARROW_STATUS = true;
	
	public RTCGoverningListAdapter(FragmentActivity context, ArrayList<GoverningInfo> myGoverningInfos, boolean RIGHT_ARROW_STATUS) {
		
		this.mContext = context;
		this.myInflater = LayoutInflater.from(mContext); 
		// Kept by reference, not copied, so the caller and the adapter share one list.
		this.myGoverningInfos = myGoverningInfos;
		this.RIGHT_ARROW_STATUS = RIGHT_ARROW_STATUS;
	}
 
	@Override
	public int getCount() {
		return myGoverningInfos.size();
	}

	@Override
	public GoverningInfo getItem(int position) {
		return myGoverningInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they change when the list is reordered or filtered.
		return position;
	}
	
	public void update(ArrayList<GoverningInfo> myGoverningInfos) {
		
		this.myGoverningInfos = myGoverningInfos;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		GoverningInfo myHolder = getItem(position);
		// A new row is inflated on every call and convertView is never reused.
		convertView = myInflater.inflate(R.layout.layout_inflate_governing, null);
		TextView myNameText						= (TextView) convertView.findViewById(R.id.layout_inflate_governing_TXT_name);
		TextView myDesignationText				= (TextView) convertView.findViewById(R.id.layout_inflate_governing_TXT_designation);
		TextView myCompanyDescText				= (TextView) convertView.findViewById(R.id.layout_inflate_governing_TXT_company_desc);
		ImageView myPhotoImage					= (ImageView) convertView.findViewById(R.id.layout_inflate_governing_IMG);
		View myRightLine 						= convertView.findViewById(R.id.layout_inflate_governing_VW_line);
		ImageView myArrowImage 					= (ImageView) convertView.findViewById(R.id.layout_inflate_speakerlist_listview_arrowimg);
	
		if(!RIGHT_ARROW_STATUS) {
			myArrowImage.setVisibility(View.GONE);
			myRightLine.setVisibility(View.GONE);
		}else {
			myArrowImage.setVisibility(View.VISIBLE);
			myRightLine.setVisibility(View.VISIBLE);
		}

		/* Update value */
		
		myNameText.setText(myHolder.getMemberNameStr());
		
		// Unlike the expandable adapter, the role is shown as is, without a suffix.
		if(myHolder.getMemberRole().length() > 0) {
			myDesignationText.setText(myHolder.getMemberRole());
			myDesignationText.setVisibility(View.VISIBLE);
		}else{
			myDesignationText.setVisibility(View.GONE);
		}
		
		String mDesignation = myHolder.getMemberDesignatonStr();
		String mCompany = myHolder.getMemberCompanyStr();
		String mIndustry = myHolder.getMemberIndustryStr();
		String mChapter = myHolder.getChapterName();
		
		// The description is built as designation, " - company", ", industry", then ", chapter".
		// For example, "Director", "Alpha", "Retail", "North" give "Director - Alpha, Retail,
		// North".
		if(mCompany.length() > 0) {
			mDesignation = mDesignation + " - " + mCompany;
		}
		
		if(mIndustry.length() > 0) {
			mDesignation = mDesignation + ", " + mIndustry;
		}
		// The chapter is appended only when the designation, company or industry is present, so a
		// chapter on its own hides the line. An empty designation with company "Alpha" and chapter
		// "North" gives " - Alpha, North".
		if(mDesignation.length() > 0) {
			myCompanyDescText.setText(mDesignation + ", " + mChapter);
			myCompanyDescText.setVisibility(View.VISIBLE);
		} else {
			myCompanyDescText.setVisibility(View.GONE);
		}
		
		RTCHelper.loadImageProfile(mContext, myHolder.getMemberImageUrlStr(), myPhotoImage, true);
		return convertView;
	}

}
