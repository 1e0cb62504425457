/*
 * Frees the media player as soon as playback ends, so each player serves a single play.
 */
package com.eldevik.dealerapp.pro.ui;

import android.media.MediaPlayer;

final class MediaCompletionListener implements MediaPlayer.OnCompletionListener
{
	final VehicleDropOffActivity activity;

	MediaCompletionListener(VehicleDropOffActivity dropOffActivity)
	{
		activity = dropOffActivity;
	}

	@Override
	public final void onCompletion(MediaPlayer player) {
		player.release();
	}
}
