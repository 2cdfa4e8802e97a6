/*
 * Fetches navigation data for a screen: topic pages, menu topics, category tags and banner ads,
 * each through its own HTTP client bound to the same ViewComponent. The topic loaders reset the
 * base class's ad state on page 1, then pass the fetched topics to the base class's mergeAds. The
 * caller's callback is notified only when mergeAds runs its completion action. Banner results are
 * also kept in adInfoList. Every request reports back through one of three callback interfaces,
 * which separate network failures from other errors. The base class is told about lifecycle
 * creation through onCrate.
 */
package com.garmemex.app.module.navigation.controller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.module.home.data.entity.AdInfoEntity;
import com.prilanor.android.module.template.data.entity.MTopicEntity;
import com.prilanor.android.module.template.data.entity.MWrapperTopicEntity;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.selnelio.tools.NetWorkUtils;
import com.garmemex.app.common.controller.BaseTplAdLoadController;
import com.garmemex.app.common.entity.TplCategoryEntity;
import com.garmemex.app.config.GlobalConfig;
import com.garmemex.app.core.http.ADHttpClient;
import com.garmemex.app.core.http.MenuHttpClient;
import com.garmemex.app.core.http.TplInfoHttpClient;

import inject.LifecycleInjector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 导航页模板数据加载控制器
 */
public final class TplNavListLoadController extends BaseTplAdLoadController {

    /**
     * Banner cache. Each banner success replaces its contents and each banner error empties it, so
     * on a network error the callback receives this empty list.
     */
    private List<AdInfoEntity> adInfoList = new ArrayList<>();
    private TplInfoHttpClient tplInfoClient;
    private MenuHttpClient menuClient;
    private ADHttpClient adClient;
    private ViewComponent viewComponent;

    static {
        Logcat.forClass(TplNavListLoadController.class);
    }

    /**
     * The third-party ad type comes from global config, while adType comes from the caller. Each
     * HTTP client is created against the same viewComponent.
     */
    private TplNavListLoadController(@NonNull ViewComponent viewComponent, int adType) {
        super(viewComponent.getTheActivity(), GlobalConfig.getConfigInfo().getThirdAdType(), adType);

        this.viewComponent = viewComponent;
        this.tplInfoClient = new TplInfoHttpClient(viewComponent);
        this.menuClient = new MenuHttpClient(viewComponent);
        this.adClient = new ADHttpClient(viewComponent);
    }

    /**
     * Uses ad type 0.
     */
    public static TplNavListLoadController createDefault(@NonNull ViewComponent viewComponent) {
        return create(viewComponent, 0);
    }

    public static TplNavListLoadController create(@NonNull ViewComponent viewComponent, int adType) {
        return new TplNavListLoadController(viewComponent, adType);
    }

    /**
     * Only the first page resets the base ad state; later pages keep it across requests.
     */
    private void resetTopicPage(int page) {
        if (page == 1) {
            resetAdState();
        }
    }

    /**
     * Behaves the same as resetTopicPage. It is the variant used by loadTopics and loadTopicPage.
     */
    private void resetAdPage(int page) {
        if (page == 1) {
            resetAdState();
        }
    }

    /**
     * Fetches special items for tagId. On success the topics go through mergeAds, and the callback
     * hears of them only after merging finishes.
     */
    public void loadTopics(@NonNull String tagId, int page, int pageSize, @NonNull TopicAdCallback topicsCallback) {
        resetAdPage(page);

        this.tplInfoClient.getSpecialItems(tagId, page, pageSize, new HttpClientBase.PojoCallback<MWrapperTopicEntity>() {
            @Override
            public void onSuccess(@NonNull MWrapperTopicEntity entity) {
                // A null or empty topic list becomes an empty list, so mergeAds always gets a
                // non-null collection.
                List<MTopicEntity> itemList = CheckNullHelper.isCollectionEmpty(entity.topics)
                        ? Collections.emptyList() : entity.topics;
                // The listener receives entity.topics, again normalised to an empty list when
                // absent, once mergeAds runs the completion action.
                mergeAds(true, itemList, () -> notifyTopics(topicsCallback, entity));
            }

            @Override
            public boolean onError(ClientError error) {
                if (topicsCallback != null) {
                    if (error.isNetwork()) {
                        topicsCallback.onNetworkError();
                    } else {
                        topicsCallback.onError(error.getPrettyMsg());
                    }
                }
                // Returns true directly, whereas loadTopicAds passes its error on to the base
                // callback's onError.
                return true;
            }

            private void notifyTopics(TopicAdCallback topicsCallback, MWrapperTopicEntity entity) {
                if (topicsCallback != null) {
                    topicsCallback.onTopicsLoaded(CheckNullHelper.isCollectionEmpty(entity.topics)
                            ? Collections.emptyList() : entity.topics);
                }
            }
        });
    }

    /**
     * Loads banner ads of the given type into adInfoList and reports them to bannerCallback.
     */
    public void loadBanners(boolean startLoading, final String type, @NonNull final TopicBannerCallback bannerCallback) {
        adClient.getAdList(type, new HttpClientBase.ArrayCallback<AdInfoEntity>() {
            @Override
            public void onSuccess(@NonNull List<AdInfoEntity> topicBanners, @Nullable String next) {
                // The list is cleared before filling, so a successful empty response also leaves
                // no stale banners.
                adInfoList.clear();
                if (!CheckNullHelper.isCollectionEmpty(topicBanners)) {
                    adInfoList.addAll(topicBanners);
                }
                if (bannerCallback != null) {
                    // The callback gets the list the server returned, not adInfoList.
                    bannerCallback.onBannersLoaded(topicBanners);
                }
            }

            @Override
            public boolean onError(ClientError error) {
                adInfoList.clear();
                if (bannerCallback != null) {
                    // A network failure is reported as a successful load with the empty
                    // adInfoList. Any other failure calls onError with an empty string.
                    if (error.isNetwork()) {
                        bannerCallback.onBannersLoaded(adInfoList);
                    } else
                        bannerCallback.onError("");
                }
                return true;
            }
        });
    }


