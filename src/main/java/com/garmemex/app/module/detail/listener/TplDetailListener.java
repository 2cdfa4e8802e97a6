/*
 * Callback contract for a template detail screen: it delivers the loaded topic or a load failure,
 * favorite changes, and the cloud render task check, whose result may be null.
 */
package com.garmemex.app.module.detail.listener;

import androidx.annotation.Nullable;

import com.prilanor.android.module.template.data.dto.CloudTaskCheckResultDto;
import com.prilanor.android.module.template.data.entity.MTopicEntity;
import com.garmemex.app.basic.listener.BaseCenterListener;

public interface TplDetailListener extends BaseCenterListener {

    /**
     * 模板信息加载完成，绑定到显示界面
     */
    void onTplLoaded(MTopicEntity topic);

    /**
     * 当模板加载失败
     */
    void onLoadError();

    /**
     * 收藏状态改变
     */
    void onFavoriteChanged(boolean favorite);

    /**
     * 云端渲染任务检查结果，请求失败时为 null
     */
    void onCloudTaskChecked(@Nullable CloudTaskCheckResultDto dto);
}
