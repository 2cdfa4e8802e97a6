/*
 * Shows one horizontal row of topic tiles, each with a cover, a badge, a price icon and an
 * optional countdown. Every tile uses the same width, taken from the screen width. When the list
 * has more than four items, the last one becomes a "more" tile: its cover is hidden, tvMoreTop is
 * shown, and tapping it routes to the item's link. Gif covers load asynchronously. A per-holder
 * bindSeq counter lets a late result be dropped when the holder has since been rebound to another
 * item.
 */
package com.garmemex.app.module.template.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.module.template.data.entity.MTopicEntity;
import com.prilanor.android.tools.common.helper.ClickViewDelayHelper;
import com.prilanor.android.ui.custom.RoundCornerGifView;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.selnelio.tools.ListenerUtils;
import com.selnelio.tools.ScreenUtils;
import com.garmemex.app.R;
import com.garmemex.app.basic.ui.extra.LocalRvHolderBaseOld;
import com.garmemex.app.common.adapter.BaseTplCommonAdapter;
import com.garmemex.app.common.widget.TimerTextView;
import com.garmemex.app.core.scheme.AppSchemeRouter;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;

import java.io.IOException;

import pl.droidsonroids.gif.MultiCallback;

@Deprecated
public class RecAlbumChildAdapter extends BaseTplCommonAdapter<RecAlbumChildAdapter.ViewHolder> {

    /**
     * Set once in the constructor and shared by every tile; bindItem derives both the tile width
     * and its height from it.
     */
    private int itemWidth;

    /**
     * Worked example: on a 1080px-wide screen where 46dp is 138px, the width is (1080 - 138) /
     * 3.13 ≈ 300.96, which is cast down to 300px.
     */
    public RecAlbumChildAdapter(Context context) {
        super(context);
        // about 3.13 items fit across the screen width
        itemWidth = (int) ((ScreenUtils.getDisplayWidth(context) - ScreenUtils.dpToPx(context, 46.0f)) * 1.0f / 3.13f);
    }

    @Override
    protected ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void onItemClick(ViewHolder holder, MTopicEntity item, int position) {
        // Clicks are ignored when ClickViewDelayHelper disallows them or the item is null.
        if (ClickViewDelayHelper.isClickAllowed1000() && item != null) {
            if (item.isCustomAd()) {
                // Ad clicks are logged before routing, whichever branch below handles them.
                AnalysisProxyUtils.postSimpleEvent("FXB_click_topic_ad");
            }
            int pos = position;
            // Only the "more" tile and custom ads route anywhere. With 5 items, a tap at position
            // 4 routes to its link. With exactly 4 items there is no "more" tile, so only ads
            // route.
            if (getItemCount() > 4 && pos == getItemCount() - 1) {
                AppSchemeRouter.routeUrl(context, item.linkUrl);
            } else {
                if (item.isCustomAd()) {
                    AppSchemeRouter.routeUrl(context, item.linkUrl);
                }
            }
        }
    }

