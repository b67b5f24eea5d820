/*
 * Started through the intent from getStartIntent, which carries the URL under one private extra
 * key. onCreate inflates the layout, attaches a MediaController anchored to the VideoView for
 * playback controls, parses the extra into a Uri and starts playback at once, without waiting for
 * the user.
 */
package com.soldedor.yinational.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.soldedor.yinational.R;

/**
 * Plays the video of the given URL (meeting flyers, business-post attachments).
 */
public class VideoPlayerActivity extends Activity {

	private static final String VIDEO_URL = "video_url";

	public static Intent getStartIntent(Context aContext, String aVideoUrl) {
		return new Intent(aContext, VideoPlayerActivity.class).putExtra(VIDEO_URL, aVideoUrl);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_player);
		VideoView aVideoView = findViewById(R.id.video_player_VV);
		MediaController aController = new MediaController(this);
		aController.setAnchorView(aVideoView);
		aVideoView.setMediaController(aController);
		// The intent must carry the URL extra, so build it with getStartIntent rather than by
		// hand.
		aVideoView.setVideoURI(Uri.parse(getIntent().getStringExtra(VIDEO_URL)));
		aVideoView.start();
	}
}
