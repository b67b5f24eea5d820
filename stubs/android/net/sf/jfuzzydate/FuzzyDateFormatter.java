// Stand-in for jfuzzydate's FuzzyDateFormatter (net.sf.jfuzzydate, not served): says in words how far
// a date is from now, e.g. "5 minutes ago" or "in 2 days".
package net.sf.jfuzzydate;

import java.util.Date;

public class FuzzyDateFormatter {

	private static final long[] UNIT_MILLIS = {365L * 86400000, 30L * 86400000, 7L * 86400000, 86400000, 3600000, 60000};
	private static final String[] UNIT_NAMES = {"year", "month", "week", "day", "hour", "minute"};

	public String formatDistance(Date aDate) {
		long aDistance = System.currentTimeMillis() - aDate.getTime();
		for (int i = 0; i < UNIT_MILLIS.length; i++) {
			long aCount = Math.abs(aDistance) / UNIT_MILLIS[i];
			if (aCount > 0) {
				String aText = aCount + " " + UNIT_NAMES[i] + (aCount > 1 ? "s" : "");
				return aDistance >= 0 ? aText + " ago" : "in " + aText;
			}
		}
		return "just now";
	}
}
