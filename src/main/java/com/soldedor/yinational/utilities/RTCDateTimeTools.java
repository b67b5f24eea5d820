/*
 * Formats the current moment, in the default locale and time zone, as month, day, year and 12-hour
 * time.
 */
package com.soldedor.yinational.utilities;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RTCDateTimeTools {

	@SuppressLint("SimpleDateFormat")
	public static String getTime() {
		return new SimpleDateFormat("MMM dd,yyyy  hh:mm a")
				.format(new Date(System.currentTimeMillis()));
	}
}
