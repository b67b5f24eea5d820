// Stand-in for the YouTube Android Player API's YouTubeInitializationResult (Google's jar, not served):
// the only outcome here is that the YouTube service is missing, which the user cannot fix.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
	SERVICE_MISSING;

	public boolean isUserRecoverableError() {
		return false;
	}

	public Dialog getErrorDialog(Activity aActivity, int aRequestCode) {
		return new AlertDialog.Builder(aActivity).setMessage(toString()).create();
	}
}
