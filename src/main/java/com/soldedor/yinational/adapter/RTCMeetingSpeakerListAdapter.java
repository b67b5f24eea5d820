/*
 * Binds BoardMembersInfo records to rows that show a name, an optional chapter line, a designation
 * and company line, and a profile image. The row layout depends on whether
 * getMemberDescripitionStr equals "1". Those rows hide the chapter view, put the designation in
 * the company slot, and are reported disabled by isEnabled. A tap opens the profile through
 * RTCHelper.navigateProfile only for member type "1" and only while RTCNetworkManager reports a
 * connection; without one it shows a failure alert instead. The arrow's final visibility is
 * decided by member type alone, after either layout branch has run.
 */
package com.soldedor.yinational.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.pojo.RTCReturnValues.BoardMembersInfo;
import com.soldedor.yinational.values.RTCCommonValues;

import java.util.ArrayList;

public class RTCMeetingSpeakerListAdapter extends BaseAdapter implements RTCCommonValues {

	FragmentActivity myContext;
	ArrayList<BoardMembersInfo> mySpeakerArrayList;
	private RTCSession mySession;
	private RTCFragmentManager myFragmentManager;
    private RTCNetworkManager myNetworkManager;

	public RTCMeetingSpeakerListAdapter(FragmentActivity context,
			ArrayList<BoardMembersInfo> aSpeakerList) {
		myContext = context;
		mySession = new RTCSession(myContext);
		mySpeakerArrayList = aSpeakerList;
        myNetworkManager=new RTCNetworkManager();
		myFragmentManager = new RTCFragmentManager(context);
	}

	@Override
	public int getCount() {
		return mySpeakerArrayList.size();
	}



	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public BoardMembersInfo getSpeakerInfo(int position) {
		return mySpeakerArrayList.get(position);
	}

	@Override
	public View getView(int aPosition, View aConvertView, ViewGroup aParent) {

		View aView = aConvertView;
		if (aView == null) {
			LayoutInflater aLayoutInflater = (LayoutInflater) myContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			aView = aLayoutInflater.inflate(
					R.layout.layout_inflate_board_member, aParent, false);
		}


		TextView aNameTextView = (TextView) aView
				.findViewById(R.id.layout_speaker_TXT_name);
        TextView aDesignationTextView = (TextView) aView
                .findViewById(R.id.layout_speaker_TXT_designation);
		TextView aCompanyDescTextView = (TextView) aView
				.findViewById(R.id.layout_speaker_TXT_company_desc);
		final ImageView aListViewArrowImage = (ImageView) aView
				.findViewById(R.id.layout_inflate_speakerlist_listview_arrowimg);
		ImageView myImageView= (ImageView)aView.findViewById(R.id.layout_speaker_IMG);

		final BoardMembersInfo aSpeakerListInfo = getSpeakerInfo(aPosition);




		try {
			// The listener covers the whole row and captures the record looked up for this
			// position at bind time.
			aView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {


					// Members whose type is not "1" ignore taps entirely, which matches the arrow
					// being hidden for them below.
					if (!aSpeakerListInfo.getMemberTypeStr().equals("1")){
						return;
					}

					// The connection is checked at tap time. ALERT_FAILURE comes from the
					// RTCCommonValues interface this class implements.
					if (myNetworkManager.isInternetOn(myContext)) {
							RTCHelper.navigateProfile(myContext, aSpeakerListInfo.getBoardMemberId(), "1");
					} else {

						RTCHelper.showAlert(myContext,
								"Please check your internet connection",
								ALERT_FAILURE);

					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}


		Log.e("desc", aSpeakerListInfo.getMemberDescripitionStr());
		// A description of "1" selects the compact layout. String.equals here means a null
		// description throws before either branch runs.
		if (aSpeakerListInfo.getMemberDescripitionStr()
				.equals("1")) {

			aListViewArrowImage.setVisibility(View.GONE);
			aDesignationTextView.setVisibility(View.GONE);
			aNameTextView.setText(aSpeakerListInfo.getMemberNameStr());
			aCompanyDescTextView.setText(aSpeakerListInfo
					.getMemberDesignatonStr());
			RTCHelper.loadImageProfile(myContext, aSpeakerListInfo.getMemberImageUrlStr(), myImageView, true);


		} else {
			aNameTextView.setText(aSpeakerListInfo.getMemberNameStr());
			// The chapter line is shown only when the chapter name is non-empty, and visibility is
			// set both ways so a recycled row is reset.
			if (!aSpeakerListInfo.getChapterName().isEmpty()){

				aDesignationTextView.setVisibility(View.VISIBLE);
				aDesignationTextView.setText(aSpeakerListInfo.getChapterName());
			
			}else{

				aDesignationTextView.setVisibility(View.GONE);

			}

			String memberDesignatonStr=aSpeakerListInfo.getMemberDesignatonStr();
			String memberCompanyStr=aSpeakerListInfo.getMemberCompanyStr();
			String companyDescrpStr="";
			// Designation and company are joined with " - " only when both exist. For example, "D"
			// and "C" give "D - C", while "D" alone gives "D". When both are empty the text is set
			// to "" but the view stays visible.
			if ((memberDesignatonStr.length()>0)&&(memberCompanyStr.length()>0)){
				companyDescrpStr=memberDesignatonStr+" - "+memberCompanyStr;

			}else if(memberDesignatonStr.length()>0){
				companyDescrpStr=memberDesignatonStr;

			}else if(memberCompanyStr.length()>0){
				companyDescrpStr=memberCompanyStr;
			}
			aCompanyDescTextView.setText(companyDescrpStr);
			RTCHelper.loadImageProfile(myContext, aSpeakerListInfo.getMemberImageUrlStr(), myImageView, true);

			aListViewArrowImage.setVisibility(View.VISIBLE);
			Log.e("NOnname", aSpeakerListInfo.getMemberNameStr());

		}
		// This overrides the arrow settings made in both branches above. For example, a row with
		// description "1" and type "1" ends with a visible arrow even though the compact branch
		// hid it.
		if (aSpeakerListInfo.getMemberTypeStr().equals("1")) {
			aListViewArrowImage.setVisibility(View.VISIBLE);
		} else {
			aListViewArrowImage.setVisibility(View.GONE);
		}

		return aView;
	}


	/**
	 * Hides the view only when both parts are empty. It joins the parts with " - " whenever a
	 * company exists and then trims the result, so an empty designation with company "C" yields "-
	 * C".
	 */
	private void setCompanyDesc(BoardMembersInfo aSpeakerListInfo, TextView aCompanyDescTextView) {
		String aDesignation = aSpeakerListInfo.getMemberDesignatonStr();
		String aCompany = aSpeakerListInfo.getMemberCompanyStr();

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
		// Rows with description "1" report false, so the ListView treats them as not selectable
		// and does not fire its item click for them.
		if (getSpeakerInfo(position).getMemberDescripitionStr().equals("1")) {
			aEnableStatus = false;
		}
		return aEnableStatus;
	}

}
