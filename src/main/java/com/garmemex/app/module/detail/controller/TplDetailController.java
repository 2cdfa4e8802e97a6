package com.garmemex.app.module.detail.controller;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.ComponentCallback;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.module.common.dialog.CommonAlertDialog;
import com.prilanor.android.module.template.data.entity.MTopicEntity;
import com.prilanor.android.module.template.provider.TemplateRouterServiceProvider;
import com.garmemex.app.basic.controller.BaseController;
import com.garmemex.app.module.detail.listener.TplDetailListener;

import inject.LifecycleInjector;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 模板详情数据处理器
 */
@Deprecated
public class TplDetailController extends BaseController {
    /**
     * These fields are package-private so the HTTP callbacks in this package can read and update
     * them.
     */
    MTopicEntity topic;
    boolean isFavorite;//收藏标示
    private CompositeDisposable disposables;
    private ViewComponent viewComponent;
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
     * The dialog ignores all four dismiss options, and cancelling it finishes the hosting
     * activity. The activity must also be a ViewComponent for the cast.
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

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCrate() {
        LifecycleInjector.inject(this);
    }
}
