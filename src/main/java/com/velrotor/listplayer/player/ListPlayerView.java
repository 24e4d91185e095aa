/*
 * Wraps a list-mode video player in a frame view that draws into an inflated TextureView and
 * reports player activity to one listener as named events. The constructor creates and configures
 * the player first, then inflates the view, then installs a tap toggle. The player callbacks, the
 * surface callbacks and PlayPauseClickListener share the public player, icon and paused fields.
 * Playback starts itself on prepare only while neither paused nor inBackground is set, and every
 * callback goes through dispatchEvent.
 */
package com.velrotor.listplayer.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.AliPlayerGlobalSettings;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.StsInfo;
import com.daldatix.listplayer.R;
import com.velrotor.listplayer.listener.OnListPlayerEventListener;

import java.io.Serializable;

public final class ListPlayerView extends FrameLayout {
    /**
     * The single receiver of dispatched events; it is null until setPlayerListener is called, and
     * events are dropped until then.
     */
    public OnListPlayerEventListener eventListener;
    /**
     * Set through setOnBackground and read only when an item is prepared, so it blocks the
     * automatic start but does not pause playback that is already running.
     */
    public boolean inBackground;
    public AliListPlayer listPlayer;
    public ImageView playIconView;
    /**
     * True after a user tap pauses playback; it is cleared by the next tap or by a completed seek,
     * and both of these restart the player.
     */
    public boolean paused;
    /**
     * Read only by the tap toggle; when false, a tap still pauses but leaves the icon hidden.
     */
    public boolean showIconOnPause = true;
    public StsInfo stsInfo;
    public String sourceUrl;
    public Surface surface;

    /**
     * The int and Object constructors chain into each other and ignore their extra arguments, so
     * all three build the same view.
     */
    public ListPlayerView(Context context) {
        this(context, 0);
    }

    public ListPlayerView(Context context, int i) {
        this(context, (Object) null);
    }

    public ListPlayerView(Context context, Object obj) {
        super(context, null, 0);
        this.sourceUrl = null;
        this.listPlayer = null;
        this.stsInfo = null;
        this.inBackground = false;
        this.paused = false;
        this.eventListener = null;
        // The player is created before the view is inflated, so it already exists when the
        // texture's surface callbacks arrive; those callbacks still check for null.
        initPlayer();
        initView();
        // The listener keeps a reference to this view and flips its paused flag and icon.
        setOnClickListener(new PlayPauseClickListener(this));
    }

