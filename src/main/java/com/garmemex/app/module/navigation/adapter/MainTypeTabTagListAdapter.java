/*
 * Shows a category's tags as selectable chips, highlighting the checked one with white text on a
 * red rounded background. Binding a checked tag also reports it to the shared listener and posts a
 * secondary-sort analytics event chosen by content type, but reportedTagKey suppresses repeats
 * until the tag is unchecked or the list is cleared.
 */
package com.garmemex.app.module.navigation.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.prilanor.android.ui.adpater.BaseRvCheckedAdapter;
import com.prilanor.android.ui.adpater.BaseRvHolder;
import com.garmemex.app.R;
import com.garmemex.app.common.entity.IntroCategory;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;

/**
 * @describe 分类 - 标签样式Adapter
 */

public class MainTypeTabTagListAdapter extends BaseRvCheckedAdapter<IntroCategory, MainTypeTabTagListAdapter.ViewHolder> {
    private String contentType;
    private MainTypeTabTagAdapter.OnTypeTagSelectedListener listener;
    /**
     * Key of the tag last reported, built with String.valueOf from its id; null when no tag is
     * reported.
     */
    private String reportedTagKey;

    public MainTypeTabTagListAdapter(Context context, String contentType, MainTypeTabTagAdapter.OnTypeTagSelectedListener listener) {
        super(context);
        this.contentType = contentType;
        this.listener = listener;
    }

    @Override
    public int getLayoutId(int itemType) {
        return R.layout.list_item_main_type_tab_tag_list_layout;
    }

    @Override
    public void bindChecked(ViewHolder holder, IntroCategory item, boolean isChecked, int position) {
        super.bindChecked(holder, item, isChecked, position);
        holder.bindCategory(item, isChecked, position);
    }

    @Override
    public void clearItems() {
        super.clearItems();
        // A collapse empties the list, so the next expand reports its checked tag again.
        reportedTagKey = null;
    }

    final class ViewHolder extends BaseRvHolder {
        private TextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_list_item_type_tag_list);
        }

        public void bindCategory(IntroCategory category, boolean isChecked, int position) {
            nameView.setText(category.name);
            // String.valueOf gives a non-null key, so equals can be called on it even while
            // reportedTagKey is null.
            String tagKey = String.valueOf(category.id);
            // The listener call and the analytics event run from binding, only when the checked
            // tag differs from the one last reported, so a rebind does not report it again.
            if (isChecked) {
                nameView.setTextColor(getAppColor(R.color.white));
                nameView.setBackgroundResource(R.drawable.bg_red_14dp_corner_shape);
                // Worked example: tag "7" bound checked twice in a row reports once, because the
                // second bind finds key "7" already stored and stops after styling.
                if (tagKey.equals(reportedTagKey)) {
                    return;
                }
                reportedTagKey = tagKey;
                if (null != listener) {
                    listener.onTagSelected(category.name, category.id);
                }

                //埋点打点
                if ("video".equalsIgnoreCase(contentType)) {
                    AnalysisProxyUtils.postSimpleEvent("sort_video_secondary");
                } else if ("topic_poster".equalsIgnoreCase(contentType)) {
                    AnalysisProxyUtils.postSimpleEvent("sort_picture_secondary");
                }
            } else {
                nameView.setTextColor(getAppColor(R.color.black_3e3e));
                // Forgetting the key when its tag is unchecked lets a later check of the same tag
                // report again.
                if (tagKey.equals(reportedTagKey)) {
                    reportedTagKey = null;
                }
                // Resource 0 removes the checked background.
                nameView.setBackgroundResource(0);
            }
        }
    }
}
