/*
 * Builder for a screen change with a circular reveal: the setters store the target view, the start
 * and end colours and the Intent, and build() runs the animation. build() adds to the decor view a
 * full-window cover that draws a circle centred on the target. Over 600 ms the circle grows from
 * the target's inner radius to the farthest window corner while its colour blends from start to
 * end. At the end the Intent is started without a system transition, and this activity either
 * finishes or removes the cover. target() and startActivity() must be called before build().
 */
package com.soldedor.yinational.utilities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

/**
 * Switches to the next screen with a circle spreading from a view over the whole window.
 */
public class ActSwitchAnimTool {

	private final Activity myActivity;
	private View myTarget;
	private int myColorStart, myColorEnd;
	private Intent myIntent;
	private boolean isFinish;

	public ActSwitchAnimTool(Activity aActivity) {
		myActivity = aActivity;
	}

	/** 0: spread from the target, the one type the app uses. */
	public ActSwitchAnimTool setAnimType(int aType) {
		return this;
	}

	public ActSwitchAnimTool target(View aTarget) {
		myTarget = aTarget;
		return this;
	}

	public ActSwitchAnimTool setmColorStart(int aColor) {
		myColorStart = aColor;
		return this;
	}

	public ActSwitchAnimTool setmColorEnd(int aColor) {
		myColorEnd = aColor;
		return this;
	}

	/** @param aFinish whether this screen closes once the next one is started */
	public ActSwitchAnimTool startActivity(Intent aIntent, boolean aFinish) {
		myIntent = aIntent;
		isFinish = aFinish;
		return this;
	}

	public void build() {
		final ViewGroup aDecor = (ViewGroup) myActivity.getWindow().getDecorView();
		int[] aLocation = new int[2];
		myTarget.getLocationInWindow(aLocation);
		// The target's centre in window coordinates, which the cover shares because it fills the
		// decor view.
		final float aX = aLocation[0] + myTarget.getWidth() / 2f;
		final float aY = aLocation[1] + myTarget.getHeight() / 2f;
		final float aStartRadius = Math.min(myTarget.getWidth(), myTarget.getHeight()) / 2f;
		// The distance from the centre to the farthest window corner, so the full circle covers
		// the window. Example: centre (100, 200) in a 1080×1920 window gives hypot(980, 1720) ≈
		// 1980.
		final float aEndRadius = (float) Math.hypot(Math.max(aX, aDecor.getWidth() - aX), Math.max(aY, aDecor.getHeight() - aY));
		final Paint aPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		aPaint.setColor(myColorStart);
		// A one-element array, so the anonymous view and the update listener can share a radius
		// that changes on every frame.
		final float[] aRadius = { aStartRadius };
		final View aCover = new View(myActivity) {
			@Override
			protected void onDraw(Canvas canvas) {
				canvas.drawCircle(aX, aY, aRadius[0], aPaint);
			}
		};
		aDecor.addView(aCover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		final ArgbEvaluator aColors = new ArgbEvaluator();
		ValueAnimator aAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(600);
		aAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator aAnimation) {
				float aFraction = aAnimation.getAnimatedFraction();
				aRadius[0] = aStartRadius + (aEndRadius - aStartRadius) * aFraction;
				// ArgbEvaluator blends each colour channel by the same fraction that grows the
				// radius.
				aPaint.setColor((Integer) aColors.evaluate(aFraction, myColorStart, myColorEnd));
				aCover.invalidate();
			}
		});
		aAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator aAnimation) {
				myActivity.startActivity(myIntent);
				// (0, 0) turns off the window animations, so the new screen appears directly over
				// the filled circle.
				myActivity.overridePendingTransition(0, 0);
				if (isFinish) {
					myActivity.finish();
				} else {
					// When this screen stays open, the cover is removed so the screen shows
					// normally again on return.
					aDecor.removeView(aCover);
				}
			}
		});
		aAnimator.start();
	}
}
