/*
 * Checks entering and leaving full screen on a list player: where the full-screen list is
 * attached, which rows it shows, and which row plays on each side. Three tests use the list
 * component's methods, and two run FullScreenEnterTask or FullScreenExitTask directly. Most
 * actions are followed by several hundred ms of idle time so that scrolling and playback events
 * settle before asserting.
 */
package com.daldatix.listplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velrotor.listplayer.core.FullScreenEnterTask;
import com.velrotor.listplayer.core.FullScreenExitTask;
import com.velrotor.listplayer.core.ListPlayerContainer;
import com.velrotor.listplayer.fullscreen.FullScreenListPlayerView;

import org.junit.Test;

public class FullScreenTest extends PageTestBase {

    @Test
    public void fullScreenMovesTheFullScreenListOntoTheActivityAtThePlayingRowAndBack() throws Exception {
        openList(4);
        list.moveTo(2);
        idle(600);
        // Taken before entering, so the assertions below check that this same view object moves
        // and returns.
        FullScreenListPlayerView full = container.fullScreenView;
        list.fullScreen(null);
        idle(600);
        assertTrue(full.fullScreen);
        // While in full screen the list hangs off the activity's content frame; after quitting it
        // is detached again.
        assertSame(activity.findViewById(android.R.id.content), full.getParent());
        assertEquals(container.listView.getDatas(), full.getDatas());
        assertEquals(2, full.currentPosition);
        assertEquals(JSON.parseObject("{position: 2, viewId: 'L'}"), last("onPlayItem"));
        // The container's player view is moved into the player root of the playing full-screen
        // row.
        assertSame(holder(full, 2).playerRoot, container.playerView.getParent());
        list.quitFullScreen();
        idle(600);
        assertFalse(full.fullScreen);
        assertNull(full.getParent());
        assertPlaying(2);
    }

    @Test
    public void fullScreenWithDatasShowsAndPlaysThoseRows() throws Exception {
        openList(4);
        // The datas option fills only the full-screen list; the inline list keeps its four rows.
        list.fullScreen(new JSONObject().fluentPut("datas", rows(10, 12)));
        idle(600);
        assertEquals(rows(10, 12), container.fullScreenView.getDatas());
        assertEquals("v10", container.playerView.sourceUrl);
        assertEquals(4, container.listView.getDatas().size());
    }

    @Test
    public void theRowIsMatchedByThePlayingUuidElseTheFirstAndNoneWithoutASource() throws Exception {
        openList(4);
        list.moveTo(1);
        idle(600);
        // The exit task picks the inline row from the player's source. With none, the current row
        // 1 stays; v3 matches row 3's uuid; an unmatched source falls back to row 0.
        container.playerView.sourceUrl = null;
        new FullScreenExitTask(container).run();
        idle(400);
        assertEquals(1, container.listView.currentPosition);
        container.playerView.sourceUrl = "v3";
        new FullScreenExitTask(container).run();
        idle(400);
        assertEquals(3, container.listView.currentPosition);
        container.playerView.sourceUrl = "other";
        new FullScreenExitTask(container).run();
        idle(400);
        assertEquals(0, container.listView.currentPosition);
    }

    @Test
    public void aWrappedActivityContextStillGoesFullScreenAndBack() throws Exception {
        // The container gets a ContextWrapper rather than the Activity itself, so going full
        // screen has to reach the activity through the wrapper.
        container = new ListPlayerContainer(new ContextWrapper(activity), 0);
        activity.addContentView(container, new FrameLayout.LayoutParams(-1, -1));
        JSONArray rows = rows(0, 2);
        rows.getJSONObject(0).put("coverUrl", COVER);
        container.listView.setDatas(rows);
        idle(300);
        assertNotNull(cover(holder(container.listView, 0)));
        new FullScreenEnterTask(container, null).run();
        idle(600);
        assertTrue(container.fullScreenView.fullScreen);
        assertSame(activity.findViewById(android.R.id.content), container.fullScreenView.getParent());
        new FullScreenExitTask(container).run();
        // Checked with no idle in between, so the exit task clears FLAG_FULLSCREEN on the window
        // as it runs.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void enteringFullScreenAgainPlaysAsTheFirstTime() throws Exception {
        openList(4);
        // onPlayItem events are counted per round; the second entry must play as many times as the
        // first.
        int[] played = new int[2];
        for (int i = 0; i < 2; i++) {
            int before = count("onPlayItem");
            list.fullScreen(null);
            idle(600);
            played[i] = count("onPlayItem") - before;
            list.quitFullScreen();
            idle(600);
        }
        assertEquals(played[0], played[1]);
    }
}
