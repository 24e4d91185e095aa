/*
 * Stand-in for the app host's SDK, which no registry serves: the host is a whole program, so this
 * is a plain stand-in with the members the plug-in calls and what the example needs to play the
 * host's part.
 */
package io.dcloud.feature.uniapp.ui.action;

import java.util.Map;

/**
 * What the page says of one component: its ref and its attrs.
 */
public class AbsComponentData {
    private final String ref;
    private final Map<String, Object> attrs;

    public AbsComponentData(String ref, Map<String, Object> attrs) {
        this.ref = ref;
        this.attrs = attrs;
    }

    public String getRef() {
        return ref;
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }
}
