/*
 * Stand-in for the video player SDK, which no registry serves: a device, so a plain stand-in
 * written from this project's callers. It reads each url source's duration and video size from
 * its MP4 header and plays it in time, but decodes and draws nothing; see AliListPlayer.
 */
package com.aliyun.player;

public final class AliPlayerGlobalSettings {

    /**
     * Nothing is downloaded, so there is nothing to cache.
     */
    public static void enableLocalCache(boolean enable, int maxBufferMemoryKB, String localCacheDir) {
    }
}
