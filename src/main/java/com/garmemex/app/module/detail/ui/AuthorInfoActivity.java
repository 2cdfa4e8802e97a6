/*
 * Shows one author's profile header above a paged list of that author's topics. performSetupView
 * reads the user entity from the intent, shows it at once, then starts a profile fetch and a first
 * topic page, and wires the adapter and the refresh and load-more listeners. Both fetches read the
 * shared userInfo id; the profile fetch replaces userInfo, and the page counter is reset by
 * refreshes and advanced by each successful topic response. Each topic response ends in
 * onLoadComplete, which stops the spinners and shows the empty state when the adapter has no
 * items.
 */
package com.garmemex.app.module.detail.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.BindView;
import butterknife.internal.ClickSession;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.module.common.base.LocalActivityBase;
import com.prilanor.android.module.common.data.entity.UserInfoEntity;
import com.prilanor.android.module.template.data.datasource.remote.api.DesignerWorkHttpClient;
import com.prilanor.android.module.template.data.entity.MTopicEntity;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.prilanor.android.ui.custom.draglib.Mode;
import com.prilanor.android.ui.custom.draglib.OnLoadingListener;
import com.prilanor.android.ui.custom.draglib.OnRefreshListener;
import com.prilanor.android.ui.custom.recycler.DragRefreshRecyclerView;
import com.prilanor.android.ui.custom.recycler.RecyclerViewWrapper;
import com.prilanor.android.ui.draglib.scrollable.DragScrollableLayout;
import com.prilanor.android.ui.draglib.scrollable.ScrollableHelper;
import com.prilanor.android.ui.draglib.scrollable.ScrollableLayout;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.ActionTitleBar;
import com.garmemex.app.basic.widget.pullrefresh.RefreshStateView;
import com.garmemex.app.common.adapter.BaseTplCommonAdapter;
import com.garmemex.app.common.adapter.CommonTplListAdapter;
import com.garmemex.app.common.constant.Utils;
import com.garmemex.app.config.GlobalUser;
import com.garmemex.app.core.http.UserInfoHttpClient;

import java.util.List;

public class AuthorInfoActivity extends LocalActivityBase implements ScrollableHelper.ScrollableContainer {

    @Bind(R.id.common_refresh_rv_view)
    DragRefreshRecyclerView dragRefreshRecyclerView;

    @BindView(R.id.common_refresh_state_view)
    RefreshStateView refreshStateView;
    @Bind(R.id.title_bar)
    ActionTitleBar actionTitleBar;
    @Bind(R.id.selnelio_topic_drag_scroll)
    DragScrollableLayout dragScrollableLayout;

    @Bind(R.id.iv_user_image)
    ImageView ivUserImage;

    @Bind(R.id.iv_user_gender)
    ImageView ivGender;
    @Bind(R.id.tv_username)
    TextView tvUsername;
    @Bind(R.id.tv_brief)
    TextView tvBrief;
    @Bind(R.id.tv_topic_count)
    TextView tvTopicCount;
    @Bind(R.id.tv_topic_made_count)
    TextView tvTopicMadeCount;

    private Intent intent;
    private UserInfoEntity userInfo;
    private int page = 1;
    private UserInfoHttpClient userInfoClient;
    private BaseTplCommonAdapter adapter;

    /**
     * Packs the extras under "objectId" and "muser"; performSetupView reads back the same keys, so
     * a key renamed on one side silently yields null on the other. The user entity is later read
     * with getSerializableExtra and cast.
     */
    public static Intent createIntent(Context context, String objectId, UserInfoEntity userInfo) {
        Intent intent = new Intent(context, AuthorInfoActivity.class);

        intent.putExtra("objectId", objectId);
        intent.putExtra("muser", userInfo);
        return intent;
    }

    /**
     * When true, both requests use the logged-in user's id from GlobalUser instead of userInfo's
     * id.
     */
    private boolean isSelf;

