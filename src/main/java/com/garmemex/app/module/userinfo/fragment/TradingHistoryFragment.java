package com.garmemex.app.module.userinfo.fragment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.ui.custom.dialog.AlertActionListener;
import com.prilanor.android.ui.custom.dialog.SimpleAlertDialog;
import com.selnelio.tools.http.multipart.download.CacheState;
import com.garmemex.app.R;
import com.garmemex.app.basic.application.AppUIController;
import com.garmemex.app.basic.listener.ToastHelper;
import com.garmemex.app.basic.ui.BaseRefreshDelegateLoadFragment;
import com.garmemex.app.core.http.CheckoutHttpClient;
import com.garmemex.app.core.http.TplInfoHttpClient;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;
import com.garmemex.app.module.detail.controller.MediaTplSourceController;
import com.garmemex.app.module.detail.event.RefreshTplInfoEvent;
import com.garmemex.app.module.detail.listener.MediaTplSourceListener;
import com.garmemex.app.module.specialeffect.data.CloudRenderDataRepo;
import com.garmemex.app.module.template.entity.MTopicEntity;
import com.garmemex.app.module.userinfo.adapter.TradingHistoryAdapter;
import com.garmemex.app.module.userinfo.entity.CoinHistoryEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Trading history list. "Continue" on an item loads its template info, then has
 * MediaTplSourceController prepare the template sources.
 */
