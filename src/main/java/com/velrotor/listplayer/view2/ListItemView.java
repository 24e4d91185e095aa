/*
 * Frame container tagged by viewId, which the list player reads from each row's first uni-view
 * child.
 */
package com.velrotor.listplayer.view2;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 列表项中承载的自定义视图，以viewId标识
 */
public class ListItemView extends FrameLayout{
    public String viewId;

    public ListItemView(Context context) {
        super(context, null, 0);
    }
}
