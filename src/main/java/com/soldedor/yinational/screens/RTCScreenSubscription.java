/*
 * Shows the stored member's subscription start date, end date and the time remaining until the
 * end. onCreateView inflates the layout, then classAndWidgetInitialize binds the three text views
 * and loadInfo reads the user row through RTCDBHelper. Both dates pass through
 * RTCHelper.convertIntoDateFormat with the patterns MMM dd, yyyy and yyyy-MM-dd, while the
 * remaining-time text and its color come from RTCTimeAgo. Errors are printed and leave the views
 * as inflated.
 */
package com.soldedor.yinational.screens;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.soldedor.yinational.R;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.utilities.RTCTimeAgo;
import com.soldedor.yinational.values.RTCCommonValues;

public class RTCScreenSubscription extends Fragment implements RTCCommonValues {

	public static final String TAG = RTCScreenSubscription.class.getSimpleName();

	private static final String SUBSCRIPTION_SCHEME = "menu";
	private static final String SUBSCRIPTION_AUTHORITY = "Subscription";

	public static final Uri SUBSCRIPTION_URI = new Uri.Builder().scheme(SUBSCRIPTION_SCHEME)
			.authority(SUBSCRIPTION_AUTHORITY).build();

	private View myView = null;
	private TextView mySubscipitionEndTXT;
	private TextView mySubscipitionStartTXT;
	private TextView mySubscipitionRemainingTXT;
	private RTCDBHelper myDBHelper;
	private RTCTimeAgo myTimeAgo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		myView = inflater.inflate(R.layout.screen_subscripition, container, false);
		classAndWidgetInitialize();
		return myView;
	}

	private void classAndWidgetInitialize() {
		try {
			myDBHelper = new RTCDBHelper(getActivity());
			myTimeAgo = new RTCTimeAgo(getActivity());
			mySubscipitionStartTXT = (TextView) myView.findViewById(R.id.screen_subscription_TXT_start);
			mySubscipitionEndTXT = (TextView) myView.findViewById(R.id.screen_subscription_TXT_end);
			mySubscipitionRemainingTXT = (TextView) myView.findViewById(R.id.screen_subscription_TXT_remining);
			loadInfo();
		} catch (Exception pExcep) {
			pExcep.printStackTrace();
		}
	}

	private void loadInfo() {
		try {
			// If no user row is returned, the first setText throws, the exception is caught below,
			// and all three fields keep their layout text.
			RTCReturnValues.MemberInfo memberInfo = getMemberInfo();
			mySubscipitionStartTXT.setText(RTCHelper.convertIntoDateFormat(memberInfo.getSubscriptionStart(),
					"MMM dd, yyyy", "yyyy-MM-dd"));
			mySubscipitionEndTXT.setText(RTCHelper.convertIntoDateFormat(memberInfo.getSubscritionEnd(),
					"MMM dd, yyyy", "yyyy-MM-dd"));
			mySubscipitionRemainingTXT.setText(getFormattedDate(memberInfo.getSubscritionEnd()));
			// The color is read only after getFormattedDate has run on the same RTCTimeAgo
			// instance.
			mySubscipitionRemainingTXT.setTextColor(myTimeAgo.getColorCode());
		} catch (Exception pExecp) {
			pExecp.printStackTrace();
		}
	}

	/**
	 * Returns an empty string when the difference cannot be computed, so the remaining field shows
	 * blank text instead of failing.
	 */
	private String getFormattedDate(String pFinalDate) {
		String myDisplayTime = "";
		try {
			myDisplayTime = myTimeAgo.getDateDiffinMonthsAndDays(pFinalDate);
		} catch (Exception pExcep) {
			pExcep.printStackTrace();
		}
		return myDisplayTime;
	}

	private RTCReturnValues.MemberInfo getMemberInfo() {
		return myDBHelper.getUserDetails();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// The helper is null when the view was never created, because it is only built in
			// classAndWidgetInitialize.
			if (myDBHelper != null) {
				myDBHelper.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public  void onDestroyView() {
		super.onDestroyView();

	}
}
