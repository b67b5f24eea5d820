// Stand-in for hashtag-helper's ClickableForegroundColorSpan (com.github.danylovolokh:hashtag-helper, not served):
// a span that colours its text and reports the clicked tag (without its leading # or @) to its listener.
package com.volokh.danylo.hashtaghelper;

import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class ClickableForegroundColorSpan extends ClickableSpan {

	public interface OnHashTagClickListener {
		void onHashTagClicked(String hashTag);
	}

	private final int myColor;
	private final OnHashTagClickListener myListener;

	public ClickableForegroundColorSpan(int aColor, OnHashTagClickListener aListener) {
		myColor = aColor;
		myListener = aListener;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(myColor);
	}

	@Override
	public void onClick(View widget) {
		Spanned aText = (Spanned) ((TextView) widget).getText();
		myListener.onHashTagClicked(aText.subSequence(aText.getSpanStart(this) + 1, aText.getSpanEnd(this)).toString());
	}
}
