/*
 * Adds nothing to its base view except a constructor that ignores its int.
 */
package com.velrotor.listplayer.registry;

import android.content.Context;

import com.velrotor.listplayer.view2.ListItemView;

public final class PlayerContainerView extends ListItemView {
    public PlayerContainerView(Context context, int i) {
        super(context);
    }
}
