package com.velrotor.listplayer.listener;

import android.view.View;

/**
 * Page events of PagerLayoutManager.
 */
public interface OnViewPagerListener {
    /**
     * The list's first layout left one page attached.
     */
    void onInitComplete();

    /**
     * The page at position was detached; isNext is true when the list scrolled forward.
     */
    void onPageRelease(boolean isNext, int position, View itemView);

    /**
     * The list settled on the page at position; isBottom is true for the last page.
     */
    void onPageSelected(int position, boolean isBottom, View itemView);
}
