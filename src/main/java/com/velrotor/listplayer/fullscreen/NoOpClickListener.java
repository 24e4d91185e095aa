/*
 * Click handler that does nothing, used so a view absorbs taps.
 */
package com.velrotor.listplayer.fullscreen;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {

    }
}
