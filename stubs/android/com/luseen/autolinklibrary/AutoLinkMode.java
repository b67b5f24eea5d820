// Stand-in for AutoLinkTextView's AutoLinkMode (com.github.armcha:AutoLinkTextView, not served):
// the kinds of link found, each with its pattern; toString() gives "Hashtag", "Mention" or "Url".
package com.luseen.autolinklibrary;

import android.util.Patterns;

import java.util.regex.Pattern;

public enum AutoLinkMode {
	MODE_HASHTAG("Hashtag", Pattern.compile("(?<!\\w)#\\w+")),
	MODE_MENTION("Mention", Pattern.compile("(?<!\\w)@\\w+")),
	MODE_URL("Url", Patterns.WEB_URL);

	private final String myName;
	final Pattern myPattern;

	AutoLinkMode(String aName, Pattern aPattern) {
		myName = aName;
		myPattern = aPattern;
	}

	@Override
	public String toString() {
		return myName;
	}
}
