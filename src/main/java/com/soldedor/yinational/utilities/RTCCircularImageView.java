/*
 * Round image view built on CircularImageView. It also offers a helper that makes a circular copy
 * of any bitmap by drawing it through a shader into a new square bitmap.
 */
package com.soldedor.yinational.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.pkmmte.view.CircularImageView;

/**
 * A round image view; also crops bitmaps to a circle for other views.
 */
public class RTCCircularImageView extends CircularImageView {

	public RTCCircularImageView(Context context) {
		super(context);
	}

	public RTCCircularImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RTCCircularImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Returns the centre square of the bitmap cropped to a circle. */
	public Bitmap getCircledBitmap(Bitmap aBitmap) {
		// The output side is the shorter side of the bitmap; for example, 300×200 gives a 200×200
		// output.
		int aSize = Math.min(aBitmap.getWidth(), aBitmap.getHeight());
		Bitmap aOutput = Bitmap.createBitmap(aSize, aSize, Bitmap.Config.ARGB_8888);
		BitmapShader aShader = new BitmapShader(aBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix aMatrix = new Matrix();
		// Shifts the source so its centre meets the output's centre: for 300×200 the shift is
		// (-50, 0), which crops 50 pixels from each side.
		aMatrix.setTranslate((aSize - aBitmap.getWidth()) / 2f, (aSize - aBitmap.getHeight()) / 2f);
		aShader.setLocalMatrix(aMatrix);
		Paint aPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		aPaint.setShader(aShader);
		// The circle fills the square; pixels outside it stay transparent, since a new ARGB_8888
		// bitmap starts cleared.
		new Canvas(aOutput).drawCircle(aSize / 2f, aSize / 2f, aSize / 2f, aPaint);
		return aOutput;
	}
}
