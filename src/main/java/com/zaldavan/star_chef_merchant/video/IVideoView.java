/*
 * A playback screen implements this to receive play-state, verification, definition and sound
 * updates, and to supply its render surface.
 */
package com.zaldavan.star_chef_merchant.video;

import android.view.SurfaceHolder;

public interface IVideoView {
    void onStartPlay();

    void onStopPlay();

    void onPlayFailure();

    void showVerifyDialog();

    void toast(String msg);

    void onVideoDefinitionChanged(String definition);

    SurfaceHolder getSurfaceHolder();

    void onPlaying(boolean isSoundOpen);
}
