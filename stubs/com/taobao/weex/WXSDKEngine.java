/*
 * Stand-in for the app host's SDK, which no registry serves: the host is a whole program, so this
 * is a plain stand-in with the members the plug-in calls and what the example needs to play the
 * host's part.
 */
package com.taobao.weex;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final Map<String, Class<?>> components = new HashMap<>();

    public static void registerComponent(String tag, Class<?> componentClass) {
        components.put(tag, componentClass);
    }

    /**
     * The component classes registered so far, by tag, that the host creates components from.
     */
    public static Map<String, Class<?>> getComponents() {
        return components;
    }
}