    /**
     * The client is created on first use and reused by later refreshes. On success the fetched
     * entity replaces userInfo and the header is rebound. On error only the outer layout's refresh
     * is ended; after a successful profile fetch the outer spinner is stopped by the topic
     * request's onLoadComplete. When isSelf is false, userInfo must be non-null, since its id is
     * read directly.
     */
    private void loadUserInfo() {
        if (null == userInfoClient) userInfoClient = new UserInfoHttpClient(this);
        userInfoClient.getUserInfo((isSelf ? GlobalUser.getUserInfo() : userInfo).id, new HttpClientBase.PojoCallback<UserInfoEntity>(getTheActivity()) {
            @Override
            public void onSuccess(@NonNull UserInfoEntity data) {
                userInfo = data;
                bindUserInfo();
            }

            @Override
            public boolean onError(ClientError clientError) {
                if (null != dragScrollableLayout) {
                    dragScrollableLayout.onRefreshComplete();
                }
                return super.onError(clientError);
            }
        });
    }

    /**
     * A refresh shows the full-screen loading state and requests page 1; load-more requests the
     * current page value.
     */
    private void loadTopics(final boolean isRefresh) {
        if (isRefresh) refreshStateView.showLoading();
        // The page reset happens inside the argument, so page is 1 before the request is sent. The
        // first call, from performSetupView, reads getPageSize() before setPageSize(20) runs, so
        // it uses whatever size the view held then.
        new DesignerWorkHttpClient(this).queryUserTopics((isSelf ? GlobalUser.getUserInfo() : userInfo).id,
                isRefresh ? (page = 1) : page,
                dragRefreshRecyclerView.getPageSize(),
                new HttpClientBase.ArrayCallback<MTopicEntity>(getTheActivity()) {
                    @Override
                    public boolean onError(ClientError mError) {
                        onLoadComplete();
                        return super.onError(mError);
                    }

                    @Override
                    public void onSuccess(@NonNull List<MTopicEntity> data, @Nullable String message) {
                        // page advances on every successful response, empty or not: a refresh
                        // sends 1 and leaves 2, and two load-mores send 2 and 3 and leave 4.
                        page++;
                        // A refresh that returns no items keeps the old items on screen; only a
                        // non-empty result replaces them, and load-more appends.
                        if (!CheckNullHelper.isCollectionEmpty(data)) {
                            if (isRefresh) {
                                if (data.size() > 0) {
                                    adapter.setItems(data);
                                }
                            } else {
                                adapter.addItems(data);
                            }
                        }

                        if (null != dragRefreshRecyclerView) {
                            // The reported size is 0 for an empty response and the full page size
                            // otherwise. For example, 7 items with page size 20 still report 20.
                            dragRefreshRecyclerView.setResultSize(CheckNullHelper.isCollectionEmpty(data) ? 0 : dragRefreshRecyclerView.getPageSize());
                        }
                        onLoadComplete();
                    }
                }

        );
    }

    /**
     * Does nothing until userInfo holds a non-empty name. Each view is null-checked because unbind
     * sets these fields to null.
     */
    private void bindUserInfo() {
        if (hasUserInfo(null)) {
            if (null != ivUserImage) {
                GlideLoader.loadImagePlaceholder(ivUserImage, userInfo.avatar, R.drawable.ic_default_user_avatar);
            }

            if (null != ivGender) {
                if (userInfo.isGenderMale()) {
                    ivGender.setVisibility(View.VISIBLE);
                    ivGender.setImageResource(R.drawable.ic_user_male);
                } else if (userInfo.isGenderFeMale()) {
                    ivGender.setVisibility(View.VISIBLE);
                    ivGender.setImageResource(R.drawable.ic_user_female);
                } else if (null != ivGender) {
                    // INVISIBLE rather than GONE keeps the icon's space, so the row layout does
                    // not shift when gender is unknown.
                    ivGender.setVisibility(View.INVISIBLE);
                }
            }

            if (null != tvUsername) {
                tvUsername.setText(userInfo.name);
            }
            if (null != tvTopicCount) {
                // Topics and sales counts both go through Utils.formatCount with the same flag.
                tvTopicCount.setText(Utils.formatCount(userInfo.topics, true));
            }
            if (null != tvTopicMadeCount) {
                tvTopicMadeCount.setText(Utils.formatCount(userInfo.sales, true));
            }
            if (null != tvBrief) {
                tvBrief.setText(userInfo.sign);

            }
        }
    }

