/*
 * A bottom dialog that shows mask layouts as ViewPager pages. Each page is a grid RecyclerView
 * holding up to 14 items, and a dot indicator row appears when there is more than one page. It
 * starts with the local layout that MaskLayoutManager returns for layoutType and builds pages in
 * onViewCreated. loadLayouts asks the host activity's MediaContract callback for more layouts,
 * which onLayoutsLoaded appends before rebuilding. Page views, adapters and dots are created once
 * and reused, and later builds only replace items or add what is new. A click in any grid clears
 * the checked item in every page's adapter.
 */
package com.prilanor.android.media.ui.modul.chip.core.widget.dialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.media.ui.basic.BaseMediaDialog;
import com.prilanor.android.media.ui.common.dispatch.MediaContract;
import com.prilanor.android.media.ui.modul.chip.core.delegate.MediaChipEditLayoutDelegate;
import com.prilanor.android.media.ui.modul.chip.core.entity.MaskLayoutInfoEntity;
import com.prilanor.android.media.ui.modul.chip.core.manager.MaskLayoutManager;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.prilanor.android.ui.SuperViewPager;
import com.prilanor.android.ui.adpater.BaseRvCheckedAdapter;
import com.prilanor.android.ui.adpater.BaseRvHolder;
import com.prilanor.android.ui.adpater.CommonPagerAdapter;
import com.prilanor.android.ui.adpater.listener.OnRvItemClickListener;
import com.selnelio.media.common.listener.MediaCommonDataListener;
import com.selnelio.media.recycler.OpenHelper;
import com.selnelio.tools.ScreenUtils;

import selnelio.medialib.R;
import selnelio.medialib.R2;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 切换抠图
 */
public class MaskLayoutSwitchDialog extends BaseMediaDialog implements OnRvItemClickListener<MaskLayoutInfoEntity, BaseRvHolder> {
    @BindView(R2.id.ll_indicator)
    LinearLayout indicatorLl;
    @BindView(R2.id.vp_layout)
    ViewPager layoutVp;
    @BindView(R2.id.iv_frame)
    ImageView frameIv;
    @BindView(R2.id.tv_frame)
    TextView frameTv;

    /**
     * Drawables for the active and inactive dots. buildPages and onPageSelected pick between them
     * by page index.
     */
    private int selectedIndicatorRes = R.drawable.media_common_indicator_select_round_shape;
    private int unselectedIndicatorRes = R.drawable.media_common_indicator_unselect_round_shape;

    /**
     * Entries are added per page or per dot and never removed, so pages beyond the current page
     * count keep their earlier items and dots.
     */
    private List<View> indicatorViews = new ArrayList<>();
    private List<RecyclerView> recyclerViews = new ArrayList<>();
    /**
     * Holds the local layout first, when MaskLayoutManager supplies one, followed by the most
     * recently loaded results.
     */
    private List<MaskLayoutInfoEntity> layoutInfos = new ArrayList<>();
    private List<BaseRvCheckedAdapter> layoutAdapters = new ArrayList<>();
    private CommonPagerAdapter<RecyclerView> pagerAdapter;
    private OnLayoutSwitchListener layoutListener;
    private OnShowDialogListener showDialogListener;

    /**
     * Selects the local layout in MaskLayoutManager and is sent as a string to loadMaskLayouts.
     */
    private int layoutType;

