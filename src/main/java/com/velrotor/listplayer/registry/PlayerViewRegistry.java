/*
 * Collects container views from a view tree into the inherited id map and id list, and gives each
 * unnamed one a generated id.
 */
package com.velrotor.listplayer.registry;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velrotor.listplayer.view2.ListPlayerView;

public final class PlayerViewRegistry extends ListPlayerView {
    public PlayerViewRegistry(Context context, int i) {
        this(context, (Object) null);
    }

    public PlayerViewRegistry(Context context) {
        this(context, 0);
    }

    public PlayerViewRegistry(Context context, Object obj) {
        super(context);
    }

    /** Walks the view tree and registers every PlayerContainerView under its id. */
    public final void registerViews(View view) {
        if (view != null) {
            if (view instanceof PlayerContainerView) {
                PlayerContainerView playerContainerView = (PlayerContainerView) view;
                // Each registered container gets new FrameLayout params with its old width and
                // height, so it must already have layout params; its own children are not
                // searched.
                playerContainerView.setLayoutParams(new FrameLayout.LayoutParams(playerContainerView.getLayoutParams().width, playerContainerView.getLayoutParams().height));
                // A null or empty id becomes the prefix plus the list's current size, so when two
                // ids are already listed an unnamed container gets asv_view_id_2.
                if (TextUtils.isEmpty(playerContainerView.viewId)) {
                    playerContainerView.viewId = "asv_view_id_" + viewIds.size();
                }
                viewMap.put(playerContainerView.viewId, playerContainerView);
                viewIds.add(playerContainerView.viewId);
            } else if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    registerViews(viewGroup.getChildAt(i));
                }
            }
        }
    }
}
