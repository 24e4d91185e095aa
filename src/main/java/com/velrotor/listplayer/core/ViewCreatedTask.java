package com.velrotor.listplayer.core;

/**
 * Runnable that notifies the list views that the container has been created
 * and then fires the onViewCreated event.
 */
public final class ViewCreatedTask implements Runnable {
    public final ListPlayerContainer view;

    public ViewCreatedTask(ListPlayerContainer view) {
        this.view = view;
    }

    /**
     * Each view is null-checked on its own, so registration is skipped for a missing view, but
     * onViewCreated always fires once the task runs.
     */
    @Override
    public final void run() {
        // Notify the list views that the container has been created
        if (view.listView != null) {
            view.listView.registerViews(view);
        }
        if (view.fullScreenView != null) {
            view.fullScreenView.registerItemViews(view);
        }
        // Trigger onViewCreated event
        view.onEventCallback("onViewCreated", null);
    }
}