    /**
     * Called from both the success and error paths of loadTopics. It stops both refresh indicators
     * and hides the state view. The empty state is set after hide(), so it stays visible when the
     * adapter has no items.
     */
    private void onLoadComplete() {
        if (null != dragScrollableLayout) {
            dragScrollableLayout.onRefreshComplete();
        }
        if (null != dragRefreshRecyclerView) {
            dragRefreshRecyclerView.onLoadingComplete();
        }

        refreshStateView.hide();
        if (adapter.isNullOrEmpty()) {
            refreshStateView.setEmptyState();
        }
    }

    @Override
    protected void performDestroy() {
        super.performDestroy();
        Log.e("AuthorInfoActivity", "onDestroy: ");
        // Lets the adapter release its timer when the screen is destroyed.
        if (null != adapter) adapter.releaseTimer();
    }

    /**
     * bindUserInfo uses this as its guard; the result depends on userInfo and its name.
     */
    public boolean hasUserInfo(@Nullable ClickSession session) {
        return null != userInfo && !TextUtils.isEmpty(userInfo.name);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.act_topic_author_info;
    }

    @Override
    protected void performPreDestroy() {
        super.performPreDestroy();
        Log.e("AuthorInfoActivity", "onPreDestroy: ");
    }

    @Override
    protected void performPreLoad(Bundle savedInstanceState) {
        super.performPreLoad(savedInstanceState);
        appendThemeFlags(2);
    }

    /**
     * The drag layout uses this view to decide whether the list can still scroll. This activity is
     * registered as the container at the end of performSetupView.
     */
    @Override
    public View getScrollableView() {
        return dragRefreshRecyclerView.getOriginView();
    }

    @Override
    protected void performSetupView(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.performSetupView(rootView, savedInstanceState);
        intent = getIntent();
        intent.getStringExtra("objectId");
        // userInfo must hold this intent copy before the two loads below, because they read its
        // id.
        userInfo = (UserInfoEntity) intent.getSerializableExtra("muser");

        loadUserInfo();
        loadTopics(true);
        actionTitleBar.setTitle(R.string.title_user_page);

        // The outer layout owns pull-to-refresh from the start edge, and one pull reloads both the
        // profile and the first page of topics.
        dragScrollableLayout.setMode(Mode.Start);
        dragScrollableLayout.setOnRefreshListener(new OnRefreshListener<ScrollableLayout>() {
            @Override
            public void onRefresh(ScrollableLayout refreshView, Mode mode) {
                loadUserInfo();
                loadTopics(true);
            }
        });

        // The adapter is created after both loads have started; their callbacks use it when
        // responses arrive.
        adapter = new CommonTplListAdapter(this, 2048);
        adapter.bindRecyclerView(dragRefreshRecyclerView.getOriginView());
        // The recycler's own pull mode is disabled so pulling is handled by the outer layout; the
        // recycler still reports load-more through its listener.
        dragRefreshRecyclerView.setMode(Mode.Disable);
        dragRefreshRecyclerView.setAdapter(adapter);
        dragRefreshRecyclerView.setPageSize(20);
        // Shows the intent copy of the user straight away, before the profile fetch returns.
        bindUserInfo();

        dragRefreshRecyclerView.setOnRefreshListener(new OnRefreshListener<RecyclerViewWrapper>() {
            @Override
            public void onRefresh(RecyclerViewWrapper refreshView, Mode mode) {
                loadTopics(true);
            }
        });
        dragRefreshRecyclerView.setOnLoadListener(new OnLoadingListener<RecyclerViewWrapper>() {
            @Override
            public void onLoad(RecyclerViewWrapper refreshView) {
                loadTopics(false);
            }
        });

        dragScrollableLayout.getOriginView().getHelper().setCurrentScrollableContainer(this);
    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        // Returns the global context obtained from ViewComponent for this activity.
        return ViewComponent.getGlobalContext(this);
    }
}
