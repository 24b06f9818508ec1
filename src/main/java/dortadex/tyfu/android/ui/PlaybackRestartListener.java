/*
 * On completion, rewinds the player to position 0 so that a later start plays from the beginning;
 * it does not start playback itself.
 */
package dortadex.tyfu.android.ui;

import android.media.MediaPlayer;

class PlaybackRestartListener implements android.media.MediaPlayer.OnCompletionListener {
	
	PlaybackRestartListener(final MipcaActivityCapture activity) {
		super();
		this.activity = activity;
	}

	public void onCompletion(final MediaPlayer mediaPlayer) {
		mediaPlayer.seekTo(0);
	}

	final MipcaActivityCapture activity;
}
