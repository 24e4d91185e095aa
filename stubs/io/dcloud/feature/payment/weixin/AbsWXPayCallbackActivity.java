/*
 * Stand-in for the app host's chat-app pay callback: billing is a service that is not rebuilt
 * here, so the activity answers unpaid (RESULT_CANCELED) and closes at once.
 */
package io.dcloud.feature.payment.weixin;

import android.app.Activity;
import android.os.Bundle;

public class AbsWXPayCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
