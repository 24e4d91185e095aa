/*
 * A ListItemView subtype that FullScreenListPlayerView.registerItemViews looks for when collecting
 * reusable item views.
 */
package com.velrotor.listplayer.fullscreen;

import android.content.Context;

import com.velrotor.listplayer.view2.ListItemView;

public final class FixedListItemView extends ListItemView {

    public FixedListItemView(Context context, int inlineViewWidth) {
        super(context);
    }
}
