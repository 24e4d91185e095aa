/*
 * List player used while full screen: it consumes taps on itself, turns pull-to-refresh off, and
 * can take rows from the host without touching the player's sources. registerItemViews walks a
 * view tree depth first and enrolls each FixedListItemView in viewMap and viewIds. onItemUniView
 * in the parent class later hands those views out to rows.
 */
package com.velrotor.listplayer.fullscreen;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.velrotor.listplayer.view2.ListPlayerView;

/**
 * 全屏状态采用此控件
 */
public final class FullScreenListPlayerView extends ListPlayerView {
    public boolean fullScreen = false;

    public FullScreenListPlayerView(Context context) {
        this(context, 0);
    }

    public FullScreenListPlayerView(Context context, int inlineViewMaxHeight){
        this(context, null);
    }

    public FullScreenListPlayerView(Context context, Object o) {
        super(context);
        // Setting a click listener makes the view clickable, so taps stop here instead of reaching
        // views behind it.
        setOnClickListener(new NoOpClickListener());
        refreshLayout.setEnabled(false);
    }

    /**
     * Unlike setDatas, this leaves the player's source list, loadDisabled and refreshing as they
     * are.
     */
    public void setDatasAtFullScreen(JSONArray datas) {
        //更新视图
        adapter.items.clear();
        if (datas != null) {
            adapter.items.addAll(datas);
        }
        adapter.notifyDataSetChanged();
    }

    public final void registerItemViews(View root) {
        if (root != null) {
            if (root instanceof FixedListItemView) {
                FixedListItemView itemView = (FixedListItemView) root;
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                // Swapped for FrameLayout params of the same size, because onItemUniView adds
                // these views into a FrameLayout container.
                itemView.setLayoutParams(new FrameLayout.LayoutParams(params.width, params.height));

                if (TextUtils.isEmpty(itemView.viewId)) {
                    // Unnamed views are named from the current count, so the first becomes
                    // asv_view_id_0. A repeated viewId overwrites its viewMap entry but is
                    // appended to viewIds again.
                    itemView.viewId = "asv_view_id_" + viewIds.size();
                }

                viewMap.put(itemView.viewId, itemView);
                viewIds.add(itemView.viewId);
            } else if (root instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) root;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    registerItemViews(viewGroup.getChildAt(i));
                }
            }
        }
    }
}
