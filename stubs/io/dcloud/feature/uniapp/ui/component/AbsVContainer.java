/*
 * Stand-in for the app host's SDK, which no registry serves: the host is a whole program, so this
 * is a plain stand-in with the members the plug-in calls and what the example needs to play the
 * host's part.
 */
package io.dcloud.feature.uniapp.ui.component;

import android.view.ViewGroup;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;

/**
 * A component that holds others: a child's host view goes into this host view, at the child's
 * index among this component's children, so before any views that the host view made itself.
 */
public abstract class AbsVContainer<T extends ViewGroup> extends UniComponent<T> {
    private int childCount = 0;

    public AbsVContainer(UniSDKInstance instance, AbsVContainer parent, AbsComponentData data) {
        super(instance, parent, data);
    }

    public void addChild(UniComponent<?> child) {
        getHostView().addView(child.getHostView(), childCount++);
    }
}