    /**
     * Fetches topics for a menu and sort order, paged by page and pageSize. Unlike the other
     * loaders, its callback is built with the activity.
     */
    public void loadTopicAds(boolean startLoading, final String menu, final String sort, int page, int pageSize, @NonNull TopicAdCallback topicsCallback) {
        resetTopicPage(page);
        menuClient.getMenuTopics(menu, sort, page, pageSize, new HttpClientBase.ArrayCallback<MTopicEntity>(getTheActivity()) {
            @Override
            public void onSuccess(@NonNull List<MTopicEntity> tplTopics, @Nullable String next) {
                List<MTopicEntity> itemList = CheckNullHelper.isCollectionEmpty(tplTopics)
                        ? Collections.emptyList() : tplTopics;
                mergeAds(true, itemList, () -> notifyTopics(topicsCallback, tplTopics));
            }

            @Override
            public boolean onError(ClientError error) {
                if (topicsCallback != null) {
                    if (error.isNetwork()) {
                        topicsCallback.onNetworkError();
                    } else {
                        topicsCallback.onError(error.getPrettyMsg());
                    }
                }
                // Here the base callback decides the return value, unlike the other error handlers
                // in this class, which return true.
                return super.onError(error);
            }

            private void notifyTopics(TopicAdCallback topicsCallback, List<MTopicEntity> tplTopics) {
                if (topicsCallback != null) {
                    topicsCallback.onTopicsLoaded(CheckNullHelper.isCollectionEmpty(tplTopics)
                            ? Collections.emptyList() : tplTopics);
                }

                // The connection is checked after the topics are delivered. When offline, the
                // listener gets onTopicsLoaded followed by onNetworkError.
                if (!NetWorkUtils.isNetworkAvailable(TplNavListLoadController.this.getContext())) {
                    topicsCallback.onNetworkError();
                }

            }
        });
    }


    /**
     * Fetches category tags for keyword. Successful results are always reported with isNewList set
     * to false.
     */
    public void loadCategories(final String keyword, final TopicCategoryCallback categoryTagCallback) {
        tplInfoClient.getCategoryTags(keyword, new HttpClientBase.ArrayCallback<TplCategoryEntity>() {
            @Override
            public void onSuccess(@NonNull List<TplCategoryEntity> categoryTagEntity, @Nullable String next) {
                if (categoryTagCallback != null) {
                    categoryTagCallback.onCategoriesLoaded(false, categoryTagEntity);
                }
            }

            @Override
            public boolean onError(ClientError error) {
                if (categoryTagCallback != null) {
                    if (error.isNetwork()) {
                        categoryTagCallback.onNetworkError();
                    } else {
                        categoryTagCallback.onError(error.getPrettyMsg());
                    }
                }
                return true;
            }
        });
    }

    /**
     * Fetches a topic page; getTopicList takes bannerId, page, type, tag and pageSize in that
     * order. Page 1 resets the ad state first.
     */
    public void loadTopicPage(boolean startLoading, final String type, final String tag, @NonNull final String bannerId, int page, int pageSize, @NonNull TopicAdCallback topicsCallback) {
        resetAdPage(page);
        this.tplInfoClient.getTopicList(bannerId, page, type, tag, pageSize, new HttpClientBase.ArrayCallback<MTopicEntity>() {
            @Override
            public void onSuccess(@NonNull List<MTopicEntity> tplTopics, @Nullable String next) {
                List<MTopicEntity> itemList = CheckNullHelper.isCollectionEmpty(tplTopics)
                        ? Collections.emptyList() : tplTopics;
                mergeAds(true, itemList, () -> notifyTopics(topicsCallback, tplTopics));
            }

            @Override
            public boolean onError(ClientError error) {
                if (error.isNetwork()) {
                    topicsCallback.onNetworkError();
                } else {
                    topicsCallback.onError(error.getPrettyMsg());
                }
                // Errors are handled entirely here and the method returns true.
                return true;
            }

            private void notifyTopics(TopicAdCallback topicsCallback, List<MTopicEntity> tplTopics) {
                if (topicsCallback != null) {
                    topicsCallback.onTopicsLoaded(CheckNullHelper.isCollectionEmpty(tplTopics)
                            ? Collections.emptyList() : tplTopics);
                }

                // As in loadTopicAds, being offline after delivery also triggers onNetworkError.
                if (!NetWorkUtils.isNetworkAvailable(TplNavListLoadController.this.getContext())) {
                    topicsCallback.onNetworkError();
                }
            }
        });
    }

    /**
     * Runs on the ON_CREATE lifecycle event and passes this controller to
     * LifecycleInjector.inject.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCrate() {
        LifecycleInjector.inject(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Banner results; a network failure arrives as onBannersLoaded with an empty list.
     */
    public interface TopicBannerCallback {
        void onBannersLoaded(List<AdInfoEntity> infoEntities);

        void onError(String error);
    }

    /**
     * Topic results. A listener may receive onNetworkError after onTopicsLoaded for the same
     * request.
     */
    public interface TopicAdCallback {

        void onNetworkError();

        void onTopicsLoaded(List<MTopicEntity> topicArray);

        void onError(String errors);
    }

    /**
     * Category results from loadCategories.
     */
    public interface TopicCategoryCallback {

        void onNetworkError();

        void onCategoriesLoaded(boolean isNewList, List<TplCategoryEntity> categoryTagEntity);

        void onError(String errors);
    }
}
