/*
 * Pages through member profiles in a ViewPager, opened at the position given in the fragment
 * arguments. The "Member Type" argument picks the source: types "1" to "3" load board members of
 * that type, "4" loads national executive members, and any other value loads speaker details by
 * member_speaker_id. The first load goes ahead only when a network connection is reported.
 * Otherwise the host's tap-to-refresh view is shown, and its click calls startAsyn directly.
 */
package com.soldedor.yinational.screens.members;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.soldedor.yinational.R;
import com.soldedor.yinational.adapter.RTCNationalExecutiveMemberPagerAdapter;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.networkmanager.RTCRefreshListener;
import com.soldedor.yinational.pojo.RTCReturnValues.BoardMembersInfo;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.viewpageindicator.RTCLinePageIndicator;
import com.soldedor.yinational.viewpageindicator.RTCPageIndicator;

import java.util.ArrayList;

public class RTCScreenNationalExecutiveMemeberDetails extends Fragment implements RTCCommonValues,
		RTCWebserviceValues,RTCRefreshListener {

	public static final String TAG = RTCScreenNationalExecutiveMemeberDetails.class.getSimpleName();
	private View myView;
	private FragmentActivity myContext;
	private ViewPager myPager;
	private RTCPageIndicator myPageIndicator;
	private int myPagerPosition;
	private RTCDBHelper myDBHelper;
	private RTCNetworkManager myNetworkManager;
	/**
	 * Both fields are overwritten from the arguments. If a key is absent, Bundle.getString returns
	 * null. The type is then compared with equals in startAsyn, which throws, and its catch leaves
	 * the pager empty.
	 */
	private String myMemberTypeStr = "";
	private String myMemberSpeakerIdStr = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i(TAG, "On Create Called");
		myView = inflater.inflate(R.layout.screen_board_member_details,container, false);
		classAndWidgetInitialize(myView);
		return myView;
	}

	private void classAndWidgetInitialize(View myView2) {
		try {
			myContext = getActivity();
			myDBHelper = new RTCDBHelper(getActivity());
			myNetworkManager = new RTCNetworkManager();
			myPager = (ViewPager) myView2.findViewById(R.id.screen_board_member_details_VWPGR);
			myPageIndicator = (RTCLinePageIndicator) myView2.findViewById(R.id.screen_board_member_details_VWIND);
			getMemberData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void getMemberData() {
		Bundle argumentsBundle = getArguments();
		// Without arguments, nothing is loaded and the pager stays empty.
		if (argumentsBundle != null) {
			myPagerPosition = argumentsBundle.getInt("Position");
			myMemberTypeStr = argumentsBundle.getString("Member Type");
			// The national executive list screen does not put this key, so it is null there. It is
			// read only in the speaker branch.
			myMemberSpeakerIdStr = argumentsBundle.getString("member_speaker_id");
			loadInfo();
		} 
	}
	
	private void loadInfo() {
		boolean isNetworkAvailable = checkInternet();
		if (isNetworkAvailable) {
			startAsyn();
		} else {
			((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true,1);
		}
	}

	
	private void startAsyn() {
		try {
			((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false,1);
			// For example, type "4", sent by the national executive list, reads the same table
			// that screen displays, so Position indexes the same row order.
			ArrayList<BoardMembersInfo> memberList = new ArrayList<BoardMembersInfo>();
			if (myMemberTypeStr.equals("1")
					|| myMemberTypeStr.equals("2")
					|| myMemberTypeStr.equals("3")) {
				memberList = getBoardMembersList();
			} else if (myMemberTypeStr
					.equals("4")) {
				memberList = getNationalExecutiveMembersList();
			} else {
				memberList = getMemberSpeakerList();
			}

			// An empty result leaves the pager without an adapter.
			if (memberList.size() > 0) {
			
				RTCNationalExecutiveMemberPagerAdapter adapter = new RTCNationalExecutiveMemberPagerAdapter(getActivity(), memberList, false);
				myPager.setAdapter(adapter);
				// The adapter is set first so that the position refers to its pages. The indicator
				// is bound to the pager before it is given the same position.
				myPager.setCurrentItem(myPagerPosition);
				myPageIndicator.setViewPager(myPager);
				myPageIndicator.setCurrentItem(myPagerPosition);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private ArrayList<BoardMembersInfo> getMemberSpeakerList() {
		return myDBHelper.getSpeakerDetails(myMemberSpeakerIdStr);
	}

	public ArrayList<BoardMembersInfo> getBoardMembersList() {
		ArrayList<BoardMembersInfo> boardMembersInfoList = null;
		boardMembersInfoList = myDBHelper.getBoardMembersList(myMemberTypeStr);
		return boardMembersInfoList;
	}
	
	public ArrayList<BoardMembersInfo> getNationalExecutiveMembersList() {
		ArrayList<BoardMembersInfo> executiveArrays = null;
		executiveArrays = myDBHelper.getNationalExecutiveMembers();
		return executiveArrays;
	}
	
	private boolean checkInternet() {
		return myNetworkManager.isInternetOn(getActivity());
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			if (myDBHelper != null){
				myDBHelper.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRefreshLayoutClick() {
		// Reloads without the network check that loadInfo applies.
		startAsyn();
	}

}