    public MaskLayoutSwitchDialog(@NonNull ViewComponent component, int type, @NonNull OnLayoutSwitchListener layoutListener, @NonNull OnShowDialogListener showDialogListener) {
        super(component);
        this.layoutType = type;
        this.layoutListener = layoutListener;
        this.showDialogListener = showDialogListener;
        // Filled here so that buildPages in onViewCreated has the local layout to show, if one
        // exists.
        refreshLayoutInfos();

        setGravity(Gravity.BOTTOM);
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(getActivity(), 152.0F));
        configure(true, true, true, 0.0F, R.style.PopAnim);


    }

    /**
     * Leaves layoutInfos holding only the local layout for layoutType, or nothing when
     * getLayoutInfo returns null.
     */
    private void refreshLayoutInfos() {
        if (!layoutInfos.isEmpty())
            layoutInfos.clear();
        MaskLayoutInfoEntity layout = MaskLayoutManager.getLayoutInfo(layoutType);
        if (layout != null)
            layoutInfos.add(layout);
    }

    /**
     * Uses the bound frameTv and frameIv, so it needs the views from onViewCreated. Enabled shows
     * white text and the normal icon; disabled shows app_white_50 text and the disabled icon.
     */
    public void setFrameEnabled(boolean enabled) {
        if (enabled) {
            frameTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            frameIv.setImageResource(R.drawable.media_ic_chip_frame_label);
        } else {
            frameTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.app_white_50));
            frameIv.setImageResource(R.drawable.media_ic_chip_frame_label_disenabled);
        }
    }

    /**
     * Restyles every dot on each page change so that only the dot at the new position uses
     * selectedIndicatorRes. If no dots were ever created, as with a single page, it returns at
     * once.
     */
    private SuperViewPager.SimplePagerChangeListener pageChangeListener = new SuperViewPager.SimplePagerChangeListener() {

        @Override
        public void onPageSelected(int position) {
            if (indicatorViews == null || indicatorViews.isEmpty())
                return;

            for (int pos = 0; pos < indicatorViews.size(); pos++) {
                if (pos == position) {
                    indicatorViews.get(pos).setBackground(ContextCompat.getDrawable(getActivity(), selectedIndicatorRes));
                } else {
                    indicatorViews.get(pos).setBackground(ContextCompat.getDrawable(getActivity(), unselectedIndicatorRes));
                }
            }
        }
    };

    @OnClick(R2.id.iv_close)
    protected void onClose() {
        dismissSafely();
    }

    @OnClick(R2.id.ll_frame)
    protected void onShowFrameClick() {
        if (showDialogListener != null) {
            showDialogListener.onShowFrame();
        }
    }

    private void buildPages() {
        if (layoutInfos == null && !layoutInfos.isEmpty())
            return;

        // Ceiling division by 14 items per page. 15 items give 15/14 = 1, plus 1 for the
        // remainder, so 2 pages; 14 items give exactly 1 page, and 0 items give 0 pages.
        int pageSize = layoutInfos.size() / 14 + (layoutInfos.size() % 14 > 0 ? 1 : 0);
        List<List<MaskLayoutInfoEntity>> infosByPage = new ArrayList<>();
        List<MaskLayoutInfoEntity> itemsOfPage = new ArrayList<>();
        // A new page list starts at every index divisible by 14. Items 0 to 13 go to page 0, and
        // items 14 to 27 go to page 1.
        for (int i = 0; i < layoutInfos.size(); i++) {
            if (i % 14 == 0) {
                infosByPage.add(itemsOfPage = new ArrayList<>());
            }
            itemsOfPage.add(layoutInfos.get(i));
        }

        for (int page = 0; page < pageSize; page++) {

            // A page without an adapter gets a new RecyclerView and adapter. A page that was
            // already built only has its items replaced, so the same views stay in the pager.
            if (page > layoutAdapters.size() - 1) {
                RecyclerView layoutRv = new RecyclerView(getActivity());
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);


                layoutRv.setLayoutParams(layoutParams);

                MaskLayoutSwitchAdapter layoutAdapter = new MaskLayoutSwitchAdapter(getActivity(), layoutListener);
                // The dialog listens for item clicks to reset checked state across all pages,
                // while layoutListener is handed to the adapter itself.
                layoutAdapter.addItemClickListener(this);
                layoutAdapter.appendItems(infosByPage.get(page));
                OpenHelper.openGridWithDimenDivider(layoutRv, layoutAdapter, 7, 0);
                layoutRv.setNestedScrollingEnabled(false);
                layoutRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
                recyclerViews.add(layoutRv);

                // Only the first page, and only when it is first created, checks position 0. That
                // position holds the local layout when MaskLayoutManager supplied one.
                if (page == 0)
                    layoutAdapter.setChecked(0);
                layoutAdapters.add(layoutAdapter);
            } else if (page <= layoutAdapters.size() - 1) {
                layoutAdapters.get(page).replaceItems(infosByPage.get(page));
            }

            //点状指示
            if (page > indicatorViews.size() - 1 && pageSize > 1) {
                // Dots are added only when there is more than one page, and only for pages that
                // have no dot yet. Going from 1 page to 3 adds dots for pages 0, 1 and 2, because
                // a single page never got a dot. Dot 0 starts selected.
                View indicatorView = new View(getActivity());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.dp2px(getActivity(), 5.0F),
                        ScreenUtils.dp2px(getActivity(), 5.0F));
                layoutParams.rightMargin = ScreenUtils.dp2px(getActivity(), 5.0F);
                indicatorView.setLayoutParams(layoutParams);

                if (page == 0) {
                    indicatorView.setBackground(ContextCompat.getDrawable(getActivity(), selectedIndicatorRes));
                } else
                    indicatorView.setBackground(ContextCompat.getDrawable(getActivity(), unselectedIndicatorRes));

                indicatorLl.addView(indicatorView);
                indicatorViews.add(indicatorView);
            }
        }
        // The pager adapter is created and attached on the first build only. Later builds just
        // notify it that the page list changed.
        if (pagerAdapter == null) {
            pagerAdapter = new CommonPagerAdapter<>(recyclerViews, null);
            layoutVp.setAdapter(pagerAdapter);
        } else
            pagerAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.media_dialog_chip_layout_swtich_layout;
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        layoutVp.addOnPageChangeListener(pageChangeListener);
        buildPages();
    }

    /**
     * Only onSuccess acts on the result, so a failed load leaves the current pages untouched. The
     * result arriving before onViewCreated would reach buildPages while the views are not yet
     * bound.
     */
    public void loadLayouts() {
        ((MediaContract) getActivity()).getCallback2().loadMaskLayouts(false, String.valueOf(layoutType), new MediaCommonDataListener<ArrayList<MaskLayoutInfoEntity>>() {
            @Override
            public void onSuccess(ArrayList<MaskLayoutInfoEntity> entities) {
                onLayoutsLoaded(entities);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFail(Exception ex) {
            }
        });
    }

    private void onLayoutsLoaded(List<MaskLayoutInfoEntity> results) {
        // If the list is empty or results arrived, it is reset to the local layout first so that
        // layout stays ahead of the loaded items. Non-empty results replace earlier loaded items
        // and follow the local layout.
        if (CheckNullHelper.isCollectionEmpty(layoutInfos) || !CheckNullHelper.isCollectionEmpty(results)) {
            refreshLayoutInfos();
        }

        // For example, a local layout plus 20 loaded results gives 21 items. buildPages then makes
        // 2 pages holding 14 and 7 items, and every adapter is redrawn.
        if (!CheckNullHelper.isCollectionEmpty(results)) {
            layoutInfos.addAll(results);
            buildPages();

            if (layoutAdapters != null) {
                for (BaseRvCheckedAdapter adapter : layoutAdapters)
                    adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Clears the checked position in every page's adapter that has one, then redraws them all, so
     * no page keeps an older selection.
     */
    @Override
    public void onItemClick(@Nullable BaseRvHolder viewHolder, MaskLayoutInfoEntity item, int position) {
        //刷新其他pager/adapter选中项
        if (layoutAdapters != null && !layoutAdapters.isEmpty()) {
            for (BaseRvCheckedAdapter adapter : layoutAdapters) {
                if (adapter.getCheckedPosition() != RecyclerView.NO_POSITION) {
                    adapter.clearChecked();
                }

                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * An implementer must also provide the methods of
     * MediaChipEditLayoutDelegate.OnLayoutTabListener, because this interface extends it. It is
     * handed to every page's MaskLayoutSwitchAdapter.
     */
    public interface OnLayoutSwitchListener extends MediaChipEditLayoutDelegate.OnLayoutTabListener {
        void onLayoutSelected(MaskLayoutInfoEntity item);
    }

    public interface OnShowDialogListener {
        void onShowFrame();
    }
}
