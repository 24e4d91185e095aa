package com.alipay.sdk.m.playback;

import android.media.PlaybackParams;

/**
 * Returns a new default PlaybackParams on every call; nothing is cached.
 */
public final class b$$ExternalSyntheticApiModelOutline0 {

    /**
     * 创建新的 PlaybackParams 对象 / Create new PlaybackParams instance
     *
     * @return PlaybackParams
     */
    public static PlaybackParams m() {
        return new PlaybackParams();
    }
}
