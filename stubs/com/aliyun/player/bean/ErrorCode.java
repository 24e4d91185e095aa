/*
 * Stand-in for the video player SDK, which no registry serves: a device, so a plain stand-in
 * written from this project's callers. It decodes no media, so it knows no duration and no video
 * size; see AliListPlayer.
 */
package com.aliyun.player.bean;

public enum ErrorCode {
    /** No source was added under the uid. */
    SOURCE_NOT_FOUND(1),
    /** A videoId source was moved to without StsInfo. */
    STS_INFO_MISSING(2);

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
