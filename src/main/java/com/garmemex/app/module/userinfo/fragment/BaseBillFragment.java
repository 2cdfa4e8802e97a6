/*
 * Shared base for paged bill list fragments. It fixes the page size, reads the bill type from the
 * arguments and creates the checkout HTTP client that subclasses call from loadData. Subclasses
 * supply the adapter and the request, and share the layout.
 */
package com.garmemex.app.module.userinfo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.ui.custom.recycler.RvAdapterBase;
import com.garmemex.app.R;
import com.garmemex.app.basic.ui.BaseRefreshDelegateLoadFragment;
import com.garmemex.app.core.http.CheckoutHttpClient;

/**
 * des: 基础账单页 (交易历史)
 */
public abstract class BaseBillFragment<T extends RvAdapterBase> extends BaseRefreshDelegateLoadFragment {
    /**
     * Handed to setPageSize in initViews; subclasses read it back through getPageSize.
     */
    protected int pageSize2 = 10;
    protected CheckoutHttpClient httpClient;
    @Override
    public void initViews() {
        setPageSize(pageSize2);
        setHasHeaderOnly(true);
    }

    public String billType;
    @Override
    protected void onSetupView(@NonNull View layoutView, @Nullable Bundle savedState) {
        super.onSetupView(layoutView, savedState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Stays null when no arguments were supplied, and is passed as is into subclass
            // requests.
            billType = bundle.getString("type");
        }

        // Subclasses call this client from loadData, so loading must start only after this setup.
        httpClient = new CheckoutHttpClient(this);
        setColumnLayout(1, 0);
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_user_bill_list_layout;
    }

    @DoNotStrip
    @Override
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }
}
