// Stand-in for the YouTube Android Player API's YouTubePlayerView (Google's jar, not served): there is
// no YouTube service to play with, so initialize() reports SERVICE_MISSING to the listener.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initialize(String aDeveloperKey, YouTubePlayer.OnInitializedListener aListener) {
		aListener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING);
	}
}
