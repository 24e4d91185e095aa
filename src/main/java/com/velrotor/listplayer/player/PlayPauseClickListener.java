package com.velrotor.listplayer.player;

import android.view.View;

public final class PlayPauseClickListener implements View.OnClickListener {
    public final ListPlayerView owner;

    @Override
    public final void onClick(View view) {
        ListPlayerView listPlayerView = owner;
        if (listPlayerView.paused) {
            if (listPlayerView.paused) {
                listPlayerView.paused = false;
                listPlayerView.playIconView.setVisibility(View.GONE);
                listPlayerView.listPlayer.start();
            }
            listPlayerView.dispatchEvent("onClickResumePlay", null);
            return;
        }
        if (!listPlayerView.paused) {
            listPlayerView.paused = true;
            if (listPlayerView.showIconOnPause) {
                listPlayerView.playIconView.setVisibility(View.VISIBLE);
            }
            listPlayerView.listPlayer.pause();
        }
        listPlayerView.dispatchEvent("onClickPausePlay", null);
    }

    public PlayPauseClickListener(ListPlayerView listPlayerView) {
        this.owner = listPlayerView;
    }
}
