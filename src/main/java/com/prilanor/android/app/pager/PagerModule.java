package com.prilanor.android.app.pager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ComponentFuture;
import com.prilanor.android.app.core.ViewComponent;

import java.io.Serializable;
import java.util.Map;

/**
 * A view component that can start pagers. startPager returns a future for the target pager's
 * result of type Ret.
 */
public interface PagerModule extends ViewComponent {

    /**
     * 启动一个Pager
     *
     * @param pagerCls  pager
     * @param arguments 传递到目标Pager的数据
     * @param handler   处理回调
     * @param <Ret>     目标Pager的返回类型
     * @return 将回调结果封装起来的结构体
     */
    <Ret extends Serializable> ComponentFuture<Ret> startPager(@NonNull Class<? extends Pager> pagerCls, @Nullable Map<String, Serializable> arguments, @Nullable Object handler);

    /**
     * 获取App上下文
     *
     * @return App上下文
     */
    @DoNotStrip
    @Override
    Context getAppContext();
}
