/*
 * Base for collection list fragments that put a pull-down header menu of recommended collections
 * above a template list and can show a guide hint. onSetupView reads the arguments, hooks the
 * guide message handler, creates the menu adapter and then sets up the pull layout. Pulling stays
 * disabled until the filtered collection list loads with at least one item. Picking a menu item
 * routes to its link, closes the header and finishes the activity. Handler messages 49 and 50
 * slide the hint in and out and switch pulling off and back on around it.
 */
package com.garmemex.app.module.collection.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.module.home.data.entity.RecommendAlbumEntity;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.garmemex.app.R;
import com.garmemex.app.basic.ui.BaseRefreshDelegateLoadFragment;
import com.garmemex.app.common.adapter.CommonTplListAdapter;
import com.garmemex.app.common.entity.IntroCategory;
import com.garmemex.app.core.http.TplInfoHttpClient;
import com.garmemex.app.core.scheme.AppSchemeRouter;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;
import com.garmemex.app.module.navigation.adapter.PullMenuTabAdapter;
import com.garmemex.app.module.navigation.helper.FirstGuideHelper;
import com.garmemex.app.module.navigation.widget.pull.PullHeaderLayout;
import com.garmemex.app.module.navigation.widget.pull.RecyclerViewPullLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 合集（recyclerView）
 * 下拉加载列表的 fragment
 */
public abstract class BasePullFragment extends BaseRefreshDelegateLoadFragment<CommonTplListAdapter> {


    /**
     * Assigned by BasePullFragment_ViewBinding; these three views are null before binding and
     * again after unbind.
     */
    @BindView(R.id.extend_header)
    PullHeaderLayout mPullNewHeader;

    @BindView(R.id.pull_extend)
    RecyclerViewPullLayout recyclerViewPullLayout;

    @BindView(R.id.tvPullGuide)
    TextView tvPullGuide;

    protected String type = "";
    protected String topicCategoryId;
    protected List<IntroCategory> introCategories;

    protected PullMenuTabAdapter menuTabAdapter;
    /**
     * Set once the guide has been scheduled, so later calls on this instance do not schedule it
     * again.
     */
    private boolean guideShown;
    protected CommonTplListAdapter listAdapter;

    public BasePullFragment() {
        new ArrayList<>();
    }

