/*
 * Lists the user's coin purchase history page by page and lets a purchase be opened or resumed.
 * Tapping a row opens the template detail page by consumeId. Tapping continue stores the row,
 * fetches its topic and hands it to MediaTplSourceController. Footage info then loads directly,
 * except for template-market topics, which first ask the cloud render repository whether a render
 * task already exists and show a dialog if one does. The controller reports back through the
 * MediaTplSourceListener callbacks here, most of which only log or hide the loading indicator,
 * while the Rx subscriptions are collected for disposal on destroy.
 */
package com.garmemex.app.module.userinfo.fragment;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.module.common.dialog.CommonAlertDialog;
import com.prilanor.android.module.template.api.TemplateRouteAPI;
import com.prilanor.android.module.template.data.ICloudRenderCheckDataRepo;
import com.prilanor.android.module.template.data.dto.CloudTaskCheckResultDto;
import com.prilanor.android.module.template.data.entity.MTopicEntity;
import com.prilanor.android.module.template.provider.TemplateRouterServiceProvider;
import com.selnelio.tools.http.multipart.download.CacheState;
import com.garmemex.app.R;
import com.garmemex.app.basic.listener.ToastHelper;
import com.garmemex.app.basic.ui.BaseRefreshDelegateLoadFragment;
import com.garmemex.app.core.http.CheckoutHttpClient;
import com.garmemex.app.core.http.TplInfoHttpClient;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;
import com.garmemex.app.module.detail.controller.MediaTplSourceController;
import com.garmemex.app.module.detail.event.RefreshTplInfoEvent;
import com.garmemex.app.module.detail.listener.MediaTplSourceListener;
import com.garmemex.app.module.userinfo.adapter.RvTradingHistoryAdapter;
import com.garmemex.app.module.userinfo.entity.CoinHistoryEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.rx2.RxMaybeKt;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TradingHistoryFragment extends BaseRefreshDelegateLoadFragment<RvTradingHistoryAdapter>
        implements RvTradingHistoryAdapter.OnTradingHistoryItemListener, MediaTplSourceListener {

    /**
     * Holds the row whose continue button was tapped last. It is null before the first tap, yet
     * requestTopicInfo and onDownloadError dereference it, so both rely on onContinueClick having
     * run first.
     */
    private CoinHistoryEntity coinHistory;
    private TplInfoHttpClient tplInfoClient;
    private MediaTplSourceController mediaTplSourceController;
    private CheckoutHttpClient checkoutClient;
    /**
     * Cleared at the start of each detail request and set only on success, so it stays null after
     * a failed request.
     */
    private MTopicEntity topic;
    /**
     * Holds the cloud render check subscriptions; onPerformDestroy clears it, which disposes any
     * pending check so its callbacks do not run after destroy.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final TemplateRouteAPI templateRouteAPI = new TemplateRouterServiceProvider();
    /**
     * Built on the first check with this fragment, then reused.
     */
    private ICloudRenderCheckDataRepo cloudRenderCheckRepo;

    /**
     * On a download error, the controller is asked to start making with the id of the last chosen
     * row.
     */
    @Override
    public void onDownloadError() {
        // Like the other controller callbacks, this one is ignored while isAvailable() is false.
        if (!isAvailable()) return;

        logcat.debug("onDownLoadFontSuccess ...");
        mediaTplSourceController.startMaking(coinHistory.id);
    }

    /**
     * The controller is created here with this fragment as its listener; onTopicLoaded and
     * onDownloadError use it, so it must exist before any continue tap.
     */
    @Override
    public void initViews() {
        // Refresh and load-more are on and the first page loads once shown: the base's defaults.
        mediaTplSourceController = new MediaTplSourceController(getTheActivity(), this);
        setLoadType(10);
    }

    @Override
    public void onDownloadPause() {
        if (!isAvailable()) return;

        logcat.debug("onDownLoadTplFail ...");
        hideLoading3();
    }

    @Override
    public void onDownloadStart() {
        if (!isAvailable()) return;

        logcat.debug("onValidAndPreparedFail ...");
        hideLoading3();
    }

    @Override
    protected void onPerformDestroy() {
        super.onPerformDestroy();

        // Dropping checkoutClient makes the next requestCoinHistory build a new one.
        if (checkoutClient != null) {
            checkoutClient = null;
        }
        disposables.clear();
    }

    /**
     * A template info refresh reloads the list from its first page, since loadData(true, …) sends
     * an empty sid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTplInfoEvent event) {
        if (!isAvailable()) return;

        logcat.debug("RefreshTplInfoEvent...");
        loadData(true, false);
    }

    /**
     * Runs the suspending checkTaskResult on the main dispatcher as an Rx Maybe, shows loading on
     * subscribe and hides it on both success and error. If a task exists, the dialog is shown and
     * the flow stops there; otherwise the footage info load goes ahead. On error only the stack
     * trace is logged, and footage info is not loaded.
     */
    private void checkCloudRenderTask() {
        if (cloudRenderCheckRepo == null) {
            cloudRenderCheckRepo = templateRouteAPI.createCloudRenderCheckDataRepo(this);
        }
        final Disposable disposable = RxMaybeKt.<CloudTaskCheckResultDto>rxMaybe(Dispatchers.getMain(),
                        (scope, continuation) -> cloudRenderCheckRepo.checkTaskResult(continuation))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe((Consumer<Disposable>) disposable1 -> {
                    showLoading("");
                })
                .subscribe(dto -> {
                    // A null result counts as no task, so the footage load goes ahead.
                    if (dto != null && dto.isExist) {
                        showRenderingTaskDialog(dto.tipText);
                    } else {
                        mediaTplSourceController.loadFootageInfo();

                    }
                    hideLoading();
                }, e -> {
                    logcat.debug(Arrays.toString(e.getStackTrace()));
                    hideLoading();
                });
        disposables.add(disposable);
    }

    /**
     * Only template-market topics go through the render check, which shows loading in its
     * doOnSubscribe, so the other branch shows loading itself.
     */
    private void onTopicLoaded(MTopicEntity topic) {
        if (topic.isTemplateMarket) {
            //模板市场下载, 判断是否有正在云渲染
            checkCloudRenderTask();
        } else {
            showLoading("");
            mediaTplSourceController.loadFootageInfo();
        }
    }

    @Override
    public void loadData(boolean isFromCache, boolean isRefresh) {
        requestCoinHistory(isFromCache, isRefresh);
    }

    @Override
    public RvTradingHistoryAdapter createAdapter() {
        return new RvTradingHistoryAdapter(getTheActivity(), this);
    }

    @Override
    public void hideLoading3() {
        hideLoading();
    }

    @Override
    public void onContinueClick(CoinHistoryEntity item) {
        // coinHistory must be set before requestTopicInfo, which reads its consumeId and
        // consumeType. The analytics event is posted at once, whatever the request's outcome.
        coinHistory = item;
        requestTopicInfo();
        AnalysisProxyUtils.postSimpleEvent("purchase_list_continue");
    }

    @Override
    public void showLoading2() {
        showLoading("");
    }

    @Override
    public void onDownloadFinished(String draftPath) {
        if (!isAvailable()) return;

        logcat.debug("onDownLoadTplSuccess ...");
    }

    @Override
    public void onItemClick(CoinHistoryEntity model) {
        templateRouteAPI.forwardTemplateDetailPageById(this, model.consumeId);
    }

    /**
     * The checkout client is created on first use and reused for later pages. onSuccess hands the
     * flag, the next sid and the rows to loadFirstPage.
     */
    private void requestCoinHistory(final boolean isFromCache, boolean isRefresh) {
        if (checkoutClient == null) {
            checkoutClient = new CheckoutHttpClient(this);
        }
        // isFromCache true requests the first page with an empty sid. Otherwise paging continues
        // from pageKey.
        checkoutClient.getCoinConsumeHistory(getPageSize(), isFromCache ? "" : pageKey, new HttpClientBase.SidArrayCallback<CoinHistoryEntity>() {
            @Override
            public void onSuccess(@NonNull String sid, @NonNull List<CoinHistoryEntity> data, @Nullable String extra) {
                logcat.debug("reqCoinCount onSuccess  isFromCache=..." + (data != null ? (Object) data.size() : "data...null"));
                loadFirstPage(isFromCache, sid, data);
            }

            @Override
            public boolean onError(ClientError error) {
                // Network errors and other failures are handled the same way and differ only in
                // the log line; both then defer to the default handling.
                if (error.isNetworkError()) {
                    logcat.debug("reqCoinCount onNetworkError");
                    showLoadError();
                } else {
                    logcat.debug("reqCoinCount onFail....");
                    showLoadError();
                }
                return super.onError(error);
            }
        });
    }

    /**
     * 请求模板详情
     */
    private void requestTopicInfo() {
        if (tplInfoClient == null) {
            tplInfoClient = new TplInfoHttpClient(this);
        }
        showLoading("");
        topic = null;
        // Requires coinHistory to be non-null. On error only the loading indicator is hidden and
        // topic stays null, so nothing further runs.
        tplInfoClient.getTopicDetail(coinHistory.consumeId, coinHistory.consumeType, new HttpClientBase.PojoCallback<MTopicEntity>() {
            @Override
            public boolean onError(ClientError error) {
                hideLoading();
                return super.onError(error);
            }

            @Override
            public void onSuccess(@NonNull MTopicEntity entity) {
                topic = entity;
                // The topic goes to the controller before onTopicLoaded runs, because
                // onTopicLoaded may call loadFootageInfo straight away.
                mediaTplSourceController.setTopic(topic);

                // Loading is hidden here, and onTopicLoaded shows it again on either branch while
                // the next step runs.
                hideLoading();
                onTopicLoaded(topic);
            }
        });
    }

    private void showRenderingTaskDialog(@Nullable String tipText) {
        // Falls back to the tip string resource when tipText is null or empty.
        String tip = TextUtils.isEmpty(tipText) ? requireActivity()
                .getString(R.string.cloud_task_exist_rendering_dialog_tip) : tipText;
        CommonAlertDialog.createForceWithSub(
                this,
                requireActivity().getString(R.string.cloud_task_exist_rendering_dialog_title),
                tip,
                requireActivity().getString(R.string.cloud_task_exist_rendering_dialog_conform)
        ).configureDialog(false, false, false, false)
                .setActionListener(new AlertActionListener() {
                }).performShow();

    }

    @Override
    public void showToast2(@StringRes int resId) {
        ToastHelper.showToast(this, resId);
    }

    @Override
    public void onDownloadProgress(float percent) {
        if (!isAvailable()) return;
        // Progress is only logged; nothing is shown on screen.
        logcat.debug("onDownLoadTplTransfer ..." + percent);
    }

    @Override
    public void onDownloadStateChanged(@NonNull CacheState cacheState, String loadPath) {
        if (!isAvailable()) return;

        logcat.debug("onDownLoadTplStart ...");
    }

}
