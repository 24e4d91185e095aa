/*
 * Stand-in for the video player SDK, which no registry serves: a device, so a plain stand-in
 * written from this project's callers. It reads each url source's duration and video size from
 * its MP4 header and plays it in time, but decodes and draws nothing; see AliListPlayer.
 */
package com.aliyun.player.bean;

public enum ErrorCode {
    /** No source was added under the uid. */
    SOURCE_NOT_FOUND(1),
    /** A videoId source was moved to without StsInfo. */
    STS_INFO_MISSING(2),
    /** A url source's file is missing or has no readable MP4 header. */
    MEDIA_UNREADABLE(3);

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
