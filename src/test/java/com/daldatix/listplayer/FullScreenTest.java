package com.daldatix.listplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velrotor.listplayer.core.FullScreenExitTask;
import com.velrotor.listplayer.fullscreen.FullScreenListPlayerView;

import org.junit.Test;

public class FullScreenTest extends PageTestBase {

    @Test
    public void fullScreenMovesTheFullScreenListOntoTheActivityAtThePlayingRowAndBack() throws Exception {
        openList(4);
        list.moveTo(2);
        idle(600);
        FullScreenListPlayerView full = container.fullScreenView;
        list.fullScreen(null);
        idle(600);
        assertTrue(full.fullScreen);
        assertSame(activity.findViewById(android.R.id.content), full.getParent());
        assertEquals(container.listView.getDatas(), full.getDatas());
        assertEquals(2, full.currentPosition);
        assertEquals(JSON.parseObject("{position: 2, viewId: 'L'}"), last("onPlayItem"));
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
}
