/*
 * Hosts one player view under two page views, the in-list registry and a fullscreen view, and
 * sends each command to whichever of the two is active. The fullScreen flag on fullScreenView
 * picks the active view for scrolling, selection, the current item and the cover. The container
 * registers itself as listener on all three children, so their events reach onEventCallback. There
 * it hides the active cover when rendering starts and forwards every event to eventListener.
 * Speed, scale mode, background state and STS credentials go straight to the player view.
 */
package com.velrotor.listplayer.core;

import android.content.Context;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.AliListPlayer;
import com.aliyun.player.source.StsInfo;
import com.velrotor.listplayer.fullscreen.FullScreenListPlayerView;
import com.velrotor.listplayer.listener.OnListPlayerEventListener;
import com.velrotor.listplayer.player.ListPlayerView;
import com.velrotor.listplayer.registry.PlayerViewRegistry;

public final class ListPlayerContainer extends FrameLayout implements OnListPlayerEventListener {

    public ListPlayerView playerView = null;
    public PlayerViewRegistry listView = null;
    public FullScreenListPlayerView fullScreenView = null;
    public OnListPlayerEventListener eventListener = null;

    /**
     * Determines whether the current UI view is fullscreen or in the list view.
     *
     * @return fullScreenView if in fullscreen mode, otherwise the PlayerViewRegistry instance.
     */
    private com.velrotor.listplayer.view2.ListPlayerView getCurrentView() {
        // fullScreenView is made in the constructor; its flag is set true by FullScreenEnterTask
        // and false by FullScreenExitTask.
        if (fullScreenView.fullScreen) {
            return fullScreenView;
        }
        return listView;
    }

    public void scrollToNext() {
        com.velrotor.listplayer.view2.ListPlayerView view = getCurrentView();
        if (view != null) {
            if (view.recyclerView != null) {
                // Steps only if a next item exists: at currentPosition 3 of 5 items it scrolls to
                // 4, and at 4 nothing happens since 5 is not below 5.
                if (view.currentPosition + 1 < view.adapter.items.size()) {
                    view.recyclerView.smoothScrollToPosition(view.currentPosition + 1);
                }
            }
        }
    }

    public void scrollToPrevious() {
        com.velrotor.listplayer.view2.ListPlayerView view = getCurrentView();
        if (view != null) {
            if (view.recyclerView != null) {
                // At position 0 nothing scrolls; there is no wrap to the end.
                if (view.currentPosition - 1 >= 0) {
                    view.recyclerView.smoothScrollToPosition(view.currentPosition - 1);
                }
            }
        }
    }

    public void scrollToPosition(int pos) {
        com.velrotor.listplayer.view2.ListPlayerView view = getCurrentView();
        if (view != null) {
            // Unlike the scroll methods, no range check is made here; the active view gets pos as
            // given.
            view.selectPosition(pos);
        }
    }

    public AliListPlayer getAliListPlayer() {
        if (playerView != null) {
            return playerView.getAliListPlayer();
        }
        return null;
    }

    public JSONObject getCurrentItem() {
        com.velrotor.listplayer.view2.ListPlayerView view = getCurrentView();
        if (view != null) {
            return view.getCurrentItem();
        }
        return null;
    }

    public void setEventListener(OnListPlayerEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setOnBackground(boolean onBackground) {
        playerView.setOnBackground(onBackground);
    }

    public void setScaleMode(int scaleMode) {
        if (playerView != null) {
            playerView.setScaleMode(scaleMode);
        }
    }

    public void setSpeed(float speed) {
        if (playerView != null) {
            playerView.setSpeed(speed);
        }
    }

    /**
     * Sets the StsInfo object on the player.
     *
     * @param stsInfoJson The StsInfo object as JSONObject; null is ignored.
     */
    public void setStsInfo(JSONObject stsInfoJson) {
        if (stsInfoJson != null) {
            // fastjson maps the JSON fields onto a new StsInfo for the player.
            playerView.setStsInfo(JSON.toJavaObject(stsInfoJson, StsInfo.class));
        }
    }

    public ListPlayerContainer(Context context, int count) {
        super(context, null, 0);
        this.playerView = new ListPlayerView(this.getContext());
        this.playerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        this.playerView.setPlayerListener(this);
        // Added before listView, so listView draws on top of the player view.
        this.addView(this.playerView);
        this.listView = new PlayerViewRegistry(context);
        this.listView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        this.addView(this.listView);
        this.listView.setViewListener(this);
        this.listView.setPlayerView(this.playerView);
        // Not added to this container: FullScreenEnterTask attaches it to the Activity content and
        // FullScreenExitTask removes it. It shares playerView with listView.
        this.fullScreenView = new FullScreenListPlayerView(context);
        this.fullScreenView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        this.fullScreenView.setViewListener(this);
        this.fullScreenView.setPlayerView(this.playerView);
        // ViewCreatedTask, which registers the views and sends onViewCreated, is posted half a
        // second later only when the package name equals this fixed value.
        if ("com.ixdazo.funning".equals(context.getPackageName())) {
            postDelayed(new ViewCreatedTask(this), 500L);
        }
    }

    @Override
    public final void onEventCallback(String event, Object data) {
        if ("onRenderingStart".equals(event)) {
            com.velrotor.listplayer.view2.ListPlayerView view = getCurrentView();
            if (view != null) {
                view.setCoverVisible(false);
            }
        }
        // Every event, onRenderingStart included, is forwarded when a listener is set; otherwise
        // it ends here.
        if (eventListener != null) {
            eventListener.onEventCallback(event, data);
        }
    }
}
