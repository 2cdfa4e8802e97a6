/*
 * Fills ADBanner.AdViewHolder's annotated fields with views found in a source view and wires its
 * two clickable views to download and forwardGdt through debounced listeners. The constructor does
 * all of the binding. unbind clears the holder fields and detaches both listeners, and it can
 * succeed only once per binding.
 */
package com.garmemex.app.basic.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmemex.app.R;

public class ADBanner$AdViewHolder_ViewBinding implements Unbinder
{
    /**
     * The two clicked views are kept here, apart from the holder, so that unbind can still detach
     * their listeners after the holder fields are nulled.
     */
    private View viewDownload;
    private View viewGdtCorner;
    private ADBanner.AdViewHolder target;

    @UiThread
    public ADBanner$AdViewHolder_ViewBinding(ADBanner.AdViewHolder target, View source)
    {
        this.target = target;
        // The description strings name the field and method in the error that ButterKnife raises
        // when an id is missing or the view has the wrong type.
        target.ivAppAdCover = Utils.findRequiredViewAsType(source, R.id.iv_app_ad_cover, "field \'ivAppAdCover\'", ImageView.class);
        target.adCover = Utils.findRequiredViewAsType(source, R.id.iv_ad_major_image, "field \'adCover\'", ImageView.class);
        target.adLogo = Utils.findRequiredViewAsType(source, R.id.iv_ad_logo, "field \'adLogo\'", ImageView.class);
        // The view is looked up once as a plain View so it can both fill tvDownload and receive
        // the click listener.
        View view = Utils.findRequiredView(source, R.id.tv_ad_download, "field \'tvDownload\' and method \'download\'");
        target.tvDownload = Utils.castView(view, R.id.tv_ad_download, "field \'tvDownload\'", TextView.class);
        this.viewDownload = view;
        view.setOnClickListener(new ADBanner$AdViewHolder_ViewBinding$1(this, target));
        // The view local is reused for the second clickable view, the corner icon.
        view = Utils.findRequiredView(source, R.id.iv_gdt_corner, "field \'ivGdtIcon\' and method \'forwardGdt\'");
        target.ivGdtIcon = Utils.castView(view, R.id.iv_gdt_corner, "field \'ivGdtIcon\'", ImageView.class);
        this.viewGdtCorner = view;
        view.setOnClickListener(new ADBanner$AdViewHolder_ViewBinding$2(this, target));
        target.right = Utils.findRequiredView(source, R.id.ll_ad_right, "field \'right\'");
        target.container = Utils.findRequiredViewAsType(source, R.id.ll_container, "field \'container\'", ViewGroup.class);
        return;
    }

    @Override
    @CallSuper
    public void unbind()
    {
        ADBanner.AdViewHolder holder = this.target;
        // target is nulled on the first unbind, so a second call lands here and throws.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            holder.ivAppAdCover = null;
            holder.adCover = null;
            holder.adLogo = null;
            holder.tvDownload = null;
            holder.ivGdtIcon = null;
            holder.right = null;
            holder.container = null;
            // The listeners are removed through the saved views because holder.tvDownload and
            // holder.ivGdtIcon were nulled just above.
            this.viewDownload.setOnClickListener(null);
            this.viewDownload = null;
            this.viewGdtCorner.setOnClickListener(null);
            this.viewGdtCorner = null;
            return;
        }
    }
}
