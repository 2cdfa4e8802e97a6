/*
 * Wraps one GDT unified native ad data object as a core AdInfo marked with the GDT source. Its
 * three text getters read fields straight from that data, and container attach and clear just
 * defer to the base class.
 */
package third.ad.gdt;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.prilanor.anroid.third.ad.core.ADType;
import com.prilanor.anroid.third.ad.core.AdInfo;
import com.prilanor.anroid.third.ad.core.AdSource;
import com.qq.e.ads.nativ.NativeUnifiedADData;

public class GdtAdInfo extends AdInfo<NativeUnifiedADData> {

    GdtAdInfo(ADType adType, String placementId, NativeUnifiedADData data) {
        super(adType, placementId, data);
        // Every instance is tagged as a GDT ad, whatever the placement or type.
        this.source = AdSource.GDT;
    }

    @Override
    public String getTitle() {
        return data.getImgUrl();
    }

    @Override
    public String getDescription() {
        return data.getDesc();
    }

    @Override
    public String getActionText() {
        return data.getTitle();
    }

    @Override
    public void attachContainer(@NonNull ViewGroup container) {
        super.attachContainer(container);
    }

    @Override
    public void clearContainer() {
        super.clearContainer();
    }
}
