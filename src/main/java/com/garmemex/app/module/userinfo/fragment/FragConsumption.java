/*
 * Bill tab listing purchase history. Each load asks the checkout client from the base class for
 * one page, keyed by the shared page key, the bill type and the page size, and feeds the reply
 * into the list.
 */
package com.garmemex.app.module.userinfo.fragment;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.garmemex.app.module.userinfo.adapter.ConsumptionAdapter;
import com.garmemex.app.module.userinfo.entity.UserRecordInfoEntity;

import java.util.List;

/**
 * des:
 * tab : 消费明细
 * nav : 账单
 */
@Deprecated
public class FragConsumption extends BaseBillFragment<ConsumptionAdapter> {

    @Override
    public ConsumptionAdapter createAdapter() {
        return new ConsumptionAdapter(getTheActivity());
    }

    @Override
    public void loadData(boolean more, boolean loadMore) {
        httpClient.getPurchaseHistory(pageKey, billType, getPageSize(), new HttpClientBase.SidArrayCallback<UserRecordInfoEntity>() {
            @Override
            public boolean onError(ClientError error) {
                // The empty or loading state is shown before the default error handling runs.
                showEmptyOrLoad();
                return super.onError(error);
            }

            @Override
            public void onSuccess(@NonNull String sid, @NonNull List<UserRecordInfoEntity> result, @Nullable String narrow) {
                // The more flag is passed through unchanged, together with the returned sid and
                // items.
                loadFirstPage(more, sid, result);
            }
        });
    }

    @DoNotStrip
    @Override
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }
}
