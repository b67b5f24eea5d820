// Stand-in for AutoLinkTextView's click listener (com.github.armcha:AutoLinkTextView, not served).
package com.luseen.autolinklibrary;

public interface AutoLinkOnClickListener {
	void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText);
}
