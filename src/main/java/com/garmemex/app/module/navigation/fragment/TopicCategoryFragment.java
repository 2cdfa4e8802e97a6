/*
 * Shows a paged list of topics for one category inside a pull-to-refresh fragment. The page size
 * is set to 20 when views are initialised. When the content view is set up, a list controller is
 * created and bound to this fragment, and the first load starts. Each load sends the inherited
 * type, category id and page index with an empty keyword, and the callback either passes the
 * topics to the base class's paging or shows the load error.
 */
package com.garmemex.app.module.navigation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.module.template.data.entity.MTopicEntity;
import com.garmemex.app.common.entity.IntroCategory;
import com.garmemex.app.module.collection.fragment.BasePullFragment;
import com.garmemex.app.module.navigation.controller.TplNavListLoadController;

import java.io.Serializable;
import java.util.List;

public class TopicCategoryFragment extends BasePullFragment {

    private TplNavListLoadController listController;

    private String keyword = "";

    public static TopicCategoryFragment newInstance(String type, String topicCategoryId, List<IntroCategory> introCategories) {
        TopicCategoryFragment fragment = new TopicCategoryFragment();
        // The arguments bundle must already exist when the fragment is constructed, because it is
        // written to without a null check; the cast below throws unless the given List
        // implementation is Serializable.
        Bundle args = fragment.getArguments();
        args.putString("topicCategoryId", topicCategoryId);
        args.putString("type", type);
        args.putSerializable("list", (Serializable) introCategories);
        return fragment;
    }

    @Override
    public void initViews() {
        super.initViews();
        setPageSize(20);
    }

    @Override
    protected void onSetupView(@NonNull View contentView, @Nullable Bundle savedInstanceState) {
        super.onSetupView(contentView, savedInstanceState);
        // The controller must be created before loadData runs, because loadData uses it without a
        // null check.
        this.listController = TplNavListLoadController.createDefault(this);
        listController.bindFragment(this);
        loadData(true, false);
    }

    @Override
    public void loadData(final boolean refresh, boolean hintRefresh) {
        if (!isAvailable()) {
            return;
        }
        this.listController.loadTopicPage(false, type, keyword, topicCategoryId, pageIndex, getPageSize(), new TplNavListLoadController.TopicAdCallback() {
            @Override
            public void onNetworkError() {
                showLoadError();
            }

            @Override
            public void onTopicsLoaded(List<MTopicEntity> topicEntities) {
                // The refresh flag from the original call decides here whether the page replaces
                // the list or extends it.
                loadNextPage(refresh, topicEntities);
                showGuideIfFirstTime();
            }

            @Override
            public void onError(String msg) {
                showLoadError();
            }
        });
    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }
}
