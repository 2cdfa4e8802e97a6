/*
 * Binds feed items to list rows and handles the actions on each row. bindItem picks one content
 * layout by item type: video, ad, shared web page, multi-image, text, or a default cover. It then
 * fills the parts every row shares: author, like count, pinned or recommended tag, goods card and
 * a long-press copy popup. ViewHolder handles clicks. Like, share and save are passed through
 * AspectConditionKits with a static join point and a closure, and their bodies live in the static
 * doLike, doShare and doSave. The adapter keeps a single popWindow reference that each long press
 * replaces.
 */
package com.garmemex.app.module.discover.adapter;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilanor.android.app.core.ActivityBase;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.basic.util.AppToastUtils;
import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.condition.AspectConditionKits;
import com.prilanor.android.condition.CheckCondition;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.module.common.permission.LocalPermissionManager;
import com.prilanor.android.module.common.permission.PermissionKits;
import com.prilanor.android.tools.common.helper.CheckFormatHelper;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.prilanor.android.ui.custom.text.ExpandableTextView;
import com.prilanor.android.text.UltraTextView;
import com.selnelio.tools.ScreenUtils;
import com.selnelio.tools.share.ShareEntity;
import com.garmemex.app.R;
import com.garmemex.app.basic.ui.extra.LocalRvAdapterBaseOld;
import com.garmemex.app.basic.ui.extra.LocalRvHolderBaseOld;
import com.garmemex.app.common.helper.TypeTextHandlerManager;
import com.garmemex.app.common.widget.CustomImageView;
import com.garmemex.app.common.widget.NineGridlayout;
import com.garmemex.app.config.GlobalUserLogin;
import com.garmemex.app.core.http.FeedHttpClient;
import com.garmemex.app.core.scheme.AppSchemeRouter;
import com.garmemex.app.core.statis.ServerStatisUtils;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;
import com.garmemex.app.module.discover.entity.FeedInfoEntity;
import com.garmemex.app.module.discover.entity.MultiImageDetailsEntity;
import com.garmemex.app.module.discover.helper.DisCoverHelper;
import com.garmemex.app.module.discover.ui.DisCoverMutPreActivity;
import com.garmemex.app.module.discover.widget.CopyContentPopWindow;
import com.garmemex.app.module.discover.widget.TimelineShareDialog;
import com.garmemex.app.module.webview.ui.AppBrowserActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class RvVideoTimeLineAdapter extends LocalRvAdapterBaseOld<FeedInfoEntity, RvVideoTimeLineAdapter.ViewHolder> {

    /**
     * Most recent copy popup; every long press overwrites it, so only the last popup created is
     * referenced here.
     */
    private CopyContentPopWindow popWindow;

    public RvVideoTimeLineAdapter(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        // Every view type inflates the same row layout; the kinds of item are told apart in
        // bindItem by switching visibility inside it.
        return R.layout.item_discover_hot_timeline;
    }

    @Override
    protected ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindItem(ViewHolder holder, FeedInfoEntity item, int position) {
        // A null item returns early, so the reused row keeps whatever it showed for its previous
        // item.
        if (null == item) {
            return;
        }
        // Share visibility and the like group's margin are reset first because holders are reused.
        // The text branch below changes both, and without this reset a later non-text item in the
        // same holder would inherit those changes.
        holder.btnShare.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.llIsLike.getLayoutParams();
        params.setMargins(0, 0, ScreenUtils.dpToPx(getContext(), 50), 0);

        // The first matching type check wins, so the order of these branches matters for an item
        // that passes more than one. The branches set the visibility of the content containers so
        // a reused row drops the previous item's layout. In the multi-image branch, the grid and
        // single-image views are set only when there are images.
        if (item.isVidoeType()) {
            holder.ivCover.setVisibility(View.VISIBLE);
            holder.tvSave.setVisibility(View.VISIBLE);
            GlideLoader.loadImage(holder.ivCover, item.imageUrl);
            holder.ivCover.requestLayout();
            holder.selnelio_ll_web.setVisibility(View.GONE);
            holder.nineLayImgView.setVisibility(View.GONE);
            holder.ivOneImg.setVisibility(View.GONE);
            holder.rlContent.setVisibility(View.VISIBLE);
            holder.llAdContent.setVisibility(View.GONE);
        } else if (item.isAdType()) {
            holder.rlContent.setVisibility(View.GONE);
            holder.llAdContent.setVisibility(View.VISIBLE);
            holder.ivCover.setVisibility(View.GONE);
            holder.tvSave.setVisibility(View.GONE);
            holder.selnelio_ll_web.setVisibility(View.GONE);
            holder.nineLayImgView.setVisibility(View.GONE);
            holder.ivOneImg.setVisibility(View.GONE);
            bindAdContent(holder, item);
        } else if (item.isShareWebType()) {
            bindWebContent(holder, item);
            holder.ivCover.setVisibility(View.GONE);
            // INVISIBLE keeps the save slot's space in the bottom bar, where GONE would remove it.
            holder.tvSave.setVisibility(View.INVISIBLE);
            holder.nineLayImgView.setVisibility(View.GONE);
            holder.ivOneImg.setVisibility(View.GONE);
            holder.rlContent.setVisibility(View.VISIBLE);
            holder.llAdContent.setVisibility(View.GONE);
        } else if (item.isMultiImgType()) {
            bindMultiImages(holder, item);
            holder.ivCover.setVisibility(View.GONE);
            holder.tvSave.setVisibility(View.VISIBLE);
            holder.selnelio_ll_web.setVisibility(View.GONE);
            holder.rlContent.setVisibility(View.VISIBLE);
            holder.llAdContent.setVisibility(View.GONE);
        } else if (item.isTextType()) {
            // params2 is the same LayoutParams object as params, so this replaces the 50dp right
            // margin set earlier in this call.
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) holder.llIsLike.getLayoutParams();
            params2.setMargins(0, 0, 0, 0);
            holder.ivOneImg.setVisibility(View.GONE);
            holder.tvSave.setVisibility(View.GONE);
            holder.nineLayImgView.setVisibility(View.GONE);
            holder.rlContent.setVisibility(View.VISIBLE);
            holder.llAdContent.setVisibility(View.GONE);
            holder.btnShare.setVisibility(View.INVISIBLE);
            holder.ivCover.setVisibility(View.GONE);
            holder.selnelio_ll_web.setVisibility(View.GONE);
        } else {

            // Any other type is shown like a video: the cover is loaded from imageUrl and save is
            // visible.
            holder.rlContent.setVisibility(View.VISIBLE);
            holder.llAdContent.setVisibility(View.GONE);
            holder.ivOneImg.setVisibility(View.GONE);
            holder.nineLayImgView.setVisibility(View.GONE);
            holder.ivCover.setVisibility(View.VISIBLE);
            holder.tvSave.setVisibility(View.VISIBLE);
            GlideLoader.loadImage(holder.ivCover, item.imageUrl);
            holder.ivCover.requestLayout();
            holder.selnelio_ll_web.setVisibility(View.GONE);
        }

        // These three run for every non-null item after the type branch. bindItemInfo sizes
        // ivCover, bindCardAd makes its own type test, and the long-press handler is rebound so it
        // copies this item's content.
        bindItemInfo(holder, item);

        bindCardAd(holder, item);

        bindContentLongClick(holder, item);

    }

    private void bindContentLongClick(ViewHolder holder, FeedInfoEntity item) {

        // The listener sits on the inner text view. It captures this item and holder, so each bind
        // replaces it. Returning false leaves the long click unconsumed.
        UltraTextView contentView = holder.tvContent.getTextView().findViewById(R.id.ui_expandable_text);
        contentView.findViewById(R.id.ui_expandable_text).setOnLongClickListener(
                v -> {
                    // The grey background marks the text while the popup is open; the dismiss
                    // listener below clears it.
                    contentView.setBackgroundColor(Color.parseColor("#E0E0E0"));
                    popWindow = new CopyContentPopWindow((Activity) getContext(), item.content);
                    popWindow.setOnDismissListener((PopupWindow.OnDismissListener) () -> contentView.setBackground(null));

                    // Anchored under the name view, with an x offset of 300 pixels and a y offset
                    // of 10dp converted to pixels.
                    popWindow.showAsDropDown(holder.tvName, 300, ScreenUtils.dip2px(getContext(), 10));

                    return false;
                });
    }

    @Override
    protected void onItemClick(ViewHolder holder, FeedInfoEntity item, int position) {
        super.onItemClick(holder, item, position);

        // Only ad items marked clickable react here. They log a feed_ad_click event with the item
        // id and then open linkUrl through the scheme router.
        if (item.isAdType() && item.isClickable()) {

            if (item.isAdType()) {
                ServerStatisUtils.postEvent("feed_ad_click", item.id);
            }

            AppSchemeRouter.routeUrl(getContext(), item.linkUrl);

        }
    }

    /**
     * Sizes the single-image view from item.getRatio() into one of three boxes and opens the
     * preview on tap. With ratio r: r=2 gives 192dp wide by 96dp high; r=0.4 (below 0.5) gives a
     * fixed 108dp by 192dp box and marks the bean as huge; r=0.75 gives 192dp high by 144dp wide.
     * The caller must pass a non-empty list, because element 0 is read without a check.
     */
    private void bindOneImage(ViewHolder holder, FeedInfoEntity item, List<MultiImageDetailsEntity> mList) {
        MultiImageDetailsEntity bean = mList.get(0);
        bean.setImageViewHeight(item.height);
        bean.setImageViewWidth(item.width);
        bean.isHugeImg = item.getRatio() < 0.5;
        ViewGroup.LayoutParams params = holder.ivOneImg.getLayoutParams();
        if (item.getRatio() > 1) {
            params.width = (ScreenUtils.dpToPx(getContext(), 192));
            params.height = (int) (ScreenUtils.dpToPx(getContext(), 192) / item.getRatio());
        } else if (item.getRatio() < 0.5) {
            params.height = (ScreenUtils.dpToPx(getContext(), 192));
            params.width = (ScreenUtils.dpToPx(getContext(), 108));
        } else {
            params.height = (ScreenUtils.dpToPx(getContext(), 192));
            params.width = (int) (ScreenUtils.dpToPx(getContext(), 192) * item.getRatio());
        }

        holder.ivOneImg.setLayoutParams(params);
        holder.ivOneImg.setClickable(true);
        holder.ivOneImg.setImageUrl(bean);
        holder.ivOneImg.setOnClickListener(v -> {
            AnalysisProxyUtils.onEvent("discover_view_image_details");
            Intent intent = new Intent(getContext(), DisCoverMutPreActivity.class);
            Bundle bundle = new Bundle();
            // The whole list is passed to the preview activity under IMAGE_INFO, starting at index
            // 0. The Serializable cast holds for the ArrayList built in bindMultiImages.
            bundle.putSerializable("IMAGE_INFO", (Serializable) mList);
            bundle.putInt("CURRENT_ITEM", 0);
            intent.putExtras(bundle);
            getContext().startActivity(intent);
        });
    }

    private void bindAdContent(ViewHolder holder, FeedInfoEntity item) {
        // Ad rows use imageUrl for the type icon and content for the title.
        GlideLoader.loadImage(holder.ivAdType, item.imageUrl);
        holder.tvAdTitle.setText(item.content);
    }

    private void bindWebContent(ViewHolder holder, FeedInfoEntity item) {
        // Without a webObject the web block is hidden, so its click handler cannot be reached for
        // this row.
        if (item.webObject != null) {
            holder.selnelio_ll_web.setVisibility(View.VISIBLE);
            GlideLoader.loadImage(holder.ivWebIcon, item.webObject.thumbnail);
            holder.tvWebTitle.setText(item.webObject.getTitle());
        } else {
            holder.selnelio_ll_web.setVisibility(View.GONE);
        }
    }

    private void bindMultiImages(ViewHolder holder, FeedInfoEntity item) {
        // When the helper reports the list empty, this method changes neither the grid's nor the
        // single image's visibility.
        if (!CheckNullHelper.isCollectionEmpty(item.multiImages)) {

            List<MultiImageDetailsEntity> mList = new ArrayList<>();

            for (FeedInfoEntity.MultiImagesEntity imagesEntity : item.multiImages) {
                // Null entries are skipped, so mList can be shorter than multiImages. For example,
                // entries [null, a] give one element and take the single-image path.
                if (null == imagesEntity) {
                    continue;
                }

                // Each image url serves as both thumbnail and large image.
                MultiImageDetailsEntity info = new MultiImageDetailsEntity();
                info.setThumbnailUrl(imagesEntity.url);
                info.setBigImageUrl(imagesEntity.url);
                info.topicId = imagesEntity.topicId;
                info.goodsId = imagesEntity.goodsId;
                // When goodsInfo is missing, both money fields become empty strings rather than
                // null.
                info.invitePersonEarn = imagesEntity.goodsInfo != null ? imagesEntity.goodsInfo.invitePersonEarn : "";
                info.price = imagesEntity.goodsInfo != null ? imagesEntity.goodsInfo.price : "";
                info.topicLinkUrl = imagesEntity.topicLinkUrl;
                info.goodsLinkUrl = imagesEntity.goodsLinkUrl;
                mList.add(info);
            }

            // Exactly one image uses the sized single view; anything else uses the grid. If every
            // entry was null, the grid receives an empty list.
            if (mList.size() == 1) {
                holder.nineLayImgView.setVisibility(View.GONE);
                holder.ivOneImg.setVisibility(View.VISIBLE);
                bindOneImage(holder, item, mList);
            } else {
                holder.nineLayImgView.setVisibility(View.VISIBLE);
                holder.ivOneImg.setVisibility(View.GONE);
                holder.nineLayImgView.setImagesData(mList);
            }
        }
    }

    /**
     * The goods card is visible only for multi-image or video items that have a goodsDetail with a
     * nonzero price. Every other path hides it, which also clears a card left on a reused row.
     */
    private void bindCardAd(ViewHolder holder, FeedInfoEntity item) {
        if ((item.isMultiImgType() || item.isVidoeType())) {
            if (null != item.goodsDetail) {
                if (item.goodsDetail.price != 0) {
                    holder.selnelio_ll_card_ad.setVisibility(View.VISIBLE);
                    GlideLoader.loadImage(holder.ivCardIcon, item.goodsDetail.imageUrl);
                    holder.tvCardTitle.setText(item.goodsDetail.name);
                    holder.tvCardPrice.setText("价格: ￥" + CheckFormatHelper.formatPrice((float) item.goodsDetail.price));
                    // The commission is divided by 100 before formatting and shown only when the
                    // raw value is at least 1.0. For example, 250 passes 2.5 to formatPrice, while
                    // 0.5 hides the line. The price above is not divided.
                    double invitePersonEarn = item.goodsDetail.invitePersonEarn;
                    if (invitePersonEarn >= 1.0d) {
                        String subtext = "佣金: ￥" + CheckFormatHelper.formatPrice((float) (invitePersonEarn / 100f));
                        holder.tvCardNegative.setVisibility(View.VISIBLE);
                        holder.tvCardNegative.setText(subtext);
                    } else {
                        holder.tvCardNegative.setVisibility(View.GONE);
                    }
                } else {
                    holder.selnelio_ll_card_ad.setVisibility(View.GONE);
                }
            } else {
                holder.selnelio_ll_card_ad.setVisibility(View.GONE);
            }
        } else {
            holder.selnelio_ll_card_ad.setVisibility(View.GONE);
        }
    }

    private void bindItemInfo(ViewHolder holder, FeedInfoEntity item) {

        // ivCover is sized for every item, even when it is hidden, by editing its existing
        // LayoutParams. A ratio above 1 fixes the width at 192dp (ratio 1.5 gives a height of
        // 128dp). Otherwise the height is 192dp and the width scales (ratio 0.5 gives 96dp).
        if (item.getRatio() > 1) {
            holder.ivCover.getLayoutParams().width = (ScreenUtils.dpToPx(getContext(), 192));
            holder.ivCover.getLayoutParams().height = (int) (ScreenUtils.dpToPx(getContext(), 192) / item.getRatio());
        } else {
            holder.ivCover.getLayoutParams().height = (ScreenUtils.dpToPx(getContext(), 192));
            holder.ivCover.getLayoutParams().width = (int) (ScreenUtils.dpToPx(getContext(), 192) * item.getRatio());
        }

        if (!item.isAdType()) {
            holder.llBottom.setVisibility(View.VISIBLE);
        } else {
            holder.llBottom.setVisibility(View.GONE);
        }

        // The play icon depends only on whether videoUrl is empty, not on the item type.
        if (TextUtils.isEmpty(item.videoUrl)) {
            holder.ivPlayIcon.setVisibility(View.GONE);
        } else {
            holder.ivPlayIcon.setVisibility(View.VISIBLE);
        }

        // Items without an author get the default avatar set explicitly, so a reused row does not
        // keep the previous author's picture.
        if (item.bySomeOne()) {
            GlideLoader.loadImagePlaceholder(holder.ivAvatar, item.userId.avatar, R.drawable.ic_default_user_avatar);
            holder.tvName.setText(item.userId.getNickname());
        } else {
            // The fallback name is the string resource with the digit 0 appended.
            holder.tvName.setText(getContext().getString(R.string.selnelio_user) + 0);
            holder.ivAvatar.setImageResource(R.drawable.ic_default_user_avatar);
        }

        holder.ivLike.setSelected(item.isLiked);

        // A like count of zero hides the counter rather than showing 0.
        if (item.likes == 0) {
            holder.tvIsLike.setVisibility(View.GONE);
        } else {
            holder.tvIsLike.setVisibility(View.VISIBLE);
            holder.tvIsLike.setText(CheckFormatHelper.formatCount(item.likes));
        }

        // isTop takes precedence over isRecommend when both are set; each gets its own background
        // and a fixed label.
        if (item.isTop) {
            holder.ivIsTop.setVisibility(View.VISIBLE);
            holder.ivIsTop.setBackgroundResource(R.drawable.bg_recommend_tag_red_shape);
            holder.ivIsTop.setText("置顶");
        } else if (item.isRecommend) {
            holder.ivIsTop.setVisibility(View.VISIBLE);
            holder.ivIsTop.setBackgroundResource(R.drawable.bg_recommend_tag_yellow_shape);
            holder.ivIsTop.setText("推荐");
        } else {
            holder.ivIsTop.setVisibility(View.GONE);
        }

        // Text goes to the same inner text view that bindContentLongClick later listens on.
        holder.tvContent.getTextView().setText(item.content);

    }

    /**
     * Row holder whose view fields are filled by its ViewBinding class. Clicks on the avatar,
     * name, cover, web block and goods card run directly. isLike, share and save each build a join
     * point and pass a closure to AspectConditionKits, and the work itself is done in doLike,
     * doShare and doSave. As an inner class it reaches the adapter through
     * RvVideoTimeLineAdapter.this.
     */
    class ViewHolder extends LocalRvHolderBaseOld<FeedInfoEntity> {

        /**
         * Static parts describing the three guarded methods. They are set once by initJoinPoints
         * and shared by all holders.
         */
        private static JoinPoint.StaticPart likeJoinPoint = null;
        private static JoinPoint.StaticPart shareJoinPoint = null;
        private static JoinPoint.StaticPart saveJoinPoint = null;

        @BindView(R.id.selnelio_iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.selnelio_tv_name)
        TextView tvName;
        @BindView(R.id.selnelio_tv_content)
        ExpandableTextView tvContent;
        @BindView(R.id.ivIsTop)
        TextView ivIsTop;
        @BindView(R.id.llIsLike)
        View llIsLike;
        @BindView(R.id.tvIsLike)
        TextView tvIsLike;
        @BindView(R.id.ivIsLike)
        ImageView ivLike;
        @BindView(R.id.selnelio_ll_card_ad)
        RelativeLayout selnelio_ll_card_ad;
        @BindView(R.id.ivCardIcon)
        ImageView ivCardIcon;
        @BindView(R.id.tvCardTitle)
        TextView tvCardTitle;
        @BindView(R.id.tvCardPrice)
        TextView tvCardPrice;
        @BindView(R.id.tvCardNegative)
        TextView tvCardNegative;
        @BindView(R.id.selnelio_ll_web)
        ViewGroup selnelio_ll_web;
        @BindView(R.id.ivWebIcon)
        ImageView ivWebIcon;
        @BindView(R.id.tvWebTitle)
        TextView tvWebTitle;
        @BindView(R.id.rlContent)
        RelativeLayout rlContent;

        @BindView(R.id.llAdContent)
        LinearLayout llAdContent;
        @BindView(R.id.tvAdTitle)
        TextView tvAdTitle;
        @BindView(R.id.ivAdType)
        ImageView ivAdType;

        @BindView(R.id.ll_list_item_discover_tab_bottom_content)
        RelativeLayout llBottom;
        @BindView(R.id.tv_list_item_discover_feed_save)
        TextView tvSave;
        @BindView(R.id.tv_list_item_discover_feed_share)
        ImageView btnShare;

        @BindView(R.id.nineLayImgView)
        NineGridlayout nineLayImgView;

        @BindView(R.id.ivOneImg)
        CustomImageView ivOneImg;

        @BindView(R.id.selnelio_iv_cover)
        ImageView ivCover;
        @BindView(R.id.selnelio_iv_play_icon)
        ImageView ivPlayIcon;

        static {
            // Runs when ViewHolder is first loaded, so the static parts exist before any click
            // builds a join point from them.
            initJoinPoints();
        }

        public ViewHolder(View itemView) {
            super(itemView);

            // Relies on tvContent already being bound when super(itemView) returns. The handler is
            // registered once per holder rather than on every bind.
            tvContent.getTextView().getTextView().registerExpHandler(TypeTextHandlerManager.create());
        }

        // Static join points for the methods guarded by @CheckCondition
        private static void initJoinPoints() {
            // Each signature names a no-argument void method of ViewHolder by its string name; if
            // isLike, share or save is renamed or given parameters, these strings have to change
            // with it.
            Factory factory = new Factory("RvVideoTimeLineAdapter.java", ViewHolder.class);
            likeJoinPoint = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "isLike",
                    "com.garmemex.app.module.discover.adapter.RvVideoTimeLineAdapter$ViewHolder", "", "", "", "void"),
                    489);
            shareJoinPoint = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "share",
                    "com.garmemex.app.module.discover.adapter.RvVideoTimeLineAdapter$ViewHolder", "", "", "", "void"),
                    543);
            saveJoinPoint = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "save", "com.garmemex.app.module.discover.adapter.RvVideoTimeLineAdapter$ViewHolder",
                    "", "", "", "void"), 571);
        }

        // Body of isLike(), run by the condition aspect once its checks pass
        static final void doLike(ViewHolder holder, JoinPoint point) {
            // Returns silently unless ensureLogin returns true.
            if (!GlobalUserLogin.ensureLogin(holder.context)) return;

            AnalysisProxyUtils.onEvent("discover_like_material");
            // Liking an already liked item only shows a toast; the count and request are skipped.
            if (holder.item.isLiked) {
                AppToastUtils.showToast(holder.outerAdapter().getContext().getString(R.string.has_like));
                return;
            }

            // The item and the row are updated before the request is sent. likeFeed gets a null
            // callback, so nothing here reacts to its result.
            holder.item.isLiked = true;
            holder.item.likes++;

            holder.ivLike.setSelected(true);
            holder.tvIsLike.setVisibility(View.VISIBLE);
            holder.tvIsLike.setText(CheckFormatHelper.formatCount(holder.item.likes));
            holder.playScaleAnimation(holder.ivLike);
            new FeedHttpClient(holder.context, null).likeFeed(holder.item.id, (HttpClientBase.VoidCallback) null);
        }

        // Body of save(), run by the condition aspect once its checks pass
        static final void doSave(ViewHolder holder, JoinPoint point) {
            // The conditions short-circuit: if the row is detached or the context is not an
            // ActivityBase, no permission request is made. saveFeed runs here only when
            // requestPermissions returns true. The lambda routes a later grant result to
            // onStoragePermission.
            if (holder.itemView.isAttachedToWindow() && holder.outerAdapter().getContext() instanceof ActivityBase
                    && PermissionKits.requestPermissions((ViewComponent) holder.outerAdapter().getContext(),
                    granted -> holder.onStoragePermission(granted),
                    LocalPermissionManager.Permission.StorageWrite.name)) {
                DisCoverHelper.saveFeed((ActivityBase) holder.outerAdapter().getContext(), holder.item);
            }
        }

        // Body of share(), run by the condition aspect once its checks pass
        static final void doShare(ViewHolder holder, JoinPoint point) {
            // Items with no type are ignored.
            if (holder.item == null || TextUtils.isEmpty(holder.item.type)) {
                return;
            }
            // The cast requires the adapter's context to be an ActivityBase.
            TimelineShareDialog dialog = new TimelineShareDialog((ActivityBase) holder.outerAdapter().getContext());
            FeedInfoEntity entity = holder.item;
            // Video items enable compressVisible. Multi-image items use the first image url for
            // both imageUrl and videoUrl when the list is non-empty. Shared web items with a
            // webObject enable saveAllowed and use the page thumbnail and title.
            if (holder.item.isVidoeType()) {
                dialog.compressVisible = true;
            } else if (holder.item.isMultiImgType()) {
                if (holder.item.multiImages != null && !holder.item.multiImages.isEmpty()) {
                    entity.imageUrl = holder.item.multiImages.get(0).url;
                    entity.videoUrl = holder.item.multiImages.get(0).url;
                }
            } else if (holder.item.isShareWebType() && holder.item.webObject != null) {
                dialog.saveAllowed = true;
                entity.imageUrl = holder.item.webObject.thumbnail;
                entity.content = holder.item.webObject.title;
            }

            dialog.bindFeed(entity);
            dialog.show();
        }

        @OnClick({R.id.selnelio_iv_avatar, R.id.selnelio_tv_name})
        public void user() {
            // Tapping the avatar or name plays the feed only for items without an author; for
            // authored items nothing happens.
            if (!item.bySomeOne()) {
                play();
            }
        }

        @OnClick(R.id.selnelio_fl_cover)
        public void play() {
            // Playback is started before the play report is sent. The report's outcome is only
            // logged.
            if (null == item) return;

            DisCoverHelper.playVideo(RvVideoTimeLineAdapter.this.getContext(), item);

            new FeedHttpClient(RvVideoTimeLineAdapter.this.getContext(), null).reportFeedPlay(item.id, new HttpClientBase.VoidCallback() {
                @Override
                public boolean onError(ClientError error) {
                    Log.e("RvVideoTimeLineAdapter", "reqReportFeedPlay onfail: ");
                    return true;
                }

                @Override
                public void onSuccess() {
                    Log.e("RvVideoTimeLineAdapter", "reqReportFeedPlay onSuccess: ");
                }
            });
        }

        @CheckCondition({10, 40})
        @OnClick(R.id.tv_list_item_discover_feed_save)
        public void save() {
            // Builds a join point for this call and hands AspectConditionKits a closure holding
            // {this, point}; AjcClosure5.run reads them back in that order to call doSave. Any
            // throwable, checked or not, is rethrown unchanged through rethrowUnchecked.
            try {
                JoinPoint point = Factory.makeJP(saveJoinPoint, this, this);
                AspectConditionKits kits = AspectConditionKits.aspectOf();
                Object[] args = {this, point};
                kits.aroundMethodCondition(new RvVideoTimeLineAdapter$ViewHolder$AjcClosure5(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable thrown) {
                throw rethrowUnchecked(thrown);
            }
        }

        @CheckCondition(10)
        @OnClick(R.id.tv_list_item_discover_feed_share)
        public void share() {
            // Same pattern as save(), with shareJoinPoint and AjcClosure3, which calls doShare.
            try {
                JoinPoint point = Factory.makeJP(shareJoinPoint, this, this);
                AspectConditionKits kits = AspectConditionKits.aspectOf();
                Object[] args = {this, point};
                kits.aroundMethodCondition(new RvVideoTimeLineAdapter$ViewHolder$AjcClosure3(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable thrown) {
                throw rethrowUnchecked(thrown);
            }
        }

        @CheckCondition(10)
        @OnClick(R.id.llIsLike)
        public void isLike() {
            // Same pattern as save(), with likeJoinPoint and AjcClosure1, which calls doLike.
            try {
                JoinPoint point = Factory.makeJP(likeJoinPoint, this, this);
                AspectConditionKits kits = AspectConditionKits.aspectOf();
                Object[] args = {this, point};
                kits.aroundMethodCondition(new RvVideoTimeLineAdapter$ViewHolder$AjcClosure1(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable thrown) {
                throw rethrowUnchecked(thrown);
            }
        }

        @OnClick(R.id.selnelio_ll_web)
        public void webPage() {
            // The event is logged on every tap. The browser opens only when item, its userId and
            // webObject are all present.
            AnalysisProxyUtils.onEvent("discover_article");
            if (item != null && item.userId != null && item.webObject != null) {
                ShareEntity shareEntity = ShareEntity.create(item.webObject.title, item.webObject.title, item.shareUrl, item.webObject.thumbnail, item.videoUrl, item.shareUrl);
                Intent intent = new Intent(context, AppBrowserActivity.class);
                intent.putExtra("url", item.webObject.linkUrl);
                intent.putExtra("shareEntity", shareEntity);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                RvVideoTimeLineAdapter.this.getContext().startActivity(intent);
            }
        }

        @OnClick(R.id.selnelio_ll_card_ad)
        public void cardAD() {
            // The card is visible only when bindCardAd found a priced goodsDetail, but the link
            // comes from the item's own goodsLinkUrl.
            AppSchemeRouter.routeUrl(RvVideoTimeLineAdapter.this.getContext(), item.goodsLinkUrl);
        }

        /**
         * Shrinks the icon to 80% and back on both axes over 200 ms as feedback for a like.
         */
        private void playScaleAnimation(View icon) {
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                    icon,
                    PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.8f, 1.0f),
                    PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.8f, 1.0f));
            animator.setDuration(200);
            animator.start();
        }

        /**
         * Receives the result of the storage permission request made in doSave; a denial does
         * nothing.
         */
        public void onStoragePermission(Boolean granted) {
            if (granted) {
                DisCoverHelper.saveFeed((ActivityBase) RvVideoTimeLineAdapter.this.getContext(), item);
            }
        }

        // Rethrows any throwable without declaring it
        private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            // The unchecked cast lets a checked exception pass without a throws clause. The
            // RuntimeException return type lets callers write throw rethrowUnchecked(...),
            // although the method never returns.
            throw (T) thrown;
        }

        /**
         * Gives the static doLike, doShare and doSave access to the enclosing adapter through a
         * holder instance.
         */
        private RvVideoTimeLineAdapter outerAdapter() {
            return RvVideoTimeLineAdapter.this;
        }

    }

}
