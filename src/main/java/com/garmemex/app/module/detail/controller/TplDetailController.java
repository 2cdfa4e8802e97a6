/*
 * Backs a template detail screen and reports each result through TplDetailListener. loadTemplate
 * fetches a topic by id, bindTopic applies a topic and its favourite state, storeTopic toggles the
 * favourite, and checkCloudTask asks whether a cloud rendering task exists. topic, isFavorite and
 * listener are package-visible so that callback classes in this package can update them.
 * isFavorite is set only by bindTopic and by toggles, so a topic from loadTemplate keeps the
 * previous favourite state until bindTopic runs.
 */
package com.garmemex.app.module.detail.controller;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.ComponentCallback;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.module.common.core.http.LocalErrorCodeHelperKt;
import com.prilanor.android.module.common.dialog.CommonAlertDialog;
import com.prilanor.android.module.common.helper.ToastHelper;
import com.prilanor.android.module.template.data.datasource.remote.api.CloudRenderHttpClient;
import com.prilanor.android.module.template.data.datasource.remote.api.TemplateFavoriteHttpClient;
import com.prilanor.android.module.template.data.dto.CloudTaskCheckResultDto;
import com.prilanor.android.module.template.data.entity.MTopicEntity;
import com.prilanor.android.module.template.provider.TemplateRouterServiceProvider;
import com.garmemex.app.R;
import com.garmemex.app.basic.controller.BaseController;
import com.garmemex.app.config.GlobalUser;
import com.garmemex.app.core.http.TplInfoHttpClient;
import com.garmemex.app.module.detail.listener.TplDetailListener;

import inject.LifecycleInjector;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * 模板详情数据处理器
 */
@Deprecated
public class TplDetailController extends BaseController {
    MTopicEntity topic;
    boolean isFavorite;//收藏标示
    private CompositeDisposable disposables;
    private ViewComponent viewComponent;
    /**
     * Required non-null by the constructor; loadTemplate, bindTopic, storeTopic and checkCloudTask
     * call it without a null check.
     */
    TplDetailListener listener;

    public TplDetailController(ViewComponent viewComponent, @NonNull TplDetailListener clientListener) {
        super(viewComponent.getTheActivity(), clientListener);
        new TemplateRouterServiceProvider();
        disposables = new CompositeDisposable();
        this.viewComponent = viewComponent;
        this.listener = clientListener;
        // Each time the component reports onInit, disposables.clear() runs before the default
        // handling.
        viewComponent.addCallback(new ComponentCallback() {
            @Override
            public void onInit() {
                disposables.clear();
                super.onInit();
            }
        });
    }

    /**
     * The cast requires the activity to implement ViewComponent; cancelling the dialog finishes
     * the activity.
     */
    protected void showNotExistDialog(String msg) {
        CommonAlertDialog.create((ViewComponent) getTheActivity(), msg).configureDialog(false, false, false, false)
                .setActionListener(new AlertActionListener() {
                    @Override
                    public void onCancel(@NonNull DialogBase dialog) {
                        super.onCancel(dialog);
                        TplDetailController.this.getTheActivity().finish();
                    }
                }).performShow();
    }

    /**
     * 加载模板详情；错误 2109（模板不存在）弹出提示，关闭后结束页面
     */
    public void loadTemplate(boolean needLoading, String topicId, String type) {
        // getTopicDetail sends nothing without an id, so no loading is shown for it
        if (TextUtils.isEmpty(topicId)) {
            return;
        }
        if (needLoading) {
            showLoading();
        }
        // A new client is created per call. Error 2109 shows the dialog instead of calling
        // onLoadError, and other errors call onLoadError before the default handling.
        new TplInfoHttpClient(viewComponent).getTopicDetail(topicId, type, new HttpClientBase.PojoCallback<MTopicEntity>() {
            @Override
            public void onSuccess(@NonNull MTopicEntity entity) {
                hideLoading();
                // Only topic is updated here; isFavorite stays as it was.
                topic = entity;
                listener.onTplLoaded(entity);
            }

            @Override
            public boolean onError(ClientError clientError) {
                hideLoading();
                if (LocalErrorCodeHelperKt.isError2109(clientError.getCode())) {
                    showNotExistDialog(getString(R.string.topic_not_exist));
                    return true;
                }
                listener.onLoadError();
                return super.onError(clientError);
            }
        });
    }

    public void bindTopic(MTopicEntity topic) {
        // topic must be non-null, and the listener receives its favourite state immediately.
        this.topic = topic;
        isFavorite = topic.isFavorite();
        listener.onFavoriteChanged(isFavorite);
    }

    /**
     * 收藏或取消收藏当前模板
     */
    public void storeTopic() {
        // Nothing happens until a topic is set through bindTopic or loadTemplate.
        if (topic == null) {
            return;
        }
        showLoading();
        TemplateFavoriteHttpClient client = new TemplateFavoriteHttpClient(viewComponent);
        Continuation<Boolean> done = new Continuation<Boolean>() {
            @NonNull
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(@NonNull Object result) {
                hideLoading();
                // Only a result equal to Boolean.TRUE counts; false or a failure object just hides
                // loading.
                if (!Boolean.TRUE.equals(result)) {
                    return;
                }
                GlobalUser.checkLoginAndRefresh(getTheActivity());
                // The toast reflects the action just taken: with isFavorite true before the flip,
                // has_cancel_favorite shows.
                ToastHelper.showAppToast(getString(isFavorite ? R.string.has_cancel_favorite : R.string.favorite_success));
                isFavorite = !isFavorite;
                listener.onFavoriteChanged(isFavorite);
            }
        };
        // The request is chosen from the current state: removeFavorite when the topic is already a
        // favourite, addFavorite otherwise.
        if (isFavorite) {
            client.removeFavorite(topic.id, done);
        } else {
            client.addFavorite(topic.id, done);
        }
    }

    /**
     * 检查是否已有云端渲染中的任务
     */
    public void checkCloudTask() {
        new CloudRenderHttpClient(viewComponent).checkExistRenderingTask(new Continuation<CloudTaskCheckResultDto>() {
            @NonNull
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(@NonNull Object result) {
                // Any result that is not a CloudTaskCheckResultDto, including a failure, reaches
                // the listener as null; no loading indicator is shown for this check.
                listener.onCloudTaskChecked(result instanceof CloudTaskCheckResultDto ? (CloudTaskCheckResultDto) result : null);
            }
        });
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCrate() {
        LifecycleInjector.inject(this);
    }
}
