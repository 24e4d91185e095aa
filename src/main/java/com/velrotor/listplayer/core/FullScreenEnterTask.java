package com.velrotor.listplayer.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Runnable that handles entering fullscreen mode in ListPlayerContainer.
 * Manages moving the FullScreenListPlayerView to the activity's root view,
 * loading data, and selecting the current position.
 */
public final class FullScreenEnterTask implements Runnable {
    public final ListPlayerContainer container;
    public final JSONObject options;

    public FullScreenEnterTask(ListPlayerContainer container, JSONObject options) {
        this.container = container;
        this.options = options;
    }

    @Override
    public final void run() {
        // Move fullscreen view to activity root if not already in fullscreen
        if (!container.fullScreenView.fullScreen) {
            // A view can have only one parent, so it must be detached first; addContentView
            // otherwise throws IllegalStateException.
            ViewGroup parent = (ViewGroup) container.fullScreenView.getParent();
            if (parent != null) {
                parent.removeView(container.fullScreenView);
            }

            // Add to activity root view
            Context context = container.fullScreenView.getContext();
            // A wrapped context is unwrapped down to its Activity. With no Activity beneath it the
            // view is not attached and fullScreen stays false, so a later run tries the move again.
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                activity.addContentView(container.fullScreenView,
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT));
                // Set only after the view is attached, so the flag means the view is actually on
                // the activity root.
                container.fullScreenView.fullScreen = true;
            }
        }

        // Load data (from options or list view)
        JSONArray datas = null;
        if (options != null && options.containsKey("datas")) {
            datas = options.getJSONArray("datas");
        }

        // An explicit "datas" array replaces the items through setDatas; otherwise the list view's
        // current items are handed over through setDatasAtFullScreen.
        if (datas != null) {
            container.fullScreenView.setDatas(datas);
        } else {
            // Get datas from the list view
            datas = container.listView.getDatas();
            container.fullScreenView.setDatasAtFullScreen(datas);
        }

        // Select the current position based on the current uuid
        datas = container.fullScreenView.getDatas();
        String sourceUrl = container.playerView.sourceUrl;
        int position = -1;

        // Matching uses what fullScreenView holds now. The result is -1 with no source url or no
        // items, and 0 when no item matches.
        if (!TextUtils.isEmpty(sourceUrl) && datas != null && datas.size() > 0) {
            // If no match is found, default to first item
            position = 0;

            // Find the position that matches the sourceUrl
            for (int i = 0; i < datas.size(); i++) {
                JSONObject item = datas.getJSONObject(i);
                if (item != null) {
                    // The player's sourceUrl is compared with each item's "uuid" field, and the
                    // first match wins.
                    if (sourceUrl.equals(item.getString("uuid"))) {
                        position = i;
                        break;
                    }
                }
            }
        }

        container.fullScreenView.selectPosition(position);
    }
}
