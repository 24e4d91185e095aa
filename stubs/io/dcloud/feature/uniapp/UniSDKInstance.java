/*
 * Stand-in for the app host's SDK, which no registry serves: the host is a whole program, so this
 * is a plain stand-in with the members the plug-in calls and what the example needs to play the
 * host's part.
 */
package io.dcloud.feature.uniapp;

import android.app.Activity;
import android.view.View;

import com.taobao.weex.WXSDKEngine;

import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.util.Map;

/**
 * One page, shown in an Activity.
 */
public class UniSDKInstance {
    private final Activity activity;

    public UniSDKInstance(Activity activity) {
        this.activity = activity;
    }

    public Activity getContext() {
        return activity;
    }

    /**
     * Where the components' events go; the host passes them on to the page by overriding this.
     */
    public void fireEvent(String ref, String type, Map<String, Object> params) {
    }

    /**
     * Creates the component registered under tag, with its attrs, and places its host view in the
     * parent's host view, or in the Activity's content when there is no parent. Returns null for a
     * tag that nothing registered.
     */
    public UniComponent<?> createComponent(String tag, String ref, Map<String, Object> attrs, AbsVContainer<?> parent)
            throws ReflectiveOperationException {
        Class<?> type = WXSDKEngine.getComponents().get(tag);
        if (type == null) {
            return null;
        }
        UniComponent<?> component = (UniComponent<?>) type
                .getConstructor(UniSDKInstance.class, AbsVContainer.class, AbsComponentData.class)
                .newInstance(this, parent, new AbsComponentData(ref, attrs));
        if (parent != null) {
            parent.addChild(component);
        } else {
            View view = component.getHostView();
            activity.addContentView(view, view.getLayoutParams());
        }
        return component;
    }
}
