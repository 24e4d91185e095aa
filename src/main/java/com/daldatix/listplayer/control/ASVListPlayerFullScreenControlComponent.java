/*
 * Exposes the full-screen control layer to uni-app scripts. The component builds a host view that
 * fills its parent, and script code toggles it with setVisible. The host view starts hidden, so it
 * appears only after setVisible(true).
 */
package com.daldatix.listplayer.control;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniVContainer;

public class ASVListPlayerFullScreenControlComponent extends UniVContainer<ASVListPlayerFullScreenControlView> {
  public ASVListPlayerFullScreenControlComponent(UniSDKInstance instance, AbsVContainer container, AbsComponentData bean) {
    super(instance, container, bean);
  }

  @Override
  public ASVListPlayerFullScreenControlView initComponentHostView(Context context) {
    ASVListPlayerFullScreenControlView view = new ASVListPlayerFullScreenControlView(context);
    view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    return view;
  }

  @UniJSMethod
  public void setVisible(boolean isVisible) {
    // GONE removes the layer from layout, which matches the hidden state the host view starts in.
    getHostView().setVisibility(isVisible ? View.VISIBLE : View.GONE);
  }
}
