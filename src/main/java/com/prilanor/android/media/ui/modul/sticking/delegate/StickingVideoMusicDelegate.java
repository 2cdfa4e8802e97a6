/*
 * Manages the music list below the preview. When its view is bound it creates the adapter,
 * registers itself for check changes and asks the media callback for the music list, whose results
 * are added after the default entry. Each newly checked entry goes to the listener set through
 * setOnMusicSelectListener, and getSelectedMusic reads the current check back from the adapter.
 */
package com.prilanor.android.media.ui.modul.sticking.delegate;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.media.ui.basic.BaseMediaDelegate;
import com.prilanor.android.media.ui.basic.MediaFragment;
import com.prilanor.android.media.ui.modul.sticking.adapter.StickingMusicAdapter;
import com.prilanor.android.media.ui.modul.sticking.entity.StickingMusicEntity;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.prilanor.android.view.recycler.OnItemCheckChangeListener;
import com.prilanor.android.view.recycler.RecyclerViewWrapper;
import com.selnelio.media.common.listener.MediaCommonDataListener;

import selnelio.medialib.R;

import inject.LifecycleInjector;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 配乐列表代理
 */
public class StickingVideoMusicDelegate extends BaseMediaDelegate implements OnItemCheckChangeListener<StickingMusicEntity> {

    private ViewComponent component;

    private RecyclerViewWrapper recyclerView;
    private StickingMusicAdapter adapter;

    private OnStickingVideoMusicSelectListener selectListener;

    public StickingVideoMusicDelegate(MediaFragment component) {
        super(component);
        this.component = component;
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCrate() {
        LifecycleInjector.inject(this);
    }

    /**
     * 读取音乐列表
     */
    private void loadMusicList() {
        // The list is requested with false as the first argument. Null or empty results and
        // failures add nothing, leaving only the default entry.
        getMediaCallback().getStickingMusicList(false, new MediaCommonDataListener<ArrayList<StickingMusicEntity>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ArrayList<StickingMusicEntity> result) {
                if (result == null || result.isEmpty()) {
                    return;
                }
                adapter.addItems(result);
            }

            @Override
            public void onFail(Exception e) {
            }
        });
    }

    @Override
    public void onViewBound() {
        super.onViewBound();
        recyclerView = getView2().findViewById(R.id.media_rv_sticking_music);
        // The adapter is created and attached before loadMusicList, so onSuccess has a target for
        // addItems.
        adapter = new StickingMusicAdapter(component);
        adapter.addCheckChangeListener(this);
        recyclerView.setAdapter(adapter);

        loadMusicList();
    }

    /**
     * 获取选中的音乐
     *
     * @return
     */
    public StickingMusicEntity getSelectedMusic() {
        // Returns the first checked entry, or null when none is checked; the adapter's single
        // check mode with a maximum of 1 means there is at most that one.
        List<StickingMusicEntity> entities = adapter.getCheckedItems();
        if (!CheckNullHelper.isCollectionEmpty(entities)) {
            return entities.get(0);
        }
        return null;
    }

    @Override
    public void onItemCheckChanged(StickingMusicEntity entity, int position, boolean isChecked) {
        // Unchecks are ignored, so the listener hears only about the entry that became checked.
        if (selectListener != null && isChecked) {
            selectListener.onMusicSelected(entity);
        }
    }

    public void setOnMusicSelectListener(OnStickingVideoMusicSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface OnStickingVideoMusicSelectListener {
        void onMusicSelected(StickingMusicEntity musicEntity);
    }
}
