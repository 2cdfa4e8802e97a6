/*
 * Shows a paged list of all recommended collections of one type, fetched through TplInfoHttpClient
 * and displayed with a CollectionAdapter. The type comes from the fragment arguments, is read in
 * onSetupView, and is sent with each page request from loadData. Each page's results are handed to
 * the base class's loadNextPage. Clicking an item posts an analytics event, finishes the hosting
 * activity and reports the chosen collection ID to the stats client.
 */
package com.garmemex.app.module.collection.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.module.home.data.entity.RecommendAlbumEntity;
import com.garmemex.app.R;
import com.garmemex.app.basic.ui.BaseRefreshDelegateLoadFragment;
import com.garmemex.app.core.http.AppStatInfoHttpClient;
import com.garmemex.app.core.http.TplInfoHttpClient;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;
import com.garmemex.app.module.navigation.adapter.CollectionAdapter;

import java.util.List;

public class AllRecCollectionFragment extends BaseRefreshDelegateLoadFragment<CollectionAdapter> {
    private TplInfoHttpClient tplInfoClient;
    /**
     * Type sent with each list request. It starts empty but becomes null if the arguments lack a
     * type key, since Bundle.getString returns null in that case.
     */
    private String type = "";


    /**
     * The activity is finished before the null check, so even a null entity closes the screen.
     * Only a non-null entity triggers the stats request, and either outcome of that request is
     * just logged.
     */
    private void onCollectionClicked(RecommendAlbumEntity entity, int position) {
        AnalysisProxyUtils.postSimpleEvent("click_collection");
        getTheActivity().finish();
        if (entity == null) {
            return;
        }
        new AppStatInfoHttpClient(this).getTopicSetList(entity.id, new HttpClientBase.VoidCallback() {
            @Override
            public void onSuccess() {
                Logcat.obtain("AllRecCollectionFrag").i("reqReportTplList onSuccess: ");
            }

            @Override
            public boolean onError(ClientError clientError) {
                Logcat.obtain("AllRecCollectionFrag").i("reqReportTplList onSuccess:");
                return true;
            }
        });
    }

    public static AllRecCollectionFragment createWithType(String type) {
        AllRecCollectionFragment newFrag = new AllRecCollectionFragment();
        // Stores the type under the same key that onSetupView reads back.
        newFrag.getArguments().putString("type", type);
        return newFrag;
    }

    @Override
    public CollectionAdapter createAdapter() {
        CollectionAdapter collectionAdapter = new CollectionAdapter(getTheActivity(), 2);
        collectionAdapter.addOnItemClickListener(this::onCollectionClicked);
        return collectionAdapter;
    }

    @Override
    public void initViews() {
        setLoadType(20);
        setEmptyText("全部合集为空");
    }

    @Override
    protected void onSetupView(@NonNull View view, Bundle savedInstanceState) {
        super.onSetupView(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getString("type");
        }
    }

    @Override
    public void loadData(boolean refresh, boolean isStart) {
        logcat.i("getData...");
        // The client is created on the first load and reused for every later page.
        if (tplInfoClient == null) {
            tplInfoClient = new TplInfoHttpClient(this);
        }
        // A refresh resets pageIndex to 1 inside the argument itself and requests page 1.
        // Otherwise the current pageIndex is sent unchanged.
        tplInfoClient.getSetList(type, refresh ? (pageIndex = 1) : pageIndex, getPageSize(), new HttpClientBase.SidArrayCallback<RecommendAlbumEntity>() {
            @Override
            public void onSuccess(@NonNull String s, @NonNull List<RecommendAlbumEntity> list, @Nullable String s1) {
                loadNextPage(refresh, list);
            }

            @Override
            public boolean onError(ClientError error) {
                // Network failures show the load error state, and other errors fall back to the
                // empty-or-loaded view. In both cases the error is still passed on to the base
                // callback.
                if (error.isNetwork()) {
                    showLoadError();
                } else {
                    showEmptyOrLoad();
                }
                return super.onError(error);
            }
        });
    }

    @Override
    protected int bindLayout() {
        return R.layout.frag_tpl_all_collection_list;
    }

    @DoNotStrip
    @Override
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }
}
