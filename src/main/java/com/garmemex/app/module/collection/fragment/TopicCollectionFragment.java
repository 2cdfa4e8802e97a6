package com.garmemex.app.module.collection.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONType;
import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.module.template.data.entity.MTopicEntity;
import com.garmemex.app.core.http.TplInfoHttpClient;
import com.garmemex.app.module.navigation.entity.TopSpecialsEntity;

import java.util.ArrayList;

/**
 * 单一合集 列表分页加载
 * 下拉加载列表
 */
public class TopicCollectionFragment extends BasePullFragment {


    private TplInfoHttpClient tplInfoClient;

    /**
     * Requires non-null arguments. BasePullFragment.onSetupView reads both values back.
     */
    public static TopicCollectionFragment createWithCategory(String type, String categoryID) {
        TopicCollectionFragment newFrag = new TopicCollectionFragment();
        Bundle arguments = newFrag.getArguments();
        arguments.putString("topicCategoryId", categoryID);
        arguments.putString("type", type);
        return newFrag;
    }
    @Override
    public void initViews() {
        super.initViews();
        // Sets the same load type the base class already sets.
        setLoadType(16);
    }

    @Override
    protected void onSetupView(@NonNull View view, Bundle savedInstanceState) {
        super.onSetupView(view, savedInstanceState);
    }

    @Override
    public void loadData(boolean refresh, boolean isStart) {
        // Skips the request when the fragment is no longer available.
        if (!isAvailable()) return;
        if (tplInfoClient == null) {
            tplInfoClient = new TplInfoHttpClient(this);
        }
        // refresh:true 第一页
        tplInfoClient.getTopicSet(topicCategoryId, refresh ? (pageIndex = 1) : pageIndex, getPageSize(), new HttpClientBase.PojoCallback<TopicSet>() {
            @Override
            public void onSuccess(@androidx.annotation.NonNull TopicSet arrayListTopSpecialsEntity) {
                // Runs on every successful page, but guideShown keeps the guide to one run per
                // instance.
                showGuideIfFirstTime();// 合集页面-下拉条引导
                // A null response passes a null list to loadNextPage.
                loadNextPage(refresh, arrayListTopSpecialsEntity != null ? arrayListTopSpecialsEntity.topics : null);
            }

            @Override
            public boolean onError(ClientError error) {
                if (error.isNetwork()) {
                    showLoadError();
                } else {
                    showEmptyOrLoad();
                }
                return super.onError(error);
            }
        });
    }

    /**
     * The page's reply with its type argument fixed in a class: the callback parses "data" into the
     * class it names, so the topics come as MTopicEntity items, not as plain JSON objects. Read by
     * fastjson's reflective reader, as on Android: the reader class it generates on a JVM names the
     * inherited field by its resolved type and fails (NoSuchFieldError: topics).
     */
    @JSONType(asm = false)
    public static class TopicSet extends TopSpecialsEntity<ArrayList<MTopicEntity>> {
    }

    @DoNotStrip
    @Override
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }
}
