/*
 * Runs a JSON page file on a Robolectric Activity: it reads the path from the page system
 * property, opens the activity, starts the app proxy so components register, and builds a
 * UniSDKInstance whose fireEvent prints each event. create walks the components array depth first
 * and fills the shared ref map. Each entry of steps then runs in file order and looks its
 * component up in that map, so every ref a step names must have been created first. idle, drag and
 * openActivity are public and static so other code can drive views the same way.
 */
package com.daldatix.listplayer.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.daldatix.listplayer.ASVListPlayerAppProxy;
import com.taobao.weex.WXSDKEngine;
import com.velrotor.listplayer.view2.ListItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The start: plays the app host's part under Robolectric, the Android host here. It runs the page
 * file named by -Dpage: creates its components by tag, then runs its steps, printing every event
 * and callback.
 */
@RunWith(RobolectricTestRunner.class)
public class PageRunner {
    /**
     * Keyed by ref in creation order, which is the order the destroy step visits; a repeated ref
     * replaces the earlier component.
     */
    private final Map<String, UniComponent<?>> components = new LinkedHashMap<>();
    private Activity activity;
    private UniSDKInstance instance;

    @Test
    public void run() throws Exception {
        // A relative path resolves against the working directory; without -Dpage the default file
        // is read.
        String page = System.getProperty("page", "example/page.json");
        JSONObject json = JSON.parseObject(new String(Files.readAllBytes(Paths.get(page)), StandardCharsets.UTF_8));
        // The activity must exist before the proxy starts, since the proxy is given its
        // Application.
        activity = openActivity();
        // as the host does at app start
        new ASVListPlayerAppProxy().onCreate(activity.getApplication());
        System.out.println("registered " + WXSDKEngine.getComponents().keySet());
        instance = new UniSDKInstance(activity) {
            @Override
            public void fireEvent(String ref, String type, Map<String, Object> params) {
                System.out.println("event " + ref + " " + type + " " + JSON.toJSONString(params));
            }
        };
        create(json.getJSONArray("components"), null);
        for (Object step : json.getJSONArray("steps")) {
            run((JSONObject) step);
        }
    }

    private void create(JSONArray nodes, AbsVContainer<?> parent) throws Exception {
        // A null array, as when a node has no children key, ends the loop at once, so leaf nodes
        // need no empty list.
        for (int i = 0; nodes != null && i < nodes.size(); i++) {
            JSONObject node = nodes.getJSONObject(i);
            String tag = node.getString("tag");
            String ref = node.getString("ref");
            JSONObject attrs = node.containsKey("attrs") ? node.getJSONObject("attrs") : new JSONObject();
            UniComponent<?> component = instance.createComponent(tag, ref, attrs, parent);
            // An unregistered tag yields null: the node and its whole subtree are skipped and get
            // no map entry, so steps naming their refs find nothing.
            if (component == null) {
                System.out.println("unknown tag " + tag + ", skipped");
                continue;
            }
            System.out.println("created " + tag + " " + ref);
            components.put(ref, component);
            // Only containers recurse; children listed under any other component are ignored.
            if (component instanceof AbsVContainer) {
                create(node.getJSONArray("children"), (AbsVContainer<?>) component);
            }
        }
    }

    /**
     * The first matching key wins, in this order; only the key's presence counts, and wait, dump
     * and destroy need no ref.
     */
    private void run(JSONObject step) throws Exception {
        if (step.containsKey("wait")) {
            // For example {wait: 25} runs three 10 ms ticks; see idle.
            idle(activity, step.getLongValue("wait"));
            return;
        }
        if (step.containsKey("dump")) {
            dump(activity.findViewById(android.R.id.content), "");
            return;
        }
        if (step.containsKey("destroy")) {
            // Every component gets onActivityDestroy, but the map keeps them, so later steps still
            // resolve their refs.
            for (UniComponent<?> component : components.values()) {
                component.onActivityDestroy();
            }
            System.out.println("destroyed");
            return;
        }
        String ref = step.getString("ref");
        // The ref must name a created component, because it is resolved and its host view taken
        // before the action key is checked.
        UniComponent<?> component = components.get(ref);
        View view = component.getHostView();
        if (step.containsKey("call")) {
            String name = step.getString("call");
            JSONArray args = step.containsKey("args") ? step.getJSONArray("args") : new JSONArray();
            // getMethods includes inherited public methods. Every method with UniJSMethod, the
            // same name and as many parameters as args is invoked; with no match nothing runs or
            // prints.
            for (Method method : component.getClass().getMethods()) {
                if (method.isAnnotationPresent(UniJSMethod.class) && method.getName().equals(name)
                        && method.getParameterCount() == args.size()) {
                    System.out.println("call " + ref + "." + name + " " + args.toJSONString());
                    method.invoke(component, convert(args, method, ref + "." + name));
                }
            }
        } else if (step.containsKey("prop")) {
            for (Method method : component.getClass().getMethods()) {
                UniComponentProp prop = method.getAnnotation(UniComponentProp.class);
                // Matched by the annotation's name, not the Java method name; the value is
                // converted to the setter's first parameter type.
                if (prop != null && prop.name().equals(step.getString("prop"))) {
                    System.out.println("prop " + ref + "." + prop.name() + " = " + step.get("value"));
                    method.invoke(component, TypeUtils.castToJavaBean(step.get("value"), method.getParameterTypes()[0]));
                }
            }
        } else if (step.containsKey("tap")) {
            System.out.println("tap " + ref);
            // One step: a down and then an up at the view's centre.
            drag(activity, view, 0.5f, 0.5f, 0.5f, 0.5f, 1);
        } else if (step.containsKey("pull")) {
            System.out.println("pull " + ref);
            // Ten steps from 2% to 52% of the height at mid-width, so each move goes 5% of the
            // height down.
            drag(activity, view, 0.5f, 0.02f, 0.5f, 0.52f, 10);
        } else if (step.containsKey("drag")) {
            JSONArray drag = step.getJSONArray("drag");
            System.out.println("drag " + ref + " " + drag);
            // Array order is x0, y0, x1, y1, each a fraction of the view size.
            drag(activity, view, drag.getFloatValue(0), drag.getFloatValue(1), drag.getFloatValue(2), drag.getFloatValue(3), 10);
        }
    }

