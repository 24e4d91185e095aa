/*
 * Stand-in for the app host's SDK, which no registry serves: the host is a whole program, so this
 * is a plain stand-in with the members the plug-in calls and what the example needs to play the
 * host's part.
 */
package io.dcloud.feature.uniapp;

import android.app.Application;

/**
 * What the host calls at app start, in the app's process and in each sub-process.
 */
public interface UniAppHookProxy {
    void onCreate(Application application);

    void onSubProcessCreate(Application application);
}
