/*
 * Drives the seek bar component as a page does: it is created by tag, a recorder is its listener,
 * and progress is read back through a callback. A drag must report onSeekStart, onSeek moves and
 * onSeekEnd with values clamped to 0..1, setProgress is ignored outside 0..1 or while dragging,
 * and a state's config applies on a later change into that state.
 */
package com.daldatix.listplayer.seekbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.daldatix.listplayer.PageTestBase;
import com.daldatix.listplayer.example.PageRunner;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SeekBarTest extends PageTestBase {
    private final List<Object> calls = new ArrayList<>();
    private ASVListPlayerSeekBarComponent bar;
    private ASVListPlayerSeekBarView view;

    private void openSeekBar() throws Exception {
        bar = (ASVListPlayerSeekBarComponent) create("asv_list_player_seekbar", null, null);
        view = bar.getHostView();
        bar.setSeekBarListener(recorder(calls));
        idle(100);
    }

    /**
     * The recorder is read right after the call, so getProgress must answer within it; otherwise
     * got is empty and get(0) throws.
     */
    private float progress() {
        List<Object> got = new ArrayList<>();
        bar.getProgress(recorder(got));
        return (Float) got.get(0);
    }

    private void drag(float x0, float x1) throws InterruptedException {
        PageRunner.drag(activity, view, x0, 0.5f, x1, 0.5f, 10);
        idle(100);
    }

    /**
     * A negative i counts from the end: call(-1) is the latest record, call(-2) the one before it.
     */
    private JSONObject call(int i) {
        return (JSONObject) calls.get(i < 0 ? calls.size() + i : i);
    }

    @Test
    public void aDragSendsSeekStartSeekAndSeekEndAndDestroyDropsTheCallback() throws Exception {
        openSeekBar();
        bar.setProgress(0.25f);
        idle(100);
        assertEquals(0.25f, progress(), 0.01f);
        drag(0.25f, 0.75f);
        assertEquals("onSeekStart", call(0).getString("type"));
        assertEquals(0.25f, call(0).getFloatValue("data"), 0.01f);
        assertEquals("onSeek", call(1).getString("type"));
        assertEquals("onSeekEnd", call(-1).getString("type"));
        // The 10-step drag gives 11 records, opening with onSeekStart and closing with onSeekEnd.
        assertEquals(11, calls.size());
        assertTrue(call(-1).getFloatValue("data") > 0.65f);
        bar.setVisible(false);
        assertEquals(View.GONE, view.getVisibility());
        bar.onActivityDestroy();
        drag(0.5f, 0.2f);
        // Still 11, so after onActivityDestroy the dropped callback records nothing.
        assertEquals(11, calls.size());
    }

    @Test
    public void draggingIsClampedToTheTrackAndSetProgressTakesOnly0To1WhenNotDragging() throws Exception {
        openSeekBar();
        drag(0.5f, 3f);
        // A drag to three widths gives exactly 1, and one past the left edge exactly 0, in the
        // record before the last.
        assertEquals(1f, call(-2).getFloatValue("data"), 0);
        drag(0.5f, -2f);
        assertEquals(0f, call(-2).getFloatValue("data"), 0);
        bar.setProgress(0.5f);
        bar.setProgress(1.5f);
        bar.setProgress(-0.1f);
        idle(100);
        // The values 1.5 and -0.1 are dropped, not clamped, so 0.5 stays.
        assertEquals(0.5f, progress(), 0.01f);
        bar.setSeekBarState(ASVListPlayerSeekBarView.STATE_DRAGING);
        bar.setProgress(0.9f);
        idle(100);
        assertEquals(0.5f, progress(), 0.01f);
        // a gesture the system cancels ends the drag as a lift does
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 5, 0));
        assertEquals("onSeekEnd", call(-1).getString("type"));
        bar.setProgress(0.9f);
        idle(100);
        // After the cancel the bar has left the dragging state and takes setProgress again.
        assertEquals(0.9f, progress(), 0.01f);
    }

    @Test
    public void configsApplyAtTheNextStateChangeAndVAlignPlacesTheBar() throws Exception {
        openSeekBar();
        View track = ((FrameLayout) view.getChildAt(0)).getChildAt(0);
        bar.setSeekBarConfig(ASVListPlayerSeekBarView.STATE_DEFAULT, JSON.parseObject("{bgConfig: {height: 12}}"));
        // Setting the state it already has does not apply the new config; the track keeps its 2 dp
        // default.
        bar.setSeekBarState(ASVListPlayerSeekBarView.STATE_DEFAULT);
        assertEquals(view.dp2px(2), track.getLayoutParams().height);
        bar.setSeekBarState(ASVListPlayerSeekBarView.STATE_SELECTED);
        assertEquals(view.dp2px(3), track.getLayoutParams().height);
        bar.setSeekBarState(ASVListPlayerSeekBarView.STATE_DEFAULT);
        assertEquals(view.dp2px(12), track.getLayoutParams().height);
        // The corner radius is half the configured height: 6 dp for 12 dp.
        assertEquals(view.dp2px(6), ((GradientDrawable) track.getBackground()).getCornerRadius(), 0);
        int[] gravity = {Gravity.TOP, Gravity.CENTER_VERTICAL, Gravity.BOTTOM};
        for (int align = 0; align <= 2; align++) {
            bar.setSeekBarVAlign(align);
            assertEquals(Gravity.LEFT | gravity[align], ((FrameLayout.LayoutParams) view.getChildAt(0).getLayoutParams()).gravity);
        }
    }
}
