/*
 * Declares the callbacks a loader uses to report completion, errors, menu, album and ad results,
 * search-hint text and cloud-task state changes, on top of BaseCenterListener; each call carries
 * its own result, and the interface holds no shared state.
 */
package com.garmemex.app.module.template.listener;

import com.prilanor.android.module.home.data.entity.AdInfoEntity;
import com.prilanor.android.module.home.data.entity.HomeMenuEntity;
import com.prilanor.android.module.home.data.entity.RecommendAlbumEntity;
import com.prilanor.android.module.template.data.dto.MainCloudTaskUIStates;
import com.garmemex.app.basic.listener.BaseCenterListener;

import java.util.List;

public interface TplTypeTabListLoadListener extends BaseCenterListener
{
    void onLoadComplete();
    void onError6(String msg);
    /**
     * The isSuccess flag arrives alongside the list, so an implementation should check it before
     * relying on homeMenuEntities.
     */
    void onMenuLoaded(boolean isSuccess, List<HomeMenuEntity> homeMenuEntities);
    void onAlbumsLoaded(List<RecommendAlbumEntity> albumEntities);
    void onTaskStateChanged(MainCloudTaskUIStates taskUIStates);
    void onAdLoaded(List<AdInfoEntity> adInfoEntities);
    void onSearchHintLoaded(String desc);
}