public class TradingHistoryFragment extends BaseRefreshDelegateLoadFragment<TradingHistoryAdapter>
        implements TradingHistoryAdapter.OnTradingHistoryItemListener, MediaTplSourceListener {

    private CoinHistoryEntity coinHistory;
    private TplInfoHttpClient tplInfoClient;
    private MediaTplSourceController mediaTplSourceController;
    private CheckoutHttpClient checkoutClient;
    private MTopicEntity topic;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onDownLoadFontSuccess() {
        // Controller callbacks can arrive after the host is gone. Each one returns early in that
        // case.
        if (!isHostAlive()) return;

        logcat.debug("onDownLoadFontSuccess ...");
        // Uses the item recorded by the last onContinueClick. coinHistory is null until an item
        // has been clicked.
        mediaTplSourceController.loadTpl(coinHistory.id);
    }

    @Override
    public void initView() {
        super.initView();

        setRefreshMode(1, 0);
        setLoadMoreMode(0);
        mediaTplSourceController = new MediaTplSourceController(getTheActivity(), this);
    }

    @Override
    public void initRefreshConfig() {
        setListMode(10);
        setAutoLoad(true);
    }

    @Override
    public void onDownLoadTplFail() {
        if (!isHostAlive()) return;

        logcat.debug("onDownLoadTplFail ...");
        dismissLoading();
    }

    @Override
    public void onValidAndPreparedFail() {
        if (!isHostAlive()) return;

        logcat.debug("onValidAndPreparedFail ...");
        dismissLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (checkoutClient != null) {
            checkoutClient = null;
        }
        disposables.a();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTplInfoEvent event) {
        if (!isHostAlive()) return;

        logcat.debug("RefreshTplInfoEvent...");
        // Reloads from the first page, since isFromCache true sends an empty sid.
        loadData(true, false);
    }

    private void checkCloudRenderTask() {
        // Template-market downloads first check for a running cloud render task. If one exists, a
        // dialog is shown and loading does not start.
        final Disposable disposable = CloudRenderDataRepo.checkRenderingTask(getTheActivity())
                .a(AndroidSchedulers.mainThread())
                .a((Consumer<Disposable>) disposable1 -> {
                    showLoadingDialog();
                })
                .subscribe(dto -> {
                    // A null dto or no existing task starts source loading. The loading dialog is
                    // hidden in every case.
                    if (dto != null && dto.isExist) {
                        showRenderingTaskDialog(dto.tipText);
                    } else {
                        mediaTplSourceController.start();

                    }
                    hideLoadingDialog();
                }, e -> {
                    // Errors are only logged. Source loading is not started.
                    logcat.debug(Arrays.toString(e.getStackTrace()));
                    hideLoadingDialog();
                });
        disposables.b(disposable);
    }

    private void onTopicLoaded(MTopicEntity topic) {
        if (topic.isTemplateMarket) {
            //模板市场下载, 判断是否有正在云渲染
            checkCloudRenderTask();
        } else {
            showLoadingDialog();
            mediaTplSourceController.start();
        }
    }

    @Override
    public void loadData(boolean isFromCache, boolean isRefresh) {
        requestCoinHistory(isFromCache, isRefresh);
    }

    @Override
    public TradingHistoryAdapter createAdapter() {
        return new TradingHistoryAdapter(getTheActivity(), this);
    }

    @Override
    public void dismissLoading() {
        hideLoadingDialog();
    }

    @Override
    public void onContinueClick(CoinHistoryEntity item) {
        coinHistory = item;
        requestTopicInfo();
        AnalysisProxyUtils.onEvent("purchase_list_continue");
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void onDownLoadTplSuccess(String draftPath) {
        if (!isHostAlive()) return;

        logcat.debug("onDownLoadTplSuccess ...");
    }

    @Override
    public void onItemClick(CoinHistoryEntity model) {
        AppUIController.startTplDetail((Context) getTheActivity(), model.consumeId);
    }

    private void requestCoinHistory(final boolean isFromCache, boolean isRefresh) {
        // The client is created on first load and reused afterwards.
        if (checkoutClient == null) {
            checkoutClient = new CheckoutHttpClient(this);
        }
        // isFromCache true requests the first page with an empty sid. Otherwise paging continues
        // from lastSid.
        checkoutClient.getTradingHistory(isRefresh, getPageSize(), isFromCache ? "" : lastSid, new HttpClientBase.SidArrayCallback<CoinHistoryEntity>() {
            @Override
            public void onSuccess(@NonNull String sid, @NonNull List<CoinHistoryEntity> data, @Nullable String extra) {
                logcat.debug("reqCoinCount onSuccess  isFromCache=..." + (data != null ? (Object) data.size() : "data...null"));
                onLoadSuccess(isFromCache, sid, data);
            }

            @Override
            public boolean onError(ClientError error) {
                // Network failures and other failures update list state differently before the
                // base handling runs.
                if (error.isNetworkError()) {
                    logcat.debug("reqCoinCount onNetworkError");
                    onNetworkError();
                } else {
                    logcat.debug("reqCoinCount onFail....");
                    onLoadFail();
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
            tplInfoClient = new TplInfoHttpClient(getTheFragment());
        }
        showLoadingDialog();
        // topic is cleared before the request, so a failed request leaves no topic from an earlier
        // item.
        topic = null;
        tplInfoClient.getTopicInfo(coinHistory.consumeId, coinHistory.consumeType, new HttpClientBase.PojoCallback<MTopicEntity>() {
            @Override
            public boolean onError(ClientError error) {
                hideLoadingDialog();
                return super.onError(error);
            }

            @Override
            public void onSuccess(@NonNull MTopicEntity obj) {
                topic = obj;
                // The controller receives the topic before onTopicLoaded can call start.
                mediaTplSourceController.setTopic(topic);

                // The dialog is hidden before onTopicLoaded, which may show it again.
                hideLoadingDialog();
                onTopicLoaded(topic);
            }
        });
    }

    private void showRenderingTaskDialog(@Nullable String tipText) {
        // A null or empty tipText falls back to the default tip string.
        String tip = TextUtils.isEmpty(tipText) ? requireActivity()
                .getString(R.string.cloud_task_exist_rendering_dialog_tip) : tipText;
        SimpleAlertDialog.createForActivityButtons(
                getTheActivity(),
                requireActivity().getString(R.string.cloud_task_exist_rendering_dialog_title),
                tip,
                requireActivity().getString(R.string.cloud_task_exist_rendering_dialog_conform)
        ).setButtonMode(false, false, false, false)
                .setListener(new AlertActionListener() {
                }).show();

    }

    @Override
    public void showToast(@StringRes int resId) {
        ToastHelper.showToast(this, resId);
    }

    @Override
    public void onDownLoadTplTransfer(float percent) {
        if (!isHostAlive()) return;
        logcat.debug("onDownLoadTplTransfer ..." + percent);
    }

    @Override
    public void onDownLoadTplStart(@NonNull CacheState cacheState, String loadPath) {
        if (!isHostAlive()) return;

        logcat.debug("onDownLoadTplStart ...");
    }

}
