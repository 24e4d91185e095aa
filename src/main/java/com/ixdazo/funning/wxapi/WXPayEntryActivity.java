/*
 * Adds no members; the inherited base activity supplies all behaviour.
 */
package com.ixdazo.funning.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

public class WXPayEntryActivity extends AbsWXPayCallbackActivity {
}
