// Stand-in for DxLoadingButton's LoadingButton (com.github.StevenDXC:DxLoadingButton, not served):
// a Button that is disabled while loading and reports how the loading ended to its listener.
package com.dx.dxloadingbutton.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class LoadingButton extends Button {

	public enum AnimationType { SUCCESSFUL, FAILED }

	public interface AnimationEndListener {
		void onAnimationEnd(AnimationType animationType);
	}

	private AnimationEndListener myListener;

	public LoadingButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAnimationEndListener(AnimationEndListener aListener) {
		myListener = aListener;
	}

	public void startLoading() {
		setEnabled(false);
	}

	public void loadingSuccessful() {
		endLoading(AnimationType.SUCCESSFUL);
	}

	public void loadingFailed() {
		endLoading(AnimationType.FAILED);
	}

	private void endLoading(AnimationType aType) {
		setEnabled(true);
		if (myListener != null) myListener.onAnimationEnd(aType);
	}
}
