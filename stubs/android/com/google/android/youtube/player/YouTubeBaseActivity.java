// Stand-in for the YouTube Android Player API's YouTubeBaseActivity (Google's jar, not served):
// the activity base that hosts a YouTubePlayerView (a FragmentActivity, as the app casts it to one).
package com.google.android.youtube.player;

import androidx.fragment.app.FragmentActivity;

public class YouTubeBaseActivity extends FragmentActivity {
}
