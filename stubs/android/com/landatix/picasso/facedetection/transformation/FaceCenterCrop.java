// Stand-in for the picasso-face-detection library's FaceCenterCrop (not published): a Picasso
// Transformation that centre-crops the image to the given size (no face detection).
package com.landatix.picasso.facedetection.transformation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

public class FaceCenterCrop implements Transformation {

	private final int myWidth, myHeight;

	// aUnit: the unit of width and height; the app passes 0 (pixels)
	public FaceCenterCrop(int aWidth, int aHeight, int aUnit) {
		myWidth = aWidth;
		myHeight = aHeight;
	}

	@Override
	public Bitmap transform(Bitmap source) {
		float aScale = Math.max((float) myWidth / source.getWidth(), (float) myHeight / source.getHeight());
		Matrix aMatrix = new Matrix();
		aMatrix.setScale(aScale, aScale);
		aMatrix.postTranslate((myWidth - source.getWidth() * aScale) / 2, (myHeight - source.getHeight() * aScale) / 2);
		Bitmap aResult = Bitmap.createBitmap(myWidth, myHeight, source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888);
		new Canvas(aResult).drawBitmap(source, aMatrix, new Paint(Paint.FILTER_BITMAP_FLAG));
		source.recycle();
		return aResult;
	}

	@Override
	public String key() {
		return "FaceCenterCrop(" + myWidth + "," + myHeight + ")";
	}
}
