/*
 * Supplies spinner rows for a list of board members, each row showing a name, a role and a profile
 * image. The list passed to the constructor is kept by reference and indexed directly, so its size
 * is the row count. getItem yields only the position, and the member object itself is reached
 * through getSpeakerInfo.
 */
package com.soldedor.yinational.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.soldedor.yinational.R;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.values.RTCCommonValues;

import java.util.ArrayList;

/** @Description This class is used to handle the spinner listing of speakers
 * @ClassName RTCSpeakerSpinnerAdapter */

public class RTCSpeakerSpinnerAdapter extends BaseAdapter implements RTCCommonValues {
	/**
	 * Backing list as given to the constructor and never replaced, so each position indexes
	 * straight into it.
	 */
	private ArrayList<RTCReturnValues.BoardMembersInfo> myOfficeBearersTypes;
	FragmentActivity myContext;
    public  RTCSpeakerSpinnerAdapter(FragmentActivity context,ArrayList<RTCReturnValues.BoardMembersInfo> officeBearersList) {
		this.myContext = context;
		this.myOfficeBearersTypes = officeBearersList;
	}

	@Override
	public int getCount() {
		return myOfficeBearersTypes.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the member, so code that needs the member calls
		// getSpeakerInfo instead.
		return position;
	}

	public RTCReturnValues.BoardMembersInfo getSpeakerInfo(int position) {

		return myOfficeBearersTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;
		// A row is inflated only when the spinner offers no recycled view. A recycled row keeps
		// its old views, and the name, role and image below are set again on every call, so no
		// stale member data is left behind.
		if (rowView == null) {
			LayoutInflater vi = (LayoutInflater) myContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = vi.inflate(
					R.layout.layout_inflate_bearer_spinner, parent, false);
		}

		RTCReturnValues.BoardMembersInfo apiInfo = getSpeakerInfo(position);
		TextView mName = (TextView) rowView.findViewById(R.id.layout_office_bearers_TXT_name);
		TextView mRole = (TextView) rowView.findViewById(R.id.layout_office_bearers_TXT_role);
		ImageView profile_img = (ImageView) rowView.findViewById(R.id.layout_office_bearers_IMG);
		mName.setText(apiInfo.getMemberNameStr());
		mRole.setText(apiInfo.getMemberRole());
		RTCHelper.loadImageProfile(myContext,apiInfo.getMemberImageUrlStr(),profile_img,true);

		return rowView;
	}




}
