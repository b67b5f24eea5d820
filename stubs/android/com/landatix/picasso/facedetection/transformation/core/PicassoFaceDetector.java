// Stand-in for the picasso-face-detection library's PicassoFaceDetector (not published): face detection
// is a device service, so there is no detector to set up or release here.
package com.landatix.picasso.facedetection.transformation.core;

import android.content.Context;

public class PicassoFaceDetector {

	public static void initialize(Context aContext) {
	}

	public static void releaseDetector() {
	}
}
