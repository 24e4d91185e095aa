/*
 * Stand-in for the video player SDK, which no registry serves: a device, so a plain stand-in
 * written from this project's callers. It reads each url source's duration and video size from
 * its MP4 header and plays it in time on the main looper's clock (position, pause, speed, loop,
 * completion, seek), but decodes nothing and draws nothing on its surface.
 */
package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.StsInfo;

import org.mp4parser.IsoFile;
import org.mp4parser.boxes.iso14496.part12.MovieBox;
import org.mp4parser.boxes.iso14496.part12.MovieHeaderBox;
import org.mp4parser.boxes.iso14496.part12.TrackBox;
import org.mp4parser.boxes.iso14496.part12.TrackHeaderBox;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the sources added, by uid, until clear(). Like a real player it reports later, posted to
 * the main looper, never inside the call that caused it; a report still queued when another
 * source is moved to, or the player is stopped or released, is dropped. A url source is a local
 * file, a path or a file: URL; a videoId source would come from the video service, so it has no
 * known duration and its position runs on without an end.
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
    /** The current source's duration in ms, known once a url source is prepared, else 0. */
    private long duration = 0;
    /** The clock: the position at the looper time since, running at speed while playing. */
    private long base = 0;
    private long since = 0;
    private boolean playing = false;
    private boolean completed = false;
    private final Runnable tick = this::tick;

    private OnPreparedListener preparedListener = () -> { };
    private OnRenderingStartListener renderingStartListener = () -> { };
    private OnInfoListener infoListener = info -> { };
    private OnErrorListener errorListener = error -> { };
    private OnCompletionListener completionListener = () -> { };
    private OnVideoSizeChangedListener videoSizeChangedListener = (width, height) -> { };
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
        stop();
        if (!urls.containsKey(uid) && (!vids.containsKey(uid) || stsInfo == null)) {
            ErrorCode code = vids.containsKey(uid) ? ErrorCode.STS_INFO_MISSING : ErrorCode.SOURCE_NOT_FOUND;
            report(() -> errorListener.onError(new ErrorInfo(code, "cannot play uid " + uid, uid)));
            return;
        }
        final long[] media;
        try {
            media = urls.containsKey(uid) ? readHeader(urls.get(uid)) : null;
        } catch (IOException | RuntimeException e) {
            report(() -> errorListener.onError(new ErrorInfo(ErrorCode.MEDIA_UNREADABLE, "cannot read " + urls.get(uid), uid)));
            return;
        }
        if (loadingStatusListener != null) {
            report(loadingStatusListener::onLoadingBegin);
            report(() -> loadingStatusListener.onLoadingProgress(100, 0));
            report(loadingStatusListener::onLoadingEnd);
        }
        report(() -> {
            prepared = true;
            if (media != null) {
                duration = media[0];
                if (media[1] > 0) {
                    videoSizeChangedListener.onVideoSizeChanged((int) media[1], (int) media[2]);
                }
            }
            preparedListener.onPrepared();
        });
    }

    /**
     * The duration in ms, width and height from the MP4 header of a local file: a path or a file:
     * URL. The size is that of the first track that has one.
     */
    private static long[] readHeader(String url) throws IOException {
        try (IsoFile file = new IsoFile(url.startsWith("file:") ? new File(URI.create(url)) : new File(url))) {
            MovieBox movie = file.getMovieBox();
            if (movie == null) {
                throw new IOException("no movie box in " + url);
            }
            MovieHeaderBox header = movie.getMovieHeaderBox();
            long[] media = {header.getDuration() * 1000 / header.getTimescale(), 0, 0};
            for (TrackBox track : movie.getBoxes(TrackBox.class)) {
                TrackHeaderBox trackHeader = track.getTrackHeaderBox();
                if (trackHeader.getWidth() > 0 && trackHeader.getHeight() > 0) {
                    media[1] = (long) trackHeader.getWidth();
                    media[2] = (long) trackHeader.getHeight();
                    break;
                }
            }
            return media;
        }
    }

    private long position() {
        if (!playing) {
            return base;
        }
        long position = base + (long) ((SystemClock.uptimeMillis() - since) * (double) speed);
        return duration > 0 ? Math.min(position, duration) : position;
    }

    /**
     * Looper time until the end of a source of known duration, at the current speed.
     */
    private long untilEnd() {
        return (long) Math.ceil(since - SystemClock.uptimeMillis() + (duration - base) / (double) speed);
    }

    /**
     * Sets the clock to position, from now.
     */
    private void rebase(long position) {
        base = position;
        since = SystemClock.uptimeMillis();
        handler.removeCallbacks(tick);
        schedule();
    }

    /**
     * While playing, the next tick comes after 1000 ms or at the end of the source, whichever is
     * first.
     */
    private void schedule() {
        if (playing) {
            handler.postDelayed(tick, duration > 0 ? Math.min(1000, untilEnd()) : 1000);
        }
    }

    /**
     * Reports the position, or at the end of the source starts it over (loop) or completes.
     */
    private void tick() {
        if (duration > 0 && untilEnd() <= 0) {
            if (loop) {
                rebase(0);
                infoListener.onInfo(new InfoBean(InfoCode.LoopingStart, 0, null));
            } else {
                playing = false;
                completed = true;
                rebase(duration);
                completionListener.onCompletion();
            }
            return;
        }
        infoListener.onInfo(new InfoBean(InfoCode.CurrentPosition, position(), null));
        schedule();
    }

    /**
     * Plays from the current position, or from the beginning after a completion. The first start
     * after a prepare shows the first frame.
     */
    public void start() {
        if (prepared && !rendered) {
            rendered = true;
            report(renderingStartListener::onRenderingStart);
        }
        if (prepared && !playing) {
            playing = true;
            rebase(completed ? 0 : base);
            completed = false;
        }
    }

    public void pause() {
        long position = position();
        playing = false;
        rebase(position);
    }

    public void stop() {
        session++;
        prepared = false;
        rendered = false;
        playing = false;
        completed = false;
        duration = 0;
        rebase(0);
    }

    public void release() {
        stop();
        released = true;
    }

    /**
     * Clamped to 0..duration; a source of unknown duration has no upper bound.
     */
    public void seekTo(long position, SeekMode mode) {
        long at = Math.max(0, duration > 0 ? Math.min(position, duration) : position);
        completed = false;
        rebase(at);
        report(seekCompleteListener::onSeekComplete);
        report(() -> infoListener.onInfo(new InfoBean(InfoCode.CurrentPosition, at, null)));
    }

    public long getDuration() {
        return duration;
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
        long position = position();
        this.speed = speed;
        rebase(position);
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

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnLoadingStatusListener(OnLoadingStatusListener listener) {
        loadingStatusListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        videoSizeChangedListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }
}
