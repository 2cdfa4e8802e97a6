package third.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.prilanor.android.data.KeyValuePair;
import com.prilanor.anroid.third.ad.core.ADConfig;
import com.prilanor.anroid.third.ad.core.ADType;
import com.prilanor.anroid.third.ad.core.AdEventListener;
import com.prilanor.anroid.third.ad.core.AdInfo;
import com.prilanor.anroid.third.ad.core.AdLoadListener;
import com.prilanor.anroid.third.ad.core.AdLoader;
import com.prilanor.anroid.third.ad.core.AdProvider;
import com.prilanor.anroid.third.ad.core.AdSize;
import com.prilanor.anroid.third.ad.core.AdSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import third.ad.gdt.GdtAdProvider;
import com.prilanor.android.third.toutiao.TTAdProvider;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdLoaderTest {

    @Test
    @SuppressWarnings("unchecked")
    public void gdtAndTtProvidersRegisteredByClassNameAnswerSplashFeedAndRewardWithNoAd() {
        Application app = RuntimeEnvironment.getApplication();
        AdLoader.registerProviders(app, new KeyValuePair<>(AdSource.GDT, "gdt-app"), new KeyValuePair<>(AdSource.TT, "tt-app"));
        assertEquals("gdt-app", AdLoader.getProviderName(AdSource.GDT));
        assertEquals("tt-app", AdLoader.getProviderName(AdSource.TT));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> failures = new ArrayList<>();
        for (AdSource source : new AdSource[]{AdSource.GDT, AdSource.TT}) {
            for (ADType type : new ADType[]{ADType.Welcome, ADType.Feed, ADType.Reward}) {
                ADConfig config = new ADConfig(type, "pos");
                config.container = new FrameLayout(activity);
                config.size = new AdSize<>(320, 100);
                config.fallbackSize = new AdSize<>(320, 100);
                AdProvider provider = AdLoader.createProvider(activity, source, config);
                assertTrue(provider instanceof GdtAdProvider || source == AdSource.TT && provider instanceof TTAdProvider);
                provider.setListeners(new AdLoadListener<AdInfo>() {
                    @Override
                    public void onLoadFail(String message) {
                        failures.add(source + " " + type + ": " + message);
                    }

                    @Override
                    public void onLoadSuccess(List<AdInfo> ads) {
                        failures.add(source + " " + type + ": loaded " + ads.size());
                    }
                }, new AdEventListener());
                provider.startLoad();
                ShadowLooper.idleMainLooper();
            }
        }

        assertEquals(failures.toString(), 6, failures.size());
        for (String failure : failures) {
            assertTrue(failure, failure.endsWith("no ad"));
        }
    }
}
