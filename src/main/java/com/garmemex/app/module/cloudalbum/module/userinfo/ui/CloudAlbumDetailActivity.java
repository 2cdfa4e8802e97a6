/*
 * Shows one cloud album's profile page: a collapsing header with avatar, background, name and
 * sign, four feed tabs, and action buttons that differ for the album owner and for visitors.
 * initView reads the intent extras and sets isSelf by comparing the current user id with the album
 * id. initData wires the app bar listener, builds the empty pager, calls updateViews, then
 * loadAlbumInfo fetches the album. On success a visitor's views update directly, while the owner's
 * info is stored in GlobalAlbumInfo and posted as an AlbumInfoEvent, which onEventMainThread turns
 * into updateViews. The app bar's scroll offset drives the toolbar's alpha, icons and title, and
 * tells every tab fragment when the header collapses or expands.
 */
package com.garmemex.app.module.cloudalbum.module.userinfo.ui;

import android.app.Activity;
import com.garmemex.app.module.cloudalbum.module.qrcode.ui.CloudAlbumQRCodeActivity;
import com.garmemex.app.module.cloudalbum.module.fans.ui.CloudAlbumFansAccessRightActivity;
import com.garmemex.app.module.cloudalbum.module.setting.ui.CloudAlbumSettingActivity;
import java.util.Collections;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilanor.android.basic.base.DialogBase;
import com.prilanor.android.condition.CheckCondition;
import com.prilanor.android.data.KeyValuePair;
import com.prilanor.android.glide.GlideLoader;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.ui.custom.pager.PagerSlidingTabStrip;
import com.prilanor.android.system.DeviceKits;
import com.prilanor.android.ui.custom.dialog.AlertActionListener;
import com.prilanor.android.ui.custom.dialog.SimpleAlertDialog;
import com.selnelio.tools.ScreenUtils;
import com.selnelio.tools.share.Platform;
import com.selnelio.tools.share.ShareEntity;
import com.garmemex.app.R;
import com.garmemex.app.basic.adapter.LocalFragPagerAdapter;
import com.garmemex.app.basic.ui.BaseCoreActivity;
import com.garmemex.app.basic.widget.pullrefresh.LocalStateFrameLayout;
import com.garmemex.app.common.widget.dialog.DialogOptions;
import com.garmemex.app.config.GlobalUser;
import com.garmemex.app.core.http.CloudAlbumHttpClient;
import com.garmemex.app.core.sharesdk.SocialKits;
import com.garmemex.app.module.cloudalbum.config.GlobalAlbumInfo;
import com.garmemex.app.module.cloudalbum.event.AlbumInfoEvent;
import com.garmemex.app.module.cloudalbum.event.CloudAlbumCancelSubscribeEvent;
import com.garmemex.app.module.cloudalbum.event.UpdateCloudAlbumEvent;
import com.garmemex.app.module.cloudalbum.module.search.ui.CloudAlbumSearchActivity;
import com.garmemex.app.module.cloudalbum.module.userinfo.entity.CloudAlbumInfoEntity;
import com.garmemex.app.module.cloudalbum.module.userinfo.fragment.CloudAlbumDetailTabFragment;
import com.garmemex.app.module.cloudalbum.module.userinfo.widget.CloudAlbumQRCodeDialog;
import com.garmemex.app.module.navigation.helper.FirstGuideHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import third.social.ShareKit;

public class CloudAlbumDetailActivity extends BaseCoreActivity
{
    @BindView(R.id.abl_cloud_album_detail_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.ctl_cloud_album_detail_layout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.fl_cloud_album_detail_bg)
    FrameLayout flBg;
    @BindView(R.id.iv_cloud_album_detail_bg)
    ImageView ivBg;

