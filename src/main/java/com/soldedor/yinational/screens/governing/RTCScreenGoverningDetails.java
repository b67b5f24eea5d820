/*
 * Shows governing members in a ViewPager with a line page indicator, opening at the position
 * passed in the fragment arguments. Members are read from the local database; the network is only
 * checked, never called. When offline, the host's tap-to-refresh panel is shown, and
 * onRefreshLayoutClick builds the pager without checking the connection again.
 */
package com.soldedor.yinational.screens.governing;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.soldedor.yinational.R;
import com.soldedor.yinational.adapter.RTCGoverningPagerAdapter;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.networkmanager.RTCRefreshListener;
import com.soldedor.yinational.pojo.RTCReturnValues.GoverningInfo;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.viewpageindicator.RTCLinePageIndicator;
import com.soldedor.yinational.viewpageindicator.RTCPageIndicator;

import java.util.ArrayList;

public class RTCScreenGoverningDetails extends Fragment implements RTCCommonValues, RTCWebserviceValues, RTCRefreshListener 
{
	public static final String TAG = RTCScreenGoverningDetails.class.getSimpleName();
	
	private View myView;
	private FragmentActivity myContext;
	
	private RTCPageIndicator myPageIndicator;
	private ViewPager myPager;
	private RTCDBHelper myDBHelper;
	private RTCNetworkManager myNetworkManager;
	private String myMemberTypeStr	 = "";
	private String myMemberSpeakerIdStr	 = "";
	
	private int myPagerPosition;
	
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		Log.i(TAG, "On Create Called");
		myView= inflater.inflate(R.layout.screen_board_member_details, container, false);
		classAndWidgetInitialize(myView);
		return myView;
	}

	private void classAndWidgetInitialize(View view)
	{
		try 
		{
			myContext = getActivity();
			myDBHelper = new RTCDBHelper(getActivity());
			myNetworkManager = new RTCNetworkManager();

			myPager = (ViewPager) view.findViewById(R.id.screen_board_member_details_VWPGR);
			myPageIndicator = (RTCLinePageIndicator) view.findViewById(R.id.screen_board_member_details_VWIND);
			
			// Without arguments the pager is never filled.
			getMemberData();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	private void getMemberData() 
	{
		Bundle bundle = getArguments();
        if(bundle != null)
        {
        	// getInt returns 0 when "Position" is absent, so the pager opens at the first member.
        	myPagerPosition = bundle.getInt("Position");
        	myMemberTypeStr = bundle.getString("Member Type");
        	myMemberSpeakerIdStr = bundle.getString("member_speaker_id");
        	loadInfo();
        }
	}
	
	/**
	 * To load initial data
	 */
	private void loadInfo() 
	{
		if (checkInternet()) {
			startAsyn();
		} else {
			((RTCScreenFragmentMain)myContext).setTapToRefreshStatus(true,1);
		}
	}

	/**
	 * Despite its name, this runs synchronously on the calling thread. It hides tap-to-refresh,
	 * then builds the pager only when the list is non-empty; an empty list leaves the pager
	 * without an adapter.
	 */
	private void startAsyn() 
	{
		try 
		{
			((RTCScreenFragmentMain)myContext).setTapToRefreshStatus(false,1);
			ArrayList<GoverningInfo> myGoverningListInfo = getGoverningListInfo();
			if(myGoverningListInfo.size() >0)
			{
				RTCGoverningPagerAdapter adapter = new RTCGoverningPagerAdapter(getActivity(), myGoverningListInfo);
				myPager.setAdapter(adapter);
				myPager.setCurrentItem(myPagerPosition);
				
				// The indicator is linked after the pager has its adapter and is set to the same
				// start position, so the two stay in step.
				myPageIndicator.setViewPager(myPager);
				myPageIndicator.setCurrentItem(myPagerPosition);
			}
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/*
	 * Get My Governing InfoList
	 */
	private ArrayList<GoverningInfo> getGoverningListInfo() 
	{
		return myDBHelper.getGoverningList(false);
	}
	
	private boolean checkInternet() 
	{
		return myNetworkManager.isInternetOn(getActivity());
	}
	
	@Override
	public void onDestroyView() 
	{
		super.onDestroyView();
		try 
		{
			// The database helper belongs to this view, and a new one is created on the next
			// onCreateView.
			if(myDBHelper != null)
				myDBHelper.close();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onRefreshLayoutClick() 
	{
		// Rebuilds the pager directly from the database, without the connection check that
		// loadInfo applies.
		startAsyn();
	}
	
}
