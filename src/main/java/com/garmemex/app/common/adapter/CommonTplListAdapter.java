/*
 * Shows a RecyclerView list of template topics mixed with third-party ads, using two kinds of row.
 * getItemViewType marks unified third-party ads as type 1. getLayoutRes and createViewHolder turn
 * that type into the ad layout and AdViewHolder; every other type gets the template layout and
 * TplViewHolder. bindItem runs the base binding and then hands the entity to the holder's own
 * bindEntity. Both holders load images through Glide, scoped to the fragment when one is set and
 * to the context otherwise. While the shared scrollListener reports the list as not idle, image
 * requests are paused or replaced by gray placeholders.
 */
package com.garmemex.app.common.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prilanor.android.component.glide.GlideApp;
import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.component.glide.GlideRequests;
import com.prilanor.android.module.template.data.entity.MTopicEntity;
import com.prilanor.android.third.toutiao.TTExpressAdInfo;
import com.prilanor.android.ui.custom.container.SuperRelativeLayout;
import com.prilanor.anroid.third.ad.core.AdInfo;
import com.prilanor.anroid.third.ad.core.AdSource;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.selnelio.tools.ListenerUtils;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.garmemex.app.R;
import com.garmemex.app.basic.ui.extra.LocalRvHolderBaseOld;
import com.garmemex.app.common.widget.TimerTextView;
import com.garmemex.app.config.AppBuildConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;
import pl.droidsonroids.gif.MultiCallback;

import third.ad.gdt.GdtAdViewInfo;

public class CommonTplListAdapter extends BaseTplCommonAdapter<CommonTplListAdapter.ViewHolder> {

    public CommonTplListAdapter(Activity context) {
        this(context, 256);
    }

    public CommonTplListAdapter(Activity context, int flag) {
        super(context, flag);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        // 1 is the type getItemViewType returns for unified third-party ads; every other type,
        // including those from the base adapter, uses the template row.
        if (viewType == 1) {
            return R.layout.list_item_common_rv_unified_ad_layout;
        } else {
            return R.layout.list_item_common_rv_layout;
        }
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        // The type is read from the view's tag_item_type tag, so that tag must be set before this
        // is called; unboxing a missing tag would throw.
        Integer itemType = (Integer)view.getTag(R.id.tag_item_type);

        if(itemType == 1){
            return new AdViewHolder(view);
        }else {
            return new TplViewHolder(view);
        }
    }

