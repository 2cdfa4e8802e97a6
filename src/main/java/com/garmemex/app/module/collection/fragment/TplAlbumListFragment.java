/*
 * Shows a two-column, paged list of templates for one topic category. newInstance stores the
 * category id in the arguments, and onSetupView reads it back before the base setup runs.
 * initViews fixes the page size and builds the load controller, and loadData asks that controller
 * for the current page. Results and errors go back to the base class's paging and error views.
 * Every callback first checks that the fragment is still available, so responses arriving after
 * that are dropped.
 */
package com.garmemex.app.module.collection.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.prilanor.android.module.template.data.entity.MTopicEntity;
import com.garmemex.app.basic.ui.BaseRefreshDelegateLoadFragment;
import com.garmemex.app.common.adapter.CommonTplListAdapter;
import com.garmemex.app.module.navigation.controller.TplNavListLoadController;

import java.util.List;

/**
 * @功能:模板合辑
 */
public class TplAlbumListFragment extends BaseRefreshDelegateLoadFragment<CommonTplListAdapter> {
    private String type = "";
    private String topicCategoryId;
    private TplNavListLoadController loadController;

    /**
     * Stores topicCategoryId under the same key that onSetupView reads it back from. The "type"
     * argument is not set here.
     */
    public static TplAlbumListFragment newInstance(String topicCategoryId) {
        TplAlbumListFragment fragment = new TplAlbumListFragment();
        Bundle data = fragment.getArguments();
        data.putString("topicCategoryId", topicCategoryId);
        return fragment;
    }

    @Override
    public CommonTplListAdapter createAdapter() {
        return new CommonTplListAdapter(getTheActivity());
    }

    @Override
    public void initViews() {
        // Page size of 16, which reaches loadTopics through getPageSize().
        setPageSize(16);
        setVisibilityReady("gif".equals(type));
        // loadData uses this controller, so it must exist before the first load.
        loadController = TplNavListLoadController.create(getTheActivity(), 2);
    }

    @Override
    protected void onSetupView(@NonNull View rootView, Bundle savedInstanceState) {
        Bundle data = getArguments();
        if (data != null) {
            topicCategoryId = data.getString("topicCategoryId");
            // newInstance never writes "type", so this can be null; the gif check uses
            // "gif".equals(type), which gives false for null rather than throwing.
            type = data.getString("type");
        }
        super.onSetupView(rootView, savedInstanceState);
        setColumnLayout(2, 2);
    }

    @Override
    public void loadData(final boolean refresh, final boolean isFirst) {
        logcat.debug("getData...");
        // Passes the base class's pageIndex together with the page size of 16 set in initViews.
        loadController.loadTopics(topicCategoryId, pageIndex, getPageSize(), new TplNavListLoadController.TopicAdCallback() {
            @Override
            public void onNetworkError() {
                if (!TplAlbumListFragment.this.isAvailable()) return;
                showLoadError();
            }

            @Override
            public void onTopicsLoaded(List<MTopicEntity> templates) {
                if (!TplAlbumListFragment.this.isAvailable()) return;
                loadNextPage(refresh, templates);
            }

            @Override
            public void onError(String msg) {
                if (!TplAlbumListFragment.this.isAvailable()) return;
                showLoadError();
            }
        });
    }

}
