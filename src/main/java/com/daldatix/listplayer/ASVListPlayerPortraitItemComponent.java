/*
 * Wraps a PlayerContainerView as a uni-app component for the portrait item layout, sized to fill
 * its parent. Its viewId comes from the "viewId" attribute at creation and can later be changed
 * through the viewId property. Both paths store the string on the view unchanged. setVisible
 * switches between VISIBLE and GONE, so a hidden view also gives up its layout space.
 */
package com.daldatix.listplayer;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.velrotor.listplayer.registry.PlayerContainerView;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;
import io.dcloud.feature.uniapp.ui.component.UniVContainer;

import java.util.Map;

public class ASVListPlayerPortraitItemComponent extends UniVContainer<PlayerContainerView> {

	public ASVListPlayerPortraitItemComponent(UniSDKInstance instance, AbsVContainer parent, 
			AbsComponentData basicComponentData) {
		super(instance, parent, basicComponentData);
	}

	@Override
	public PlayerContainerView initComponentHostView(Context context) {
		PlayerContainerView  videoView = new PlayerContainerView(context, 0);
		videoView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 
				FrameLayout.LayoutParams.MATCH_PARENT));
		// Without the attribute, viewId keeps whatever value the view holds after its own
		// construction.
		Map attrs = getAttrs();
		if (attrs.containsKey("viewId")) {
			videoView.viewId = (String) attrs.get("viewId");
		}
		return videoView;
	}
	
	@UniComponentProp(name = "viewId")
	public void setViewId(String value) {
		PlayerContainerView videoView = getHostView();
		videoView.viewId = value;
	}
	
	@UniJSMethod
	public void setVisible(boolean value) {
		PlayerContainerView videoView = getHostView();
		// GONE rather than INVISIBLE removes the view from layout as well as from sight.
		videoView.setVisibility(value ? View.VISIBLE : View.GONE);
	}

}
