/*
 * Absorbs video errors for a home-screen tile.
 */
package com.eldevik.dealerapp.pro.logic.models;

import android.media.MediaPlayer;

final class VideoErrorListener
implements MediaPlayer.OnErrorListener
{
	final HomeScreenTile tile;

    VideoErrorListener(HomeScreenTile tile) {
        this.tile = tile;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // completion listener.
        return true;
    }
}
