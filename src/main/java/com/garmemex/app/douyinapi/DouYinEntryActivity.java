package com.garmemex.app.douyinapi;

import third.social.tiktok.BaseBdEntryActivity;

/**
 * The activity Douyin opens in this package with the answer to a share request; the base class
 * hands it to the waiting share listener.
 */
public class DouYinEntryActivity extends BaseBdEntryActivity {
}
