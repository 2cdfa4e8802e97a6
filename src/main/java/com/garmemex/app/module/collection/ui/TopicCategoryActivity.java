/*
 * Shows the tags of a topic category as tabbed pages in a ViewPager with a tab strip, one
 * TopicCategoryFragment per tag. performSetupView reads the title, topicCategoryId and type
 * extras, wires the adapter and tab strip, then splits the id on "/". A second segment shows one
 * page directly with the tabs hidden. Otherwise loadCategory fetches the category through
 * TplInfoHttpClient, and bindCategory rebuilds introCategories and fragments from its tags. Both
 * lists go to the adapter together, so they must stay index-aligned, and currentPosition lets a
 * rebuild return to the selected page.
 */
package com.garmemex.app.module.collection.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.module.common.base.LocalActivityBase;
import com.prilanor.android.module.common.core.http.LocalErrorCodeHelperKt;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.prilanor.android.ui.custom.pager.PagerSlidingTabStrip;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.ActionTitleBar;
import com.garmemex.app.basic.widget.pullrefresh.RefreshStateView;
import com.garmemex.app.common.entity.IntroCategory;
import com.garmemex.app.common.entity.TplCategoryEntity;
import com.garmemex.app.core.http.TplInfoHttpClient;
import com.garmemex.app.module.navigation.adapter.AlbumPagerAdapter;
import com.garmemex.app.module.navigation.entity.TopSpecialsEntity;
import com.garmemex.app.module.navigation.fragment.TopicCategoryFragment;

import java.util.ArrayList;
import java.util.List;

public class TopicCategoryActivity extends LocalActivityBase {

    /**
     * Category id from the "topicCategoryId" extra, cut in performSetupView to the part before the
     * first "/".
     */
    String topicCategoryId;
    TplCategoryEntity category;
    @BindView(R.id.title_bar)
    ActionTitleBar actionTitleBar;

    @BindView(R.id.fl_content)
    FrameLayout flContent;

    /**
     * Content type from the "type" extra, passed to the request and to every page fragment. It has
     * no default, so it may be null.
     */
    String type;

    /**
     * Title from the "title" extra. When it is empty, bindCategory fills it with the category
     * name.
     */
    String title;

    /**
     * Index of the last selected page, updated by the listener set in initPager and reapplied
     * after pages are rebuilt.
     */
    private int currentPosition;

    @BindView(R.id.common_refresh_state_view)
    RefreshStateView refreshStateView;

    /**
     * Tab data kept index-aligned with fragments, since the adapter receives both lists.
     */
    protected List<IntroCategory> introCategories = new ArrayList<>();

    @BindView(R.id.selnelio_template_nav_view_pager)
    ViewPager viewPager;

    @BindView(R.id.selnelio_template_nav_tab)
    PagerSlidingTabStrip pagerSlidingTabStrip;

    private AlbumPagerAdapter pagerAdapter;

    protected List<Fragment> fragments = new ArrayList<>();

    /**
     * Appends one page per tag, in tag order, passing each tag id. fragments is expected to have
     * been cleared first.
     */
    private void addFragments() {
        for (int i = 0; i < introCategories.size(); ++i) {
            fragments.add(TopicCategoryFragment.newInstance(type, introCategories.get(i).id, null));
        }
    }

    private void loadCategory(String type) {

        // The loading state stays up until the callback hides it on success or on error.
        refreshStateView.showLoading();

        TplInfoHttpClient client = new TplInfoHttpClient(this);
        client.getCategoryTagDetail(topicCategoryId, type, new HttpClientBase.PojoCallback<TopSpecialsEntity<TplCategoryEntity>>() {
            @Override
            public void onSuccess(@NonNull TopSpecialsEntity<TplCategoryEntity> entity) {
                refreshStateView.hide();
                logcat.i("getTopicCategory...onSuccess..");
                if (entity != null && entity.tagCategoryInfo != null) {
                    logcat.i("getTopicCategory...onSuccess..2");
                    showCategory(entity.tagCategoryInfo);
                }
            }

            @Override
            public boolean onError(ClientError error) {
                refreshStateView.hide();
                // A network failure, or a code matched by isError6025, turns the view into its
                // empty state. Any other error only hides it, and the base callback's result is
                // returned in every case.
                if (error.isNetwork()) {
                    refreshStateView.setEmptyState();
                } else if (LocalErrorCodeHelperKt.isError6025(error.getCode())) {
                    refreshStateView.setEmptyState();
                }
                return super.onError(error);
            }
        });
    }

