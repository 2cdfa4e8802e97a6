/*
 * Adapts one GDT unified native ad data object to the core AdInfo type, marked with the GDT
 * source, for the unified feed listener in GdtAdProvider; its getters read text fields straight
 * from the wrapped data.
 */
package third.ad.gdt;

import com.prilanor.anroid.third.ad.core.ADType;
import com.prilanor.anroid.third.ad.core.AdInfo;
import com.prilanor.anroid.third.ad.core.AdSource;
import com.qq.e.ads.nativ.NativeUnifiedADData;

public class GdtAdUnifiedInfo extends AdInfo<NativeUnifiedADData> {

    protected GdtAdUnifiedInfo(ADType adType, String placementId, NativeUnifiedADData data) {
        super(adType, placementId, data);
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
}
