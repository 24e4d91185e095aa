/*
 * Stand-in for the app host's SDK, which no registry serves: the host is a whole program, so this
 * is a plain stand-in with the members the plug-in calls and what the example needs to play the
 * host's part.
 */
package io.dcloud.feature.uniapp.bridge;

/**
 * A page function handed to a component method.
 */
public interface UniJSCallback {
    /**
     * Calls the function once; the page then drops it.
     */
    void invoke(Object data);

    /**
     * Calls the function and keeps it for later calls.
     */
    void invokeAndKeepAlive(Object data);
}
