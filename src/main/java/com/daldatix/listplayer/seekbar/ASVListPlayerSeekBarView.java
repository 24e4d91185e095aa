/*
 * Draws a horizontal seek bar from three views stacked in one row: a full-width background track,
 * a fill bar whose width is the progress, and a thumb icon centered on the fill's right end. Each
 * of the three states has its own SeekBarConfig of sizes, colors and visibility, and
 * setSeekBarState applies one of them to the views. A touch drag moves the fill by the finger's
 * horizontal travel, switches the state to dragging and then to selected, and reports progress to
 * an OnSeekBarListener. Progress is not kept in a field; it is read back as fill width divided by
 * track width.
 */
package com.daldatix.listplayer.seekbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;

public class ASVListPlayerSeekBarView extends FrameLayout {
    /**
     * State ids that select one of the three configs; getSeekBarConfig and setSeekBarConfig treat
     * any other value as the default state.
     */
    static public final int STATE_DEFAULT = 0;
    static public final int STATE_SELECTED = 1;
    static public final int STATE_DRAGING = 2;

    // 每一项的样式配置
    static public class SeekBarItemConfig {
        public float width = 2;
        public float height = 2;
        public float cornerRadius = 1;
        public int color = Color.WHITE;
        public float borderWidth = 0;
        public int borderColor = Color.WHITE;
        public boolean visible = true;

        /**
         * Overwrites only the keys present in config, except cornerRadius. When that key is
         * absent, the radius is reset to half the height after any height update, so {height: 6}
         * gives a radius of 3. Sizes are in dp. Color strings go through Color.parseColor, which
         * throws IllegalArgumentException for a string it cannot parse.
         */
        public void setConfig(JSONObject config) {
            if(config == null) {
                return ;
            }

            if(config.containsKey("width")) {
                width = config.getFloatValue("width");
            }

            if(config.containsKey("height")) {
                height = config.getFloatValue("height");
            }

            cornerRadius = config.containsKey("cornerRadius") ? config.getFloatValue("cornerRadius") : (height / 2);

            if(config.containsKey("color")) {
                color = Color.parseColor(config.getString("color"));
            }

            if(config.containsKey("borderWidth")) {
                borderWidth = config.getFloatValue("borderWidth");
            }

            if(config.containsKey("borderColor")) {
                borderColor = Color.parseColor(config.getString("borderColor"));
            }

            if(config.containsKey("visible")) {
                visible = config.getBooleanValue("visible");
            }
        }
    }

    static public class SeekBarConfig {
        public final SeekBarItemConfig bgConfig = new SeekBarItemConfig();
        public final SeekBarItemConfig barConfig = new SeekBarItemConfig();
        public final SeekBarItemConfig iconConfig = new SeekBarItemConfig();

        /**
         * Presets for each state. Dragging gives a 10dp track with a 7x14dp thumb, and selected
         * gives a 3dp track with a round 5dp thumb. Any other state gives a 2dp track with the
         * thumb hidden, and the thumb keeps the item default width of 2dp.
         */
        public SeekBarConfig (int state) {
            if(state == STATE_DRAGING) {
                bgConfig.height = 10;
                bgConfig.cornerRadius = 5;
                bgConfig.color = Color.argb(255, 60, 60, 60);

                barConfig.height = 10;
                barConfig.cornerRadius = 5;
                barConfig.color = Color.argb(255, 192, 192, 192);

                iconConfig.visible = true;
                iconConfig.width = 7;
                iconConfig.height = 14;
                iconConfig.cornerRadius = 3;
            }
            else if(state == STATE_SELECTED) {
                bgConfig.height = 3;
                bgConfig.cornerRadius = 1.5f;
                bgConfig.color = Color.argb(255, 45, 45, 45);

                barConfig.height = 3;
                barConfig.cornerRadius = 1.5f;
                barConfig.color = Color.WHITE;

                iconConfig.visible = true;
                iconConfig.width = 5;
                iconConfig.height = 5;
                iconConfig.cornerRadius = 2.5f;
            }
            else {
                bgConfig.height = 2;
                bgConfig.cornerRadius = 1;
                bgConfig.color = Color.argb(255, 34, 34, 34);

                barConfig.height = 2;
                barConfig.cornerRadius = 1;
                barConfig.color = Color.argb(255, 92, 92, 92);

                iconConfig.visible = false;
            }

            iconConfig.color = Color.WHITE;
        }

