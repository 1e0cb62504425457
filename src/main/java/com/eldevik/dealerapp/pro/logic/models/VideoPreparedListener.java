/*
 * Starts a home-screen tile's video, muted and looping, once MediaPlayer has prepared it.
 */
package com.eldevik.dealerapp.pro.logic.models;

import android.media.MediaPlayer;

final class VideoPreparedListener
implements MediaPlayer.OnPreparedListener
{
    final HomeScreenTile tile;
        
    VideoPreparedListener(HomeScreenTile tile)
    {
        this.tile = tile;
    }
        
    @Override
    public final void onPrepared(MediaPlayer mp)
    {
        mp.setVolume(0f, 0f);
        mp.setLooping(true);
        // Uses the tile's videoView field, which buildView assigns before it attaches this
        // listener.
        tile.videoView.start();
    }
}
