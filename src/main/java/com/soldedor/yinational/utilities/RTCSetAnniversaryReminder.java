package com.soldedor.yinational.utilities;

import android.content.Context;

/**
 * Sets the anniversary alarms as {@link RTCSetBirthdayReminder} does the birthday ones.
 */
public class RTCSetAnniversaryReminder extends RTCSetBirthdayReminder {

	public RTCSetAnniversaryReminder(Context context) {
		super(context);
	}

	public void setAnniversaryReminder() {
		setReminder(myDBHelper.getAnniversaryInfoList(), ANNIVERSARY_TITLE, "-2");
	}
}
