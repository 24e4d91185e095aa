/*
 * Checks when the app proxy registers the list player's tags with WXSDKEngine. The first test
 * asserts registrations without starting the proxy itself, so the shared setup has already started
 * it for the app's own package. The second clears the registry and starts the proxy for a foreign
 * package and as a subprocess.
 */
package com.daldatix.listplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.daldatix.listplayer.control.ASVListPlayerControlComponent;
import com.daldatix.listplayer.control.ASVListPlayerFullScreenControlComponent;
import com.daldatix.listplayer.seekbar.ASVListPlayerSeekBarComponent;
import com.taobao.weex.WXSDKEngine;

import org.junit.Test;

public class AppProxyTest extends PageTestBase {

    @Test
    public void appStartRegistersTheSixTagsForTheAppsOwnPackage() {
        // Exactly six, so no tag beyond the six below is registered.
        assertEquals(6, WXSDKEngine.getComponents().size());
        assertEquals(ASVListPlayerComponent.class, WXSDKEngine.getComponents().get("asv_list_player"));
        assertEquals(ASVListPlayerPortraitItemComponent.class, WXSDKEngine.getComponents().get("asv_list_player_item_view"));
        assertEquals(ASVListPlayerLandscapeItemComponent.class, WXSDKEngine.getComponents().get("asv_list_player_landscape_item_view"));
        assertEquals(ASVListPlayerControlComponent.class, WXSDKEngine.getComponents().get("asv_list_player_control"));
        assertEquals(ASVListPlayerFullScreenControlComponent.class, WXSDKEngine.getComponents().get("asv_list_player_fullscreen_control"));
        assertEquals(ASVListPlayerSeekBarComponent.class, WXSDKEngine.getComponents().get("asv_list_player_seekbar"));
    }

    @Test
    public void anotherPackageOrASubProcessRegistersNothing() {
        // Cleared so that only registrations made below would count.
        WXSDKEngine.getComponents().clear();
        // An Application that reports a package name other than the app's own.
        new ASVListPlayerAppProxy().onCreate(new Application() {
            @Override
            public String getPackageName() {
                return "com.example.app";
            }
        });
        // The subprocess start gets the real application, so an empty registry shows it registers
        // nothing even for the app's own package.
        new ASVListPlayerAppProxy().onSubProcessCreate(activity.getApplication());
        assertTrue(WXSDKEngine.getComponents().isEmpty());
    }
}
