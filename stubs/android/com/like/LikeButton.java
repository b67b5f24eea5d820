// Stand-in for LikeButton (com.github.jd-alexander:LikeButton, not served): an ImageView (star on/off)
// whose click toggles the liked state and tells its OnLikeListener.
package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LikeButton extends ImageView {

	private boolean myLiked;
	private OnLikeListener myListener;

	public LikeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setLiked(false);
	}

	public void setLiked(boolean aLiked) {
		myLiked = aLiked;
		setImageResource(aLiked ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
	}

	public void setOnLikeListener(OnLikeListener aListener) {
		myListener = aListener;
	}

	@Override
	public boolean performClick() {
		setLiked(!myLiked);
		if (myListener != null) {
			if (myLiked) myListener.liked(this);
			else myListener.unLiked(this);
		}
		return super.performClick();
	}
}
