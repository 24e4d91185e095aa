/*
 * Stand-in for the app host's chat-app sign-in callback: sign-in is a service that is not rebuilt
 * here, so the activity signs nobody in and closes at once.
 */
package io.dcloud.feature.oauth.weixin;

import android.app.Activity;
import android.os.Bundle;

public class AbsWXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
