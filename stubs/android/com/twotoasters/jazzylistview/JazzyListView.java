// Stand-in for JazzyListView (com.twotoasters.jazzylistview, not served): a ListView whose items
// come in with the given transition effect when it is laid out.
package com.twotoasters.jazzylistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.ListView;

public class JazzyListView extends ListView {

	public JazzyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(Animation aEffect) {
		setLayoutAnimation(new LayoutAnimationController(aEffect));
	}
}
