/*
 * Inherits all WeChat callback handling from Umeng's WXCallbackActivity and adds no behaviour of
 * its own.
 */
package com.evtavio.yfx.taohuo188.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
