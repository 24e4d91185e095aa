/*
 * Checks that b$$ExternalSyntheticApiModelOutline0.m() returns distinct PlaybackParams on
 * successive calls: setting speed on the first leaves the second with the default audio fallback
 * mode and no speed, so its getSpeed throws the expected IllegalStateException.
 */
package com.alipay.sdk.m.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.media.PlaybackParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaybackParamsHelperTest {

    @Test(expected = IllegalStateException.class)
    public void everyCallReturnsANewDefaultObject() {
        PlaybackParams first = b$$ExternalSyntheticApiModelOutline0.m();
        first.setSpeed(2f);
        PlaybackParams second = b$$ExternalSyntheticApiModelOutline0.m();
        assertNotSame(first, second);
        assertEquals(PlaybackParams.AUDIO_FALLBACK_MODE_DEFAULT, second.getAudioFallbackMode());
        second.getSpeed();
    }
}
