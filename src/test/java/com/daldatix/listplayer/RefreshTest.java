/*
 * Checks the list's pull-to-refresh: showRefresh and hideRefresh drive the layout's indicator, a
 * downward drag from the top sends one onRefresh, and new data ends it. Raw events fed to the
 * layout show that it takes a gesture only for a downward pull past the touch slop while the list
 * is at its first row.
 */
package com.daldatix.listplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.daldatix.listplayer.example.PageRunner;
import com.velrotor.listplayer.view.AlivcSwipeRefreshLayout;

import org.junit.Test;

public class RefreshTest extends PageTestBase {

    /**
     * Calls onInterceptTouchEvent directly rather than through dispatch, at x 100 and the given y,
     * so each step of a gesture is judged on its own.
     */
    private static boolean intercepts(AlivcSwipeRefreshLayout layout, int action, float y) {
        return layout.onInterceptTouchEvent(MotionEvent.obtain(0, 0, action, 100, y, 0));
    }

    @Test
    public void showHideRefreshAndPullingDownAtTheTopSendsOnRefresh() throws Exception {
        openList(6);
        list.showRefresh();
        assertTrue(container.listView.refreshLayout.isRefreshing());
        list.hideRefresh();
        assertFalse(container.listView.refreshLayout.isRefreshing());
        PageRunner.drag(activity, container, 0.5f, 0.02f, 0.5f, 0.52f, 10);
        idle(1000);
        assertEquals(1, count("onRefresh"));
        assertTrue(container.listView.refreshing);
        list.loadDatas(rows(0, 6));
        assertFalse(container.listView.refreshLayout.isRefreshing());
    }

    @Test
    public void onlyAPullDownwardPastTheTouchSlopAtTheTopIsIntercepted() throws Exception {
        openList(6);
        AlivcSwipeRefreshLayout layout = container.listView.refreshLayout;
        assertFalse(intercepts(layout, MotionEvent.ACTION_DOWN, 100));
        assertFalse(intercepts(layout, MotionEvent.ACTION_MOVE, 90));
        int slop = ViewConfiguration.get(activity).getScaledTouchSlop();
        assertFalse(intercepts(layout, MotionEvent.ACTION_MOVE, 101));
        // The down was at 100, so 101 stays within the slop and 101 + slop passes it.
        assertTrue(intercepts(layout, MotionEvent.ACTION_MOVE, 101 + slop));
        // Once taken, the gesture stays taken even when it moves back up.
        assertTrue(intercepts(layout, MotionEvent.ACTION_MOVE, 95));
        assertFalse(intercepts(layout, MotionEvent.ACTION_CANCEL, 120));
        list.moveTo(2);
        idle(600);
        assertFalse(intercepts(layout, MotionEvent.ACTION_DOWN, 100));
        // With row 2 showing the list is no longer at its top, so even a 200 px pull is left to
        // the list.
        assertFalse(intercepts(layout, MotionEvent.ACTION_MOVE, 300));
    }
}
