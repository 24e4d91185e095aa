/*
 * FrameLayout hosting the full-screen control layer; every constructor chains to the last one,
 * which hides it.
 */
package com.daldatix.listplayer.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ASVListPlayerFullScreenControlView extends FrameLayout {
    public ASVListPlayerFullScreenControlView(Context context) {
        this(context, null);
    }

    public ASVListPlayerFullScreenControlView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ASVListPlayerFullScreenControlView (Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);

        // Starts hidden, so the layer shows only after its component's setVisible(true) is called.
        setVisibility(GONE);
    }
}
