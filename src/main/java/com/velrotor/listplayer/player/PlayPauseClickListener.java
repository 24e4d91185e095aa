/*
 * Toggles playback of its owner view on each tap: it flips the shared paused flag, shows or hides
 * the icon and sends a click event.
 */
package com.velrotor.listplayer.player;

import android.view.View;

public final class PlayPauseClickListener implements View.OnClickListener {
    public final ListPlayerView owner;

    @Override
    public final void onClick(View view) {
        if (owner.paused) {
            owner.paused = false;
            owner.playIconView.setVisibility(View.GONE);
            owner.listPlayer.start();
            owner.dispatchEvent("onClickResumePlay", null);
            return;
        }
        owner.paused = true;
        // With showIconOnPause false, the player still pauses but the icon stays hidden.
        if (owner.showIconOnPause) {
            owner.playIconView.setVisibility(View.VISIBLE);
        }
        owner.listPlayer.pause();
        owner.dispatchEvent("onClickPausePlay", null);
    }

    public PlayPauseClickListener(ListPlayerView listPlayerView) {
        this.owner = listPlayerView;
    }
}
