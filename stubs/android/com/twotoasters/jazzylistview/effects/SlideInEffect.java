// Stand-in for JazzyListView's SlideInEffect (com.twotoasters.jazzylistview, not served):
// an animation sliding a list item in from the right.
package com.twotoasters.jazzylistview.effects;

import android.view.animation.TranslateAnimation;

public class SlideInEffect extends TranslateAnimation {

	public SlideInEffect() {
		super(RELATIVE_TO_SELF, 1, RELATIVE_TO_SELF, 0, RELATIVE_TO_SELF, 0, RELATIVE_TO_SELF, 0);
		setDuration(300);
	}
}
