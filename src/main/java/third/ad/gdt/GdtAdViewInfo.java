/*
 * Adapts one GDT native express ad view to the core AdInfo type, and all three text getters return
 * empty strings. Attaching moves the view into the given container, then sizes and renders it;
 * clearing destroys the view.
 */
package third.ad.gdt;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.prilanor.anroid.third.ad.core.ADType;
import com.prilanor.anroid.third.ad.core.AdInfo;
import com.prilanor.anroid.third.ad.core.AdSource;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressADView;

public class GdtAdViewInfo extends AdInfo<NativeExpressADView> {

    GdtAdViewInfo(ADType adType, String placementId, NativeExpressADView data) {
        super(adType, placementId, data);
        this.source = AdSource.GDT;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getActionText() {
        return "";
    }

    @Override
    public void attachContainer(@NonNull ViewGroup container) {
        super.attachContainer(container);
        // Also runs the sized variant, so the base sized hook is called too; the default is full
        // container width and content height.
        attachContainerWithSize(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void attachContainerWithSize(@NonNull ViewGroup container, int width, int height) {
        super.attachContainerWithSize(container, width, height);
        if (null == this.data) {
            return;
        }
        // A View may have only one parent, so it is detached from any previous container first;
        // otherwise addView would throw.
        if (null != data.getParent()) {
            ((ViewGroup) data.getParent()).removeView(data);
        }
        container.addView(this.data);
        data.setAdSize(new ADSize(width, height));
        data.render();
    }

    @Override
    public void clearContainer() {
        super.clearContainer();
        if (null == this.data) {
            return;
        }
        data.destroy();
    }
}