    @Override
    protected void bindItem(ViewHolder holder, MTopicEntity entity, int position) {
        // Base binding always runs first; a null entity then stops here, before any
        // holder-specific work.
        super.bindItem(holder, entity, position);
        if (entity == null) return;

        // Each holder decides how to show the entity; a holder of any other ViewHolder subclass
        // gets only the base binding.
        if (holder instanceof TplViewHolder) {
            ((TplViewHolder) holder).bindEntity(entity);
        } else if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).bindEntity(entity);
        }
    }

    @Override
    public void setFragment(Fragment fragment) {
        super.setFragment(fragment);
    }

    @Override
    public int getItemViewType(int position) {
        // The item is used without a null check, so every position must hold an entity.
        MTopicEntity entity = getItem(position);
        //第三方广告
        if(entity.isThirdUnifiedAd()) {
            // Must stay equal to the value checked in getLayoutRes and createViewHolder.
            return 1;
        }else {
            return super.getItemViewType(position);
        }
    }
    @Override
    public void bindRecyclerView(RecyclerView view) {
        super.bindRecyclerView(view);
    }

    @Override
    public void setRecyclerView(RecyclerView recyclerView) {
        super.setRecyclerView(recyclerView);
    }

    /**
     * Row for a template topic or a third-party express ad. bindEntity resets the reused views and
     * then attaches the ad, or loads a GIF or static cover. bindEntityText fills the title and
     * badges.
     */
    public class TplViewHolder extends CommonTplListAdapter.ViewHolder {
        @BindView(R.id.iv_vip)
        ImageView ivVipMark;
        //新品、热榜
        @BindView(R.id.iv_new)
        ImageView ivTplNewestMark;
        //模板类型
        @BindView(R.id.tv_comm_tpl_type_label)
        TextView tvTplTypeLabel;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.rl1)
        SuperRelativeLayout rl1;
        @BindView(R.id.rl_fuceng)
        RelativeLayout rlFloatLayout;
        @BindView(R.id.tv_residueTime)
        TimerTextView tvResTime;//用于显示剩余时间
        @BindView(R.id.ivLogo)
        ImageView ivLogo;
        @BindView(R.id.iv_common_img_cover)
        ImageView ivCover;
        @BindView(R.id.iv_common_gif_cover)
        GifImageView ivGifView;
        @BindView(R.id.rl_ad)
        RelativeLayout rlAd;


        /**
         * Forwards frame invalidations of the displayed pl.droidsonroids GifDrawable to the
         * registered views. stopGif unregisters ivGifView, so a reused row stops drawing the old
         * animation.
         */
        MultiCallback gifCallback = new MultiCallback(true);

        public TplViewHolder(View view) {
            super(view);
        }

        /**
         * Shows the countdown only when residueTime is positive, the topic is rationed and no
         * refresh is pending. A custom ad shows the ad icon in ivVipMark and hides the newest
         * mark. Otherwise the newest mark shows "new" before "hot". ivVipMark shows gold (vipPrice
         * above 0) or the VIP icon for VIP, VIP-free or coin topics. For example, a topic that is
         * both new and hot but not VIP shows "new" in ivTplNewestMark and "hot" in ivVipMark.
         */
        private void bindEntityText(MTopicEntity entity) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(entity.getName());
            showTypeLabel(entity);

            if (entity.residueTime > 0 && entity.isRationing) {
                // While a refresh is pending the countdown is hidden even for a rationed topic, so
                // a stale time is not shown.
                if(isRefreshPending()){
                    rlFloatLayout.setVisibility(View.GONE);
                    tvResTime.setVisibility(View.GONE);
                }else {
                    rlFloatLayout.setVisibility(View.VISIBLE);
                    tvResTime.setVisibility(View.VISIBLE);
                    tvResTime.setTimes(entity.residueTime);
                }
            } else {
                rlFloatLayout.setVisibility(View.GONE);
                tvResTime.setVisibility(View.GONE);
            }

            if(entity.isCustomAd()){
                ivVipMark.setImageResource(R.drawable.ic_list_recomon_ad);
                ivVipMark.setVisibility(View.VISIBLE);
                ivTplNewestMark.setVisibility(View.GONE);
            }else {
                if (entity.isNewTop()) {
                    ivTplNewestMark.setImageResource(R.drawable.ic_main_frame_new);
                    ivTplNewestMark.setVisibility(View.VISIBLE);
                } else if (entity.isHotTop()) {
                    ivTplNewestMark.setImageResource(R.drawable.ic_main_frame_hot);
                    ivTplNewestMark.setVisibility(View.VISIBLE);
                } else {
                    ivTplNewestMark.setVisibility(View.GONE);
                }

                if (entity.isVipTheme() || entity.isVipFree()|| entity.isCoinTopic()) {
                    // A price of 0 falls to the plain VIP icon; any positive price shows the gold
                    // mark.
                    if(entity.vipPrice >0){
                        ivVipMark.setImageResource(R.drawable.ic_gold_mark);
                    }else {
                        ivVipMark.setImageResource(R.drawable.ic_vip_topic);
                    }
                    ivVipMark.setVisibility(View.VISIBLE);
                } else if (entity.isNewTop() && entity.isHotTop()) {
                    ivVipMark.setImageResource(R.drawable.ic_main_frame_hot);
                    ivVipMark.setVisibility(View.VISIBLE);
                } else {
                    ivVipMark.setVisibility(View.GONE);
                }
            }

        }


        /**
         * Only makes the label visible; this adapter never sets its text.
         */
        private void showTypeLabel(MTopicEntity entity) {
            tvTplTypeLabel.setVisibility(View.VISIBLE);
        }

        /**
         * Used for ad rows so the attached ad view is not covered by title, cover, logo or badge
         * overlays.
         */
        private void hideBadges() {
            rlFloatLayout.setVisibility(View.GONE);
            ivVipMark.setVisibility(View.GONE);
            ivTplNewestMark.setVisibility(View.GONE);
            tvTplTypeLabel.setVisibility(View.GONE);
            ivCover.setVisibility(View.GONE);
            ivLogo.setVisibility(View.GONE);
            tvTitle.setVisibility(View.GONE);
        }

        /**
         * Placeholder while a GIF loads: no drawable, a gray background and the logo on top.
         */
        private void showGifLoading(){
            ivGifView.setImageDrawable(null);
            ivGifView.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.gray_e3e3));
            ivGifView.requestLayout();
            ivGifView.setVisibility(View.VISIBLE);
            ivLogo.setVisibility(View.VISIBLE);
        }

        /**
         * Must run before a reused row gets a new drawable. The old pl.droidsonroids GifDrawable
         * is stopped and recycled, which frees its decoded frames; other drawable types are left
         * alone.
         */
        private void stopGif(){
            gifCallback.removeView(ivGifView);
            if (ivGifView.getDrawable() != null) {
                if(ivGifView.getDrawable() instanceof GifDrawable){
                    ((GifDrawable)ivGifView.getDrawable()).stop();
                    ((GifDrawable)ivGifView.getDrawable()).recycle();
                }
            }
        }


        public void bindEntity(MTopicEntity entity) {
            // Removes express ad views that an earlier binding of this reused row may have added
            // directly to the item view.
            for (int i = 0; i < ((ViewGroup) itemView).getChildCount(); i++) {
                if (((ViewGroup) itemView).getChildAt(i) instanceof NativeExpressADView) {
                    ((ViewGroup) itemView).removeView(((ViewGroup) itemView).getChildAt(i));
                }
            }

            // Third-party ads get a ratio of 1; other topics use the entity's own ratio, for
            // example 0.75.
            float ratio = entity.isThirdAd() ? 1 : entity.getRatio();
            rl1.setAspectRatio(ratio);

            // Holders are reused, so every visibility is reset here before the branch for this
            // entity sets it again.
            ivVipMark.setVisibility(View.GONE);
            rlAd.setVisibility(View.GONE);
            ivCover.setVisibility(View.VISIBLE);
            ivGifView.setVisibility(View.GONE);
            // Keeps the logo above the cover until an image load completes and hides it.
            ivLogo.bringToFront();
            ivLogo.setVisibility(View.VISIBLE);

            // 列表滚动中暂停图片请求
            if (!scrollListener.isIdle()) {
                // Pausing is scoped to the fragment when one is set, otherwise to the context.
                if (getFragment() != null) {
                    GlideLoader.pauseFragmentRequests(getFragment());
                } else {
                    GlideLoader.pauseRequests(getContext());
                }
            }

            if(entity.isThirdAd()){
                rlAd.setVisibility(View.VISIBLE);

                // A GDT ad attaches to rlAd as it is, and a TT express ad fills rlAd centred. Any
                // other ad type attaches nothing, but rlAd stays visible.
                if(entity.ad instanceof GdtAdViewInfo ) {
                    entity.ad.attachContainer(rlAd);
                }else if(entity.ad instanceof TTExpressAdInfo) {
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            Gravity.CENTER);

                    entity.ad.attachContainerWithParams(rlAd,lp);
                }

                hideBadges();

            } else {
                if(entity.coverIsGif()){

                    // The old GIF is stopped and recycled before showGifLoading clears the
                    // drawable reference to it.
                    stopGif();
                    showGifLoading();

                    GlideRequests glideReq = getFragment() == null ? GlideApp.with(getContext()) : GlideApp.with(getFragment());
                    if (scrollListener.isIdle()) {

                        // Glide decodes the GIF. Its raw buffer is then wrapped in a
                        // pl.droidsonroids GifDrawable, the type ivGifView shows and stopGif
                        // recycles.
                        GlideLoader.loadGifWithRequests(glideReq, entity.imageUrl, R.color.img_load_holder_color, 512, new ListenerUtils.ImageLoadListener<com.bumptech.glide.load.resource.gif.GifDrawable>() {
                            @Override
                            public void complete(com.bumptech.glide.load.resource.gif.GifDrawable result) {
                                bindEntityText(entity);

                                // The callback arrives later, so idleness is checked again. If
                                // scrolling has started meanwhile, the text is still bound but the
                                // GIF is not shown.
                                if (scrollListener.isIdle()) {
                                    ivCover.setVisibility(View.GONE);
                                    ivLogo.setVisibility(View.GONE);
                                    ivGifView.setVisibility(View.VISIBLE);
                                    try {

                                        GifDrawable gifDrawable = new GifDrawable(result.getBuffer());
                                        ivGifView.setImageDrawable(gifDrawable);

                                        // Registering the view and setting the callback lets frame
                                        // updates redraw ivGifView.
                                        gifCallback.addView(ivGifView);
                                        gifDrawable.setCallback(gifCallback);

                                        gifDrawable.setLoopCount(65535);

                                        if (gifDrawable.isPlaying()) {
                                            gifDrawable.stop();
                                        }
                                        gifDrawable.start();
                                    } catch (OutOfMemoryError e) {
                                        logcat.i("GifView attch data OutOfMemoryError:");
                                        GlideLoader.clearMemoryCache();
                                    } catch (IOException e) {
                                        logcat.i("GifView attch data Fail:" + e.getMessage());

                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFail() {
                                logcat.i("GifView..onFail()");
                                bindEntityText(entity);
                            }
                        });
                    } else {
                        // While scrolling only the placeholder and text are shown; this bind loads
                        // no GIF.
                        bindEntityText(entity);
                        showGifLoading();

                        stopGif();
                    }
                } else {
                    bindEntityText(entity);

                    if(entity.isThirdAd()) { //第三方广告
                        return;
                    }
                    // Static covers also load only while idle.
                    if (scrollListener.isIdle()) {

                        ListenerUtils.ImageLoadListener listener = new ListenerUtils.ImageLoadListener<Drawable>() {
                            @Override
                            public void complete(Drawable result) {
                                // The loaded image replaces the logo and any GIF view left from an
                                // earlier binding.
                                ivCover.setVisibility(View.VISIBLE);
                                ivGifView.setVisibility(View.GONE);
                                ivLogo.setVisibility(View.GONE);
                            }

                            @Override
                            public void onFail() {
                            }
                        };

                        // Uses the plain context loader without a fragment, otherwise the
                        // fragment-scoped loader with a placeholder color.
                        if (getFragment() == null) {
                            GlideLoader.loadImageWithCallback(ivCover, entity.imageUrl, listener);

                        } else {
                            GlideLoader.loadImageFragmentWithListener(getFragment(), ivCover, entity.imageUrl, R.color.img_load_holder_color, listener);
                        }
                    } else {
                        // While scrolling, the gray color resource stands in as the cover.
                        ivCover.setVisibility(View.VISIBLE);
                        ivLogo.setVisibility(View.VISIBLE);
                        ivCover.setImageResource(R.color.gray_e3e3);
                    }
                }

            }

        }
    }

    /**
     * Row for a native GDT or TT unified ad. bindEntity fixes the ratio and posts bindAdInfo,
     * which sizes the text from the laid-out width and binds the ad to its SDK views.
     */
    public class AdViewHolder extends  ViewHolder{
        /**
         * Each bind picks one of these four backgrounds at random and uses it for both description
         * views.
         */
        private int[] descBackgrounds = new int[]{
                R.drawable.bg_tpl_list_ad_des_1,
                R.drawable.bg_tpl_list_ad_des_2,
                R.drawable.bg_tpl_list_ad_des_3,
                R.drawable.bg_tpl_list_ad_des_4
        };

        @BindView(R.id.rl_layout)
        RelativeLayout rlLayout;
        @BindView(R.id.fl_ad)
        SuperRelativeLayout flAd;
        @BindView(R.id.iv_logo)
        ImageView ivLogo;
        @BindView(R.id.gdt_ad_container)
        NativeAdContainer gdtAdContainer;
        @BindView(R.id.media_view)
        MediaView mediaView;
        @BindView(R.id.iv_gdt_image)
        ImageView ivGdtImage;
        @BindView(R.id.iv_mute)
        ImageView ivMute;
        @BindView(R.id.iv_tt_image)
        ImageView ivTtImage;
        @BindView(R.id.ll_desc)
        LinearLayout llDesc;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.tv_desc_second)
        TextView tvDescSecond;
        @BindView(R.id.tv_title)
        TextView tvTitle;


        AdViewHolder(View view) {
            super(view);
        }

        // 首行被省略的文字移到第二个控件中显示
        private void showOverflowText(String desc) {
            try {
                // The layout is null before tvDesc has been measured, and then no split happens.
                Layout layout = tvDesc.getLayout();
                if (layout != null && layout.getEllipsisCount(0) > 0) {
                    tvDescSecond.setVisibility(View.VISIBLE);

                    int overflowCount = layout.getEllipsisCount(0);
                    if (overflowCount <= 4) {
                        tvDescSecond.setText(desc.substring(desc.length() - overflowCount));
                    } else { //限制在4个字
                        String second = desc.substring(desc.length() - overflowCount,
                                desc.length() - overflowCount + 4);
                        second += "...";
                        tvDescSecond.setText(second);
                    }
                    tvDesc.setText(desc.substring(0, (desc.length() - overflowCount)));
                } else {
                    tvDescSecond.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Needs flAd's measured width, so it is posted. Text size is 10% of the width, the top
         * margin 25%, and the right margin equals the text size. For example, 300 px gives 30 px
         * text, a 75 px top margin and a 30 px right margin.
         */
        private void bindAdInfo(AdInfo ad){
            int width = flAd.getWidth();
            RelativeLayout.LayoutParams llLp = (RelativeLayout.LayoutParams) llDesc.getLayoutParams();

            float realTextSize = width * 0.10f;
            llLp.setMargins(0, (int) (width * 0.25f), (int) (realTextSize), 0);
            tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, realTextSize);
            tvDescSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, realTextSize);
            llDesc.requestLayout();

            bindDescText(ad.getDescription());
            tvTitle.setText(ad.getActionText());

            // The logo covers the ad image area until the image load succeeds; on failure it
            // stays.
            ivLogo.bringToFront();
            ivLogo.setVisibility(View.VISIBLE);

            ListenerUtils.ImageLoadListener listener = new ListenerUtils.ImageLoadListener<Drawable>() {
                @Override
                public void complete(Drawable result) {
                    ivLogo.setVisibility(View.GONE);
                }

                @Override
                public void onFail() {
                }
            };

            // GDT ads show gdtAdContainer with ivGdtImage; TT ads show ivTtImage. In both branches
            // the image is loaded from ad.getTitle().
            if (ad.getSource() == AdSource.GDT) {
                gdtAdContainer.setVisibility(View.VISIBLE);
                ivTtImage.setVisibility(View.GONE);
                if(getFragment() == null){
                    GlideLoader.loadImageWithCallback(ivGdtImage, ad.getTitle(), listener);
                }else {
                    GlideLoader.loadImageFragmentWithListener(getFragment(), ivGdtImage, ad.getTitle(), R.color.gray_e3e3, listener);
                }

                // Only the image is registered as the clickable view for the GDT ad.
                List<View> clickViews = new ArrayList<>();
                clickViews.add(ivGdtImage);

                FrameLayout.LayoutParams layoutParams = null;

                // Non-debug builds pass 0×0 layout params to bindAdToView; debug builds pass null.
                if (!AppBuildConfig.isDebugBuild()) {
                    layoutParams = new FrameLayout.LayoutParams(0, 0);
                }

                ((NativeUnifiedADData) ad.getData()).bindAdToView(context, gdtAdContainer, layoutParams, clickViews);
            } else if (ad.getSource() == AdSource.TT) {
                // TT registration uses the whole item view as container and ivTtImage as the click
                // view. The context cast requires the adapter to be built with an Activity, which
                // both constructors take.
                ivTtImage.setVisibility(View.VISIBLE);
                gdtAdContainer.setVisibility(View.GONE);

                if(getFragment() == null){
                    GlideLoader.loadImageWithCallback(ivTtImage, ad.getTitle(), listener);
                }else {
                    GlideLoader.loadImageFragmentWithListener(getFragment(), ivTtImage, ad.getTitle(), R.color.gray_e3e3, listener);
                }

                ((TTNativeAd) ad.getData()).setActivityForDownloadApp((Activity)getContext());
                ((TTNativeAd) ad.getData()).registerViewForInteraction((ViewGroup)itemView,ivTtImage,null);
            }


        }
        /**
         * Resets tvDescSecond to invisible on every bind, so a reused row does not keep an old
         * overflow. The split is posted so it sees the layout of the new text.
         */
        private void bindDescText(String desc) {
            int tempIndex = new Random().nextInt(4);
            int descDrawableId = descBackgrounds[tempIndex];

            llDesc.setVisibility(View.VISIBLE);
            tvDesc.setBackgroundResource(descDrawableId);
            tvDescSecond.setBackgroundResource(descDrawableId);
            tvDescSecond.setVisibility(View.INVISIBLE);

            tvDesc.setText(desc);
            tvDesc.post(()->showOverflowText(desc));

        }


        private void bindEntity(MTopicEntity entity) {
            final AdInfo ad = entity.ad;
            // 0.5625 is 9/16.
            flAd.setAspectRatio(0.5625f);
            // Posted so flAd is laid out with the new ratio before bindAdInfo reads its width; the
            // ad is captured now from the entity.
            flAd.post(()->bindAdInfo(ad));

        }
    }



    /**
     * Common base for both row holders, so the adapter's generic type covers ads and templates
     * alike.
     */
    public class ViewHolder extends LocalRvHolderBaseOld<MTopicEntity> {

        ViewHolder(View view) {
            super(view);
        }
    }

}
