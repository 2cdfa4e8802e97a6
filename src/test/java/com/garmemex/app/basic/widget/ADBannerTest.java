package com.garmemex.app.basic.widget;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.prilanor.android.app.core.AppData;
import com.prilanor.android.module.home.data.entity.AdInfoEntity;
import com.garmemex.app.R;
import com.garmemex.app.module.loginregist.AppServer;
import com.garmemex.app.module.mainframe.ui.MainFrameActivity;
import com.garmemex.app.module.webview.ui.AppBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ad banner: a tap on a banner page opens that page's ad link.
 */
@RunWith(RobolectricTestRunner.class)
public class ADBannerTest {

    @Test
    public void aTapOnABannerPageOpensItsLink() throws Exception {
        try (AppServer server = new AppServer()) {
            server.point();
            AppData.setFlag("sp_dp_privacy_dialog");
            MainFrameActivity activity = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
            AppServer.settle(2);
            while (shadowOf(activity).getNextStartedActivity() != null) {
                // the main frame's own start-up pages are not under test here
            }

            ADBanner adBanner = new ADBanner(activity, "home_banner");
            AdInfoEntity ad = new AdInfoEntity();
            ad.linkUrl = server.base + "/pages/help.html";
            View page = LayoutInflater.from(activity).inflate(R.layout.item_banner_ad, null);
            page.setTag(adBanner.new AdViewHolder(page, ad));
            // as the banner reports a tap on its first page
            adBanner.onItemClick(null, page, 0);
            AppServer.settle(1);
            Intent web = shadowOf(activity).getNextStartedActivity();
            assertEquals(AppBrowserActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(ad.linkUrl, web.getStringExtra("url"));
        }
    }
}