    /**
     * Stores the category even when it is null, but binds only a non-null one.
     */
    private void showCategory(TplCategoryEntity categoryEntity) {
        this.category = categoryEntity;
        if (category != null) {
            bindCategory();
        }
    }

    /**
     * Requires category to be non-null, which showCategory checks. A title from the intent takes
     * precedence over the category name.
     */
    private void bindCategory() {
        if (TextUtils.isEmpty(title)) {
            title = category.name;
            actionTitleBar.setNoLimitTitle(title);
        }
        introCategories.clear();
        // The tag list from the response replaces the list object itself.
        introCategories = category.tags;
        clearFragments();
        addFragments();

        // When the category has no tags, the adapter keeps whatever pages it already had.
        if (fragments != null && !fragments.isEmpty() && viewPager != null) {
            pagerAdapter.setItems(fragments, introCategories);
            if (currentPosition <= fragments.size())
                viewPager.setCurrentItem(currentPosition, false);
        }
    }

    /**
     * Builds the only page for a second id segment without any request: a placeholder
     * IntroCategory carrying just the id, one fragment for it, and hidden tab strip and divider.
     * For example, "12/34" gives one page for tag "34".
     */
    private void showSingleCategory(String singleId) {
        introCategories.clear();
        findViewById(R.id.iDriver).setVisibility(View.GONE);

        clearFragments();
        //单级别直接加载
        refreshStateView.hide();
        IntroCategory introCategory = new IntroCategory(singleId, "", "", "");
        introCategories.add(introCategory);
        fragments.add(TopicCategoryFragment.newInstance(type, singleId, null));
        pagerSlidingTabStrip.setVisibility(View.GONE);
        if (!CheckNullHelper.isCollectionEmpty(fragments) && viewPager != null) {
            pagerAdapter.setItems(fragments, introCategories);
            if (currentPosition <= fragments.size())
                viewPager.setCurrentItem(currentPosition, false);
        }
    }

    /**
     * Removes the pager's child views before dropping the fragment list. Does nothing when the
     * list is already empty.
     */
    public void clearFragments() {
        if (fragments != null && !fragments.isEmpty()) {
            viewPager.removeAllViewsInLayout();
            fragments.clear();
        }
    }

    /**
     * Styles the title bar and tab strip and starts tracking the selected page. It runs after the
     * first content load has already been started.
     */
    public void initPager() {
        initTitleBar();
        pagerSlidingTabStrip.setBackgroundColor(getResources().getColor(R.color.white));
        actionTitleBar.hideBottomLine();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void initTitleBar() {
        // Main app color for the bar, a white back icon with a blank label, and white 18-size
        // title text.
        actionTitleBar.setBackgroundColor(getAppColor(R.color.app_main_color));
        actionTitleBar.setBack(getResources().getDrawable(R.drawable.btn_common_white_back), " ");
        actionTitleBar.setTitleColor(R.color.white);
        actionTitleBar.setTitleSize(18);
    }

    @Override
    protected void performPreLoad(Bundle savedInstanceState) {
        super.performPreLoad(savedInstanceState);
        appendThemeFlags(2);
        setColors(getAppColor(R.color.app_main_color));
    }

    @Override
    protected void performSetupView(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.performSetupView(rootView, savedInstanceState);
        title = getIntent().getStringExtra("title");
        topicCategoryId = getIntent().getStringExtra("topicCategoryId");
        type = getIntent().getStringExtra("type");
        // The adapter must exist before loadCategory or showSingleCategory runs, because both hand
        // their pages to it.
        pagerAdapter = new AlbumPagerAdapter(getSupportFragmentManager());
        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        pagerSlidingTabStrip.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        pagerSlidingTabStrip.setViewPager(viewPager);
        // With no id there is nothing to load, so the activity closes before any request or pager
        // setup.
        if (TextUtils.isEmpty(topicCategoryId)) {
            finish();
            return;
        }
        // For example, "12/34" splits into ["12", "34"]: the id becomes "12" and a single page for
        // "34" is shown. "12" alone loads the tag list of category 12.
        String[] arr = topicCategoryId.split("/");
        topicCategoryId = arr[0];
        if (!TextUtils.isEmpty(title)) {
            actionTitleBar.setNoLimitTitle(title);
        }
        if (arr.length > 1) {
            showSingleCategory(arr[1]);
        } else {
            loadCategory(type);
        }
        initPager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_topic_category;
    }


    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

}
