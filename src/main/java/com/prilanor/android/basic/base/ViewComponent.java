/*
 * Contract for a page component. Beyond the context, view-binding and lifecycle-callback
 * interfaces it extends, it exposes its activity and fragment manager, loading-dialog control,
 * event handling, a handler, runnable posting, toasts and activity launch. LocalActivityManager
 * casts the page it launches from to this type.
 */
package com.prilanor.android.basic.base;

import android.content.Intent;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentManager;

import butterknife.ViewController;

import com.prilanor.android.basic.event.BaseEvent;
import com.prilanor.android.basic.lifecyle.CoreLifecycleManager;
import com.prilanor.android.basic.lifecyle.context.ContextComponent;

public interface ViewComponent extends ContextComponent, ViewController, CoreLifecycleManager.CommentCallback {

    /**
     * 消息事件处理器，可以处理页面的消息传递
     */
    void handleEvent(BaseEvent event);

    /**
     * 获取组件自身绑定的页面实例对象
     */
    ActivityBase getTheActivity();

    /**
     * 获取FragmentManager
     */
    FragmentManager getTheFragmentManager();

    /**
     * 开启加载请求对话框
     */
    void showLoadingDialog();

    /**
     * 取消对话框
     */
    void hideLoadingDialog();

    /**
     * 开启加载请求对话框
     */
    void showLoadingForce(String msg);

    /**
     * 开启加载请求对话框
     */
    void showLoadingForce(@StringRes int msgId);

    /**
     * @return 获取内部handler
     */
    SuperHandler getHandler();

    /**
     * 启动页面
     */
    void startActivity(Intent intent);

    void postDelay(Runnable runnable, int delayMillis);

    void postUI(Runnable runnable);

    void showToast(String text);

    void onRunableError(Exception e);
}
