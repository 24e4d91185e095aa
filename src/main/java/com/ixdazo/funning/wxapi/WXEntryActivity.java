/*
 * Adds no members; the inherited base activity supplies all behaviour.
 */
package com.ixdazo.funning.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {
}
