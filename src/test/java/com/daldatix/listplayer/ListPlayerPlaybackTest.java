/*
 * Checks playback control on a list player: moving between rows, pause and resume by call and by
 * tap, seeking, player settings and scale modes, the player's events, and timing against a 3000 ms
 * duration. It also covers the current-item and duration callbacks and release on activity
 * destroy. Gestures go through PageRunner.drag on the container, and steps idle the looper so
 * events arrive before asserting.
 */
package com.daldatix.listplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.AliListPlayer;
import com.aliyun.player.IPlayer;
import com.daldatix.listplayer.example.PageRunner;
import com.velrotor.listplayer.player.ListPlayerView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListPlayerPlaybackTest extends PageTestBase {

    /**
     * A tap is a one-step drag: down and up at the container's centre.
     */
    private void tap() throws InterruptedException {
        PageRunner.drag(activity, container, 0.5f, 0.5f, 0.5f, 0.5f, 1);
    }

    @Test
    public void movingAndSwipingSelectARowAndPlayIt() throws Exception {
        openList(6);
        list.moveTo(2);
        idle(600);
        assertPlaying(2);
        list.moveToNext();
        idle(1000);
        assertPlaying(3);
        list.moveToPrev();
        idle(1000);
        assertPlaying(2);
        // An upward swipe from 80% to 20% of the height in four steps pages forward, from row 2 to
        // row 3.
        PageRunner.drag(activity, container, 0.5f, 0.8f, 0.5f, 0.2f, 4);
        idle(1000);
        assertPlaying(3);
    }

    @Test
    public void steppingStopsAtTheEndsAndMoveToIgnoresRowsOutsideTheList() throws Exception {
        openList(2);
        // At row 0 of two rows, stepping back and moving to -1 or to 2 are all ignored.
        list.moveToPrev();
        list.moveTo(-1);
        list.moveTo(2);
        idle(1000);
        assertPlaying(0);
        list.moveToNext();
        idle(1000);
        list.moveToNext();
        idle(1000);
        assertPlaying(1);
        // Only the first row's start and the one real step played; the ignored moves played
        // nothing.
        assertEquals(2, count("onPlayItem"));
    }

    @Test
    public void pauseResumeATapAndSeekToControlThePlayer() throws Exception {
        openList(2);
        ListPlayerView player = container.playerView;
        list.pausePlay();
        assertTrue(player.paused);
        assertEquals(View.VISIBLE, player.playIconView.getVisibility());
        list.resumePlay();
        assertFalse(player.paused);
        assertEquals(View.GONE, player.playIconView.getVisibility());
        // A tap on the playing video pauses it and reports onClickPausePlay; a second tap resumes
        // and reports onClickResumePlay.
        tap();
        assertEquals("onClickPausePlay", events.get(events.size() - 1));
        assertTrue(player.paused);
        assertEquals(View.VISIBLE, player.playIconView.getVisibility());
        tap();
        assertEquals("onClickResumePlay", events.get(events.size() - 1));
        assertFalse(player.paused);
        list.pausePlay();
        // Seeking while paused resumes play; 1500.9 is reported as 1500, after onSeekComplete.
        list.seekTo(1500.9f);
        idle(100);
        assertEquals(Arrays.asList("onSeekComplete", "onCurrentPositionChanged"), events.subList(events.size() - 2, events.size()));
        assertEquals(1500, ((JSONObject) last("onCurrentPositionChanged")).getIntValue("position"));
        assertFalse(player.paused);
        assertEquals(View.GONE, player.playIconView.getVisibility());
    }

    @Test
    public void thePlayIconShowsOnPauseOnlyWhenEnabled() throws Exception {
        openList();
        // With enablePlayIcon false the icon stays GONE whether pausing is by call or by tap.
        list.initListPlayer(JSON.parseObject("{enablePlayIcon: false}"), null);
        list.loadDatas(rows(0, 2));
        idle(300);
        list.pausePlay();
        assertEquals(View.GONE, container.playerView.playIconView.getVisibility());
        list.resumePlay();
        tap();
        assertTrue(container.playerView.paused);
        assertEquals(View.GONE, container.playerView.playIconView.getVisibility());
    }

    @Test
    public void playerSettingsReachThePlayerAndCredentialsGoWithAVideoIdRow() throws Exception {
        openList();
        AliListPlayer player = container.getAliListPlayer();
        list.setSpeed(1.5f);
        list.setLoop(false);
        list.setPreloadCount(3);
        assertEquals(1.5f, player.getSpeed(), 0);
        assertFalse(player.isLoop());
        assertEquals(3, player.getPreloadCount());
        // Rows with only a videoId and no credentials yet give one onError.
        list.loadDatas(JSON.parseArray("[{uuid: 'v0', videoId: 'id0'}, {uuid: 'v1', videoId: 'id1'}]"));
        idle(300);
        assertEquals(1, count("onError"));
        list.setStsInfo(JSON.parseObject("{accessKeyId: 'k', accessKeySecret: 's', securityToken: 't'}"));
        // With credentials set and the player on background, row 1 stops at onPrepared and adds no
        // error. Back in the foreground, moving plays through to onRenderingStart.
        list.setOnBackground(true);
        list.moveTo(1);
        idle(600);
        assertEquals(1, count("onError"));
        assertEquals("onPrepared", events.get(events.size() - 1));
        list.setOnBackground(false);
        list.moveTo(0);
        idle(600);
        assertEquals("onRenderingStart", events.get(events.size() - 1));
    }

    @Test
    public void scaleModeCodesMapToPlayerScaleModes() throws Exception {
        openList();
        AliListPlayer player = container.getAliListPlayer();
        // The default mode is aspect fit.
        assertEquals(IPlayer.ScaleMode.SCALE_ASPECT_FIT, player.getScaleMode());
        // Codes 0 and 3 give SCALE_TO_FILL, 1 gives aspect fit and 2 gives aspect fill.
        IPlayer.ScaleMode[] expected = {IPlayer.ScaleMode.SCALE_TO_FILL, IPlayer.ScaleMode.SCALE_ASPECT_FIT,
                IPlayer.ScaleMode.SCALE_ASPECT_FILL, IPlayer.ScaleMode.SCALE_TO_FILL};
        for (int code = 0; code < expected.length; code++) {
            list.setScaleMode(code);
            assertEquals(expected[code], player.getScaleMode());
        }
    }

    @Test
    public void playerEventsReachThePageAndRenderingHidesTheCover() throws Exception {
        openList();
        JSONArray rows = rows(0, 2);
        // Row none has no video source; row gone points at a missing file.
        rows.add(JSON.parseObject("{uuid: 'none'}"));
        rows.add(JSON.parseObject("{uuid: 'gone', videoUrl: 'example/media/missing.mp4'}"));
        list.loadDatas(rows);
        idle(300);
        // The full event sequence for loading and starting the first row.
        assertEquals(Arrays.asList("onViewCreated", "onUpdateItemView", "onLoadMore", "onPlayItem", "onLoadingBegin",
                "onLoadingProgress", "onLoadingEnd", "onVideoSizeChanged", "onPrepared", "onRenderingStart"), events);
        assertEquals(100, last("onLoadingProgress"));
        assertEquals(JSON.parseObject("{width: 320, height: 180}"), last("onVideoSizeChanged"));
        // Rendering start hides the first row's cover.
        assertEquals(View.GONE, holder(container.listView, 0).thumb.getVisibility());
        list.moveTo(2);
        idle(600);
        JSONObject error = (JSONObject) last("onError");
        // A row without a source reports code 1 with its uuid in the message and keeps its cover
        // visible.
        assertEquals(1, error.getIntValue("code"));
        assertTrue(error.getString("msg").contains("none"));
        assertEquals(View.VISIBLE, holder(container.listView, 2).thumb.getVisibility());
        list.moveTo(3);
        idle(600);
        error = (JSONObject) last("onError");
        // A missing file reports code 3 with the uuid as extra; only the first row ever reached
        // onPrepared.
        assertEquals(3, error.getIntValue("code"));
        assertEquals("gone", error.getString("extra"));
        assertEquals(1, count("onPrepared"));
    }

    /**
     * The positions reported from event index from on, each with the duration checked.
     */
    private List<Long> positions(int from, long duration) {
        // details is read at the same index as events, so the two lists must stay in step; every
        // onCurrentPositionChanged from index from on must carry the given duration.
        List<Long> positions = new ArrayList<>();
        for (int i = from; i < events.size(); i++) {
            if (events.get(i).equals("onCurrentPositionChanged")) {
                assertEquals(duration, ((JSONObject) details.get(i)).getLongValue("duration"));
                positions.add(((JSONObject) details.get(i)).getLongValue("position"));
            }
        }
        return positions;
    }

    @Test
    public void playbackRunsInTimeHoldsWhilePausedAndLoopsOrCompletesAtTheEnd() throws Exception {
        openList(2);
        // Positions are reported each second: 2100 ms gives 1000 and 2000.
        idle(2100);
        assertEquals(Arrays.asList(1000L, 2000L), positions(0, 3000));
        list.pausePlay();
        int paused = events.size();
        // While paused no event at all arrives.
        idle(1500);
        assertEquals(paused, events.size());
        list.resumePlay();
        idle(1100);
        // Resuming at 2100 ms and playing 1100 ms more crosses the 3000 ms end with looping on,
        // which reports only onInfo code 3, with no position or completion.
        assertEquals(Arrays.asList("onInfo"), events.subList(paused, events.size()));
        assertEquals(3, ((JSONObject) last("onInfo")).getIntValue("code"));
        list.setLoop(false);
        int looped = events.size();
        // With loop off, the next pass reports 1000 and 2000, then onCompletion, and afterwards
        // nothing more.
        idle(3100);
        assertEquals(Arrays.asList(1000L, 2000L), positions(looped, 3000));
        assertEquals("onCompletion", events.get(events.size() - 1));
        int completed = events.size();
        idle(1100);
        assertEquals(completed, events.size());
    }

    @Test
    public void getCurrentItemAndGetDurationAnswerTheirCallbacks() throws Exception {
        openList();
        List<Object> calls = new ArrayList<>();
        list.getCurrentItem(recorder(calls));
        list.loadDatas(rows(0, 3));
        idle(300);
        list.getCurrentItem(recorder(calls));
        list.getDuration(recorder(calls));
        // Asked before any rows, the current item is null; after loading it is row 0 with item
        // view a, and the duration is 3000 as a long.
        assertNull(calls.get(0));
        assertEquals(JSON.parseObject("{position: 0, viewId: 'a'}"), calls.get(1));
        assertEquals(3000L, calls.get(2));
    }

    @Test
    public void activityDestroyStopsAndReleasesThePlayerAndEndsEvents() throws Exception {
        openList(3);
        int before = events.size();
        // The seek's events could only arrive on idle, which comes after destroy, so none reach
        // the page.
        list.seekTo(100);
        list.onActivityDestroy();
        idle(300);
        tap();
        idle(100);
        // Destroy clears the player view and the event listener, and the later tap adds no event
        // either.
        assertNull(container.playerView);
        assertNull(container.eventListener);
        assertEquals(before, events.size());
    }
}
