package com.soldedor.yinational.utilities;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.soldedor.yinational.helper.RTCHelper;

/**
 * Hides the soft keyboard when the user touches outside the text fields.
 */
public class RTCHideSoftKeyboard {

	public static void hideSoftKeyboard(FragmentActivity aActivity) {
		RTCHelper.hideSoftKeyBoard(aActivity);
	}

	/** Sets a keyboard-hiding touch listener on every view of the tree but the text fields. */
	public static void setupUI(View aView, final FragmentActivity aActivity) {
		if (!(aView instanceof EditText)) {
			aView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard(aActivity);
					return false;
				}
			});
		}
		if (aView instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) aView).getChildCount(); i++) {
				setupUI(((ViewGroup) aView).getChildAt(i), aActivity);
			}
		}
	}

	public static void setupUIForLogin(View aView, FragmentActivity aActivity) {
		setupUI(aView, aActivity);
	}
}
