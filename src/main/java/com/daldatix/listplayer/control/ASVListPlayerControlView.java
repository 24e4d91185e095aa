/*
 * Plain FrameLayout used as the host view of the control component; both shorter constructors
 * chain to the three-argument one with a null attribute set and zero default style.
 */
package com.daldatix.listplayer.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ASVListPlayerControlView extends FrameLayout {
    public ASVListPlayerControlView(Context context) {
        this(context, null);
    }

    public ASVListPlayerControlView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ASVListPlayerControlView (Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }
}
