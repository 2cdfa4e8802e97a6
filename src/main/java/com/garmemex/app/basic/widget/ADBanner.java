/*
 * Deprecated banner helper that acts as both the item-click and the item-update listener for a
 * BannerView of ad pages. Each page view must carry an AdViewHolder as its tag, and that holder
 * keeps the ad entity and the page's bound child views. A tap logs an analytics event under the
 * page tag with the ad's link, then routes that link. An update loads the ad image into the cover
 * and hides the corner icon and inner container. The holder also accepts a bitmap callback that
 * blurs the image and sets it as the background of its right-hand view.
 */
package com.garmemex.app.basic.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.Bind;
import butterknife.OnClick;

import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.concurrent.TaskPoolFactory;
import com.prilanor.android.media.bitmap.BlurKits;
import com.prilanor.android.module.home.data.entity.AdInfoEntity;
import com.prilanor.android.ui.base.HolderBase;
import com.prilanor.android.ui.custom.pager.BannerView;
import com.prilanor.android.ui.custom.pager.OnBannerItemClickListener;
import com.prilanor.android.ui.custom.pager.OnBannerUpdateListener;
import com.selnelio.tools.ListenerUtils;
import com.selnelio.tools.ScreenUtils;
import com.garmemex.app.R;
import com.garmemex.app.core.scheme.AppSchemeRouter;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public final class ADBanner implements OnBannerItemClickListener<View>, OnBannerUpdateListener<View> {

    private final Context      context;
    private final FrameLayout  container;
    private final List<AdInfoEntity> adList = new ArrayList<>();
    private final String pageTag;

    public ADBanner(@NonNull Context context, @NonNull String pageTag) {
        this.context = context;
        this.pageTag = pageTag;
        // The height is the display width scaled by 100/320. For example, a width of 1080 gives
        // 337.5, which is truncated to 337.
        container = new FrameLayout(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int)((float)ScreenUtils.getDisplayWidth(context) * 100f / 320f));
        container.setLayoutParams(layoutParams);

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = (int)((float)ScreenUtils.getDisplayWidth(context) * 100f / 320f);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(width, height);
    }

    @Override
    public void onItemClick(BannerView parent, View item, int position) {
        // The tapped page carries its AdViewHolder as its tag, as onItemUpdate reads it, and the
        // holder its ad.
        AdInfoEntity entity = ((AdViewHolder) item.getTag()).adInfo;
        // The same link serves as the analytics label and as the route target, and the event is
        // logged before routing starts.
        AnalysisProxyUtils.postEventWithLabel(pageTag, entity.linkUrl);
        AppSchemeRouter.routeUrl(context, entity.linkUrl);
    }

    @Override
    public void onItemUpdate(BannerView<View> parent, View convertView, int realPosition) {
        // A tag that is missing or of another type fails here, so every page view handed to the
        // banner must be tagged with its AdViewHolder.
        AdViewHolder holder = (AdViewHolder) convertView.getTag();
        GlideLoader.loadCrossFade(context, holder.ivAppAdCover, holder.adInfo.imageUrl, R.color.white);
        // Both views are hidden on every update, whatever the ad contains.
        holder.ivGdtIcon.setVisibility(View.GONE);
        holder.container.setVisibility(View.GONE);
    }

    /**
     * The class is an inner class rather than a static one so that applyBackground can reach
     * ADBanner.this.context for its resources.
     */
    class AdViewHolder extends HolderBase implements View.OnClickListener, ListenerUtils.SimpleCallback<Bitmap> {

        AdViewHolder(@NonNull View itemView, @NonNull AdInfoEntity adInfo) {
            super(itemView);
            this.adInfo = adInfo;
        }

        /**
         * The outer class reads this private field directly in onItemClick and onItemUpdate.
         */
        private AdInfoEntity adInfo;

        @Bind(R.id.iv_app_ad_cover)
        ImageView ivAppAdCover;

        @Bind(R.id.iv_ad_major_image)
        ImageView adCover;

        @Bind(R.id.iv_ad_logo)
        ImageView adLogo;

        @Bind(R.id.tv_ad_download)
        TextView tvDownload;

        @Bind(R.id.iv_gdt_corner)
        ImageView ivGdtIcon;

        @Bind(R.id.ll_ad_right)
        View right;

        @Bind(R.id.ll_container)
        ViewGroup container;

        @Override
        public void onClick(View v) {

        }

        /**
         * ADBanner$AdViewHolder_ViewBinding's first click listener calls this method through its
         * ClickSession.
         */
        @OnClick(R.id.tv_ad_download)
        public void download() {
        }

        /**
         * ADBanner$AdViewHolder_ViewBinding's second click listener calls this method.
         */
        @OnClick(R.id.iv_gdt_corner)
        public void forwardGdt() {
        }

        private void applyBackground(Bitmap bitmap) {
            // The outer context's resources give the drawable its density.
            right.setBackground(new BitmapDrawable(ADBanner.this.context.getResources(), bitmap));
        }

        /**
         * The bitmap is blurred with radius 20F. The result is then posted to right's message
         * queue so that the background is set on the UI thread.
         */
        private void blurAndApply(Bitmap bitmap) {
            Bitmap temp = BlurKits.blurBitmap(bitmap, 20F);
            right.post(() -> applyBackground(temp));
        }

        @Override
        public void complete(Bitmap bitmap) {
            // The blur is handed to TaskPoolFactory.submit2 instead of running inside the
            // callback.
            TaskPoolFactory.submit2(() -> blurAndApply(bitmap));
        }
    }
}
