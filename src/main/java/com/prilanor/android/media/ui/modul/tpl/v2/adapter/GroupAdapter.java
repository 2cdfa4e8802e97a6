/*
 * Supplies the pages of a ViewPager, one per media group, each page a FrameLayout wrapping a
 * SurfaceContainer. Both createContainers and the pager's size listener from bindViewPager end in
 * updateLayout. It needs containers, a bound pager and a non-zero size before it sizes the
 * containers to the template ratio, pads the pager vertically and rebuilds the pages. Page layouts
 * removed by destroyItem are pooled and reused by instantiateItem.
 */
package com.prilanor.android.media.ui.modul.tpl.v2.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.prilanor.android.view.common.OnLayoutListener;
import com.prilanor.android.view.common.ViewKits;
import com.prilanor.android.view.common.ViewSize;
import com.prilanor.android.view.core.container.SurfaceContainer;

import selnelio.medialib.tpl.v2.MediaManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class GroupAdapter extends PagerAdapter {

    private final Logcat logger;
    private final Context appContext;
    /**
     * Replaced by updateLayout with the computed container size, and pages created afterwards use
     * the new value.
     */
    private FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
    private final MediaManager manager;
    private final List<SurfaceContainer> containers;
    /**
     * Pool of page layouts handed back by destroyItem and taken again by instantiateItem, so pages
     * can reuse a FrameLayout.
     */
    private final LinkedList<FrameLayout> recycledLayouts;

    private float viewWidth;

    private float viewHeight;

    private ViewPager viewPager;

    private float containerWidth;

    private float containerHeight;

    private float verticalPadding;

    public GroupAdapter(@NonNull Context context, @NonNull MediaManager manager) {
        super();
        this.logger = Logcat.forObject(this);
        this.containers = new ArrayList<>();
        this.recycledLayouts = new LinkedList<>();
        this.appContext = context.getApplicationContext();
        this.manager = manager;
    }

    @Override
    public float getPageWidth(int position) {
        return 1.0F;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final FrameLayout layout;
        if (recycledLayouts.isEmpty()) {
            layout = new FrameLayout(appContext);
        } else {
            layout = recycledLayouts.pop();
        }

        final SurfaceContainer surfaceContainer = containers.get(position);

        // A View may have only one parent, so the container is detached from any earlier page
        // layout before it is added here.
        final ViewGroup parent = (ViewGroup) surfaceContainer.getParent();
        if (parent != null) {
            parent.removeView(surfaceContainer);
        }

        layout.removeAllViews();
        layout.addView(surfaceContainer, containerLayoutParams);
        container.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        final FrameLayout frameLayout = (FrameLayout) object;
        container.removeView(frameLayout);
        // Emptying the layout releases the SurfaceContainer so it can be attached to another page
        // later.
        frameLayout.removeAllViews();
        recycledLayouts.push(frameLayout);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public List<SurfaceContainer> getContainers() {
        return containers;
    }

    public void createContainers() {
        containers.clear();
        final float ratio = manager.getConfig().getContext().getRatio();
        for (int i = 0, len = manager.getGroups().size(); i < len; i++) {
            final SurfaceContainer instance = new SurfaceContainer(appContext);
            instance.setFitMode(3);
            instance.resetRatio(ratio);
            containers.add(instance);
        }
        updateLayout();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone makes the pager destroy and re-create its pages on each
        // notifyDataSetChanged, so new layout params reach pages already shown.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return containers.size();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void bindViewPager(final @NonNull ViewPager viewPager) {
        this.viewPager = viewPager;
        // Keeps one page on each side of the current one attached.
        this.viewPager.setOffscreenPageLimit(1);
        this.viewPager.setAdapter(this);
        ViewKits.addViewSizeListener(viewPager, new OnLayoutListener() {
            @Override
            public void onLayout(final @NonNull ViewSize viewSize) {
                viewWidth = viewSize.width;
                viewHeight = viewSize.height;
                updateLayout();
            }
        });
    }

    private void updateLayout() {
        if (CheckNullHelper.isCollectionEmpty(containers) || viewPager == null)
            return;
        // Waits until the pager has been measured with both dimensions non-zero.
        if (0F == viewWidth * viewHeight) return;

        final float ratio = manager.getConfig().getContext().getRatio();
        // Templates with a ratio below 1 are capped at 5/6, or at the view's own width/height where
        // that is smaller. Otherwise the cap is the view's own width/height.
        final float maxRatio = ratio < 1F ? Math.min(5 / 6F, viewWidth * 1F / viewHeight) : viewWidth * 1F / viewHeight;


        // The values depend only on the ratio and the view size, so every pass computes the same
        // result. Example: a square template (ratio 1) in a 1080x1920 view has maxRatio 0.5625, so
        // width is round(1920 x 0.5625) = 1080, height 1080 and padding (1920 - 1080) / 2 = 420
        // above and below.
        for (SurfaceContainer container : containers) {
            // When the template is narrower than the cap, the container fills the full height with
            // no padding, e.g. ratio 0.5 in a 1080x1920 view gives 960 x 1920.
            if (ratio < maxRatio) {
                containerWidth = Math.round(viewHeight * ratio);
                verticalPadding = 0;
            } else {
                containerWidth = Math.round(viewHeight * maxRatio);
                verticalPadding = (viewHeight - (containerWidth / ratio)) / 2;
            }

            containerHeight = containerWidth / ratio;
            container.resetSurfaceRatio(ratio);
            container.resetPanelRatio(ratio);
        }

        final int vPadding = Math.round(verticalPadding);
        viewPager.setBackground(null);
        viewPager.setPadding(0, vPadding, 0, vPadding);
        viewPager.setClipToPadding(false);
        viewPager.requestLayout();

        containerLayoutParams = new FrameLayout.LayoutParams((int) containerWidth, (int) containerHeight, Gravity.CENTER);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // pre and endl both resolve to the current item, clamped to the last index, so only the
        // current page's panel is invalidated. With no containers endl is -1 and the loop does not
        // run.
        final int currentItem = viewPager.getCurrentItem();
        final int pre = Math.max(0, currentItem);
        final int endl = Math.min(currentItem, getCount() - 1);
        for (int i = pre; i <= endl; i++) {
            containers.get(i).getPanel().invalidate();
            logger.error("invalidate: " + i);
        }
    }
}
