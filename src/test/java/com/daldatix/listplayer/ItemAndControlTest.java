/*
 * Creates item-view and control components on their own, with no list, and checks their host
 * views. Item views take their view id from create's second argument and later from setViewId.
 * setVisible switches each host view between VISIBLE and GONE.
 */
package com.daldatix.listplayer;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.daldatix.listplayer.control.ASVListPlayerControlComponent;
import com.daldatix.listplayer.control.ASVListPlayerFullScreenControlComponent;

import org.junit.Test;

public class ItemAndControlTest extends PageTestBase {

    @Test
    public void itemViewsTakeTheirViewIdFromAttrsOrPropAndCanBeHidden() throws Exception {
        // With a null parent the item view stands alone, outside any list.
        ASVListPlayerPortraitItemComponent portrait =
                (ASVListPlayerPortraitItemComponent) create("asv_list_player_item_view", "p", null);
        ASVListPlayerLandscapeItemComponent landscape =
                (ASVListPlayerLandscapeItemComponent) create("asv_list_player_landscape_item_view", "l", null);
        assertEquals("p", portrait.getHostView().viewId);
        assertEquals("l", landscape.getHostView().viewId);
        portrait.setViewId("p2");
        landscape.setViewId("l2");
        assertEquals("p2", portrait.getHostView().viewId);
        assertEquals("l2", landscape.getHostView().viewId);
        // Hiding uses GONE, not INVISIBLE, so a hidden view takes no layout space.
        portrait.setVisible(false);
        landscape.setVisible(false);
        assertEquals(View.GONE, portrait.getHostView().getVisibility());
        assertEquals(View.GONE, landscape.getHostView().getVisibility());
        portrait.setVisible(true);
        landscape.setVisible(true);
        assertEquals(View.VISIBLE, portrait.getHostView().getVisibility());
        assertEquals(View.VISIBLE, landscape.getHostView().getVisibility());
    }

    @Test
    public void controlsToggleVisibilityAndTheFullScreenOneStartsHidden() throws Exception {
        // Controls need no ref; the plain control starts visible and the full-screen one starts
        // GONE until setVisible(true).
        ASVListPlayerControlComponent control =
                (ASVListPlayerControlComponent) create("asv_list_player_control", null, null);
        ASVListPlayerFullScreenControlComponent full =
                (ASVListPlayerFullScreenControlComponent) create("asv_list_player_fullscreen_control", null, null);
        assertEquals(View.VISIBLE, control.getHostView().getVisibility());
        assertEquals(View.GONE, full.getHostView().getVisibility());
        control.setVisible(false);
        full.setVisible(true);
        assertEquals(View.GONE, control.getHostView().getVisibility());
        assertEquals(View.VISIBLE, full.getHostView().getVisibility());
    }
}
