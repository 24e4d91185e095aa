/*
 * Exposes a full-size list player control layer to uni-app scripts. The component creates a host
 * view that fills its parent, and script code shows or hides it through setVisible.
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

public class ASVListPlayerControlComponent extends UniVContainer<ASVListPlayerControlView> {
  public ASVListPlayerControlComponent(UniSDKInstance instance, AbsVContainer container, AbsComponentData bean) {
    super(instance, container, bean);
  }

  @Override
  public ASVListPlayerControlView initComponentHostView(Context context) {
    ASVListPlayerControlView view = new ASVListPlayerControlView(context);
    view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    return view;
  }

  @UniJSMethod
  public void setVisible(boolean isVisible) {
    // Hiding uses GONE rather than INVISIBLE, so the hidden layer takes no space in its parent's
    // layout.
    getHostView().setVisibility(isVisible ? View.VISIBLE : View.GONE);
  }
}
