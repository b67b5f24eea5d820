// Stand-in for jfuzzydate's FuzzyDateFormat (net.sf.jfuzzydate, not served): hands out a formatter.
package net.sf.jfuzzydate;

public class FuzzyDateFormat {

	public static FuzzyDateFormatter getInstance() {
		return new FuzzyDateFormatter();
	}
}
