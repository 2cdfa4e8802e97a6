package com.garmemex.app.module.userinfo.fragment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.garmemex.app.basic.ui.BaseRefreshDelegateLoadFragment;
import com.garmemex.app.common.adapter.BaseTplCommonAdapter;
import com.garmemex.app.common.adapter.CommonTplListAdapter;
import com.garmemex.app.core.http.TplInfoHttpClient;
import com.garmemex.app.module.template.entity.MTopicEntity;
import com.garmemex.app.module.userinfo.event.UserFavoriteUpdatesEvent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Grid of the user's favourite templates, loaded page by page by sid.
 */
public class UserFavoritesFragment extends BaseRefreshDelegateLoadFragment<BaseTplCommonAdapter> {
    private TplInfoHttpClient tplInfoClient;

    public static Fragment newInstance() {
        return new UserFavoritesFragment();
    }

    @Override
    public void loadData(final boolean isFromCache, boolean isRefresh) {
        if (tplInfoClient == null) {
            tplInfoClient = new TplInfoHttpClient(getTheFragment());
        }
        // isFromCache true requests the first page with an empty sid. Otherwise paging continues
        // from lastSid.
        tplInfoClient.getFavoriteTopics(isFromCache ? "" : lastSid, getPageSize(), new HttpClientBase.SidArrayCallback<MTopicEntity>(getTheActivity()) {
            @Override
            public void onSuccess(@NonNull String sid, @NonNull List<MTopicEntity> data, @Nullable String extra) {
                onLoadSuccess(isFromCache, sid, data);
            }

            @Override
            public boolean onError(ClientError error) {
                if (error.isNetworkError()) {
                    onNetworkError();
                } else {
                    onLoadFail();
                }
                // Always returns true after updating list state. super.onError is not called.
                return true;
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancelFavorite(UserFavoriteUpdatesEvent event) {
        // The event's position is not used. Clearing lastSid and reloading fetches the whole list
        // again from the first page.
        lastSid = "";
        loadData(true, false);
    }

    @Override
    public BaseTplCommonAdapter createAdapter() {
        return new CommonTplListAdapter(mActivity, 512);
    }

    @Override
    public void initRefreshConfig() {
        setGridMode(16);
        setAutoLoad(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A later loadData call would create a new client.
        tplInfoClient = null;
    }
}
