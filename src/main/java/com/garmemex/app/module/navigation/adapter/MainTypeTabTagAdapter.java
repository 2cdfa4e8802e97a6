/*
 * Lists template categories as rows that expand into a nested tag list when the base adapter marks
 * them checked. Checking an expanded row collapses it and clears the check, checking a collapsed
 * row expands it, and unchecked rows collapse. applySelection turns a path of category id and tag
 * id into pending positions and checks the category; expandItem later consumes the pending tag
 * position once and resets it to -1. Tag adapters are cached per category id and share the
 * listener, while a category without tags reports itself to the listener directly.
 */
package com.garmemex.app.module.navigation.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.prilanor.android.ui.adpater.BaseRvCheckedAdapter;
import com.prilanor.android.ui.adpater.BaseRvHolder;
import com.prilanor.android.ui.anim.AnimationHelper;
import com.prilanor.android.ui.custom.SuperTextView;
import com.prilanor.android.ui.custom.recycler.RecyclerViewWrapper;
import com.selnelio.tools.ScreenUtils;
import com.garmemex.app.R;
import com.garmemex.app.common.entity.IntroCategory;
import com.garmemex.app.common.entity.TplCategoryEntity;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe 分类列表适配器
 */

public class MainTypeTabTagAdapter extends BaseRvCheckedAdapter<TplCategoryEntity, MainTypeTabTagAdapter.ViewHolder> {
    /**
     * Start delay for the expand animation: 0 for the first animated expand, then 100 ms for later
     * ones, and reset to 0 whenever a tagless category is expanded.
     */
    private int animDelay = 0;
    /**
     * Pending positions from applySelection; -1 means nothing is pending, and each is reset to -1
     * once applied.
     */
    private int selectedCategoryPos = -1;
    private int selectedTagPos = -1;

    private OnTypeTagSelectedListener tagSelectedListener;
    /**
     * Keyed by category id; entries are kept after a collapse, which only empties their items.
     */
    private Map<String, MainTypeTabTagListAdapter> tagAdapters = new HashMap<>();
    private String[] selectedPath;
    private String contentType;
    private RecyclerViewWrapper recyclerView2;

    public MainTypeTabTagAdapter(Context context, String contentType) {
        super(context);
        this.contentType = contentType;
    }

    @Override
    public int getLayoutId(int itemType) {
        return R.layout.list_item_main_type_tab_tag_layout;
    }

    @Override
    public void bindChecked(ViewHolder holder, TplCategoryEntity item, boolean isChecked, int position) {
        super.bindChecked(holder, item, isChecked, position);
        holder.titleView.setText(item.name);

        // Checking an already expanded row acts as a second tap that closes it and leaves no row
        // checked.
        if (isChecked) {
            if (holder.isExpanded()) {
                collapseItem(holder, item);
                clearChecked();
            } else {
                expandItem(holder, item, position);
            }
        } else {
            collapseItem(holder, item);
        }
    }

    /**
     * 选中标签 - 选中内容
     *
     * @return 选中的标签所在绝对位置（不是标签内容位置）
     */
    public int applySelection(String[] selectedPath) {
        this.selectedPath = selectedPath;
        resolveInitialSelection();
        int pos = 0;
        // Worked example: path {"a", "b"} with category "a" at index 2 checks row 2 and returns 2;
        // with no match, row 0 is checked and 0 is returned.
        if(!CheckNullHelper.isIndexOutOfBounds(selectedCategoryPos, getItems())){
            setChecked(selectedCategoryPos);
            pos = selectedCategoryPos;
            selectedCategoryPos = -1;
        }else{
            setChecked(0);
        }

        return pos;
    }

    private void resolveInitialSelection() {
        // An empty list or path leaves both pending positions as they were.
        if (CheckNullHelper.isCollectionEmpty(getItems())
                || CheckNullHelper.isArrayEmpty(selectedPath)) {
            return;
        }

        String selectedCategoryId = selectedPath[0];
        for (int i = 0, N = getItems().size(); i < N; i++) {
            TplCategoryEntity category = getItem(i);
            if (selectedCategoryId.equals(category.id)) {
                selectedCategoryPos = i;
                // A path holding only the category id drops any pending tag.
                if (selectedPath.length < 2) {
                    selectedTagPos = -1;
                    return;
                }

                String selectedTagId = selectedPath[1];
                if (CheckNullHelper.isCollectionEmpty(category.tags)) {
                    return;
                }

                for (int j = 0, M = category.tags.size(); j < M; j++) {
                    IntroCategory tag = category.tags.get(j);
                    if (selectedTagId.equals(tag.id)) {
                        selectedTagPos = j;
                        return;
                    }
                }
                return;
            }
        }
    }

    public void setOnTypeTagSelectedListener(OnTypeTagSelectedListener tagSelectedListener) {
        this.tagSelectedListener = tagSelectedListener;
    }

    private void collapseItem(final ViewHolder holder, TplCategoryEntity item) {
        holder.titleView.setBackgroundColor(getAppColor(R.color.gray_f7f7));
        holder.titleView.setLeftDrawable(0);
        holder.titleView.setTextColor(getAppColor(R.color.black_3e3e));
        // No adapter exists until the category has been expanded once.
        final MainTypeTabTagListAdapter adapter = tagAdapters.get(item.id);
        if (adapter == null || adapter.isItemsEmpty()) {
            holder.tagListContainer.setVisibility(View.GONE);
        } else {
            holder.tagRecyclerView.setAdapter(adapter);
            adapter.clearChecked();
            int fromY = holder.tagListContainer.getMeasuredHeight();
            int toY = 0;
            // The container shrinks from its measured height to 0 over 100 ms; only when the
            // animation ends are the tag items cleared and the container hidden, so the next
            // expand takes the animated path.
            AnimationHelper.animateHeight(holder.tagListContainer, fromY, toY, 100, () -> finishCollapse(adapter, holder));
        }

        holder.setExpanded(false);
    }

