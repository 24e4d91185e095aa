package com.velrotor.listplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class AlivcSwipeRefreshLayout extends SwipeRefreshLayout {
    public boolean isPulling;
    public float touchStartY;

    public AlivcSwipeRefreshLayout(Context context) {
        super(context);
    }

    public AlivcSwipeRefreshLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // The base call runs so the parent's own gesture state stays updated, but its answer is
        // discarded.
        super.onInterceptTouchEvent(motionEvent);
        if (canChildScrollUp()) {
            // While the child can still scroll up, touches always go to the child.
            return false;
        }
        int action = motionEvent.getAction();
        // Other actions, such as extra pointers, leave isPulling unchanged.
        if (action == MotionEvent.ACTION_DOWN) {
            this.touchStartY = motionEvent.getY();
            this.isPulling = false;
        } else if (action != MotionEvent.ACTION_UP) {
            if (action == MotionEvent.ACTION_MOVE) {
                float y = motionEvent.getY() - this.touchStartY;
                Log.e("test", "distanceY" + y);
                // Pulling begins on the first move more than the touch slop below the down point,
                // so a tap that drifts stays with the child. It then stays true until up, cancel
                // or the next down.
                if (y > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    this.isPulling = true;
                }
            } else if (action == MotionEvent.ACTION_CANCEL) {
                this.isPulling = false;
            }
        } else {
            this.isPulling = false;
        }
        return this.isPulling;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        boolean handled = super.onTouchEvent(motionEvent);
        Log.e("test", "onTouchEvent" + handled);
        return handled;
    }
}
