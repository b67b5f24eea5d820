/*
 * Plays one YouTube video whose id is taken from a string passed in the launching intent. onCreate
 * sets the layout, then the setup chain reads the intent extra, converts it with
 * RTCHelper.getVideoId and, if the device is online, initializes the player view with an API key
 * string resource, registering this activity as the callback. On success the video is loaded
 * unless the player was restored. A recoverable failure shows the library's error dialog with
 * request code 100, and a result for that code runs initialization again with the same key.
 */
package com.soldedor.yinational.screens.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;


import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.soldedor.yinational.R;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;

public class RTCScreenGalleryVideoView extends YouTubeBaseActivity implements RTCCommonValues, RTCWebserviceValues, RTCDataBaseValues, YouTubePlayer.OnInitializedListener {

  public static final String TAG = RTCScreenGalleryVideoView.class.getSimpleName();

  // Class Objects
  private RTCNetworkManager myNetworkManager;
  private YouTubePlayerView myYouTubePlayerView;
  private Activity myContext;

  // String Variables
  private String myVideoIdStr = "", DEVELOPER_KEY = "";

  // View
  private View myView = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A window feature must be requested before setContentView; the framework throws if content is
    // already set.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.screen_gallery_videos_view);
    classAndWidgetInitialize();
  }


  /**
   * Intialize Class Objects & Widgets
   */
  private void classAndWidgetInitialize() {
    try {
      myNetworkManager = new RTCNetworkManager();
      myContext = RTCScreenGalleryVideoView.this;
      myYouTubePlayerView = (YouTubePlayerView) findViewById(R.id.screen_gallery_videos_view_YTPV);
      // The player view is looked up first because this call can reach initialize on it.
      getGalleryData();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * To get gallery video info
   */
  private void getGalleryData() {
    try {
      Bundle myBundle = getIntent().getExtras();
      // Without extras no id is read and the player is never initialized, so the screen stays
      // empty.
      if (myBundle != null) {
        // The value under "Gallery Video Id" goes through RTCHelper.getVideoId, and the result is
        // what loadVideo later receives.
        myVideoIdStr = RTCHelper.getVideoId(myBundle.getString("Gallery Video Id"));
        loadInfo();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * To load video info
   */
  private void loadInfo() {
    try {
      if (checkInternet()) {
        // The key is kept in a field so onActivityResult can reuse it for a retry.
        DEVELOPER_KEY = getString(R.string.google_api_key);
        // Initialization is asynchronous, and its result arrives in onInitializationSuccess or
        // onInitializationFailure of this activity.
        myYouTubePlayerView.initialize(DEVELOPER_KEY, this);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // 100 is the request code given to the error dialog below, so only a return from that dialog
    // triggers a new initialization.
    if (requestCode == 100) {
      myYouTubePlayerView.initialize(DEVELOPER_KEY, this);
    }
  }


  @Override
  public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
    // Recoverable errors get the library's own dialog, whose result comes back through
    // onActivityResult. Other errors are only logged, and the player stays blank.
    if (youTubeInitializationResult.isUserRecoverableError()) {
      youTubeInitializationResult.getErrorDialog(this, 100).show();
    } else {
      String errorMessage = youTubeInitializationResult.toString();
      Log.e("Failure: ", errorMessage);
    }
  }


  @Override
  public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
    // A restored player keeps its previous video and state, so the id is loaded only on a fresh
    // initialization.
    if (!wasRestored) {
      try {
        youTubePlayer.loadVideo(myVideoIdStr);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }


  /**
   * Check Internet Method
   *
   * @return true/false
   */
  private boolean checkInternet() {

    // The toast appears only on the offline path, so callers don't need to report it themselves.
    if (myNetworkManager.isInternetOn(myContext)) {
      return true;
    } else {
      Toast.makeText(myContext, "Please check your internet connection", Toast.LENGTH_SHORT).show();
      return false;
    }
  }
}