    private static void finishCollapse(MainTypeTabTagListAdapter adapter, ViewHolder holder) {
        adapter.clearItems();
        holder.tagListContainer.setVisibility(View.GONE);
    }

    private void expandItem(final ViewHolder holder, final TplCategoryEntity item, final int position) {
        final int listHeight;
        holder.titleView.setBackgroundColor(getAppColor(R.color.white));
        holder.titleView.setLeftDrawable(R.drawable.bg_red_line_shape);
        // A category without tags is selected as a leaf: it gets the highlighted text colour and
        // is reported with its name and id, and the analytics event is chosen by content type,
        // ignoring case; other content types post no event.
        if (CheckNullHelper.isCollectionEmpty(item.tags)) {
            holder.titleView.setTextColor(getAppColor(R.color.app_main_color));
            holder.titleView.setLeftDrawable(R.drawable.bg_red_line_shape);
            animDelay = 0;
            if (null != tagSelectedListener) {
                tagSelectedListener.onTagSelected(item.name, item.id);
            }

            //埋点打点
            if ("video".equalsIgnoreCase(contentType)) {
                AnalysisProxyUtils.postSimpleEvent("sort_video_first");
            } else if ("topic_poster".equalsIgnoreCase(contentType)) {
                AnalysisProxyUtils.postSimpleEvent("sort_picture_first");
            }

        } else {
            holder.titleView.setTextColor(getAppColor(R.color.black_3e3e_35));
            holder.tagListContainer.setVisibility(View.VISIBLE);
            final List<IntroCategory> tags = item.tags;
            final int minHeight = ScreenUtils.dpToPx(getAppContext(), 53);
            // Worked example: 4 tags at 53 dp, if 53 dp is 159 px, give a list height of 636 px.
            listHeight = minHeight * tags.size();
            MainTypeTabTagListAdapter adapter = tagAdapters.get(item.id);
            if (adapter == null) {
                // The nested adapter reuses this adapter's listener, so tag picks are reported the
                // same way as leaf categories.
                adapter = new MainTypeTabTagListAdapter(getTheActivity(), contentType, tagSelectedListener);
                tagAdapters.put(item.id, adapter);
            }

            holder.tagRecyclerView.setAdapter(adapter);
            // An empty tag adapter means a first expansion or a finished collapse: fill it, check
            // the pending tag or else the first, and grow the container from 0 to full height over
            // 300 ms.
            if (adapter.isItemsEmpty()) {
                adapter.replaceItems(tags);
                int pos = 0;
                if(!CheckNullHelper.isIndexOutOfBounds(selectedTagPos, tags)) {
                    pos = selectedTagPos;
                    selectedTagPos = -1;
                }

                adapter.setChecked(pos);
                final int selectPos = pos;
                AnimationHelper.animateHeight(holder.tagListContainer, 0, listHeight, 300, animDelay, () -> {
                    // When this row's position lies past getLastDataPosition(true) of the outer
                    // list, it scrolls by one tag height per tag up to the checked one; selectPos
                    // 2 scrolls by 3 × minHeight.
                    if (null != recyclerView2 && position > recyclerView2.getLastDataPosition(true)) {
                        recyclerView2.smoothScrollBy(0, minHeight * (selectPos + 1));
                    }
                });
                animDelay = 100;
            } else {
                // Items still present, for instance while a collapse animation runs or on a
                // rebind, skip the animation and set the full height directly.
                holder.tagListContainer.getLayoutParams().height = listHeight;
                holder.tagListContainer.requestLayout();

                if (!CheckNullHelper.isIndexOutOfBounds(selectedTagPos, tags)) {
                    adapter.setChecked(selectedTagPos);     //选中内容区域
                    if (null != recyclerView2 && position > recyclerView2.getLastDataPosition(true)) {
                        recyclerView2.smoothScrollBy(0, minHeight * (selectedTagPos + 1));
                    }
                    selectedTagPos = -1;
                }
            }
        }

        holder.setExpanded(true);
    }

    public void setRecyclerView(RecyclerViewWrapper recyclerView1) {
        this.recyclerView2 = recyclerView1;
    }

    final class ViewHolder extends BaseRvHolder {
        private SuperTextView titleView;
        private LinearLayout tagListContainer;
        private RecyclerViewWrapper tagRecyclerView;
        /**
         * Kept per holder and set by collapseItem and expandItem; bindChecked reads it to decide
         * whether a checked row toggles closed.
         */
        private boolean expanded = false;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = (SuperTextView) itemView.findViewById(R.id.tv_list_item_type_tag);
            tagListContainer = (LinearLayout) itemView.findViewById(R.id.ll_list_item_type_tag_list);
            tagRecyclerView = (RecyclerViewWrapper) itemView.findViewById(R.id.rv_list_item_type_tag_list);
        }

        public boolean isExpanded() {
            return expanded;
        }

        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }
    }

    public interface OnTypeTagSelectedListener {
        /**
         * The first argument receives the item's display name, the second its id.
         */
        void onTagSelected(String type, String tagId);
    }
}
