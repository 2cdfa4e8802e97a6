/*
 * Fetches the data a template-type tab screen needs (a search hint, an ad list, recommended albums
 * and the navigation menu) through three HTTP clients built from the view component, and reports
 * each result to a TplTypeTabListLoadListener. Each load method runs on its own, and every
 * callback checks the listener for null first. Failures become empty values (an empty string or an
 * empty list), except in navigation, where a failure calls onLoadComplete and returns the base
 * callback's result. A component callback tracks visibility in resumed and clears pending
 * subscriptions on init, while uiStates is pushed to the listener when the view is shown, or when
 * it is refreshed while shown.
 */
package com.garmemex.app.module.template.controller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.prilanor.android.app.core.ComponentCallback;
import com.prilanor.android.app.core.FragmentBase;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.module.home.data.entity.AdInfoEntity;
import com.prilanor.android.module.home.data.entity.MNavigation;
import com.prilanor.android.module.home.data.entity.RecommendAlbumEntity;
import com.prilanor.android.module.template.data.dto.MainCloudTaskUIStates;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.garmemex.app.basic.controller.BaseController;
import com.garmemex.app.core.http.ADHttpClient;
import com.garmemex.app.core.http.MenuHttpClient;
import com.garmemex.app.core.http.TplInfoHttpClient;
import com.garmemex.app.module.template.listener.TplTypeTabListLoadListener;

import inject.LifecycleInjector;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Collections;
import java.util.List;

public final class MainTplTypeListLoadController extends BaseController {
    /**
     * All three clients are built in the constructor from the same view component.
     */
    private final TplInfoHttpClient tplInfoClient;
    private final MenuHttpClient menuClient;
    private final ADHttpClient adClient;

    /**
     * Cleared rather than disposed on each onInit, so the same container can take later
     * subscriptions.
     */
    private CompositeDisposable disposables;
    private TplTypeTabListLoadListener listener;
    private ViewComponent viewComponent;
    /**
     * True between onShow and onHide; refreshUiStates only notifies the listener while this is
     * set.
     */
    private boolean resumed;

    @Deprecated
    private MainCloudTaskUIStates uiStates;

    public MainTplTypeListLoadController(@NonNull ViewComponent viewComponent, TplTypeTabListLoadListener listener) {
        // The view component is cast to FragmentBase, so it must be one, or construction throws
        // ClassCastException.
        super((FragmentBase) viewComponent, listener);
        disposables = new CompositeDisposable();
        resumed = false;
        Logcat.forTag(MainTplTypeListLoadController.class.getSimpleName());
        this.viewComponent = viewComponent;
        this.listener = listener;

        tplInfoClient = new TplInfoHttpClient(viewComponent);
        adClient = new ADHttpClient(viewComponent);
        menuClient = new MenuHttpClient(viewComponent);

        // Registered after the fields the callback reads (disposables, viewComponent, listener)
        // are assigned.
        registerComponentCallback();
    }

    private void registerComponentCallback() {
        viewComponent.addCallback(new ComponentCallback() {
            @Override
            public void onShow() {
                // Showing the view replays the current uiStates, so the listener catches up on a
                // copy made by refreshUiStates while hidden.
                resumed = true;
                if (uiStates != null && listener != null) {
                    listener.onTaskStateChanged(uiStates);
                }
            }

            @Override
            public void onHide() {
                resumed = false;
            }

            @Override
            public void onInit() {
                disposables.clear();
            }

        });
    }

    /**
     * Requests hot keywords and passes only the first one to the listener as the search hint. For
     * example, ["dress", "coat"] gives "dress", while an empty result or an error gives "".
     */
    public void loadTplInfo(boolean canCache, String tplType, int menuId, int osType) {
        tplInfoClient.getHotKeywords(tplType, menuId, osType, new HttpClientBase.ArrayCallback<String>() {
            @Override
            public boolean onError(ClientError error) {
                if (listener != null) {
                    listener.onSearchHintLoaded("");
                }
                return true;
            }

            @Override
            public void onSuccess(@NonNull List<String> list, @Nullable String message) {
                if (listener != null) {
                    listener.onSearchHintLoaded(CheckNullHelper.isCollectionEmpty(list) ? "" : list.get(0));
                }
            }
        });
    }

    @Deprecated
    public boolean isUiStatesEmpty() {
        // True when there are no states at all, or when the view-state value is 0.
        return uiStates == null || uiStates.getViewStates() == 0;
    }

    /**
     * 获取广告
     *
     * @param tplType 类型
     */
    public void loadAds(String tplType) {
        // Errors and empty results both reach onAdLoaded as Collections.emptyList(), which is
        // immutable.
        adClient.getAdList(tplType, new HttpClientBase.ArrayCallback<AdInfoEntity>() {
            @Override
            public boolean onError(ClientError error) {
                if (listener != null) {
                    listener.onAdLoaded(Collections.emptyList());
                }
                return true;
            }

            @Override
            public void onSuccess(@NonNull List<AdInfoEntity> list, @Nullable String message) {
                if (listener != null) {
                    listener.onAdLoaded(CheckNullHelper.isCollectionEmpty(list) ? Collections.emptyList() : list);
                }
            }
        });
    }


    public void loadRecommendAlbums() {
        // Uses the session-id callback bound to the current activity; the sid is dropped and only
        // the album list reaches the listener, as an empty list on error.
        tplInfoClient.getSetListIntro(new HttpClientBase.SidArrayCallback<RecommendAlbumEntity>(getTheActivity()) {
            @Override
            public boolean onError(ClientError error) {
                if (listener != null) {
                    listener.onAlbumsLoaded(Collections.emptyList());
                }
                return true;
            }

            @Override
            public void onSuccess(@NonNull String sid, @NonNull List<RecommendAlbumEntity> list, @Nullable String message) {
                if (listener != null) {
                    listener.onAlbumsLoaded(CheckNullHelper.isCollectionEmpty(list) ? Collections.<RecommendAlbumEntity>emptyList() : list);
                }
            }
        });
    }

    public void loadNavigation(boolean adsLoaded) {
        // On success, hands topicHomeList to onMenuLoaded with false as its first argument; on
        // failure, calls onLoadComplete and returns whatever the base PojoCallback.onError
        // returns, unlike the other loaders, which return true.
        menuClient.getMenuList(new HttpClientBase.PojoCallback<MNavigation>(getTheActivity()) {
            @Override
            public boolean onError(ClientError error) {
                if (listener != null) {
                    listener.onLoadComplete();
                }
                return super.onError(error);
            }

            @Override
            public void onSuccess(@NonNull MNavigation mNavigation) {
                if (listener != null) {
                    // Collections.EMPTY_LIST is the raw-typed empty list, used when topicHomeList
                    // is empty.
                    listener.onMenuLoaded(false, CheckNullHelper.isCollectionEmpty(mNavigation.topicHomeList) ? Collections.EMPTY_LIST : mNavigation.topicHomeList);
                }
            }
        });
    }

    @Deprecated
    public void refreshUiStates() {
        if (uiStates == null) {
            return;
        }
        // Swaps in a copy carrying the same view states, so the listener receives a new object. If
        // the view is hidden, the copy waits for the next onShow.
        uiStates = uiStates.copy(uiStates.getViewStates());

        if (resumed && listener != null) {
            listener.onTaskStateChanged(uiStates);
        }
    }

    @Deprecated
    public void clearUiStates() {
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCrate() {
        // Runs the lifecycle injector on this controller when the owning lifecycle reaches
        // ON_CREATE.
        LifecycleInjector.inject(this);
    }

    public void onPrepareData() {
    }
}
