package com.soldedor.yinational.utilities;

import android.content.Context;
import android.graphics.Color;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Time left until a date, in months and days, and the colour to show it in.
 */
public class RTCTimeAgo {

	// the app warns about the subscription end from 15 days before
	private static final int WARNING_DAYS = 15;
	private int myColorCode = Color.parseColor("#4CAF50");

	public RTCTimeAgo(Context aContext) {
	}

	/** @param aEndDate date as yyyy-MM-dd */
	public String getDateDiffinMonthsAndDays(String aEndDate) throws ParseException {
		Calendar aEnd = Calendar.getInstance();
		aEnd.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(aEndDate));
		Calendar aDay = Calendar.getInstance();
		aDay.set(aDay.get(Calendar.YEAR), aDay.get(Calendar.MONTH), aDay.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		aDay.set(Calendar.MILLISECOND, 0);
		if (aEnd.before(aDay)) {
			myColorCode = Color.parseColor("#F44336");
			return "Expired";
		}
		int aMonths = 0;
		Calendar aFrom = (Calendar) aDay.clone();
		aFrom.add(Calendar.MONTH, 1);
		while (!aFrom.after(aEnd)) {
			aMonths++;
			aFrom = (Calendar) aDay.clone();
			aFrom.add(Calendar.MONTH, aMonths + 1);
		}
		aFrom = (Calendar) aDay.clone();
		aFrom.add(Calendar.MONTH, aMonths);
		long aDays = Math.round((aEnd.getTimeInMillis() - aFrom.getTimeInMillis()) / 86400000d);
		myColorCode = Color.parseColor(aMonths == 0 && aDays <= WARNING_DAYS ? "#F44336" : "#4CAF50");
		return aMonths + (aMonths == 1 ? " Month " : " Months ") + aDays + (aDays == 1 ? " Day" : " Days");
	}

	/** Colour of the last result: red when expired or within the warning days. */
	public int getColorCode() {
		return myColorCode;
	}
}
