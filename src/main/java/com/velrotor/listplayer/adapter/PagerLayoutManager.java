/*
 * Lays out RecyclerView items as snapping pages and reports page events to pageListener. A
 * PagerSnapHelper snaps drags and flings to one page. When scrolling goes idle the snapped page is
 * reported through onPageSelected, detached pages go through onPageRelease, and the first attached
 * page goes through onInitComplete. Each scrollBy call stores its delta in lastScrollDelta, which
 * picks the release direction, while scrollOffset keeps the last vertical dy for the touch check.
 */
package com.velrotor.listplayer.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.velrotor.listplayer.listener.OnViewPagerListener;

/**
 * 分页视图布局管理
 */
public class PagerLayoutManager extends LinearLayoutManager implements View.OnTouchListener {
    public OnViewPagerListener pageListener;
    public PagerSnapHelper snapHelper;
    public int lastScrollDelta;
    public int scrollOffset;
    public RecyclerView.OnScrollListener scrollListener;
    public final RecyclerView.OnChildAttachStateChangeListener childAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        public final void onChildViewAttachedToWindow(View view) {
            // Fires only while the attaching view is the single child, as with the first page in
            // an empty layout.
            if (PagerLayoutManager.this.pageListener != null && PagerLayoutManager.this.getChildCount() == 1) {
                PagerLayoutManager.this.pageListener.onInitComplete();
            }
        }

        public final void onChildViewDetachedFromWindow(View view) {
            // A delta of zero or more, meaning scrolling toward later items or no scroll yet,
            // reports true; a negative delta reports false.
            if (PagerLayoutManager.this.lastScrollDelta >= 0) {
                if (PagerLayoutManager.this.pageListener != null) {
                    PagerLayoutManager.this.pageListener.onPageRelease(true, PagerLayoutManager.this.getPosition(view), view);
                }
            } else if (PagerLayoutManager.this.pageListener != null) {
                PagerLayoutManager.this.pageListener.onPageRelease(false, PagerLayoutManager.this.getPosition(view), view);
            }

        }
    };

    public PagerLayoutManager(Context context) {
        super(context);
        this.initSnapHelper();
    }

    public final void initSnapHelper() {
        this.snapHelper = new PagerSnapHelper();
    }

    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // RecyclerView holds a single fling listener, which the snap helper takes; if one is
        // already set, the helper is not attached.
        if (view.getOnFlingListener() == null) {
            this.snapHelper.attachToRecyclerView(view);
        }

        // Attaching again replaces the listeners added the last time instead of adding more.
        view.removeOnChildAttachStateChangeListener(this.childAttachListener);
        view.addOnChildAttachStateChangeListener(this.childAttachListener);
        view.setOnTouchListener(this);
        // scrollListener is null on the first attach; later attaches remove the old one so only
        // one stays registered.
        view.removeOnScrollListener(this.scrollListener);
        this.scrollListener = new RecyclerView.OnScrollListener() {
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The page is reported once the snap settles, flagged when it is the last item.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View snapView = PagerLayoutManager.this.snapHelper.findSnapView(PagerLayoutManager.this);
                    if (snapView == null) {
                        return;
                    }

                    int position = PagerLayoutManager.this.getPosition(snapView);
                    if (PagerLayoutManager.this.pageListener != null) {
                        PagerLayoutManager.this.pageListener.onPageSelected(position, position == PagerLayoutManager.this.getItemCount() - 1, snapView);
                    }

                }
            }

            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                PagerLayoutManager.this.scrollOffset = dy;
            }
        };
        view.addOnScrollListener(this.scrollListener);
    }

    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // An IndexOutOfBoundsException from the base layout pass is caught and not rethrown.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException ignored) {
        }

    }

    /**
     * On finger lift, reports position 0 as selected and not last when it is the snapped page, the
     * last dy was negative and it is the only child. Example: at page 0 a drag back gives a dy
     * below 0, so onPageSelected(0, false, view) fires. Returning false leaves the event to
     * RecyclerView.
     */
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && this.snapHelper != null) {
            View snapView = this.snapHelper.findSnapView(this);
            if (snapView != null) {
                int position = this.getPosition(snapView);
                if (position == 0 && this.scrollOffset < 0 && this.pageListener != null && this.getChildCount() == 1) {
                    this.pageListener.onPageSelected(position, false, snapView);
                }
            }
        }

        return false;
    }

    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Stored before the scroll because children detached during it read this delta for their
        // release direction.
        this.lastScrollDelta = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        this.lastScrollDelta = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }
}
