package com.garmemex.app.module.collection.fragment;

import android.os.Bundle;

import com.prilanor.android.ui.custom.recycler.RvAdapterBase;
import com.garmemex.app.basic.ui.BaseRefreshDelegateLoadFragment;
import com.garmemex.app.common.adapter.CommonTplListAdapter;
import com.garmemex.app.module.navigation.controller.TplNavListLoadController;
import com.garmemex.app.module.template.entity.MTopicEntity;

import java.util.List;

/**
 * @功能:模板合辑
 */
public class TplAlbumListFragment extends BaseRefreshDelegateLoadFragment {
    /**
     * Starts empty and is replaced by the "type" argument when arguments exist. Gif mode is on
     * only when it is exactly "gif".
     */
    private String type = "";
    private String topicCategoryId;
    private CommonTplListAdapter adapter;
    private TplNavListLoadController loadController;

    /**
     * Stores topicCategoryId under the same key that initArgs() reads it back from. The "type"
     * argument is not set here.
     */
    public static TplAlbumListFragment newInstance(String topicCategoryId) {
        TplAlbumListFragment fragment = new TplAlbumListFragment();
        Bundle data = fragment.getArguments();
        data.putString("topicCategoryId", topicCategoryId);
        return fragment;
    }

    @Override
    public RvAdapterBase createAdapter() {
        adapter = new CommonTplListAdapter(getActivity());
        adapter.attachView(getRefreshView().getOriginView());
        adapter.attachHost(this);
        return adapter;
    }

    @Override
    public void setupLoadParams() {
        // Page size of 16, which reaches loadTopics through getLoadSize().
        setLoadSize(16);
        setGifMode("gif".equals(type));
    }

    @Override
    public void initArgs() {
        super.initArgs();
        Bundle data = getArguments();
        if (data != null) {
            topicCategoryId = data.getString("topicCategoryId");
            type = data.getString("type");
        }
    }

    @Override
    public void initView() {
        super.initView();
        setListStyle(2, 2);
    }

    @Override
    public void onLoad(final boolean refresh, final boolean isFirst) {
        logcat.debug("getData...");
        // Each callback returns early once the host is gone, so a late response never touches a
        // torn-down fragment.
        loadController.loadTopics(false, topicCategoryId, nextPageId, getLoadSize(), new TplNavListLoadController.TopicAdCallback() {
            @Override
            public void onFinish() {
                if (!TplAlbumListFragment.this.isHostAlive()) return;
                onLoadComplete();
            }

            @Override
            public void onLoaded(List<MTopicEntity> templates) {
                if (!TplAlbumListFragment.this.isHostAlive()) return;
                onTopicsLoaded(refresh, templates);
            }

            @Override
            public void onError(String msg) {
                if (!TplAlbumListFragment.this.isHostAlive()) return;
                showLoadError();
            }
        });
    }


    @Override
    public void initArgs(Bundle data) {
        super.initArgs(data);
        // onLoad uses this controller, so this overload must run before the first load.
        loadController = TplNavListLoadController.create(getTheActivity(), 2);
    }

}
