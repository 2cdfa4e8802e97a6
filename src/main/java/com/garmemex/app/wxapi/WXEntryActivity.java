package com.garmemex.app.wxapi;

import third.social.WechatCallbackActivity;

/**
 * The activity WeChat opens in this package with the answer to a sign-in or share request; the
 * base class hands the answer to the waiting listener.
 */
public class WXEntryActivity extends WechatCallbackActivity {
}