    @BindView(R.id.tb_cloud_album_detail_layout)
    Toolbar toolBarLayout;
    @BindView(R.id.ll_cloud_album_detail_top_container)
    LinearLayout llTopContainer;

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_search)
    ImageView btnSearch;
    @BindView(R.id.btn_option)
    ImageView btnOption;

    @BindView(R.id.iv_cloud_album_detail_head)
    ImageView ivHead;
    @BindView(R.id.tv_cloud_album_detail_name)
    TextView tvName;
    @BindView(R.id.tv_cloud_album_detail_des)
    TextView tvDes;

    @BindView(R.id.empty_view)
    LocalStateFrameLayout stateFrameLayout;
    @BindView(R.id.psts_cloud_album_detail_tab)
    PagerSlidingTabStrip tabData;
    @BindView(R.id.vp_cloud_album_detail_content)
    ViewPager vpContent;

    @BindView(R.id.btn_cloud_album_detail_wechat)
    RelativeLayout btnWechat;
    @BindView(R.id.btn_cloud_album_detail_phone)
    RelativeLayout btnPhone;
    @BindView(R.id.btn_cloud_album_detail_code)
    RelativeLayout btnCode;
    @BindView(R.id.btn_cloud_album_detail_program)
    RelativeLayout btnProgram;
    @BindView(R.id.btn_cloud_album_detail_share)
    RelativeLayout btnShare;

    @BindView(R.id.ic_cloud_album_detail_program_recommend)
    ImageView ivProgramCommend;

    @BindView(R.id.ll_cloud_album_detail_deny_container)
    LinearLayout llDenyContainer;

    @BindView(R.id.ll_cloud_album_search)
    LinearLayout llSearch;
    @BindView(R.id.tv_cloud_album_search)
    TextView tvSearch;
    @BindView(R.id.ll_tool_bar_menu)
    LinearLayout llToolBarMenu;
    @BindView(R.id.rl_cloud_album_search_container)
    RelativeLayout rlSearchContainer;

    /**
     * Read from the "id" extra; it is compared with the current user id to set isSelf, handed to
     * each tab fragment, and sent with every request here.
     */
    private String albumId;

    private CloudAlbumHttpClient httpClient;
    /**
     * Each page's item is a KeyValuePair whose key is the tab title and whose value is the tab
     * type ("", "video", "new" or "atlas"); refreshTabTitles rebuilds titles from that value.
     */
    private LocalFragPagerAdapter<String, CloudAlbumDetailTabFragment> tabAdapter;
    /**
     * Filled by createFragment each time the adapter makes a page; the app bar listener walks it
     * to push the expanded or collapsed state to every fragment.
     */
    private List<CloudAlbumDetailTabFragment> tabFragments;

    /**
     * Null until a load succeeds, or, for the owner, until updateViews falls back to
     * GlobalAlbumInfo; the click handlers check it before using it.
     */
    private CloudAlbumInfoEntity albumInfo;
    private boolean isSelf;
    private boolean showOptionButton;
    /**
     * From the "visitor_type" extra and used only as an argument to getAlbumInfo.
     */
    private String visitorType;

    /**
     * Pixels the header scrolls before the toolbar turns fully opaque: header height minus toolbar
     * height, measured in a posted runnable. It stays 0 until then, so offset / 0 is infinite: -1
     * gives the transparent state and 2 gives the opaque one.
     */
    private int collapseScrollRange = 0;
    /**
     * Offsets at or above this, the scroll range plus the search bar height, switch the search
     * icon to its black variant.
     */
    private int searchBarThreshold = 0;
    /**
     * Last state sent to the fragments, so that they are notified only when the header crosses
     * between expanded and collapsed, not on every scroll pixel.
     */
    boolean fragmentsExpanded = true;


    public CloudAlbumDetailActivity()
    {
        tabFragments = new ArrayList<>();
    }

    private void loadAlbumInfo()
    {
        // The loading state collapses the header and hides the tabs; onSuccess expands them again
        // through showContentView.
        showLoadingState();
        httpClient.getAlbumInfo(albumId,visitorType, new HttpClientBase.PojoCallback<CloudAlbumInfoEntity>()
        {
            @Override
            public boolean onError(ClientError error)
            {
                // Only visitors get these four codes mapped to their own empty views, and each
                // returns true without calling super.onError; the owner always falls through to
                // the generic error state.
                if(!isSelf){
                    if (error.getCode() == 3006) {
                        showEmptyView(R.drawable.ic_state_view_fans_delete_empty, R.string.cloud_album_detail_fans_invisible);
                        return true;
                    } else if (error.getCode() == 3007) {
                        showEmptyView(R.drawable.ic_state_view_fans_delete_empty, R.string.cloud_album_detail_fans_delete);
                        return true;
                    } else if (error.getCode() == 3008) {
                        showEmptyView(R.drawable.ic_state_view_fans_delete_empty, R.string.cloud_album_detail_not_fans);
                        return true;
                    } else if (error.getCode() == 1098) {//已注销
                        showEmptyView(R.drawable.ic_state_view_search_empty, R.string.cloud_album_detail_account_delete);
                        return true;
                    }
                }

                showErrorState();
                // Network errors show the error state and return true without calling
                // super.onError; any other error reaches super.onError.
                if(error.isNetworkError()){
                    return true;
                }
                return super.onError(error);
            }

            @Override
            public void onSuccess(@NonNull CloudAlbumInfoEntity infoEntity)
            {
                // The content is shown before albumInfo is set, so the header expands for both
                // owner and visitor.
                showContentView();
                albumInfo = infoEntity;
                // The owner's views are not updated here: the stored info is posted as an
                // AlbumInfoEvent, and onEventMainThread calls updateViews when that event arrives.
                if (isSelf) {
                    GlobalAlbumInfo.setAlbumInfo(getTheActivity(), infoEntity);
                    EventBus.getDefault().post(new AlbumInfoEvent(infoEntity));
                } else {
                    updateViews();
                }
            }
        });
    }

    void cancelSubscribe()
    {
        // On success the album id is posted in a CloudAlbumCancelSubscribeEvent for other
        // subscribers, and the screen closes through onBackPressed.
        httpClient.cancelFavorite(albumId, new HttpClientBase.VoidCallback()
        {
            @Override
            public boolean onError(ClientError error)
            {
                showToast("已取消关注失败");
                return super.onError(error);
            }

            @Override
            public void onSuccess()
            {
                showToast("已取消关注");
                EventBus.getDefault().post(new CloudAlbumCancelSubscribeEvent(albumId));
                onBackPressed();
            }
        });
    }

    private void updateViews()
    {
        // This branch runs from initData before any data arrives and again after each load; it
        // only makes buttons visible and never hides them. The owner with no loaded info falls
        // back to the info cached in GlobalAlbumInfo.
        if(isSelf){
            btnProgram.setVisibility(View.VISIBLE);
            btnCode.setVisibility(View.VISIBLE);
            btnShare.setVisibility(View.VISIBLE);

            // The badge on the mini program button stays until onClickMiniProgram records that it
            // was shown.
            if(FirstGuideHelper.isProgramRecommendNeeded(getTheActivity())){
                ivProgramCommend.setVisibility(View.VISIBLE);
            }
            if(null == albumInfo){
                albumInfo = GlobalAlbumInfo.getAlbumInfo();
            }
        }else {
            btnWechat.setVisibility(View.VISIBLE);
            btnPhone.setVisibility(View.VISIBLE);
            btnCode.setVisibility(View.VISIBLE);
        }
        tvName.getPaint().setFakeBoldText(true);//加粗
        btnOption.setVisibility(showOptionButton ? View.VISIBLE : View.GONE);

        if (null != albumInfo) {

            if (!albumInfo.isIsDeny()) {//不被拉黑
                tabData.setBackgroundColor(Color.WHITE);
                // The four tabs are built only once, while the adapter is empty; later calls
                // rewrite the titles in place, so the existing fragments and their loaded pages
                // are kept.
                if(tabAdapter.getCount() == 0){
                    tabAdapter.addItems(Collections.singletonList(buildTabItem("")));
                    tabAdapter.addItems(Collections.singletonList(buildTabItem("video")));
                    tabAdapter.addItems(Collections.singletonList(buildTabItem("new")));
                    tabAdapter.addItems(Collections.singletonList(buildTabItem("atlas")));
                    // the page shown first gets no onPageSelected: its first page is asked for here
                    tabAdapter.getItem(vpContent.getCurrentItem()).refreshFirstPage();
                }else{
                    refreshTabTitles();
                }
            } else {
                // A denied visitor gets no tabs: the deny container is sized to the screen height
                // minus the app bar height so it fills the area below the header.
                tabData.setVisibility(View.GONE);
                vpContent.setVisibility(View.GONE);

                llDenyContainer.getLayoutParams().height = ScreenUtils.getScreenHeight(getTheActivity()) - appBarLayout.getHeight();
                llDenyContainer.requestLayout();
                llDenyContainer.setVisibility(View.VISIBLE);
            }

            tvName.setText(albumInfo.getName());
            tvDes.setText(albumInfo.getSign());

            // Heights are read in a posted runnable so that the new name and sign have been laid
            // out; the range and threshold are measured again because the header height can change
            // with that text.
            appBarLayout.post(() -> {

                collapseScrollRange = llTopContainer.getHeight() - toolBarLayout.getHeight();
                searchBarThreshold = collapseScrollRange + rlSearchContainer.getHeight();

                //重新调整 背景视图的高度
                FrameLayout.LayoutParams bgLayout = (FrameLayout.LayoutParams) flBg.getLayoutParams();
                // The background frame is matched to the header height so the blurred image covers
                // the whole expanded header.
                bgLayout.height = llTopContainer.getHeight();
                flBg.requestLayout();

                // isAlive is checked both before the image request and inside its callback, since
                // the activity may have finished before the bitmap arrives.
                if (isAlive()) {
                    com.prilanor.android.component.glide.GlideLoader.loadBitmapCallback(getTheActivity(), albumInfo.getImageUrl(), bitmap -> {
                        if (isAlive()) {
                            ivHead.setImageBitmap(bitmap);
                            ivBg.setImageBitmap(bitmap);
                        }
                    });
                }
            });
        }
    }

    private void refreshTabTitles()
    {
        // Each pair is rebuilt from its stored tab type, so the titles pick up the current counts
        // in albumInfo; albumInfo must be non-null here because buildTabItem reads it.
        List<KeyValuePair<String, String>> pairList = tabAdapter.getItems();
        for(int i = 0; i < pairList.size(); i++){
            tabAdapter.setItem(i, buildTabItem(pairList.get(i).value));
        }
        // Redraws the tab strip, which otherwise keeps showing the old titles.
        tabData.notifyDataSetChanged();
    }

    private void applyTransitionAnim(boolean top)
    {
        // A true argument sets the album on top and false removes it; on success the local top
        // flag is updated so the next options dialog offers the opposite item.
        httpClient.setAlbumTop(albumId, top, new HttpClientBase.VoidCallback()
        {
            @Override
            public boolean onError(ClientError error)
            {
                if (top) {
                    showToast("置顶失败");
                } else {
                    showToast("取消失败");
                }
                return super.onError(error);
            }

            @Override
            public void onSuccess()
            {
                albumInfo.setTop(top);
                if (top) {
                    showToast("置顶成功");
                } else {
                    showToast("取消置顶");
                }

                // Posted only after the server call succeeds, so subscribers never see a top
                // change that failed.
                EventBus.getDefault().post(new UpdateCloudAlbumEvent(true, false));
            }
        });
    }

    private void initViewPager()
    {
        tabAdapter = new LocalFragPagerAdapter<String, CloudAlbumDetailTabFragment>(this)
        {
            @Override
            protected CloudAlbumDetailTabFragment createFragment(int position, String item)
            {
                // Each tab fragment gets its tab type and the album id, and is recorded in
                // tabFragments for the expand and collapse notifications.
                CloudAlbumDetailTabFragment tabFragment = CloudAlbumDetailTabFragment.newInstance(item, albumId);
                tabFragments.add(tabFragment);
                return tabFragment;
            }
        };

        vpContent.setAdapter(tabAdapter);

        // With four tabs and a limit of 3, every other page is within 3 of the current one (from
        // page 0, pages 1 to 3), so all four fragments stay alive once created.
        vpContent.setOffscreenPageLimit(3);
        tabData.setViewPager(vpContent);
        vpContent.setCurrentItem(0);
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // This local value is the tab type of the selected page and shadows the field of
                // the same name.
                String visitorType = tabAdapter.getItemData(position);
                CloudAlbumDetailTabFragment tabFragment = tabAdapter.getItem(position);
                // Each selection reloads the selected tab's first page, then posts an event name
                // matching its tab type.
                tabFragment.refreshFirstPage();

                if ("".equals(visitorType)) {
                    postEvent("album_homepage_all");
                } else if ("video".equals(visitorType)) {
                    postEvent("album_homepage_video");
                } else if ("new".equals(visitorType)) {
                    postEvent("album_homepage_new");
                } else if ("atlas".equals(visitorType)) {
                    postEvent("album_homepage_photos");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
    }

    private KeyValuePair<String, String> buildTabItem(String visitorType)
    {
        // Example: with videoCount 12, the "video" type formats cloud_album_detail_video with 12
        // and returns that title paired with "video". Both "" and "atlas" use feedCount.
        String title = null;
        if ("".equals(visitorType)) {
            title = getString(R.string.cloud_album_detail_all, albumInfo.getFeedCount());
        } else if ("video".equals(visitorType)) {
            title = getString(R.string.cloud_album_detail_video, albumInfo.getVideoCount());
        } else if ("new".equals(visitorType)) {
            title = getString(R.string.cloud_album_detail_new, albumInfo.getNewFeedCount());
        } else if ("atlas".equals(visitorType)) {
            title = getString(R.string.cloud_album_detail_atlas, albumInfo.getFeedCount());
        }

        // An unknown type leaves title null, and an empty formatted string gives the same result,
        // so either yields an empty pair ("", "").
        if (!TextUtils.isEmpty(title)) {
            return new KeyValuePair<>(title, visitorType);
        } else {
            return new KeyValuePair<>("", "");
        }
    }

    /**
     * 刷新tab顶部title 只刷新当前即将要被删除的数量
     *
     * @param visitorType
     */
    public void showForceLogoutDialog(String visitorType)
    {
        //不调用getAlbumInfo重新获取 直接在本地减掉一条数据
        if ("".equals(visitorType)) {
            // Updates the local counts without a new request. Example: feedCount 10 becomes 9 for
            // either "" or "atlas", and because both of those titles show feedCount,
            // refreshTabTitles updates both tabs.
            albumInfo.setFeedCount(albumInfo.getFeedCount() - 1);
        } else if ("video".equals(visitorType)) {
            albumInfo.setVideoCount(albumInfo.getVideoCount() - 1);
        } else if ("new".equals(visitorType)) {
            albumInfo.setNewFeedCount(albumInfo.getNewFeedCount() - 1);
        } else if ("atlas".equals(visitorType)) {
            albumInfo.setFeedCount(albumInfo.getFeedCount() - 1);
        }
        refreshTabTitles();
    }

    private void updateToolbarByOffset(int offset)
    {
        // offset is pixels scrolled upward. Example: with a range of 300, offset 150 gives 0.5, so
        // the alpha is 127, the icons stay white and the title is empty; 300 or more gives full
        // opacity, black icons and the album name.
        float animPercent = offset * 1.0f / collapseScrollRange;
        if (animPercent <= 0) {
            // mutate gives this toolbar its own drawable state, so the alpha change does not reach
            // other views sharing the same background drawable.
            toolBarLayout.getBackground().mutate().setAlpha(0);
            updateTopBar(R.drawable.btn_top_white_back_selector, isSelf ? R.drawable.btn_top_white_option_setting_selector :
                    R.drawable.btn_top_white_option_more_selector, "");
        } else if (animPercent >= 1.0f) {
            toolBarLayout.getBackground().mutate().setAlpha(255);//255为完全的不透明
            int optionResId = isSelf ? R.drawable.btn_top_black_option_setting_selector : R.drawable.btn_top_black_option_more_selector;
            // The default title string is used while the info has not loaded.
            updateTopBar(R.drawable.btn_top_black_back_selector, optionResId, albumInfo == null ?
                    getStringById(R.string.cloud_album_detail_title) :
                    albumInfo.getName());
        } else {
            toolBarLayout.getBackground().mutate().setAlpha((int) (255 * animPercent));//255为完全的不透明
            updateTopBar(R.drawable.btn_top_white_back_selector, isSelf ? R.drawable.btn_top_white_option_setting_selector :
                    R.drawable.btn_top_white_option_more_selector, "");
        }

        // Switches on its own threshold, independent of the alpha branches above, because the
        // search bar sits below the collapsed range.
        if(offset >= searchBarThreshold){//黑色模式
            btnSearch.setImageResource(R.drawable.btn_top_black_option_search_selector);
        }else{//白色模式
            btnSearch.setImageResource(R.drawable.btn_top_white_option_search_selector);
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_cloud_album_detail_layout;
    }

    @Override
    public void registerLifecycle(Bundle savedInstance)
    {
        super.registerLifecycle(savedInstance);
        // Sets the ActivityPull theme after the base registration.
        setThemeRes(R.style.ActivityPull);
        addFlags(67108992);
    }

    @Override
    public void initView()
    {
        super.initView();
        albumId = getIntent().getStringExtra("id");
        // The option button is shown unless the caller passed false; startDetail's short form
        // passes true.
        showOptionButton = getIntent().getBooleanExtra("option", true);
        visitorType = getIntent().getStringExtra("visitor_type");
        // An owner viewing their own album takes the owner branches throughout: settings, share
        // and mini program buttons, and GlobalAlbumInfo updates.
        isSelf = GlobalUser.getUserId(getTheActivity()).equals(albumId);
        httpClient = new CloudAlbumHttpClient(this);
    }

    @Override
    public void initData()
    {
        super.initData();

        // The listener comes first, and -1 then forces the transparent toolbar state.
        // initViewPager must run before updateViews, which reads tabAdapter.
        initAppBarListener();
        updateToolbarByOffset(-1);
        initViewPager();
        updateViews();

        // The retry action of the state layer runs the same load as the first attempt.
        stateFrameLayout.setOnRefreshListener(() -> {
            loadAlbumInfo();
        });

        loadAlbumInfo();
    }

    private void initAppBarListener()
    {
        int statusBarHeight = DeviceKits.getStatusBarHeight(getTheActivity());
        // Padding both views by the status bar height keeps the header content and the toolbar
        // below the status bar.
        llTopContainer.setPadding(0, statusBarHeight, 0, 0);
        toolBarLayout.setPadding(0, statusBarHeight, 0, 0);

        // Heights are known only after layout, so the range is measured in the posted runnable and
        // the listener is added there, and it never sees the unmeasured 0 range.
        appBarLayout.post(() -> {
            collapseScrollRange = llTopContainer.getHeight() - toolBarLayout.getHeight();
            searchBarThreshold = collapseScrollRange + rlSearchContainer.getHeight();
            appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {

                // AppBarLayout reports 0 when expanded and negative values as it scrolls up;
                // negating turns them into positive pixels scrolled.
                int realOffset = 0 - verticalOffset;
                updateToolbarByOffset(realOffset);

                // Flips only on a transition. Example: while expanded, realOffset 5 sets
                // fragmentsExpanded to false and tells every fragment once; it flips back only
                // when the offset returns to 0.
                if ((!fragmentsExpanded && realOffset <= 0) || (fragmentsExpanded && realOffset > 0)) {
                    fragmentsExpanded = !fragmentsExpanded;
                    for (CloudAlbumDetailTabFragment visitorType : tabFragments) {
                        visitorType.notifyVisibleChanged(fragmentsExpanded);
                    }
                }
            });
        });
    }


    private void showContentView()
    {
        // Expands without animation, so the offset listener restores the transparent toolbar in
        // one step.
        appBarLayout.setExpanded(true, false);//展开AppBarLayout
        llToolBarMenu.setVisibility(View.VISIBLE);
        tabData.setVisibility(View.VISIBLE);

        stateFrameLayout.setVisibility(View.GONE);
    }

    private void hideContentView()
    {
        // Collapses at once, and offset 2 then sets the toolbar for the state views: opaque while
        // the range is still 0, otherwise nearly transparent.
        appBarLayout.setExpanded(false, false);//折叠AppBarLayout
        llToolBarMenu.setVisibility(View.GONE);
        tabData.setVisibility(View.GONE);
        updateToolbarByOffset(2);
    }

    private void showLoadingState()
    {
        // Every state view first hides the content, so only one of content or state layer is
        // visible.
        hideContentView();
        stateFrameLayout.setVisibility(View.VISIBLE);
        stateFrameLayout.showLoadingView();
    }

    private void showErrorState()
    {
        hideContentView();
        stateFrameLayout.setVisibility(View.VISIBLE);
        stateFrameLayout.showStateView();
    }

    private void showEmptyView(@DrawableRes int emptyIcon, @StringRes int emptyString)
    {
        hideContentView();
        stateFrameLayout.setVisibility(View.VISIBLE);
        stateFrameLayout.showEmptyView();
        // The icon and text are set after switching to the empty view, so the texts of several
        // error codes can share that one view.
        stateFrameLayout.getEmptyView().setEmptyViewContent(emptyIcon, emptyString);
    }

    /**
     * These three fields cache what updateTopBar last applied; a starting value of 0 makes the
     * first call always set the icons.
     */
    @DrawableRes
    private int backIconRes;
    @DrawableRes
    private int optionIconRes;
    private String currentTitle;

    private void updateTopBar(@DrawableRes int backIcon,
                              @DrawableRes int optionIcon, String title)
    {
        //刷新标题栏的各资源
        if (backIconRes == 0 || backIconRes != backIcon) {
            backIconRes = backIcon;
            btnBack.setImageResource(backIcon);
        }

        if (optionIconRes == 0 || optionIconRes != optionIcon) {
            optionIconRes = optionIcon;
            btnOption.setImageResource(optionIcon);
        }

        if (TextUtils.isEmpty(currentTitle) || !currentTitle.equals(title)) {
            currentTitle = title;
            tvTitle.setText(title);
        }
    }

    @CheckCondition(40)
    @OnClick(R.id.btn_back)
    void onClickBack()
    {
        onBackPressed();
    }


    @CheckCondition(40)
    @OnClick(R.id.btn_option)
    void onClickOption()
    {
        // Does nothing until the album info has loaded. The owner opens settings, and a visitor
        // gets the options dialog.
        if (null != albumInfo) {
            if (isSelf) {
                CloudAlbumSettingActivity.Companion.start(this);
                postEvent("album_myhomepage_setting");
            } else {
                createOptionsDialog().show();
                postEvent("album_othershomepage_more");
            }
        }
    }

    private DialogOptions createOptionsDialog()
    {
        DialogOptions.Item topItem = new DialogOptions.Item(getStringById(R.string.cloud_album_detail_option_more_top),
                getColorById(R.color.black_3333));
        DialogOptions.Item banner_unTopItem = new DialogOptions.Item(getStringById(R.string.cloud_album_detail_option_more_top_cancel),
                getColorById(R.color.black_3333));
        DialogOptions.Item blackListItem = new DialogOptions.Item(getStringById(R.string.cloud_album_detail_option_more_limit),
                getColorById(R.color.black_3333));
        DialogOptions.Item deleteItem = new DialogOptions.Item(getStringById(R.string.cloud_album_detail_option_more_fans_cancel),
                getColorById(R.color.red_3b3f));

        // The dialog shows three items: "top" or "cancel top", chosen from the current top flag,
        // then access rights and unfollow, the last drawn in red.
        DialogOptions dialogOptions = new DialogOptions(this, albumInfo.isTop() ? banner_unTopItem : topItem, blackListItem, deleteItem);
        dialogOptions.setOnItemClickListener((itemSelected, position) -> {
            // Items are matched by identity against the instances built above.
            if (itemSelected == topItem) {
                applyTransitionAnim(true);
                postEvent("othershomepage_more_top");
            } else if (itemSelected == banner_unTopItem) {
                applyTransitionAnim(false);
                postEvent("othershomepage_more_top_cancel");
            } else if (itemSelected == blackListItem) {
                // Opens the access-right screen for the album owner's user id, passing false.
                CloudAlbumFansAccessRightActivity.Companion.start(getTheActivity(), false, albumInfo.getUserId());
                postEvent("othershomepage_more_authority");
            } else if (itemSelected == deleteItem) {
                // Unfollow only opens a confirmation here; the request is sent from that dialog.
                onClickCancelSubscribe();
                postEvent("othershomepage_more_unfollow");
            }
        });
        return dialogOptions;
    }

    @CheckCondition(40)
    @OnClick({R.id.btn_search, R.id.tv_cloud_album_search})
    void onClickSearch()
    {
        // Searches within this album's user, with null as the third argument.
        CloudAlbumSearchActivity.startWithUser(getTheActivity(), albumId, null);
    }


    @CheckCondition(40)
    @OnClick(R.id.btn_cloud_album_detail_code)
    void onClickQRCode()
    {
        // The event is posted even before the info loads; the QR code screen opens only once
        // albumInfo is set.
        if(isSelf){
            postEvent("album_myhomepage_qrcode");
        }else{
            postEvent("album_othershomepage_qrcode");
        }
        if(null != albumInfo){
            CloudAlbumQRCodeActivity.Companion.start(this, albumInfo.getUserId());
        }
    }


    @CheckCondition(40)
    @OnClick(R.id.btn_cloud_album_detail_share)
    void onClickShare()
    {
        // Opens the same QR code screen as the code button; only the owner's tap posts an event.
        if(isSelf){
            postEvent("album_myhomepage_share");
        }
        if(null != albumInfo){
            CloudAlbumQRCodeActivity.Companion.start(this, albumInfo.getUserId());
        }
    }

    @CheckCondition(40)
    @OnClick(R.id.btn_cloud_album_detail_wechat)
    void onClickShareWeChatQRCode(){
        if(!isSelf){
            postEvent("album_othershomepage_wechat");
        }
        // The dialog gets the album's QR code string; a missing or empty value shows a toast
        // instead.
        if (null != albumInfo && !TextUtils.isEmpty(albumInfo.getQrcode())) {
            new CloudAlbumQRCodeDialog(albumInfo.getQrcode(), this).show();
        } else {
            showToast("对方未上传二维码");
        }
    }


    @CheckCondition(40)
    @OnClick(R.id.btn_cloud_album_detail_phone)
    void onClickCallPhone(){
        if(!isSelf){
            postEvent("album_othershomepage_phone");
        }
        // ACTION_VIEW with a tel: URI hands the number to a dialer; NEW_TASK is added because the
        // intent is started through getContext().
        if (null != albumInfo && !TextUtils.isEmpty(albumInfo.getMobilePhoneNumber())) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("tel:" + albumInfo.getMobilePhoneNumber()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } else {
            showToast("对方未填写电话");
        }
    }


    @CheckCondition(40)
    @OnClick(R.id.btn_cloud_album_detail_program)
    void onClickMiniProgram()
    {
        if(isSelf){
            postEvent("album_myhomepage_miniprogram");
            // The first tap by the owner records the recommendation as shown and hides its badge,
            // so it won't return on later visits.
            if(FirstGuideHelper.isProgramRecommendNeeded(getTheActivity())){
                FirstGuideHelper.setProgramRecommendShown(getTheActivity());
                ivProgramCommend.setVisibility(View.GONE);
            }
        }
        if (null != albumInfo && null != albumInfo.getWxLite()) {
            CloudAlbumInfoEntity.WxLiteEntity liteEntity = albumInfo.getWxLite();
            // The first argument is true only when the lite type is "1" or "2"; the origin id and
            // path come from the entity, and the last argument is empty.
            ShareEntity shareEntity = ShareEntity.createProgram(("1".equals(liteEntity.getType())
                    || "2".equals(liteEntity.getType())),
                    liteEntity.getOriginId(), liteEntity.getPath(), "");
            SocialKits.share(this, shareEntity, Platform.Wechat, ShareKit.DEFAULT);
        }
    }

    @CheckCondition(40)
    void onClickCancelSubscribe(){
        // The request runs from the listener's onCancel callback, then the default onCancel
        // handling runs.
        SimpleAlertDialog dialog = SimpleAlertDialog.createForActivity(this, "是否取消关注好友相册",
                getString(R.string.sure), getString(R.string.cancel));
        dialog.setListener(new AlertActionListener()
                {
                    @Override
                    public void onCancel(@NonNull DialogBase ideaDialog)
                    {
                        cancelSubscribe();
                        super.onCancel(ideaDialog);
                    }
                });
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlbumInfoEvent event)
    {
        // Events that arrive after the activity has finished are ignored, and so are null events
        // and events without info.
        if (event == null || !isAlive()) return;

        if(null != event.infoEntity){
            // The posted info replaces the local copy, whether it came from this screen's own load
            // or from elsewhere.
            albumInfo = event.infoEntity;
            updateViews();
        }
    }

    public static void startDetail(Activity activity, String id, String visitorType)
    {
        // Shows the option button by default.
        startDetail(activity, id, visitorType, true);
    }

    public static void startDetail(Activity activity, String id, String visitorType, boolean showOption)
    {
        // The extra keys match those read in initView; the activity is started for a result with
        // request code 1.
        Intent intent = new Intent(activity, CloudAlbumDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("option", showOption);
        intent.putExtra("visitor_type", visitorType);
        activity.startActivityForResult(intent, 1);
    }
}
