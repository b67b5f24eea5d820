// Stand-in for AutoLinkTextView (com.github.armcha:AutoLinkTextView, not served): a TextView that finds
// the added modes' hashtags, mentions and URLs in its text, colours them and reports clicks on them.
package com.luseen.autolinklibrary;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

public class AutoLinkTextView extends TextView {

	private final Set<AutoLinkMode> myModes = EnumSet.noneOf(AutoLinkMode.class);
	private final Map<AutoLinkMode, Integer> myColors = new EnumMap<>(AutoLinkMode.class);
	private AutoLinkOnClickListener myListener;

	public AutoLinkTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMovementMethod(LinkMovementMethod.getInstance());
	}

	public void addAutoLinkMode(AutoLinkMode... aModes) {
		Collections.addAll(myModes, aModes);
	}

	public void setHashtagModeColor(int aColor) {
		myColors.put(AutoLinkMode.MODE_HASHTAG, aColor);
	}

	public void setMentionModeColor(int aColor) {
		myColors.put(AutoLinkMode.MODE_MENTION, aColor);
	}

	public void setUrlModeColor(int aColor) {
		myColors.put(AutoLinkMode.MODE_URL, aColor);
	}

	public void setAutoLinkOnClickListener(AutoLinkOnClickListener aListener) {
		myListener = aListener;
	}

	/**
	 * With no mode added, the text is shown without any links, whereas the library throws a
	 * NullPointerException asking for at least one mode.
	 */
	public void setAutoLinkText(String aText) {
		SpannableString aSpannable = new SpannableString(aText);
		for (final AutoLinkMode aMode : myModes) {
			Matcher aMatcher = aMode.myPattern.matcher(aText);
			while (aMatcher.find()) {
				final String aMatch = aMatcher.group();
				aSpannable.setSpan(new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						if (myListener != null) myListener.onAutoLinkTextClick(aMode, aMatch);
					}

					@Override
					public void updateDrawState(TextPaint ds) {
						Integer aColor = myColors.get(aMode);
						ds.setColor(aColor != null ? aColor : ds.linkColor);
					}
				}, aMatcher.start(), aMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		setText(aSpannable);
	}
}
