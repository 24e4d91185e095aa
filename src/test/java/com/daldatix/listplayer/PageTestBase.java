package com.daldatix.listplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.daldatix.listplayer.example.PageRunner;
import com.taobao.weex.WXSDKEngine;
import com.velrotor.listplayer.adapter.AliyunRecyclerViewAdapter;
import com.velrotor.listplayer.core.ListPlayerContainer;
import com.velrotor.listplayer.view2.ListPlayerView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A page as the host opens it: an Activity, the app proxy's registrations, components created by
 * tag, and the events they fire.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PageTestBase {
    protected static final String COVER = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAJCAIAAAC0SDtl"
            + "AAAAFElEQVR42mM4oaFBEmIY1TAoNAAADHGdgXhg4zAAAAAASUVORK5CYII=";
    protected Activity activity;
    protected UniSDKInstance instance;
    protected final List<String> events = new ArrayList<>();
    protected final List<Object> details = new ArrayList<>();
    protected ASVListPlayerComponent list;
    protected ListPlayerContainer container;

    @Before
    public void openPage() {
        WXSDKEngine.getComponents().clear();
        activity = PageRunner.openActivity();
        new ASVListPlayerAppProxy().onCreate(activity.getApplication());
        instance = new UniSDKInstance(activity) {
            @Override
            public void fireEvent(String ref, String type, Map<String, Object> params) {
                events.add(type);
                details.add(params.get("detail"));
            }
        };
    }

    protected UniComponent<?> create(String tag, String viewId, AbsVContainer<?> parent) throws Exception {
        Map<String, Object> attrs = new HashMap<>();
        if (viewId != null) {
            attrs.put("viewId", viewId);
        }
        return instance.createComponent(tag, tag, attrs, parent);
    }

    /**
     * The list, with the portrait item views a and b and the landscape item view L registered.
     */
    protected void openList() throws Exception {
        list = (ASVListPlayerComponent) create("asv_list_player", null, null);
        container = list.getHostView();
        create("asv_list_player_item_view", "a", list);
        create("asv_list_player_item_view", "b", list);
        create("asv_list_player_landscape_item_view", "L", list);
        idle(600);
    }

    /**
     * The list as openList() gives it, showing rows(0, count).
     */
    protected void openList(int count) throws Exception {
        openList();
        list.loadDatas(rows(0, count));
        idle(300);
    }

    protected void idle(long ms) throws InterruptedException {
        PageRunner.idle(activity, ms);
    }

    /**
     * Rows from to to - 1, each with uuid v(i) and a shipped video: even rows 3 s at 320x180, odd
     * rows 2 s at 180x320.
     */
    protected static JSONArray rows(int from, int to) {
        JSONArray rows = new JSONArray();
        for (int i = from; i < to; i++) {
            String video = i % 2 == 0 ? "example/media/landscape.mp4" : "example/media/portrait.mp4";
            rows.add(new JSONObject().fluentPut("uuid", "v" + i).fluentPut("videoUrl", video));
        }
        return rows;
    }

    /**
     * The detail of the latest event of that type, or null.
     */
    protected Object last(String type) {
        int i = events.lastIndexOf(type);
        return i < 0 ? null : details.get(i);
    }

    protected static AliyunRecyclerViewAdapter.ItemViewHolder holder(ListPlayerView view, int position) {
        return (AliyunRecyclerViewAdapter.ItemViewHolder) view.recyclerView.findViewHolderForLayoutPosition(position);
    }

    /**
     * The inline list shows the row at position, plays its uuid and has told the page.
     */
    protected void assertPlaying(int position) {
        assertEquals(position, container.listView.currentPosition);
        assertEquals("v" + position, container.playerView.sourceUrl);
        assertEquals(position, ((JSONObject) last("onPlayItem")).getIntValue("position"));
        assertSame(holder(container.listView, position).playerRoot, container.playerView.getParent());
    }

    /**
     * The row's cover once the image loader's own threads have decoded it, or null after 5 s.
     */
    protected Drawable cover(AliyunRecyclerViewAdapter.ItemViewHolder row) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; row.thumb.getDrawable() == null
                && System.currentTimeMillis() < end; ) {
            idle(50);
        }
        return row.thumb.getDrawable();
    }

    protected int count(String type) {
        int n = 0;
        for (String event : events) {
            n += event.equals(type) ? 1 : 0;
        }
        return n;
    }

    /**
     * A page function that keeps what it is called with.
     */
    protected static UniJSCallback recorder(List<Object> calls) {
        return new UniJSCallback() {
            @Override
            public void invoke(Object data) {
                calls.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                calls.add(data);
            }
        };
    }
}