        /**
         * Touches only the item configs whose key is present, so a partial object such as
         * {barConfig: {...}} leaves the track and thumb as they were.
         */
        public void setConfig(JSONObject config) {
            if(config == null) {
                return ;
            }

            if(config.containsKey("bgConfig")) {
                bgConfig.setConfig(config.getJSONObject("bgConfig"));
            }

            if(config.containsKey("barConfig")) {
                barConfig.setConfig(config.getJSONObject("barConfig"));
            }

            if(config.containsKey("iconConfig")) {
                iconConfig.setConfig(config.getJSONObject("iconConfig"));
            }
        }
    }

    public interface OnSeekBarListener {
        void onSeek(float progress);
        void onSeekEnd(float progress);
        void onSeekStart(float progress);
    }

    /**
     * Each state has one config, built once and kept for the view's life, so edits made through
     * setSeekBarConfig persist across state switches.
     */
    private final SeekBarConfig defaultSeekBarConfig = new SeekBarConfig(STATE_DEFAULT);
    private final SeekBarConfig selectedSeekBarConfig = new SeekBarConfig(STATE_SELECTED);
    private final SeekBarConfig dragingSeekBarConfig = new SeekBarConfig(STATE_DRAGING);

    private FrameLayout mLayout = null;
    private View mBgView = null;
    private View mBarView = null;
    private View mIconView = null;

    /**
     * Starts at -1, which matches no state, so the constructor's first setSeekBarState call is not
     * skipped by its same-state check.
     */
    private int mState = -1;
    /**
     * Raw X of the last handled down or move event. Each move measures its offset from here rather
     * than from the first touch, and the value is then reset so the next move adds only its own
     * travel.
     */
    private float mLastDownRawX = 0;

    private OnSeekBarListener mSeekBarListener = null;

    public ASVListPlayerSeekBarView(Context context) {
        this(context, null);
    }

    public ASVListPlayerSeekBarView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ASVListPlayerSeekBarView (Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);

        mLayout = new FrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        mLayout.setLayoutParams(params);
        addView(mLayout);

        setupBgView();
        setupBarView();
        setupIconView();

        setSeekBarState(STATE_DEFAULT);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    mLastDownRawX = event.getRawX();

