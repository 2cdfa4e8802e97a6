/*
 * Template history list fragment: it sets an empty-list text and header-only mode, and builds its
 * CommonTplListAdapter on the hosting activity.
 */
package com.garmemex.app.module.userinfo.fragment;

import android.content.Context;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.garmemex.app.R;
import com.garmemex.app.basic.ui.BaseRefreshDelegateLoadFragment;
import com.garmemex.app.common.adapter.CommonTplListAdapter;
import com.garmemex.app.core.http.UserInfoHttpClient;

@Deprecated
public class TplMakeHistoryFragment extends BaseRefreshDelegateLoadFragment<CommonTplListAdapter> {
    private UserInfoHttpClient httpClient;

    @Override
    public CommonTplListAdapter createAdapter() {
        return new CommonTplListAdapter(getTheActivity(), 1536);
    }

    @Override
    public void initViews() {
        // Text shown when the list has no items.
        setEmptyText(getString(R.string.tpl_make_history_empty_str));
        setLoadType(16);
        setHasHeaderOnly(true);
    }

    @Override
    public void loadData(boolean more, boolean loadMore) {
        // The user info client is created on the first call and reused afterward.
        if (httpClient == null) {
            httpClient = new UserInfoHttpClient(getTheActivity());
        }
    }

    @DoNotStrip
    @Override
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }
}