    /**
     * Page arguments to the method's parameter types; "callback" becomes a callback that prints.
     */
    private Object[] convert(JSONArray args, Method method, String name) {
        Object[] values = new Object[args.size()];
        for (int i = 0; i < values.length; i++) {
            Class<?> type = method.getParameterTypes()[i];
            // Only a parameter typed exactly UniJSCallback with the literal string callback gets
            // the printing callback; anything else, including a callback string for another type,
            // goes through TypeUtils conversion.
            if (type == UniJSCallback.class && "callback".equals(args.get(i))) {
                values[i] = new UniJSCallback() {
                    @Override
                    public void invoke(Object data) {
                        System.out.println("callback " + name + " " + JSON.toJSONString(data));
                    }

                    @Override
                    public void invokeAndKeepAlive(Object data) {
                        invoke(data);
                    }
                };
            } else {
                values[i] = TypeUtils.castToJavaBean(args.get(i), type);
            }
        }
        return values;
    }

    /**
     * Lets the main looper run for ms, drawing a frame every 10 ms, and the image loader's threads
     * finish their work meanwhile.
     */
    public static void idle(Activity activity, long ms) throws InterruptedException {
        // ms is rounded up to whole 10 ms ticks: 25 runs ticks at t = 0, 10 and 20, which is 30
        // ms; zero or less runs none.
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            drawFrame(activity);
            // A short real sleep, separate from the looper's clock, gives other threads wall time
            // to run.
            Thread.sleep(2);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Stands in for the renderer, which Robolectric leaves out: draws the window at the looper's
     * time, so that view animations run and end as on a device (the pull-to-refresh spinner
     * reports a refresh when its animation ends).
     */
    private static void drawFrame(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Sets the drawing time read by view animations to the current uptime, which idleFor has
        // advanced; the decor's attach info is reached by reflection.
        ReflectionHelpers.setField(ReflectionHelpers.getField(decor, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
        // A Canvas with no bitmap: the draw happens only for its effect on animations.
        decor.draw(new Canvas());
    }

    /**
     * An Activity whose view animations run only as the renderer draws them.
     */
    public static Activity openActivity() {
        ShadowView.setUseRealViewAnimations(true);
        return Robolectric.setupActivity(Activity.class);
    }

    /**
     * A finger down on the view at (x0, y0), moved in steps to (x1, y1) and lifted there; the
     * points are fractions of the view's width and height.
     */
    public static void drag(Activity activity, View view, float x0, float y0, float x1, float y1, int steps)
            throws InterruptedException {
        // One down time is shared by every event of the gesture, as MotionEvent expects.
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= steps; i++) {
            // Step 0 is the down, the last step is the up, and all between are moves; with one
            // step the gesture is just down and up.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Linear interpolation: for pull on a view 1000 px high, i = 5 gives y = (0.02 + 0.5 *
            // 5 / 10) * 1000 = 270.
            float x = (x0 + (x1 - x0) * i / steps) * view.getWidth();
            float y = (y0 + (y1 - y0) * i / steps) * view.getHeight();
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
            // 10 ms of looper time after each event gives later events later timestamps and lets
            // the view react between them.
            idle(activity, 10);
        }
    }

    /**
     * Prints one line per view, indented two more spaces per depth, for example "  ImageView
     * visible 100x50 image".
     */
    private static void dump(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view instanceof ListItemView) {
            line.append(" viewId=").append(((ListItemView) view).viewId);
        }
        // Anything neither VISIBLE nor GONE prints as invisible.
        line.append(view.getVisibility() == View.VISIBLE ? " visible" : view.getVisibility() == View.GONE ? " gone" : " invisible");
        line.append(" ").append(view.getWidth()).append("x").append(view.getHeight());
        if (view instanceof ImageView) {
            line.append(((ImageView) view).getDrawable() != null ? " image" : " no image");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
