/*
 * Lays out topic templates as two-column cards whose cover keeps the item's aspect ratio. GIF
 * covers are fetched through Glide, re-decoded from their byte buffer with the
 * android-gif-drawable library and animated through a per-holder MultiCallback, while other covers
 * load as rounded images; in both cases the logo placeholder is hidden only on success. Each bind
 * also picks one corner badge, shows a countdown overlay for time-limited items, and chooses the
 * price icon from the item's VIP and free flags.
 */
package com.garmemex.app.module.navigation.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.module.template.data.entity.MTopicEntity;
import com.prilanor.android.ui.custom.RoundCornerGifView;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.selnelio.tools.ListenerUtils;
import com.selnelio.tools.ScreenUtils;
import com.garmemex.app.R;
import com.garmemex.app.basic.ui.extra.LocalRvHolderBaseOld;
import com.garmemex.app.common.adapter.BaseTplCommonAdapter;
import com.garmemex.app.common.widget.TimerTextView;

import java.io.IOException;

import pl.droidsonroids.gif.MultiCallback;

@Deprecated
public class MoreTopicAlbumAdapter extends BaseTplCommonAdapter<MoreTopicAlbumAdapter.ViewHolder> {
    private int itemWidth;

    public MoreTopicAlbumAdapter(Context context) {
        super(context);
        // Worked example: 35 dp of gaps, if that is 105 px on a 1080 px display, leaves (1080 -
        // 105) / 2 = 487 px per card after integer division.
        itemWidth = (ScreenUtils.getDisplayWidth(context) - ScreenUtils.dpToPx(context, 5 * 7)) / 2;
    }

    @Override
    protected ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindItem(final ViewHolder holder, final MTopicEntity item, int position) {
        super.bindItem(holder, item, position);
        // The GIF callback compares against this field and drops a result that arrives after the
        // holder was rebound to another item.
        holder.boundItem = item;
        // The cover height is the width divided by the item's ratio, e.g. 487 / 0.75 gives 649 px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, (int) (itemWidth / item.getRatio()));
        // The placeholder is raised above the cover and shown on every bind, as holders are
        // recycled.
        holder.ivLogo.bringToFront();
        holder.ivLogo.setVisibility(View.VISIBLE);
        holder.ivCover.setVisibility(View.VISIBLE);
        holder.ivCover.setLayoutParams(layoutParams);
        holder.llTitle.requestLayout();
        holder.llPrice.requestLayout();
        holder.itemView.requestLayout();

        if (item.coverIsGif()) {  //GIF图
            GlideLoader.loadGif(getContext(), item.imageUrl, R.color.gray_e3e3, 512, new ListenerUtils.ImageLoadListener<GifDrawable>() {
                @Override
                public void complete(GifDrawable resource) {
                    if (holder.boundItem != item) {
                        return;
                    }
                    holder.ivLogo.setVisibility(View.GONE);
                    holder.ivCover.setVisibility(View.VISIBLE);
                    try {
                        // Glide's GifDrawable is used only for its raw bytes; a new
                        // android-gif-drawable instance is built from them and shown instead.
                        pl.droidsonroids.gif.GifDrawable gifDrawable = new pl.droidsonroids.gif.GifDrawable(resource.getBuffer());
                        holder.ivCover.setImageDrawable(gifDrawable);
                        holder.multiCallback.addView(holder.ivCover);
                        // The holder's MultiCallback forwards the drawable's invalidations to the
                        // cover view so the frames redraw.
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

                @Override
                public void onFail() {
                    logcat.i("ivGifView..onFail");
                }
            });
        } else {
            // Static covers have no bound-item check; their listener only hides the placeholder
            // once loading completes.
            GlideLoader.loadRound(holder.ivCover, item.imageUrl, R.color.gray_e3e3, 4, new ListenerUtils.ImageLoadListener<Drawable>() {
                @Override
                public void complete(Drawable resource) {
                    holder.ivCover.setVisibility(View.VISIBLE);
                    holder.ivLogo.setVisibility(View.GONE);
                }

                @Override
                public void onFail() {
                }

            });
        }

        // At most one badge shows, with hot taking precedence over new and new over ad.
        if (item.isHotTop()) {
            holder.ivHot.setImageResource(R.drawable.ic_main_frame_hot);
            holder.ivHot.setVisibility(View.VISIBLE);
        } else if (item.isNewTop()) {
            holder.ivHot.setImageResource(R.drawable.ic_main_frame_new);
            holder.ivHot.setVisibility(View.VISIBLE);
        }else if (item.isCustomAd()) {
            holder.ivHot.setImageResource(R.drawable.ic_list_recomon_ad);
            holder.ivHot.setVisibility(View.VISIBLE);
        } else {
            holder.ivHot.setVisibility(View.GONE);
        }

        // The countdown needs both a positive residual time and the rationing flag, and stays
        // hidden while a refresh is pending.
        if (item.residueTime > 0 && item.isRationing) {
            if (isRefreshPending()) {
                holder.rl_fuceng.setVisibility(View.GONE);
                holder.tv_residueTime.setVisibility(View.GONE);
            } else {
                holder.rl_fuceng.setVisibility(View.VISIBLE);
                holder.tv_residueTime.setVisibility(View.VISIBLE);
                holder.tv_residueTime.setTimes(item.residueTime);
            }
        } else {
            holder.rl_fuceng.setVisibility(View.GONE);
            holder.tv_residueTime.setVisibility(View.GONE);
        }

        holder.tvTitle.setText(item.name);
        // The price text is always hidden; the icon alone marks the price.
        holder.tvPrice.setVisibility(View.GONE);
        holder.ivPrice.setVisibility(View.VISIBLE);
        // Both VIP cases show the VIP icon; otherwise the gold icon appears only for items that
        // are not free.
        if(item.isVipTheme()){  //模板是VIP
            holder.ivPrice.setImageResource(R.drawable.ic_vip_topic);
        }else if(item.isVipFree()){     //会员免费模板
            holder.ivPrice.setImageResource(R.drawable.ic_vip_topic);

        }else{
            holder.ivPrice.setVisibility(item.isFree() ? View.GONE : View.VISIBLE);
            holder.ivPrice.setImageResource(R.drawable.ic_list_gold);
        }
    }


    @Override
    protected int getLayoutRes(int itemType) {
        return R.layout.item_more_album;
    }


    public class ViewHolder extends LocalRvHolderBaseOld<MTopicEntity> {
        @Bind(R.id.ivCover)
        RoundCornerGifView ivCover;
        @Bind(R.id.ivLogo)
        ImageView ivLogo;
        @Bind(R.id.ivHot)
        ImageView ivHot;
        @Bind(R.id.llPrice)
        View llPrice;
        @Bind(R.id.flPrice)
        FrameLayout flPrice;
        @Bind(R.id.ivPrice)
        ImageView ivPrice;
        @Bind(R.id.tvPrice)
        TextView tvPrice;
        @Bind(R.id.rl_fuceng)
        View rl_fuceng;
        @Bind(R.id.tv_residueTime)
        TimerTextView tv_residueTime;
        @Bind(R.id.llTitle)
        View llTitle;
        @Bind(R.id.tvTitle)
        TextView tvTitle;

        /**
         * One callback per holder, created in the constructor and reused by every GIF bind of that
         * holder.
         */
        MultiCallback multiCallback;
        MTopicEntity boundItem;

        public ViewHolder(View itemView) {
            super(itemView);
            multiCallback = new pl.droidsonroids.gif.MultiCallback(true);
        }
    }
}