    public final void initPlayer() {
        // The cache limit 20971520 bytes is 20 × 1024 × 1024, which is 20 MiB, kept in the app's
        // files directory; this global setting is applied again each time a view is built.
        AliPlayerGlobalSettings.enableLocalCache(true, 20971520, getContext().getFilesDir().getAbsolutePath());
        this.listPlayer = AliPlayerFactory.createAliListPlayer(getContext());
        this.listPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        this.listPlayer.setLoop(true);
        this.listPlayer.setPreloadCount(5);
        PlayerConfig config = this.listPlayer.getConfig();
        // Clears the last frame on stop, so a stopped item does not leave its final picture on
        // screen.
        config.mClearFrameWhenStop = true;
        this.listPlayer.setConfig(config);
        this.listPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public final void onPrepared() {
                // Starts only when the user has not paused and the app is not in the background;
                // the prepared event is sent either way.
                if (!paused && !inBackground) {
                    listPlayer.start();
                }
                ListPlayerView.this.dispatchEvent("onPrepared", null);
            }
        });
        this.listPlayer.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public final void onRenderingStart() {
                ListPlayerView.this.dispatchEvent("onRenderingStart", null);
            }
        });
        this.listPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public final void onInfo(InfoBean infoBean) {
                if (infoBean != null) {
                    // Position updates get their own event with the position value and the current
                    // duration; every other info code is forwarded as a generic event with its
                    // numeric value.
                    if (infoBean.getCode() == InfoCode.CurrentPosition) {
                        JSONObject data = new JSONObject();
                        data.put("position", infoBean.getExtraValue());
                        data.put("duration", ListPlayerView.this.listPlayer.getDuration());
                        ListPlayerView.this.dispatchEvent("onCurrentPositionChanged", data);
                        return;
                    }
                    JSONObject data = new JSONObject();
                    data.put("code", infoBean.getCode().getValue());
                    data.put("extraValue", infoBean.getExtraValue());
                    data.put("extraMsg", infoBean.getExtraMsg());
                    ListPlayerView.this.dispatchEvent("onInfo", data);
                }
            }
        });
        this.listPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public final void onError(ErrorInfo errorInfo) {
                // Null error info is ignored and sends no event.
                if (errorInfo != null) {
                    JSONObject data = new JSONObject();
                    data.put("code", errorInfo.getCode().getValue());
                    data.put("msg", errorInfo.getMsg());
                    data.put("extra", errorInfo.getExtra());
                    ListPlayerView.this.dispatchEvent("onError", data);
                }
            }
        });
        this.listPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public final void onCompletion() {
                ListPlayerView.this.dispatchEvent("onCompletion", null);
            }
        });
        this.listPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public final void onLoadingBegin() {
                ListPlayerView.this.dispatchEvent("onLoadingBegin", null);
            }

            @Override
            public final void onLoadingEnd() {
                ListPlayerView.this.dispatchEvent("onLoadingEnd", null);
            }

            @Override
            public final void onLoadingProgress(int percent, float netSpeed) {
                // Only the percent is forwarded; the net speed is dropped.
                ListPlayerView.this.dispatchEvent("onLoadingProgress", percent);
            }
        });
        this.listPlayer.setOnVideoSizeChangedListener(new IPlayer.OnVideoSizeChangedListener() {
            @Override
            public final void onVideoSizeChanged(int width, int height) {
                JSONObject data = new JSONObject();
                data.put("width", width);
                data.put("height", height);
                ListPlayerView.this.dispatchEvent("onVideoSizeChanged", data);
            }
        });
        this.listPlayer.setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
            @Override
            public final void onSeekComplete() {
                ListPlayerView.this.dispatchEvent("onSeekComplete", null);
                // A seek that finishes while the user has paused resumes playback, clearing paused
                // and hiding the icon as a tap would, but it sends no click event.
                if (paused) {
                    paused = false;
                    playIconView.setVisibility(View.GONE);
                    listPlayer.start();
                }
            }
        });
    }

    /**
     * JSONObject payloads and boxed numbers both pass as Serializable; events without data pass
     * null.
     */
    public final void dispatchEvent(String event, Serializable data) {
        if (this.eventListener != null) {
            this.eventListener.onEventCallback(event, data);
        }
    }

    public final void initView() {
        View view = View.inflate(getContext(), R.layout.layout_list_player_view, null);
        addView(view);
        this.playIconView = view.findViewById(R.id.iv_play_icon);
        // The icon starts hidden and is shown only by a user pause.
        this.playIconView.setVisibility(View.GONE);
        ((TextureView) view.findViewById(R.id.list_player_textureview)).setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                if (listPlayer != null) {
                    ListPlayerView.this.surface = new Surface(surfaceTexture);
                    listPlayer.setSurface(ListPlayerView.this.surface);
                }
            }

            @Override
            public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // The player is detached before the Surface is released, so it stops drawing into
                // the surface before release.
                if (listPlayer != null) {
                    listPlayer.setSurface(null);
                }
                // The Surface is released here, and true lets the TextureView release the texture.
                if (ListPlayerView.this.surface != null) {
                    ListPlayerView.this.surface.release();
                    ListPlayerView.this.surface = null;
                }
                return true;
            }

            @Override
            public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                if (listPlayer != null) {
                    // Tells the player about the new texture size so its picture can be laid out
                    // again.
                    listPlayer.surfaceChanged();
                }
            }

            @Override
            public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });
    }

    public AliListPlayer getAliListPlayer() {
        return this.listPlayer;
    }

    /**
     * Affects only whether the next prepared item starts itself; see inBackground.
     */
    public void setOnBackground(boolean onBackground) {
        this.inBackground = onBackground;
    }

    public void setPlayerListener(OnListPlayerEventListener onListPlayerEventListener) {
        this.eventListener = onListPlayerEventListener;
    }

    /**
     * Maps 1 to aspect fit, 2 to aspect fill and any other value to stretch-to-fill, so 0 or 3
     * both give fill. Nothing happens when no player exists.
     */
    public void setScaleMode(int mode) {
        if (this.listPlayer != null) {
            IPlayer.ScaleMode scaleMode = IPlayer.ScaleMode.SCALE_TO_FILL;
            if (mode == 1) {
                scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FIT;
            } else if (mode == 2) {
                scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FILL;
            }
            this.listPlayer.setScaleMode(scaleMode);
        }
    }

    public void setSpeed(float speed) {
        if (this.listPlayer != null) {
            this.listPlayer.setSpeed(speed);
        }
    }

    public void setStsInfo(StsInfo stsInfo) {
        this.stsInfo = stsInfo;
    }
}