                    // A press does not jump the fill to the finger. It only enters the dragging
                    // state, and later move events shift the fill by relative travel.
                    setSeekBarState(STATE_DRAGING);
                    if(mSeekBarListener != null) {
                        mSeekBarListener.onSeekStart(getProgress());
                    }
                }
                else if(event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Truncated to whole pixels; for example, a move from raw X 210.0 to 225.6
                    // gives 15.
                    int offset = (int)(event.getRawX() - mLastDownRawX);

                    handleDragSeekBar(offset);
                    if(mSeekBarListener != null) {
                        mSeekBarListener.onSeek(getProgress());
                    }

                    mLastDownRawX = event.getRawX();
                }
                else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    setSeekBarState(STATE_SELECTED);
                    if(mSeekBarListener != null) {
                        mSeekBarListener.onSeekEnd(getProgress());
                    }
                }

                // Claims every event, so the move and up events of the gesture keep arriving here.
                return true;
            }
        });
    }

    private void setupBarView() {
        mBarView = new View(getContext());

        // The fill starts with zero width, so progress reads 0 until setProgress or a drag widens
        // it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                dp2px(0),
                dp2px(2));
        // Left gravity makes the fill grow from the track's left end; the left margin set in
        // setSeekBarState lines it up with the track.
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        mBarView.setLayoutParams(params);
        mLayout.addView(mBarView);
    }

    private void setupBgView() {
        mBgView = new View(getContext());

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                dp2px(2));
        params.gravity = Gravity.CENTER;
        mBgView.setLayoutParams(params);
        mLayout.addView(mBgView);
    }

    private void setupIconView() {
        mIconView = new View(getContext());

        int width = dp2px(8);
        int height = dp2px(8);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                width,
                height);
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

        mIconView.setLayoutParams(params);
        mLayout.addView(mIconView);

        // Gives the thumb a white pill shape at once; setSeekBarState replaces it with the config
        // shape whenever the thumb is shown.
        setViewBgColor(mIconView, Color.WHITE);
    }

    /**
     * The corner radius is half the view's layout height in pixels, which gives a pill or circle;
     * an 8dp square thumb gets a 4dp radius.
     */
    private void setViewBgColor(View view, int color) {
        if(view == null) {
            return ;
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(params.height / 2.f);
        gradientDrawable.setColor(color);

        view.setBackground(gradientDrawable);
    }

    private void setViewBgColor(View view, SeekBarItemConfig config) {
        if(view == null) {
            return ;
        }

        GradientDrawable gradientDrawable = new GradientDrawable();
        // Config values are in dp and are converted here; a stroke is drawn only when the border
        // width is above zero.
        gradientDrawable.setCornerRadius(dp2px(config.cornerRadius));
        if(config.borderWidth > 0) {
            gradientDrawable.setStroke(dp2px(config.borderWidth), config.borderColor);
        }
        gradientDrawable.setColor(config.color);

        view.setBackground(gradientDrawable);
    }

    /**
     * Each setView* helper changes one layout field and reapplies the params so that a new layout
     * pass is requested; a null view is ignored.
     */
    private void setViewHeight(View view, int height) {
        if(view == null) {
            return ;
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    private void setViewSize(View view, int width, int height) {
        if(view == null) {
            return ;
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    private void setViewWidth(View view, int width) {
        if(view == null) {
            return ;
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.width = width;
        view.setLayoutParams(params);
    }

    private void setViewBottom(View view, int bottom) {
        if(view == null) {
            return ;
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.bottomMargin = bottom;
        view.setLayoutParams(params);
    }

    private void setViewLeft(View view, int left) {
        if(view == null) {
            return ;
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.leftMargin = left;
        view.setLayoutParams(params);
    }

    private void setViewRight(View view, int right) {
        if(view == null) {
            return ;
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.rightMargin = right;
        view.setLayoutParams(params);
    }

    private void setViewLeftAndRight(View view, int left, int right) {
        if(view == null) {
            return ;
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.leftMargin = left;
        params.rightMargin = right;
        view.setLayoutParams(params);
    }

    /**
     * Converts dp to pixels for the screen density and truncates the result; for example, 3.5dp at
     * density 3 gives 10.5, returned as 10.
     */
    public int dp2px(float dp) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Uses laid-out widths, for example a 120px fill over a 300px track gives 0.4. Before the
     * track is laid out it returns 0, which also avoids a division by zero.
     */
    public float getProgress() {
        if(mBgView.getWidth() > 0) {
            return mBarView.getWidth() / (mBgView.getWidth() * 1.f);
        }

        return 0.f;
    }

    public SeekBarConfig getSeekBarConfig() {
        return mState == STATE_DRAGING ? dragingSeekBarConfig : (mState == STATE_SELECTED ? selectedSeekBarConfig : defaultSeekBarConfig);
    }

    public void handleDragSeekBar(int offset) {
        // Adds the offset to the fill's laid-out width and clamps the result to the range 0 to
        // track width. With a 300px track and a 100px fill, offset 30 gives 130 and offset -150
        // gives 0. The thumb's left margin then centers the thumb on the fill's end.
        int width = Math.min(Math.max(mBarView.getWidth() + offset, 0), mBgView.getWidth());

        setViewWidth(mBarView, width);
        setViewLeft(mIconView, mBarView.getLeft() + width - mIconView.getWidth() / 2);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Asks ancestors not to intercept for the whole gesture and releases only on up, so an
        // enclosing scrolling container does not take over the drag.
        if(event.getAction() == MotionEvent.ACTION_UP) {
            requestDisallowInterceptTouchEvent(false);
        }
        else {
            requestDisallowInterceptTouchEvent(true);
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch listener returns true for every event, so this runs only when that listener is
        // not called, as for a disabled view; it still claims the gesture.
        return true;
    }

    public void setProgress(float progress) {
        if(progress >= 0 && progress <= 1) {
            // Values outside 0 to 1 are ignored. The update is also skipped before the track is
            // laid out and while the user drags, so outside updates do not move the bar under the
            // finger. For example, 0.25 with a 400px track gives a 100px fill.
            if(mBgView.getWidth() > 0 && mState != STATE_DRAGING) {
                int width = (int)(progress * mBgView.getWidth());

                setViewWidth(mBarView, width);
                setViewLeft(mIconView, mBarView.getLeft() + width - mIconView.getWidth() / 2);
            }
        }
    }

    public void setSeekBarConfig(int state, JSONObject config) {
        // Edits the stored config of the given state. The views change only when setSeekBarState
        // next switches into that state, because a call with the current state returns early.
        SeekBarConfig seekBarConfig = state == STATE_DRAGING ? dragingSeekBarConfig : (state == STATE_SELECTED ? selectedSeekBarConfig : defaultSeekBarConfig);
        seekBarConfig.setConfig(config);
    }

    public void setSeekBarListener(OnSeekBarListener listener) {
        mSeekBarListener = listener;
    }

    public void setSeekBarState(int state) {
        if(mState == state) {
            return ;
        }

        mState = state;

        SeekBarConfig config = getSeekBarConfig();

        if(config.bgConfig.visible) {
            mBgView.setVisibility(View.VISIBLE);

            setViewHeight(mBgView, dp2px(config.bgConfig.height));
            setViewBgColor(mBgView, config.bgConfig);
        }
        else {
            // INVISIBLE rather than GONE keeps the view's space, so the row's height and positions
            // do not shift.
            mBgView.setVisibility(View.INVISIBLE);
        }

        if(config.barConfig.visible) {
            mBarView.setVisibility(View.VISIBLE);

            setViewHeight(mBarView, dp2px(config.barConfig.height));
            setViewBgColor(mBarView, config.barConfig);
        }
        else {
            mBarView.setVisibility(View.INVISIBLE);
        }

        if(config.iconConfig.visible) {
            mIconView.setVisibility(View.VISIBLE);

            setViewSize(mIconView, dp2px(config.iconConfig.width), dp2px(config.iconConfig.height));
            setViewBgColor(mIconView, config.iconConfig);
        }
        else {
            mIconView.setVisibility(View.INVISIBLE);
        }

        // The track and fill are inset on both sides by half the thumb width, so a thumb centered
        // on either end stays inside the row. A 7dp dragging thumb gives a 3.5dp inset. The thumb
        // width is used even when the thumb is hidden, so the default preset gives a 1dp inset.
        int border = dp2px(config.iconConfig.width / 2);
        setViewLeftAndRight(mBgView, border, border);
        setViewLeftAndRight(mBarView, border, border);
    }

    public void setSeekBarVAlign(int align) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mLayout.getLayoutParams();
        // 1 centers the row vertically, 2 puts it at the bottom, and any other value puts it at
        // the top; the row stays left-aligned in every case.
        params.gravity = (align == 1 ? Gravity.LEFT | Gravity.CENTER_VERTICAL : (align == 2 ? Gravity.LEFT | Gravity.BOTTOM : Gravity.LEFT | Gravity.TOP));
        mLayout.setLayoutParams(params);
    }
}
