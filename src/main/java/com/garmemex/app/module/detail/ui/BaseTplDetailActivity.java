/*
 * Abstract base Activity for a template detail page, which takes a topic or its id from the
 * launching Intent and asks TplDetailController to load the template.
 * InternalTplDetailListener.onTplLoaded stores the returned topic and calls bindTopicDetail, which
 * fills the title, banner ad, countdown and price views. The make, ad-unlock, store, share, avatar
 * and VIP-text clicks first pass runAfterPrivacyCheck, then login, topic, upgrade and time-limit
 * checks. They then branch by theme type to footage loading, coin payment, VIP recharge or the
 * unfinished-record dialog. performSetupView must create orderManager and tplDetailController
 * before initTopicPage, and initTopicPage creates adLoader before bindTopicDetail reaches
 * loadAdBanner.
 */
package com.garmemex.app.module.detail.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.internal.ClickSession;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.module.common.data.entity.UserInfoEntity;
import com.prilanor.android.module.common.dialog.CommonAlertDialog;
import com.prilanor.android.module.entity.OrderInfoEntity;
import com.prilanor.android.module.listener.OrderPayCallback;
import com.prilanor.android.module.template.data.dto.CloudTaskCheckResultDto;
import com.prilanor.android.module.template.data.entity.MTopicEntity;
import com.prilanor.android.player.ExoPlayerView;
import com.prilanor.android.ui.custom.draglib.DragScrollView;
import com.prilanor.android.ui.custom.draglib.Mode;
import com.prilanor.android.ui.custom.text.ExpandableTextView;
import com.prilanor.android.text.UltraTextView;
import com.prilanor.anroid.third.ad.core.AdEventListener;
import com.prilanor.anroid.third.ad.core.AdInfo;
import com.prilanor.anroid.third.ad.core.AdLoadListener;
import com.selnelio.tools.ClipboardUtils;
import com.selnelio.tools.ScreenUtils;
import com.selnelio.tools.SharedPreferencesUtils;
import com.selnelio.tools.SystemKits;
import com.selnelio.tools.http.multipart.download.Downloader;
import com.garmemex.app.R;
import com.garmemex.app.basic.application.CoreApplication;
import com.garmemex.app.basic.widget.ActionTitleBar;
import com.garmemex.app.common.ad.LocalAdLoader;
import com.garmemex.app.common.constant.AppErrorCode;
import com.garmemex.app.common.controller.OrderManager;
import com.garmemex.app.common.helper.DialogHelper;
import com.garmemex.app.common.helper.PrivacyHelper;
import com.garmemex.app.common.helper.TypeTextHandlerManager;
import com.garmemex.app.common.widget.TimerTextView;
import com.garmemex.app.common.widget.dialog.PayChannelSelectDialog;
import com.garmemex.app.config.GlobalConfig;
import com.garmemex.app.config.GlobalUser;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;
import com.garmemex.app.module.detail.controller.TplDetailController;
import com.garmemex.app.module.detail.event.RefreshTplInfoEvent;
import com.garmemex.app.module.detail.listener.TplDetailListener;
import com.garmemex.app.module.detail.widget.CoinPayDialog;
import com.prilanor.android.module.template.widget.unfinish.TplUnFinishTipDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 模板详情页父布局
 */
public abstract class BaseTplDetailActivity extends BaseCoreTplActivity implements OrderPayCallback {
    /**
     * Reward-ad unlock button; every code path that shows it first checks that the user is not VIP
     * and that the topic is an ad-unlock theme.
     */
    @BindView(R.id.ll_ad_unlock)
    LinearLayout llTplAdUnlock;
    @BindView(R.id.fl_ad)
    FrameLayout flAd;

