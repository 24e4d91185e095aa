/*
 * Stand-in for the video player SDK, which no registry serves: a device, so a plain stand-in
 * written from this project's callers. It decodes no media, so it knows no duration (getDuration
 * is 0), reports no video size, no completion and no position but the one a seek reaches, and
 * draws nothing on its surface.
 */
package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.StsInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the sources added, by uid, until clear(). Like a real player it reports later, posted to
 * the main looper, never inside the call that caused it; a report still queued when another
 * source is moved to, or the player is stopped or released, is dropped.
 */
public class AliListPlayer implements IPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> urls = new HashMap<>();
    private final Map<String, String> vids = new HashMap<>();
    private PlayerConfig config = new PlayerConfig();
    private ScaleMode scaleMode = ScaleMode.SCALE_ASPECT_FIT;
    private boolean loop = false;
    private float speed = 1;
    private int preloadCount = 0;
    /** Counts moveTo, stop and release; a report runs only if it still matches. */
    private int session = 0;
    private boolean released = false;
    private boolean prepared = false;
    private boolean rendered = false;

    private OnPreparedListener preparedListener = () -> { };
    private OnRenderingStartListener renderingStartListener = () -> { };
    private OnInfoListener infoListener = info -> { };
    private OnErrorListener errorListener = error -> { };
    private OnLoadingStatusListener loadingStatusListener = null;
    private OnSeekCompleteListener seekCompleteListener = () -> { };

    private void report(Runnable event) {
        final int at = session;
        handler.post(() -> {
            if (!released && at == session) {
                event.run();
            }
        });
    }

    public void addUrl(String url, String uid) {
        urls.put(uid, url);
    }

    public void addVid(String vid, String uid) {
        vids.put(uid, vid);
    }

    public void clear() {
        urls.clear();
        vids.clear();
    }

    public void moveTo(String uid) {
        moveTo(uid, null);
    }

    /**
     * A url source plays as it is; a videoId source needs the credentials.
     */
    public void moveTo(String uid, StsInfo stsInfo) {
        session++;
        prepared = false;
        rendered = false;
        if (!urls.containsKey(uid) && (!vids.containsKey(uid) || stsInfo == null)) {
            ErrorCode code = vids.containsKey(uid) ? ErrorCode.STS_INFO_MISSING : ErrorCode.SOURCE_NOT_FOUND;
            report(() -> errorListener.onError(new ErrorInfo(code, "cannot play uid " + uid, uid)));
            return;
        }
        if (loadingStatusListener != null) {
            report(loadingStatusListener::onLoadingBegin);
            report(() -> loadingStatusListener.onLoadingProgress(100, 0));
            report(loadingStatusListener::onLoadingEnd);
        }
        report(() -> {
            prepared = true;
            preparedListener.onPrepared();
        });
    }

    /**
     * The first start after a prepare shows the first frame.
     */
    public void start() {
        if (prepared && !rendered) {
            rendered = true;
            report(renderingStartListener::onRenderingStart);
        }
    }

    /**
     * Nothing is decoded, so there is no playback to hold.
     */
    public void pause() {
    }

    public void stop() {
        session++;
        prepared = false;
        rendered = false;
    }

    public void release() {
        stop();
        released = true;
    }

    public void seekTo(long position, SeekMode mode) {
        report(seekCompleteListener::onSeekComplete);
        report(() -> infoListener.onInfo(new InfoBean(InfoCode.CurrentPosition, position, null)));
    }

    public long getDuration() {
        return 0;
    }

    public void setSurface(Surface surface) {
    }

    public void surfaceChanged() {
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    public ScaleMode getScaleMode() {
        return scaleMode;
    }

    public void setScaleMode(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getPreloadCount() {
        return preloadCount;
    }

    public void setPreloadCount(int preloadCount) {
        this.preloadCount = preloadCount;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnRenderingStartListener(OnRenderingStartListener listener) {
        renderingStartListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    /**
     * Nothing is decoded, so playback never completes.
     */
    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    public void setOnLoadingStatusListener(OnLoadingStatusListener listener) {
        loadingStatusListener = listener;
    }

    /**
     * Nothing is decoded, so no video size is known.
     */
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }
}
