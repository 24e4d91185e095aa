/*
 * Receives named player events with a payload that is null when none.
 */
package com.velrotor.listplayer.listener;

public interface OnListPlayerEventListener {
    void onEventCallback(String str, Object obj);
}
