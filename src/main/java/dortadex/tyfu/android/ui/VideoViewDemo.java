package dortadex.tyfu.android.ui;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import dortadex.tyfu.android.base.CommonActivity;

/**
 * Plays the video of an article link (extra "path", an mp4 URL) full screen with the standard
 * controls.
 */
public class VideoViewDemo extends CommonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VideoView videoView = new VideoView(this);
		setContentView(videoView);
		videoView.setMediaController(new MediaController(this));
		// The "path" extra must be present, because Uri.parse throws on null.
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("path")));
		videoView.requestFocus();
		// start() may come before the stream is ready; VideoView begins playing once it is
		// prepared.
		videoView.start();
	}
}
