/*
 * Fetches one newsletter using the "comment_id" and "type" arguments and fills the title view and
 * the description web view from the first item of the response. The request runs once, when the
 * view is created. Its callback hides the shared progress dialog on both success and failure. With
 * no bundle, nothing is requested and the views stay empty.
 */
package com.soldedor.yinational.screens.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.soldedor.yinational.R;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.utilities.RTCFragment;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.webservices.RTCWebservices;
import com.soldedor.yinational.webservices.STWebserviceCallback;

/**
 * Shows one newsletter: its title and description.
 */
public class STScreenNewsDetail extends RTCFragment implements RTCCommonValues {
	public static final String TAG = STScreenNewsDetail.class.getSimpleName();

	private FragmentActivity myContext;
	private TextView myTitleTXT;
	private WebView myDescriptionWV;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View aView = inflater.inflate(R.layout.layout_inflate_news_pager, container, false);
		myContext = getActivity();
		myTitleTXT = aView.findViewById(R.id.screen_news_detail_TXT_title);
		myDescriptionWV = aView.findViewById(R.id.screen_news_detail_WV_description);
		// The image of the shared pager layout is hidden, since only the title and description are
		// filled.
		aView.findViewById(R.id.screen_news_detail_img).setVisibility(View.GONE);
		Bundle aBundle = getArguments();
		if (aBundle != null) {
			getNewsLetterDetails(aBundle.getString("comment_id"), aBundle.getString("type"));
		}
		return aView;
	}

	private void getNewsLetterDetails(String aNewsLetterId, String aType) {
		// With no connection, an alert is shown before any progress dialog is opened, so there is
		// no dialog left to hide.
		if (!RTCHelper.checkInternet(myContext)) {
			RTCHelper.showAlert(myContext, "Please check your internet connection", ALERT_FAILURE);
			return;
		}
		RTCHelper.showProgressDialog(myContext);
		new RTCWebservices(myContext).newsLetterDetails(aNewsLetterId, aType, new STWebserviceCallback() {
			@Override
			public void onSuccess(Object aObj) {
				RTCHelper.hideProgressDialog();
				RTCReturnValues aReturnValues = (RTCReturnValues) aObj;
				// Requires code "1" and at least one item, and shows only the first item; any
				// other case shows the server's message instead.
				if (aReturnValues.getResponseCode().equals("1") && aReturnValues.getNewsLetterInfoList().size() > 0) {
					RTCReturnValues.NewsLetterInfo aInfo = aReturnValues.getNewsLetterInfoList().get(0);
					myTitleTXT.setText(aInfo.getNewsLetterTitleStr());
					RTCHelper.setDescriptionText(aInfo.getNewsLetterDescStr(), myDescriptionWV);
				} else {
					RTCHelper.showAlert(myContext, aReturnValues.getResponseMsg(), ALERT_FAILURE);
				}
			}

			@Override
			public void onFailure(Object aObj) {
				// A failure only hides the dialog; no message is shown and the views stay empty.
				RTCHelper.hideProgressDialog();
			}
		});
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public boolean onResumeFragment() {
		return false;
	}
}
