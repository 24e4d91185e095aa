package com.velrotor.listplayer.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Runnable that handles exiting fullscreen mode in ListPlayerContainer.
 * Removes the FullScreenListPlayerView from its parent
 * and selects the current position in the list view.
 */
public final class FullScreenExitTask implements Runnable {
    public final ListPlayerContainer container;

    public FullScreenExitTask(ListPlayerContainer container) {
        this.container = container;
    }

    @Override
    public final void run() {
        // Exit fullscreen if currently in fullscreen mode
        if (container.fullScreenView.fullScreen) {
            // Remove from activity root view
            ViewGroup parent = (ViewGroup) container.fullScreenView.getParent();
            // The view is detached from whatever parent holds it; nothing happens if it has none.
            if (parent != null) {
                parent.removeView(container.fullScreenView);
            }

            // Remove fullscreen flag
            Context context = container.fullScreenView.getContext();
            // Unwrapped to its Activity as on enter.
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                Window window = activity.getWindow();
                // Undoes the FLAG_FULLSCREEN added on enter, and only for an Activity context.
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            // Reset for any context, unlike enter, which sets it only after attaching to an
            // Activity.
            container.fullScreenView.fullScreen = false;

        }

        // Get data from list view and find current position
        JSONArray datas = container.listView.getDatas();

        // Select the current position based on the current uuid
        String sourceUrl = container.playerView.sourceUrl;
        int position = -1;

        // Uses the same matching as on enter but against the list view's items: -1 with no source
        // url or no items, and 0 when no uuid matches.
        if (!TextUtils.isEmpty(sourceUrl) && datas != null && datas.size() > 0) {
            // If no match is found, default to position 0
            position = 0;

            // Find the position that matches the sourceUrl
            for (int i = 0; i < datas.size(); i++) {
                JSONObject item = datas.getJSONObject(i);
                if (item != null) {
                    if (sourceUrl.equals(item.getString("uuid"))) {
                        position = i;
                        break;
                    }
                }
            }
        }

        container.listView.selectPosition(position);
    }
}