    @Override
    protected void bindItem(final ViewHolder holder, final MTopicEntity entity, int position) {
        super.bindItem(holder, entity, position);
        // Each bind increments the holder's counter. The final copy captured here is compared
        // against it in the gif callback.
        final int bindSeq = ++holder.bindSeq;

        RelativeLayout.LayoutParams params;
        // The height uses the first item's ratio for every tile, so all tiles share one shape. For
        // example, a width of 300 and a ratio of 0.75 give a height of 400.
        params = new RelativeLayout.LayoutParams(itemWidth, (int) (itemWidth / getItem(0).getRatio()));
        holder.ivLogo.bringToFront();
        holder.ivLogo.setVisibility(View.VISIBLE);

        holder.ivCover.setVisibility(View.VISIBLE);
        holder.ivCover.setLayoutParams(params);
        // The whole item gets the same size as the cover, so the tile is exactly cover-sized.
        holder.itemView.setLayoutParams(params);
        holder.llPrice.requestLayout();

        // Holders are recycled, so every visibility is reset on each bind. Without this, a former
        // "more" tile would keep its cover hidden.
        holder.tvMoreTop.setVisibility(View.GONE);
        holder.llPrice.setVisibility(View.VISIBLE);
        int pos = position;
        // the last item of a long list shows the "more" tile instead of a cover
        if (getItemCount() > 4 && pos == getItemCount() - 1) {
            // INVISIBLE rather than GONE keeps the logo and cover occupying space, so the "more"
            // tile keeps the same size as the others.
            holder.ivLogo.setVisibility(View.INVISIBLE);
            holder.ivCover.setVisibility(View.INVISIBLE);
            holder.llPrice.setVisibility(View.GONE);
            holder.tvMoreTop.setVisibility(View.VISIBLE);
            holder.ivHot.setVisibility(View.GONE);

            holder.rlResidueTime.setVisibility(View.GONE);
            holder.tvResidueTime.setVisibility(View.GONE);
        } else {

            // On the gif path the logo stays visible until complete runs. A failed load leaves it
            // showing.
            if (entity.coverIsGif()) {
                GlideLoader.loadGif(getContext(),entity.imageUrl, R.color.gray_e3e3,512,new ListenerUtils.ImageLoadListener<GifDrawable>() {
                    @Override
                    public void onFail() {
                        logcat.i("ivGifView..onFail");
                    }

                    @Override
                    public void complete(GifDrawable result) {
                        // The holder was rebound while this gif was loading, so applying the
                        // result would put the wrong cover on the new item.
                        if (holder.bindSeq != bindSeq) {
                            return;
                        }
                        holder.ivLogo.setVisibility(View.GONE);
                        holder.ivCover.setVisibility(View.VISIBLE);
                        try {
                            // The Glide gif's raw buffer is rewrapped as a pl.droidsonroids
                            // GifDrawable, so its frames can be driven through the holder's
                            // MultiCallback.
                            pl.droidsonroids.gif.GifDrawable gifDrawable = new pl.droidsonroids.gif.GifDrawable(result.getBuffer());
                            holder.ivCover.setImageDrawable(gifDrawable);
                            // Registers the cover view with the shared callback, so the drawable's
                            // invalidations redraw this view.
                            holder.multiCallback.addView(holder.ivCover);
                            gifDrawable.setCallback(holder.multiCallback);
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
                });
            } else {
                // Static covers hide the logo at once and let Glide show the gray placeholder
                // colour until the image arrives.
                holder.ivLogo.setVisibility(View.GONE);
                GlideLoader.loadImagePlaceholder(holder.ivCover,entity.imageUrl,R.color.gray_e3e3);
            }

            // Only one badge is shown, with priority hot, then new, then ad. An item that is both
            // hot and an ad shows the hot badge.
            if (entity.isHotTop()) {
                holder.ivHot.setImageResource(R.drawable.ic_main_frame_hot);
                holder.ivHot.setVisibility(View.VISIBLE);
            } else if (entity.isNewTop()) {
                holder.ivHot.setImageResource(R.drawable.ic_main_frame_new);
                holder.ivHot.setVisibility(View.VISIBLE);
            } else if (entity.isCustomAd()) {
                holder.ivHot.setImageResource(R.drawable.ic_list_recomon_ad);
                holder.ivHot.setVisibility(View.VISIBLE);
            } else {
                holder.ivHot.setVisibility(View.GONE);
            }
            // The countdown appears only for rationed items with time left, and stays hidden while
            // a refresh is pending.
            if (entity.residueTime > 0 && entity.isRationing) {
                if (isRefreshPending()) {
                    holder.rlResidueTime.setVisibility(View.GONE);
                    holder.tvResidueTime.setVisibility(View.GONE);
                } else {
                    holder.rlResidueTime.setVisibility(View.VISIBLE);
                    holder.tvResidueTime.setVisibility(View.VISIBLE);
                    holder.tvResidueTime.setTimes(entity.residueTime);
                }
            } else {
                holder.rlResidueTime.setVisibility(View.GONE);
                holder.tvResidueTime.setVisibility(View.GONE);
            }

            // tvPrice is always hidden here. ivPrice shows the VIP icon for a VIP theme or a
            // VIP-free item, is hidden for a free item, and shows the gold icon otherwise.
            holder.tvPrice.setVisibility(View.GONE);
            holder.ivPrice.setVisibility(View.VISIBLE);
            if (entity.isVipTheme()) {
                holder.ivPrice.setImageResource(R.drawable.ic_vip_topic);
            } else if (entity.isVipFree()) {
                holder.ivPrice.setImageResource(R.drawable.ic_vip_topic);
            } else if (entity.isFree()) {
                holder.ivPrice.setVisibility(View.GONE);
                holder.ivPrice.setImageResource(R.drawable.ic_list_gold);
            } else {
                holder.ivPrice.setImageResource(R.drawable.ic_list_gold);
            }
        }
    }

    @Override
    protected int getLayoutRes(int position) {
        return R.layout.item_list_album_sub;
    }

    /**
     * Its view fields are filled by RecAlbumChildAdapter$ViewHolder_ViewBinding.
     */
    public class ViewHolder extends LocalRvHolderBaseOld<MTopicEntity> {

        @BindView(R.id.ivCover)
        RoundCornerGifView ivCover;
        @BindView(R.id.ivLogo)
        ImageView ivLogo;
        @BindView(R.id.ivHot)
        ImageView ivHot;
        @BindView(R.id.llPrice)
        View llPrice;
        @BindView(R.id.flPrice)
        FrameLayout flPrice;
        @BindView(R.id.ivPrice)
        ImageView ivPrice;
        @BindView(R.id.tvPrice)
        TextView tvPrice;
        @BindView(R.id.rl_residueTime)
        View rlResidueTime;
        @BindView(R.id.tv_residueTime)
        TimerTextView tvResidueTime;
        @BindView(R.id.tvMoreTop)
        TextView tvMoreTop;
        /**
         * One callback per holder, shared by whichever gif is currently on its cover.
         */
        MultiCallback multiCallback = new MultiCallback(true);
        /**
         * Counts binds of this holder. The gif loader compares it to detect that a result is
         * stale.
         */
        int bindSeq;
        public ViewHolder(View itemView) {
            super(itemView);
        }

    }
}