    private void showGuideAnimation() {
        tvPullGuide.setVisibility(View.VISIBLE);
        // Slides the hint from y -200 to 0 over 400 ms. When the slide ends, any pending show
        // message is dropped and the hide message is posted for three seconds later.
        ObjectAnimator animator = ObjectAnimator.ofFloat(tvPullGuide, "y", -200, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                getHandler().removeMessages(49);
                getHandler().sendEmptyMessageDelayed(50, 3000);
            }
        });
        animator.setDuration(400);
        animator.start();
    }

    private void hideGuideAnimation() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(tvPullGuide, "y", 0, -200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Only after the slide-out ends is the guide marked as shown, the hint hidden and
                // pulling turned back on. Pulling therefore stays off for the whole guide.
                FirstGuideHelper.markGuideShown(getContext());
                tvPullGuide.setVisibility(View.GONE);
                recyclerViewPullLayout.setPullRefreshEnabled(true);
            }
        });
        animator.setDuration(400);
        animator.start();
    }

    private void loadTplList() {
        TplInfoHttpClient httpClient = new TplInfoHttpClient(this);
        httpClient.getFilteredSetListIntro(type, new HttpClientBase.SidArrayCallback<RecommendAlbumEntity>() {
            @Override
            public void onSuccess(@androidx.annotation.NonNull String s, @androidx.annotation.NonNull List<RecommendAlbumEntity> list, @Nullable String s1) {
                // A null or empty list leaves pulling disabled, as setupPullLayout set it. Errors
                // are swallowed by returning true.
                if (!CheckNullHelper.isCollectionEmpty(list)) {
                    recyclerViewPullLayout.setPullRefreshEnabled(true);
                    menuTabAdapter.setItems(list);
                }
            }

            @Override
            public boolean onError(ClientError error) {
                return true;
            }
        });
    }

    private void setupPullLayout() {
        recyclerViewPullLayout.setPullListener(BasePullFragment::trackPullDownExpand);
        // Needs menuTabAdapter, which onSetupView creates just before calling this. Pulling starts
        // off here and is switched on by loadTplList.
        mPullNewHeader.setAdapter(menuTabAdapter);
        recyclerViewPullLayout.setPullRefreshEnabled(false);
        loadTplList();
    }

    private static void trackPullDownExpand() {
        AnalysisProxyUtils.postSimpleEvent("pull_down_expand_collections_list");
    }

    private void handleGuideMessage(Message msg) {
        switch (msg.what) {
            case 49:
                showGuideAnimation();
                break;
            case 50:
                hideGuideAnimation();
                break;
            default:
                break;
        }
    }

    /**
     * Reads entity.linkUrl directly, so the menu callback must pass a non-null entity. The link is
     * routed before the header is closed and the activity finished.
     */
    private void onCollectionItemClick(RecommendAlbumEntity entity, int position) {
        AnalysisProxyUtils.postSimpleEvent("enter_collection_list_by_pull_down");
        AppSchemeRouter.routeUrl(getContext(), entity.linkUrl);
        closePullHeaderAndFooter();
        getTheActivity().finish();
    }

    public void closePullHeaderAndFooter() {
        // The field is null while views are unbound, so this does nothing before binding or after
        // unbind.
        if (recyclerViewPullLayout != null) {
            recyclerViewPullLayout.closeExtendHeadAndFooter();
        }
    }

    @Override
    public CommonTplListAdapter createAdapter() {
        listAdapter = new CommonTplListAdapter(getTheActivity());
        return listAdapter;
    }

    @Override
    protected int bindLayout() {
        return R.layout.frag_tpl_category_layout;
    }

    protected void showGuideIfFirstTime() {
        // Schedules the show message one second ahead and disables pulling, but only when
        // FirstGuideHelper.isGuideShown returns true and this instance has not scheduled the guide
        // yet. Timeline: the slide-in starts at 1 s and ends at 1.4 s, the hide starts at 4.4 s,
        // and it is done at 4.8 s.
        if (!guideShown && FirstGuideHelper.isGuideShown(getContext())) {
            getHandler().sendEmptyMessageDelayed(49, 1000);
            recyclerViewPullLayout.setPullRefreshEnabled(false);
            guideShown = true;
        }
    }

    @Override
    public void initViews() {
        setLoadType(16);
        setRefreshEnabled(false);
    }

    @DoNotStrip
    @Override
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    @Override
    protected void onPerformDestroy() {
        super.onPerformDestroy();
        // The adapter exists only once createAdapter has run; its timer is released when the
        // fragment is destroyed.
        if (listAdapter != null) {
            listAdapter.releaseTimer();
        }
    }

    @Override
    protected void onSetupView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onSetupView(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            topicCategoryId = arguments.getString("topicCategoryId");
            type = arguments.getString("type");
            // Unchecked cast: whatever is stored under list must really be a List of
            // IntroCategory, or reading its elements later throws a ClassCastException.
            introCategories = (List<IntroCategory>) arguments.getSerializable("list");
        }
        // Through this hook, the guide messages posted by showGuideIfFirstTime and by the show
        // animation reach handleGuideMessage.
        getHandler().addExtraHandler(this::handleGuideMessage);

        // Must exist before setupPullLayout, which hands it to the header and fills it once the
        // list loads.
        menuTabAdapter = new PullMenuTabAdapter(getTheActivity());
        menuTabAdapter.setFragment(this);
        menuTabAdapter.setMenuCallBack(this::onCollectionItemClick);
        setupPullLayout();
    }

    @Override
    protected void onVisibilityChanged(boolean visible, boolean isFirst) {
        super.onVisibilityChanged(visible, isFirst);
        // Hiding the fragment closes any expanded header or footer.
        if (!visible) {
            closePullHeaderAndFooter();
        }
    }
}
