/*
 * Shows member detail pages in a swipeable pager with a line indicator, starting at the position
 * passed in the fragment arguments. The member type argument picks the data set from the database:
 * "1", "2" or "3" read board members of that type, "4" reads national executive members, and
 * anything else reads the speaker details for member_speaker_id. The host activity must be an
 * RTCScreenFragmentMain, whose tap-to-refresh view is shown when the device is offline.
 * onRefreshLayoutClick reloads the pages.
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
import com.soldedor.yinational.adapter.RTCBoardMemberPagerAdapter;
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

public class RTCScreenMemeberDetails extends Fragment implements RTCCommonValues, RTCWebserviceValues, RTCRefreshListener {

	public static final String TAG = RTCScreenMemeberDetails.class
			.getSimpleName();
	private ViewPager myPager;
	private FragmentActivity myContext;
	private RTCDBHelper myDBHelper;
	private RTCNetworkManager myNetworkManager;
	private RTCPageIndicator myPageIndicator;
	private int myPagerPosition;
	private String myMemberTypeStr = "";
	private String myMemberSpeakerIdStr = "";
	private View myView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(TAG, "On Create Called");
		myView = inflater.inflate(R.layout.screen_board_member_details,
				container, false);
		classAndWidgetInitialize(myView);
		return myView;
	}

	/**
	 * Any exception during setup, including a failed cast or a failed load, is printed and leaves
	 * the pager empty.
	 */
	private void classAndWidgetInitialize(View myView) {
		try {
			myContext = getActivity();
			myDBHelper = new RTCDBHelper(getActivity());
			myNetworkManager = new RTCNetworkManager();
			myPager = (ViewPager) myView
					.findViewById(R.id.screen_board_member_details_VWPGR);
			myPageIndicator = (RTCLinePageIndicator) myView
					.findViewById(R.id.screen_board_member_details_VWIND);
			getMemberData();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Without arguments nothing is loaded; callers must use the exact keys Position, Member Type
	 * and member_speaker_id.
	 */
	private void getMemberData() {
		final Bundle bundle = getArguments();
		if (bundle != null) {
			myPagerPosition = bundle.getInt("Position");
			myMemberTypeStr = bundle.getString("Member Type");
			myMemberSpeakerIdStr = bundle.getString("member_speaker_id");
			loadInfo();
		}

	}

	/**
	 * Loading is gated on connectivity even though the pages are read from the database; offline,
	 * the host's tap-to-refresh view is turned on instead.
	 */
	private void loadInfo() {
		if (checkInternet()) {
			startAsyn();
		} else {
			((RTCScreenFragmentMain) myContext)
					.setTapToRefreshStatus(true, 1);
		}
	}

	private boolean checkInternet() {
		return myNetworkManager.isInternetOn(getActivity());
	}

	/**
	 * Runs synchronously on the calling thread: it hides the tap-to-refresh view, reads the chosen
	 * list and binds it to the pager.
	 */
	private void startAsyn() {

		try {
			((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);

			ArrayList<BoardMembersInfo> mBoardMember = new ArrayList<BoardMembersInfo>();

			if (myMemberTypeStr.equals("1")
					|| myMemberTypeStr.equals("2")
					|| myMemberTypeStr.equals("3")) {

				mBoardMember = getBoardMembersList();
			} else if (myMemberTypeStr
					.equals("4")) {
				mBoardMember = getNationalExecutiveMembersList();
			} else {
				mBoardMember = getMemberSpeakerList();
			}
			// An empty list leaves the pager without an adapter, so no pages are shown.
			if (mBoardMember.size() > 0) {
				myPager.setAdapter(new RTCBoardMemberPagerAdapter(
						getActivity(), mBoardMember, false));
				// The pager and the indicator are both set to the same starting page, so the
				// indicator marks the page on screen.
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
		return myDBHelper.getBoardMembersList(myMemberTypeStr);
	}
	
	public ArrayList<BoardMembersInfo> getNationalExecutiveMembersList() {
		return myDBHelper.getNationalExecutiveMembers();
	}	

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			if (myDBHelper != null)
				myDBHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reloads without the connectivity check that loadInfo applies.
	 */
	@Override
	public void onRefreshLayoutClick() {
		startAsyn();

	}
}
