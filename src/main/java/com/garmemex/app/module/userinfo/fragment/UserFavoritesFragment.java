/*
 * Shows the user's favorite templates as a paged list, with the base fragment handling refresh and
 * load-more. loadData builds the client on first use and requests a page. It starts over with an
 * empty sid when isFromCache is true and continues from pageKey otherwise. A
 * UserFavoriteUpdatesEvent resets paging and reloads the first page.
 */
package com.garmemex.app.module.userinfo.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.module.me.http.MineHttpClient;
import com.prilanor.android.module.template.data.entity.MTopicEntity;
import com.garmemex.app.basic.ui.BaseRefreshDelegateLoadFragment;
import com.garmemex.app.common.adapter.BaseTplCommonAdapter;
import com.garmemex.app.common.adapter.CommonTplListAdapter;
import com.garmemex.app.module.userinfo.event.UserFavoriteUpdatesEvent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserFavoritesFragment extends BaseRefreshDelegateLoadFragment<BaseTplCommonAdapter> {
    private MineHttpClient tplInfoClient;

    public static Fragment newInstance() {
        return new UserFavoritesFragment();
    }

    @Override
    public void loadData(final boolean isFromCache, boolean isRefresh) {
        if (tplInfoClient == null) {
            tplInfoClient = new MineHttpClient(this);
        }
        tplInfoClient.requestFavoritesList(isFromCache ? "" : pageKey, getPageSize(), new HttpClientBase.SidArrayCallback<MTopicEntity>(getTheActivity()) {
            @Override
            public void onSuccess(@NonNull String sid, @NonNull List<MTopicEntity> data, @Nullable String extra) {
                // The flag and the returned sid both go to loadFirstPage along with the rows.
                loadFirstPage(isFromCache, sid, data);
            }

            @Override
            public boolean onError(ClientError error) {
                showLoadError();
                // Returns true without calling super, so the callback's default error handling is
                // skipped.
                return true;
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancelFavorite(UserFavoriteUpdatesEvent event) {
        // pageKey is cleared as well, although loadData(true, …) already ignores it and sends an
        // empty sid.
        pageKey = "";
        loadData(true, false);
    }

    @Override
    public BaseTplCommonAdapter createAdapter() {
        return new CommonTplListAdapter(getTheActivity(), 512);
    }

    @Override
    public void initViews() {
        setLoadType(16);
    }

    @Override
    protected void onPerformDestroy() {
        super.onPerformDestroy();
        // Dropping the client makes a later loadData build a new one.
        tplInfoClient = null;
    }
}
