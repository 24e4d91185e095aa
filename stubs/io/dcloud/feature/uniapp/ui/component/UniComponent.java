/*
 * Stand-in for the app host's SDK, which no registry serves: the host is a whole program, so this
 * is a plain stand-in with the members the plug-in calls and what the example needs to play the
 * host's part.
 */
package io.dcloud.feature.uniapp.ui.component;

import android.content.Context;
import android.view.View;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;

import java.util.Map;

/**
 * A native component of a page; its host view is made once, from the page's context.
 */
public abstract class UniComponent<T extends View> {
    private final UniSDKInstance instance;
    private final AbsComponentData data;
    private T hostView;

    public UniComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData data) {
        this.instance = instance;
        this.data = data;
    }

    protected abstract T initComponentHostView(Context context);

    public T getHostView() {
        if (hostView == null) {
            hostView = initComponentHostView(instance.getContext());
        }
        return hostView;
    }

    public Map<String, Object> getAttrs() {
        return data.getAttrs();
    }

    /**
     * Sends an event of this component to the page.
     */
    public void fireEvent(String type, Map<String, Object> params) {
        instance.fireEvent(data.getRef(), type, params);
    }

    /**
     * Called by the host when the page's Activity is destroyed.
     */
    public void onActivityDestroy() {
    }
}
