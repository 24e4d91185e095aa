/*
 * Registers the list-player components with the Weex engine when the application starts, under the
 * tag names a page uses to create them. All six tags are registered only when the host
 * application's package name matches one fixed value. For any other package nothing is registered.
 * An exception during registration is caught and printed, so application startup continues.
 */
package com.daldatix.listplayer;

import android.app.Application;

import com.daldatix.listplayer.control.ASVListPlayerControlComponent;
import com.daldatix.listplayer.control.ASVListPlayerFullScreenControlComponent;
import com.daldatix.listplayer.seekbar.ASVListPlayerSeekBarComponent;
import com.taobao.weex.WXSDKEngine;

import io.dcloud.feature.uniapp.UniAppHookProxy;

public class ASVListPlayerAppProxy implements UniAppHookProxy {

	@Override
	public void onCreate(Application application) {
		try {
			String packageName = application.getPackageName();
			if ("com.ixdazo.funning".equals(packageName)) {
				WXSDKEngine.registerComponent("asv_list_player", ASVListPlayerComponent.class);
				WXSDKEngine.registerComponent("asv_list_player_item_view", ASVListPlayerPortraitItemComponent.class);
				WXSDKEngine.registerComponent("asv_list_player_landscape_item_view", ASVListPlayerLandscapeItemComponent.class);
				WXSDKEngine.registerComponent("asv_list_player_control", ASVListPlayerControlComponent.class);
				WXSDKEngine.registerComponent("asv_list_player_fullscreen_control", ASVListPlayerFullScreenControlComponent.class);
				WXSDKEngine.registerComponent("asv_list_player_seekbar", ASVListPlayerSeekBarComponent.class);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * No components are registered in sub-processes, so the tags work only where onCreate ran.
	 */
	@Override
	public void onSubProcessCreate(Application application) {

	}
}