    @BindView(R.id.fl_player)
    FrameLayout flPlayer;
    /**
     * Inflated by initTitleBar rather than bound, so it stays null until initTopicPage runs.
     */
    LinearLayout rightContainer;
    /**
     * First child of the store view; its selected state follows onFavoriteChanged through
     * setStoreSelected.
     */
    TextView storeTextView;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.iv_userhead)
    ImageView ivUserhead;
    /**
     * Label of the make button; the price methods write either a price string or the made text
     * into it.
     */
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.ll_zhizuo)
    LinearLayout llTplMake;
    @BindView(R.id.iv_zhizuo)
    ImageView ivTplMake;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.iv_price)
    ImageView ivActive;
    @BindView(R.id.tv_coin)
    TextView tvActiveTips;
    @BindView(R.id.tv_price_vip)
    TextView tvPriceVip;
    @BindView(R.id.tv_content)
    ExpandableTextView tvContent;
    @BindView(R.id.title_bar)
    ActionTitleBar actionTitleBar;
    @BindView(R.id.player)
    ExoPlayerView player;

    /**
     * Id passed to loadTemplateData; it starts as the "objectId" extra and bindTopicDetail
     * replaces it with the loaded topic's id.
     */
    protected String topicId2;
    @BindView(R.id.tv_ResidueTime)
    TimerTextView tvResidueTime;
    @BindView(R.id.rl_TimeLimitHint)
    View rlTimeLimitHint;
    private CoinPayDialog coinPayDialog;
    private TplUnFinishTipDialog unfinishDialog;
    @BindView(R.id.dragScrollView)
    DragScrollView dragScrollView;
    private LocalAdLoader adLoader;
    private OrderManager orderManager;
    /**
     * performSetupView overwrites this default with the "type" extra, which can be null when that
     * extra is absent.
     */
    protected String topicType = "video";
    /**
     * Set by the countdown's finish callback; once true, proceedToMake and adUnlockTpl stop with a
     * toast, and nothing in this class sets it back to false.
     */
    protected boolean timeLimitExpired = false;
    private TplDetailController tplDetailController;
    /**
     * Created once, on the first bindTopicDetail that has a topic; later binds reuse it.
     */
    protected CommonAlertDialog wifiWarningDialog;
    /**
     * Keeps a second reward ad from loading while one is pending or on screen; it is cleared when
     * the load fails or the ad closes.
     */
    private boolean adUnlockInProgress = false;
    private final PrivacyHelper privacyHelper = new PrivacyHelper();

    @OnClick(required = {"checkReady", "checkLightClick"}, value = R.id.ll_zhizuo)
    public void entryMediaMaker() {
        // The make flow starts only from the privacy helper's accept callback, which also loads
        // the banner first.
        runAfterPrivacyCheck(this::proceedToMake);
    }

    /**
     * Callers reach this only after proceedToMake has checked that topic is non-null.
     * Template-market topics first ask the controller for a running cloud task, and the answer
     * comes back through onCloudTaskChecked, which then calls routeByThemeType. Other topics route
     * directly.
     */
    private void startMakeFlow() {
        if (topic.isTemplateMarket) {
			tplDetailController.checkCloudTask();
		} else {
			routeByThemeType();
		}
    }

    private void refreshUserInfoAndProceed() {
        // The user is refreshed first so that checkMemberExclusive reads a current VIP flag
        // instead of a cached one.
        GlobalUser.refreshUser(getAppContext(), getHandler(), this::checkMemberExclusive);
    }

    @OnClick(required = {"checkReady", "checkLightClick"}, value = R.id.ll_ad_unlock)
    public void adUnlockTpl() {
        // The checks run in the same order as in proceedToMake, so an ad is never requested for a
        // logged-out user, a missing topic, a needed upgrade or an expired time-limited topic.
        if (!checkLoggedIn(null)) {
            return;
        }
        if (topic == null) {
            return;
        }
        mediaController.setTopic(topic);
        if (mediaController.checkAppUpgrade()) {
            return;
        }
        if (timeLimitExpired) {
            showToast(getString(R.string.topic_not_exist));
            return;
        }
        // A topic with an unfinished record offers to resume it instead of showing an ad.
        if (!TextUtils.isEmpty(topic.unfinishRecordId)) {
            showUnfinishDialog();
        } else {
            if (adUnlockInProgress) {
                return;
            }
            // The flag is set before the load call so that a fast second tap returns at the check
            // above.
            adUnlockInProgress = true;
            adLoader.loadRewardVideo(new AdLoadListener<AdInfo>() {
                @Override
                public void onLoadFail(@NonNull String msg) {
                    super.onLoadFail(msg);
                    adUnlockInProgress = false;
                    showToast("广告解锁失败");
                }
            }, new AdEventListener() {
                @Override
                public void onAdClose() {
                    super.onAdClose();
                    adUnlockInProgress = false;
                }

                @Override
                public void onAdReward() {
	                super.onAdReward();
	                // Only the reward callback unlocks the template, by loading its footage;
	                // closing the ad without a reward only clears the flag.
	                mediaController.loadFootageInfo();
                    postEvent("ad_incentive_unlock_template_success");
                }

                @Override
                public void onAdComplete() {
                    super.onAdComplete();
                }
            });

            // This event is posted once the request is made, whatever the ad's result, while the
            // success event is posted only from onAdReward.
            postEvent("ad_incentive_unlock_template");
        }
    }

    private void submitPurchase() {
        if (!checkLoggedIn(null)) {
            return;
        }
		// The store button's selected state is not changed here; it is set separately through
		// onFavoriteChanged.
		tplDetailController.storeTopic();
    }

    private void proceedToMake() {
        if (!checkLoggedIn(null)) {
            return;
        }
        if (topic == null) {
            return;
        }
        // The controller is given the current topic before any check or load that reads it;
        // otherwise checkAppUpgrade and the later footage load would act on an earlier topic.
        mediaController.setTopic(topic);
        if (mediaController.checkAppUpgrade()) {
            return;
        }
        if (timeLimitExpired) {
            showToast(getString(R.string.topic_not_exist));
            return;
        }
        startMakeFlow();
    }

    private void routeByThemeType() {
        // There are three routes: VIP themes recheck membership after a user refresh, goods themes
        // go through the coin path, and any other theme loads its footage at once.
        if (topic.isVipTheme()) {
            // 会员操作功能 先刷新用户信息 再判断
            refreshUserInfoAndProceed();
        } else if (topic.isGoodsTheme()) {
            handleGoodsTheme();
        } else {
            mediaController.loadFootageInfo();
        }
    }

    /**
     * 会员专属 检查会员权限
     */
    private void checkMemberExclusive() {
		// Non-VIP users get the recharge dialog, loaded with 256, and a click event; VIP users go
		// straight to the footage.
		if (GlobalUser.isVip()) {
			mediaController.loadFootageInfo();
		} else {
            loadGoodsAndShowVipDialog(256);
            AnalysisProxyUtils.postSimpleEvent("click_member_exclusive_to_recharge");
        }
    }

    private void checkAndShare() {
		// isTopicLoaded ignores its session argument, so passing null is enough here.
		if (!isTopicLoaded(null)) {
			return;
		}
        // Sharing also needs the topic's id and author; without them the click does nothing.
        if (topic != null && !TextUtils.isEmpty(topic.id) && topic.userId != null) {
            shareTopic();
        }
    }

    @SuppressLint("InflateParams")
    private void initTitleBar() {
        // The layout is inflated with no parent because the title bar adds it through
        // setRightContainer, which is why the lint warning is suppressed.
        rightContainer = (LinearLayout) LayoutInflater.from(getTheActivity()).inflate(R.layout.icl_tpl_detail_top_right_layout, null);
        ViewGroup relativeLayout = rightContainer.findViewById(R.id.tv_tpl_detail_right_store);
        // The store click target is a ViewGroup, and its first child is taken as the TextView
        // whose selected state shows the favorite.
        storeTextView = (TextView) relativeLayout.getChildAt(0);
        actionTitleBar.setLeftBackDrawble(R.drawable.btn_common_down_back);
        actionTitleBar.setRightContainer(rightContainer);
        actionTitleBar.hideBottomLine();
        actionTitleBar.setTitleSize(16);
        // At this point topic holds only what the Intent carried; bindTopicDetail sets the title
        // again once the loaded topic arrives.
        if (topic != null && !TextUtils.isEmpty(topic.name)) {
            actionTitleBar.setTitle(topic.name);
        }
        relativeLayout.setOnClickListener(this::onStoreClick);
        rightContainer.findViewById(R.id.tv_tpl_detail_right_share).setOnClickListener(this::onShareClick);
    }

    private void onStoreClick(View view) {
        runAfterPrivacyCheck(this::submitPurchase);
    }

    private void onShareClick(View view) {
        runAfterPrivacyCheck(this::checkAndShare);
    }

    @CallSuper
    public void bindTopicDetail() {
        // With no topic yet, the player and its frame are sized to a square: the width is the
        // screen width minus 50dp, and the player's height copies that width. The 25dp left margin
        // is half of the 50dp taken off, so the square has equal space on each side when the
        // frame's parent spans the screen.
        if (topic == null) {
            ViewGroup.LayoutParams layoutParams = player.getLayoutParams();
            ViewGroup.LayoutParams layoutParams1 = flPlayer.getLayoutParams();
            layoutParams.width = layoutParams1.width = ScreenUtils.getScreenWidth(this) - ScreenUtils.dp2px(this, 50);
            layoutParams.height = layoutParams1.width;
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layoutParams1;
            lp.leftMargin = ScreenUtils.dp2px(this, 25);
            return;
        }
        if (wifiWarningDialog == null) {
            wifiWarningDialog = CommonAlertDialog.create(this, getString(R.string.current_no_wifi_warning), getString(R.string.continue_use), getString(R.string.cancel))
                    .setActionListener(new AlertActionListener() {
                        @Override
                        public void onCancel(@NonNull DialogBase dialog) {
                            // the dialog's yes button reports onCancel
                            super.onCancel(dialog);
                            // 尝试记录用户允许移动网络播放
                            SharedPreferencesUtils.put(CoreApplication.getInstance(), "use_mobile_network", true);
                            // The anonymous listener reads the activity's topic field when the
                            // button is pressed, so it plays the video of the most recently bound
                            // topic.
                            player.setDataSource(topic.videoUrl);
                            player.prepare();
                        }
                    });
        }
        // topicType and topicId2 are replaced from the loaded topic so that later reloads use the
        // server's id and type instead of the Intent's.
        mediaController.setTopic(topic);
        topicType = topic.type;
        topicId2 = topic.id;
        if (!TextUtils.isEmpty(topic.name)) {
            actionTitleBar.setTitle(topic.name);
        }
        loadAdBanner();
        tplDetailController.bindTopic(topic);
        // The subclass hook runs after the controller has the topic but before the countdown and
        // price views are updated.
        onTemplateDataReady();
        updateTimeLimitHint();
        updateThemePriceViews();
    }

    /**
     * Empty hook for subclasses; bindTopicDetail calls it only when a topic is present.
     */
    public void onTemplateDataReady() {

    }

    private void checkCoinAndPay() {
        // Coins equal to the price are enough. For example, a price of 30 with 20 coins goes to
        // onCoinNotEnough, while 30 with 30 coins opens the pay dialog.
        if (topic.getPrice() > topic.getMyCoin()) {
            onCoinNotEnough();
        } else {
            showCoinPayDialog();
        }
    }

    private void handleGoodsTheme() {
        // The click event is posted before the login check, so it is counted even when the user is
        // not logged in.
        AnalysisProxyUtils.postSimpleEvent("FXB_click_PayTheme_gotoEdite");
        if (!checkLoggedIn(null)) {
            return;
        }

        // When account is missing, the topic is treated as incomplete and loaded again without the
        // loading indicator, and the make click is not carried on.
        if (topic.account != null) {
            // VIP users get a free template when its price is 0. For any other case an unfinished
            // record is resumed first, and otherwise the user is refreshed so that the coin check
            // reads a current balance.
            if (GlobalUser.isVip() && topic.getPrice() == 0) {
                mediaController.loadFootageInfo();
            } else {
                // 模板已制作但未完成录制
                if (!TextUtils.isEmpty(topic.unfinishRecordId)) {
                    showUnfinishDialog();
                } else {
                    GlobalUser.refreshUser(this, getHandler(), this::checkCoinAndPay);
                }
            }
        } else {
            Log.e("BaseTplDetailActivity", "entryMediaMaker: 数据为空");
            loadTemplateData(false);
        }
    }


    /**
     * 刷新视频详情页的信息
     *
     * @param event 刷新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTplInfoEvent event) {
        // Events that arrive after the page is gone are dropped instead of starting a load.
        if (!isAvailable()) {
            return;
        }
        logcat.info("RefreshTplInfoEvent...");
        loadTemplateData(true);
    }

    /**
     * No-op callback for refreshUser calls that only need the refresh and nothing afterwards.
     */
    private static void doNothing() {
    }

    /**
     * 设置右上方商店按钮的选中状态
     */
    public void setStoreSelected(boolean selected) {
        if (storeTextView != null) {
            storeTextView.setSelected(selected);
        }
    }

    @Override
    public void onOrderPaySucceeded(@NonNull OrderInfoEntity entity) {
        logcat.info("onPayInfoComplete...");
        // The reload waits 3000 ms after payment before fetching the template again.
        postDelay(this::reloadTemplateData, 3000);
    }

    @Override
    public void prepareLoad() {
        super.prepareLoad();
        // Price views are refreshed after the superclass's preparation, from whatever topic is
        // present; updateThemePriceViews returns at once when topic is null.
        updateThemePriceViews();
    }
    private void updateVipPriceText() {
        // All four price views are hidden first, so only tvProgress carries the price. VIP users
        // see vipPrice when the goods charge VIPs, and others see coinPrice when the goods charge
        // coins. For example, a coinPrice of 30 shows "30" followed by the theme_price string.
        hidePriceViews();
        if (GlobalUser.isVip()) {
            if (topic.goods.isVipCharge()) {
                String price = String.valueOf(topic.goods.vipPrice).concat(getString(R.string.theme_price));
                tvProgress.setText(price);
            } else {
                tvProgress.setText(R.string.made);
            }
        } else {
            if (topic.goods.isGoodsCharge()) {
                String price = String.valueOf(topic.goods.coinPrice).concat(getString(R.string.theme_price));
                tvProgress.setText(price);
            } else {
                tvProgress.setText(R.string.made);
            }
        }
    }

    protected void updateMakeButton(boolean isDownload) {
        // The download state shows the download icon and always hides ad unlock. The normal state
        // hides the icon, picks the voice or video image and label, and shows ad unlock only for
        // non-VIP users on ad-unlock themes.
        if (isDownload) {
            ivTplMake.setVisibility(View.VISIBLE);
            ivTplMake.setImageResource(R.drawable.ic_topic_download);
            llTplMake.setBackgroundResource(R.drawable.btn_detail_make_down_shape);
            llTplAdUnlock.setVisibility(View.GONE);
        } else {
            ivTplMake.setVisibility(View.GONE);
            ivTplMake.setImageResource(topic != null && topic.isVoice() ? R.mipmap.ic_tpl_detail_voice : R.drawable.ic_tpl_detail_make_video);
            llTplMake.setBackgroundResource(R.drawable.btn_detail_make_normal_shape);
            tvProgress.setText(topic != null && topic.isVoice() ? R.string.selnelio_topic_entry_dubbing : R.string.made);
            if (GlobalUser.isVip()) {
                llTplAdUnlock.setVisibility(View.GONE);
            } else {
                if (topic != null && topic.isAdUnlockTheme()) {
                    llTplAdUnlock.setVisibility(View.VISIBLE);
                } else {
                    llTplAdUnlock.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onLoginOut() {
        super.onLoginOut();
        // Reloading after logout refreshes the prices and buttons for a user who is no longer
        // logged in.
        loadTemplateData(true);
    }
    protected void updateThemePriceViews() {
        // Each branch ends with the same ad-unlock rule: hidden for VIP users, and shown to others
        // only when isAdUnlockTheme is true.
        if (topic == null) { return; }

        if (topic.isVipTheme()) {
            showActivityHint();
            if (GlobalUser.isVip()) {
                tvPrice.setVisibility(View.VISIBLE);
                tvPrice.setTextColor(getResources().getColor(R.color.app_main_color));
                tvPrice.setText(getText(R.string.has_opend_vip));
                tvPriceVip.setVisibility(View.VISIBLE);
                tvPriceVip.setTextColor(getResources().getColor(R.color.gray_b6b6));
                // An empty guide word calls hidePriceViews, which also hides tvPrice after it was
                // just made visible; the same pattern repeats in the non-VIP and goods branches
                // below.
                if (!TextUtils.isEmpty(topic.topicGuideWord)) {
                    tvPriceVip.setText(topic.topicGuideWord);
                } else {
                    hidePriceViews();
                }
                tvProgress.setText(R.string.made);
                llTplAdUnlock.setVisibility(View.GONE);
            } else {
                tvPrice.setVisibility(View.VISIBLE);
                tvPrice.setTextColor(getResources().getColor(R.color.app_main_color));
                tvPrice.setText(getText(R.string.became_vip));
                tvPriceVip.setVisibility(View.VISIBLE);
                tvPriceVip.setTextColor(getResources().getColor(R.color.gray_b6b6));

                if (!TextUtils.isEmpty(topic.topicGuideWord)) {
                    tvPriceVip.setText(topic.topicGuideWord);
                } else {
                    hidePriceViews();
                }

                tvProgress.setText(R.string.made);
                if (topic.isAdUnlockTheme()){
                    llTplAdUnlock.setVisibility(View.VISIBLE);
                }else {
                    llTplAdUnlock.setVisibility(View.GONE);
                }

            }
        } else if (topic.isGoodsTheme()) {
            if (topic.goods != null) {
                // When goods is present but isGoodsCharge is false, this branch changes no view,
                // so the price views keep their previous state.
                if (topic.goods.isGoodsCharge()) {
                    showActivityHint();
                    // Template-market topics put the price only in tvProgress through
                    // updateVipPriceText. Other topics also show the VIP status line and the guide
                    // word.
                    if (topic.isTemplateMarket) {
                        updateVipPriceText();
                    } else {
                        if (GlobalUser.isVip()) {
                            tvPrice.setVisibility(View.VISIBLE);
                            tvPrice.setText(getText(R.string.has_opend_vip));
                            tvPrice.setTextColor(getResources().getColor(R.color.app_main_color));
                            tvPriceVip.setVisibility(View.VISIBLE);
                            tvPriceVip.setTextColor(getResources().getColor(R.color.black_3131));
                            if (topic.goods.isVipCharge()) {
                                String price = String.valueOf(topic.goods.vipPrice).concat(getString(R.string.theme_price));
                                tvProgress.setText(price);
                            } else {
                                tvProgress.setText(R.string.made);
                            }
                            if (!TextUtils.isEmpty(topic.topicGuideWord)) {
                                tvPriceVip.setText(topic.topicGuideWord);
                            } else {
                                hidePriceViews();
                            }
                            llTplAdUnlock.setVisibility(View.GONE);
                        } else {
                            tvPrice.setVisibility(View.VISIBLE);
                            tvPrice.setText(getText(R.string.became_vip));
                            tvPrice.setTextColor(getResources().getColor(R.color.app_main_color));
                            tvPriceVip.setTextColor(getResources().getColor(R.color.black_3131));
                            tvPriceVip.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(topic.topicGuideWord)) {
                                tvPriceVip.setText(topic.topicGuideWord);
                            } else {
                                hidePriceViews();
                            }
                            // This check is always true here, because the enclosing branch already
                            // required isGoodsCharge.
                            if (topic.goods.isGoodsCharge()) {
                                String price = String.valueOf(topic.goods.coinPrice).concat(getString(R.string.theme_price));
                                tvProgress.setText(price);
                            } else {
                                tvProgress.setText(R.string.made);
                            }
                        }
                    }

                    if (GlobalUser.isVip()) {
                        llTplAdUnlock.setVisibility(View.GONE);

                    }else {
                        if (topic.isAdUnlockTheme()){
                            llTplAdUnlock.setVisibility(View.VISIBLE);
                        }else {
                            llTplAdUnlock.setVisibility(View.GONE);
                        }
                    }

                }
            } else {
                // A goods theme without goods data shows no price and the plain made label;
                // setGold reloads the template when this state is tapped.
                hidePriceViews();
                tvProgress.setText(R.string.made);
                if (GlobalUser.isVip()) {
                    llTplAdUnlock.setVisibility(View.GONE);
                }else {
                    if (topic.isAdUnlockTheme()){
                        llTplAdUnlock.setVisibility(View.VISIBLE);
                    }else {
                        llTplAdUnlock.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            hidePriceViews();
            tvProgress.setText(R.string.made);
            if (GlobalUser.isVip()) {
                llTplAdUnlock.setVisibility(View.GONE);
            }else {
                if (topic.isAdUnlockTheme()){
                    llTplAdUnlock.setVisibility(View.VISIBLE);
                }else {
                    llTplAdUnlock.setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * This is the only method in this class that hides the activity icon and tip, because
     * showActivityHint only ever makes them visible.
     */
    private void hidePriceViews() {
        tvPrice.setVisibility(View.GONE);
        tvActiveTips.setVisibility(View.GONE);
        ivActive.setVisibility(View.GONE);
        tvPriceVip.setVisibility(View.GONE);
    }

    protected void showActivityHint() {
        // Each value is read again from GlobalConfig.getConfigInfo(), so a config change between
        // calls is picked up.
        logcat.info("setActivityHint...." + GlobalConfig.getConfigInfo().topic_activity_image);
        //活动icon显示逻辑，永久显示icon，时效内显示文案
        if (GlobalConfig.getConfigInfo().isShowActivityIcon()) {
            logcat.info("setActivityHint....Icon");
            ivActive.setVisibility(View.VISIBLE);
            GlideLoader.loadImage(ivActive, GlobalConfig.getConfigInfo().topic_activity_image);
        }
        if (!TextUtils.isEmpty(GlobalConfig.getConfigInfo().topic_activity_word)) {
            tvActiveTips.setVisibility(View.VISIBLE);
            tvActiveTips.setText(GlobalConfig.getConfigInfo().topic_activity_word);
        }
    }

    private void showRenderingTaskDialog(String message) {
        // A dto with an empty tipText falls back to the default rendering tip.
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.cloud_task_exist_rendering_dialog_tip);
        }

        CommonAlertDialog.createForceWithSub(this,
                getString(R.string.cloud_task_exist_rendering_dialog_title),
                message,
                getString(R.string.cloud_task_exist_rendering_dialog_conform))
                .configureDialog(false,
                        false,
                        false,
                        false)
                .setActionListener(new AlertActionListener() {
                })
                .performShow();
    }

    private void runAfterPrivacyCheck(Runnable runnable) {
        // The accept callback wraps the action so that the banner is loaded first; null is passed
        // as the helper's third argument.
        privacyHelper.showDialogIfNeeded(this, () -> onPrivacyAccepted(runnable), null);
    }

    private void onPrivacyAccepted(Runnable callback) {
        // loadAdBanner hides the banner until privacy is agreed, so it is retried here once the
        // dialog has been accepted.
        loadAdBanner();
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * Any open recharge, coin or unfinished dialog is closed before a new one is shown, so at most
     * one of these three set up by this class is on screen.
     */
    private void dismissDialogs() {
        DialogHelper.dismiss(vipRechargeDialog);
        DialogHelper.dismiss(coinPayDialog);
        DialogHelper.dismiss(unfinishDialog);
    }

    @Deprecated
    @SuppressLint("ClickableViewAccessibility")
    protected void setupExpandableText() {
        UltraTextView textView = tvContent.getTextView().findViewById(R.id.ui_expandable_text);
        // setLineSpacing takes an added amount and a multiplier, here 1.4 and 1.4.
        textView.setLineSpacing(1.4f, 1.4f);
        // The touch listener returns false, so the text view still handles scrolling, expanding
        // and clicks itself.
        textView.setOnTouchListener(this::onTextTouch);
    }

    private void payWithChannel(String goodsId, OrderInfoEntity entity, String channel) {
        // The order result comes back through the OrderPayCallback methods, because this activity
        // was passed to the OrderManager.
        orderManager.pay(goodsId, channel);
    }

    private void refreshTemplateInfo() {
        loadTemplateData(true);
    }

    /**
     * 打开作者详情
     */
    private void openAuthorInfo() {
        if (topic != null && topic.userId != null) {
            startActivity(AuthorInfoActivity.createIntent(getTheActivity(), topic.userId.id, topic.userId));
        }
    }

    private void onDragPull(ScrollView scrollView, float percent, Mode mode) {
        // The page closes only on a pull from the start edge whose value passes 64; other pulls
        // are ignored.
        if (mode.equals(Mode.Start) && percent > 64) {
            finish();
        }
    }

    private void handleExpandMessage(Message message) {
        View ivCopy;
        // Both messages come from onTextTouch through the handler registered in performSetupView.
        // Message 2 vibrates, copies the introduction text and greys its background, and message 4
        // clears the background.
        switch (message.what) {
            case 2:
                Vibrator vibrator = (Vibrator) getTheActivity().getSystemService(Context.VIBRATOR_SERVICE);
                // With a repeat index of -1, the pattern plays once: a 50 ms wait, then 160 ms of
                // vibration.
                long[] pattern = {50, 160};
                vibrator.vibrate(pattern, -1);
                ivCopy = tvContent.getTextView().findViewById(R.id.ui_expandable_text);
                TextView textView = (TextView) ivCopy;
                String text = textView.getText().toString();
                if (ClipboardUtils.copy(getTheActivity(), text)) {
                    showToastById(R.string.copy_top_succeed);
                }
                textView.setBackgroundColor(Color.parseColor("#E0E0E0"));
                break;
            case 4:
                ivCopy = tvContent.getTextView().findViewById(R.id.ui_expandable_text);
                ivCopy.setBackground(null);
                break;
            default:
                break;
        }
    }

    // 长按约 300ms 复制简介文本，抬起或取消时恢复背景
    private boolean onTextTouch(View v, MotionEvent event) {
        // Logging happens on every touch event the text view receives.
        logcat.info("onTouch..." + event.getAction());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                logcat.debug("textView", "ACTION_DOWN...");
                // Message 2 is delayed by 300 ms so that only a press held that long copies the
                // text.
                getHandler().sendEmptyMessageDelayed(2, 300);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                logcat.debug("textView", "ACTION_UP...");
                // Removing message 2 cancels the copy when the finger lifts before 300 ms. Message
                // 4 is sent either way, so a grey background left by an earlier copy is cleared.
                getHandler().removeMessages(2);
                getHandler().sendEmptyMessage(4);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onOrderPayFinished(@Nullable OrderInfoEntity entity) {
    }

    /**
     * 重新加载模板数据
     */
    private void reloadTemplateData() {
        loadTemplateData(true);
    }

    @Override
    protected void performPreLoad(Bundle savedInstanceState) {
        super.performPreLoad(savedInstanceState);
        // The theme flag 16 is added only when SystemKits reports that no keyboard patch is
        // needed.
        if (!SystemKits.needsKeyboardPatch()) {
            appendThemeFlags(16);
        }
    }

    @Override
    protected void performSetupView(@NonNull View containerView, @Nullable Bundle savedInstanceState) {
		super.performSetupView(containerView, savedInstanceState);
		getIntent().getIntExtra("position", -1);
		topicId2 = getIntent().getStringExtra("objectId");
		// The topic may arrive already serialized in the Intent, so the page can bind before the
		// network load returns.
		topic = (MTopicEntity) getIntent().getSerializableExtra("topic");
		getIntent().getBooleanExtra("isdown", false);
		topicType = getIntent().getStringExtra("type");

        // The user is refreshed at start only to update the cached user; nothing here waits for
        // it.
        GlobalUser.refreshUser(getAppContext(), getHandler(), BaseTplDetailActivity::doNothing);
        // The page needs at least an id or a topic; with neither, it reports error 100011 and
        // closes before any controller is created.
        if (TextUtils.isEmpty(topicId2) && topic == null) {
			AppErrorCode.report("\u6a21\u677f\u4e3b\u9898\u52a0\u8f7d\u5931\u8d25!", "100011");
			finish();
			return;
		}
		if (topic != null) {
			String id = topic.id;
		}


		// Both controllers are created before initTopicPage, because initTopicPage starts
		// loadTemplateData, which calls tplDetailController.
		orderManager = new OrderManager(getTheActivity(), this);
		tplDetailController = new TplDetailController(getTheActivity(), new InternalTplDetailListener());
		// This handler receives messages 2 and 4, which onTextTouch sends through the same
		// getHandler().
		getHandler().addExtraHandler(this::handleExpandMessage);
		initTopicPage();


    }


    @OnClick(required = {"checkNetwork", "checkReady", "checkLightClick"}, value = R.id.iv_userhead)
    public void doUserHeadClick() {
        runAfterPrivacyCheck(this::openAuthorInfo);
    }

    /**
     * 顶部Banner广告
     *
     */
	@Deprecated
    private void loadAdBanner() {
        // No banner is loaded before privacy is agreed; onPrivacyAccepted calls this method again
        // afterwards.
        if (!privacyHelper.isPrivacyAgreed()) {
            flAd.setVisibility(View.GONE);
            return;
        }

        if (GlobalUser.isVip()) {
            flAd.setVisibility(View.GONE);
        } else {
            // Non-VIP users get a banner loaded into flAd with default listeners, using the
            // adLoader that initTopicPage created.
            adLoader.loadBanner(flAd, new AdLoadListener<>(), new AdEventListener());
        }
    }

    public void buyGoods(String goodsId) {
        // The entity carries only goodsId into the channel dialog; the chosen channel and the same
        // goodsId then go to payWithChannel.
        OrderInfoEntity entity = new OrderInfoEntity();
        entity.goodsId = goodsId;
        new PayChannelSelectDialog<>(getTheActivity(), entity,
                (data, channelId) -> payWithChannel(goodsId, data, channelId)).show();
    }

	@Override
	public void onLoginIn(UserInfoEntity user) {
		super.onLoginIn(user);
		// As after payment, the reload waits 3000 ms before fetching the template.
		postDelay(this::refreshTemplateInfo, 3000);
	}

	@Override
	public void onUserInfoChanged(UserInfoEntity user) {
		super.onUserInfoChanged(user);
		loadTemplateData(true);
	}


	@Override
	protected void onPerformResult(int requestCode, int resultCode, Intent intent) {
		super.onPerformResult(requestCode, resultCode, intent);
		// Only request code 40 with RESULT_OK and the "INTENT_KEY_CLOSE_DETAIL" extra set to true
		// closes the page; all other results are ignored here.
		if (intent != null && requestCode == 40 && resultCode == RESULT_OK) {
			boolean closePage = intent.getBooleanExtra("INTENT_KEY_CLOSE_DETAIL", false);
			if (closePage) {
				finish();
			}
		}
	}

    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

	/**
	 * Bridges TplDetailController back to the activity: loading, toasts, favorite state, countdown
	 * updates, cloud-task results and the loaded topic all come through here.
	 */
	public class InternalTplDetailListener implements TplDetailListener {
        @Override
        public void onCloudTaskChecked(CloudTaskCheckResultDto dto) {
            // A null dto or one with no running task goes on to routeByThemeType; otherwise the
            // rendering dialog stops the make flow.
            if (dto != null && dto.isExist) {
                showRenderingTaskDialog(dto.tipText);
            } else {
                routeByThemeType();
            }
        }

        @Override
        public void showLoading2() {
            showLoading("");
        }

        @Override
        public void hideLoading3() {
            hideLoading();
        }

        @Override
        public void showToast2(int msg) {
            showToastById(msg);
        }

        @Override
        public void onLoadError() {
        }

        @Override
		public void onTplLoaded(MTopicEntity topic) {
			// The outer field is replaced before bindTopicDetail runs, because that method reads
			// topic throughout.
			BaseTplDetailActivity.this.topic = topic;
			bindTopicDetail();
		}

        /**
         * 是否已收藏
         *
         * @param selected 收藏为 true
         */
        @Override
        public void onFavoriteChanged(boolean selected) {
            setStoreSelected(selected);
        }

        public void onTimeLimitChanged() {
            // 更新限时主题倒计时
            updateTimeLimitHint();
        }
    }

    @OnClick(required = "checkNetwork", value = R.id.tv_price_vip)
    public void openVip() {
        runAfterPrivacyCheck(this::openVipIfLoggedIn);
    }

    private void openVipIfLoggedIn() {
        if (!checkLoggedIn(null)) {
            return;
        }
        // VIP users, or a page without a topic, get no dialog; others get the same recharge
        // dialog, loaded with 256, as checkMemberExclusive.
        if (topic != null && !GlobalUser.isVip()) {
            loadGoodsAndShowVipDialog(256);
        }
    }

	@Deprecated
    public void updateTimeLimitHint() {
        if (!isAvailable() || topic == null) {
            return;
        }
        // The hint is brought to the front of its parent so that it draws above its siblings.
        rlTimeLimitHint.bringToFront();
        //是否限时模板 true 显示  false 隐藏
        if (topic.isRationing) {
            rlTimeLimitHint.setVisibility(View.VISIBLE);
            tvResidueTime.setVisibility(View.VISIBLE);
            // residueTime is passed to setTimes on every bind, but start is skipped when the timer
            // is already running.
            long times = topic.residueTime;
            tvResidueTime.setTimes(times);
            tvResidueTime.setRecycleView(false);
            if (!tvResidueTime.isRun()) {
                tvResidueTime.start();
            }

            // The callback is replaced on every bind; only the finish event is used, and it sets
            // timeLimitExpired.
            tvResidueTime.setOnTimeStageChangCallBack(new TimerTextView.OnTimeStageChangCallBack() {
                @Override
                public void onCountdownFinished() {
                    timeLimitExpired = true;
                }

                @Override
                public void onTimeChanged(long time) {
                }
            });
        } else {
            rlTimeLimitHint.setVisibility(View.GONE);
        }
    }

    /**
     * 判断主题是否已加载完成
     *
     * @param clickSession 点击会话
     * @return true 主题加载完成  false 未完成
     */
    public boolean isTopicLoaded(@Nullable ClickSession clickSession) {
        // The click session is not read; the result depends only on whether topic is non-null.
        return topic != null;
    }

    @OnClick(R.id.tv_progress)
    public void setGold() {
        if (!checkLoggedIn(null)) {
            return;
        }
		// Because && binds before ||, this reads as no topic, or a goods theme without goods. In
		// either case the template is loaded again silently; otherwise the tap does nothing beyond
		// the login check.
		if (topic == null || topic.isGoodsTheme() && topic.goods == null) {
			loadTemplateData(false);
		}
    }

    /**
     * Subclasses share the loaded topic; checkAndShare calls this only when the topic has an id
     * and an author.
     */
    public abstract void shareTopic();

    public void showCoinPayDialog() {
        if (!isAvailable()) {
            return;
        }
        // A fresh coin pay dialog is built for each call, with this activity as its callback.
        dismissDialogs();
        coinPayDialog = new CoinPayDialog(getTheActivity(), topic, this);
        coinPayDialog.show();
    }

    public void showUnfinishDialog() {
        if (!isAvailable()) {
            return;
        }
        dismissDialogs();
        // The dialog takes a Kotlin function, so the lambda returns Unit. The record id it
        // receives is passed to onPaySucceeded.
        unfinishDialog = new TplUnFinishTipDialog(this, topic, recordId -> {
            onPaySucceeded(recordId);
            return kotlin.Unit.INSTANCE;
        });
        unfinishDialog.show();
    }

    /**
     * 继续未完成的制作记录
     *
     * @param unfinishRecordId 制作记录ID
     */
    @Override
    public void onPaySucceeded(String unfinishRecordId) {
        // topicId is the superclass field, which is separate from topicId2. The record id is also
        // written onto topic.unfinishRecordId, so the footage load and the later startMaking call
        // both use it.
        topicId = unfinishRecordId;
        if (topic != null) {
            topic.unfinishRecordId = unfinishRecordId;
        }
        mediaController.loadFootageInfo();
    }

    @Override
    protected void performDestroyView() {
        super.performDestroyView();
        // The countdown is stopped and the ad loader released when the view is torn down; both
        // null checks cover a page closed before initTopicPage ran.
        if (tvResidueTime != null) {
            tvResidueTime.stop();
        }
        if (adLoader != null) {
            adLoader.releaseAds();
        }
    }

    @Override
    protected void performPreFinishing() {
        super.performPreFinishing();
        // A footage download still running for this topic is cancelled when the page begins to
        // finish.
        if (topic != null && !TextUtils.isEmpty(topic.footageUrl)) {
            Downloader.getInstance().cancel(topic.footageUrl);
        }
    }

    public void initTopicPage() {
        // The title bar is set up before the rest, so bindTopicDetail below can set the title.
        // adLoader must exist before bindTopicDetail, because bindTopicDetail calls loadAdBanner
        // when a topic is present.
        initTitleBar();
        dragScrollView.setPullEventListener(this::onDragPull);
        adLoader = new LocalAdLoader(getTheActivity(), GlobalConfig.getConfigInfo().getThirdAdType());
        tvContent.getTextView().getTextView().registerExpHandler(TypeTextHandlerManager.create());
        // The network load starts first, and bindTopicDetail then binds the Intent's topic right
        // away; when that is null, it sizes the empty player square instead.
        loadTemplateData(true);

        setupExpandableText();
        bindTopicDetail();
        // The entry event is posted only when the Intent's topic allows ad unlock; a topic loaded
        // later does not post it.
        if (topic != null && topic.isCanAdUnlock) {
            postEvent("enter_video_detail_page_incentive");
        }
    }

    /**
     * MediaTplSourceController.notifySuccess reports the template's source ready through this
     * callback: the editor opens, continuing the unfinished record if there is one.
     */
    @Override
    public void onDownloadError() {
        // topic.unfinishRecordId is the id onPaySucceeded stored when a record was resumed, or
        // whatever the loaded topic carried.
        mediaController.startMaking(topic.unfinishRecordId);
    }

    @Override
    public void onDownloadStart() {
    }

    @Override
    public void showToast2(int msg) {
        // Same behavior as the listener method of the same name, for callbacks that target the
        // activity itself.
        showToastById(msg);
    }

    @Override
    public void showLoading2() {
        showLoading("");
    }

    @Override
    public void hideLoading3() {
        hideLoading();
    }

    /** A VIP bought in the recharge dialog: the template is loaded again with the new prices. */
    @Override
    public void onPayResult(String orderId) {
        reloadTemplateData();
    }

    /** The coin pay dialog ends without paying only when the coins are too few. */
    @Override
    public void onPayFinished() {
        onCoinNotEnough();
    }

    public void onCoinNotEnough() {
        // The recharge dialog is loaded with 768 here, while the membership paths pass 256.
        loadGoodsAndShowVipDialog(768);
    }

    private void loadTemplateData(boolean needLoading) {
        // needLoading is false only for the silent reloads in handleGoodsTheme and setGold. The id
        // and type are whatever the last bind or the Intent left in topicId2 and topicType.
        tplDetailController.loadTemplate(needLoading, topicId2, topicType);
    }

    public boolean canWatchWithoutWatermark() {
        // VIP users can always watch without a watermark; for others it depends on the topic's
        // isThemeNoWatermark, and the result is false when no topic is loaded.
        if (GlobalUser.isVip()) {
            return true;
        }
        return topic != null && topic.isThemeNoWatermark();
    }
}
