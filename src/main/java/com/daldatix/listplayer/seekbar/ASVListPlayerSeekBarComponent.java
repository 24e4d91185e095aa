/*
 * Bridges the seek bar view to uni-app scripts. Script calls such as setProgress, setSeekBarState,
 * setSeekBarConfig and setSeekBarVAlign are forwarded to the host view. The component registers
 * itself as the view's listener, and passes the view's drag events on to one script callback.
 * Events fired before setSeekBarListener is called, or after the activity is destroyed, are
 * dropped.
 */
package com.daldatix.listplayer.seekbar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

public class ASVListPlayerSeekBarComponent extends UniComponent<ASVListPlayerSeekBarView> implements ASVListPlayerSeekBarView.OnSeekBarListener
{
  /**
   * Script callback that receives every seek event; each setSeekBarListener call replaces it, and
   * it is cleared on activity destroy.
   */
  private UniJSCallback mSeekBarCallback = null;

  public ASVListPlayerSeekBarComponent(UniSDKInstance instance, AbsVContainer container, AbsComponentData bean) {
    super(instance, container, bean);
  }

  /**
   * Wraps an event as {type, data}, for example {type: "onSeek", data: 0.4}, and uses the
   * keep-alive invoke so the same callback can fire for every later event.
   */
  private void onKeepAliveCallback(String type, Object data) {
    if(mSeekBarCallback == null) {
      return ;
    }

    JSONObject ret = new JSONObject();
    ret.put("type", type);
    ret.put("data", data);

    mSeekBarCallback.invokeAndKeepAlive(ret);
  }

  @UniJSMethod
  public void getProgress(UniJSCallback callback) {
    // Reads the fill-to-track width ratio of the current layout, from 0 to 1, and returns it at
    // once through the callback.
    Float progress = getHostView().getProgress();

    if(callback != null) {
      callback.invoke(progress);
    }
  }

  @Override
  public ASVListPlayerSeekBarView initComponentHostView(Context context) {
    ASVListPlayerSeekBarView view = new ASVListPlayerSeekBarView(context);
    view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    view.setSeekBarListener(this);

    return view;
  }

  @Override
  public void onActivityDestroy() {
    super.onActivityDestroy();
    mSeekBarCallback = null;
  }

  @Override
  public void onSeek(float progress) {
    onKeepAliveCallback("onSeek", progress);
  }

  @Override
  public void onSeekEnd(float progress) {
    onKeepAliveCallback("onSeekEnd", progress);
  }

  @Override
  public void onSeekStart(float progress) {
    onKeepAliveCallback("onSeekStart", progress);
  }

  @UniJSMethod
  public void setProgress(float progress) {
    getHostView().setProgress(progress);
  }

  @UniJSMethod
  public void setSeekBarConfig(int state, JSONObject config) {
    getHostView().setSeekBarConfig(state, config);
  }

  @UniJSMethod
  public void setSeekBarListener(UniJSCallback callback) {
    mSeekBarCallback = callback;
  }

  @UniJSMethod
  public void setSeekBarState(int state) {
    getHostView().setSeekBarState(state);
  }

  @UniJSMethod
  public void setSeekBarVAlign(int align) {
    getHostView().setSeekBarVAlign(align);
  }

  @UniJSMethod
  public void setVisible(boolean isVisible) {
    getHostView().setVisibility(isVisible ? View.VISIBLE : View.GONE);
  }
}
