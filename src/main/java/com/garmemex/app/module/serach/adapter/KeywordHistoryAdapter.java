/*
 * Lists saved search keywords, followed by one trailing clear-history row, and removes keywords
 * from both the list and stored history. Rows report to the activity's handler: message what 256
 * carries a tapped keyword, and what -1 is sent once the list has been emptied. The row's clear
 * button deletes a single keyword directly. Clearing everything goes through a confirmation
 * dialog.
 */
package com.garmemex.app.module.serach.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.Bind;
import butterknife.OnClick;

import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.ActivityBase;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.module.common.dialog.CommonAlertDialog;
import com.selnelio.tools.TextKits;
import com.garmemex.app.R;
import com.garmemex.app.basic.ui.extra.LocalHolderBase;
import com.garmemex.app.common.helper.SearchHistroyHelper;
import com.garmemex.app.common.helper.entity.SearchKeywordEntity;
import com.garmemex.app.module.serach.entity.SearchFlag;

import java.util.List;

public class KeywordHistoryAdapter extends BaseAdapter implements SearchFlag {
    private ActivityBase activity;
    private List<SearchKeywordEntity> keywords;
    private int historyIndex = -1;
    /**
     * A value of 0 makes the dialog clear the whole history; any other value removes only the
     * keyword at clickedPosition.
     */
    private int cleanMode = 1;
    private int clickedPosition;

    public KeywordHistoryAdapter(ActivityBase activity, List<SearchKeywordEntity> keywords,int type) {
        this.activity = activity;
        this.keywords = keywords;
        this.historyIndex = type;
    }

    private void clearHistory(int type) {
        SearchHistroyHelper.deleteKeyword(activity, null,type);
    }

    private void recordKeyword(String keyword) {
        // Deletes one keyword from stored history, passing type 0 instead of historyIndex.
        SearchHistroyHelper.deleteKeyword(activity, keyword, 0);
    }

    private void showClearDialog() {
        CommonAlertDialog.createWithMajorMsg(activity, activity.getString(R.string.clear_search_history))
                .setActionListener(new AlertActionListener() {
                    @Override
                    public void onShow(@NonNull DialogBase dialogBase) {
                        super.onShow(dialogBase);
                    }
                    @Override
                    public void onCancel(@NonNull DialogBase dialogBase) {
                        // The clearing runs in the dialog's cancel callback. With cleanMode 0 it
                        // wipes stored history of historyIndex's type, empties the list and tells
                        // the activity the list is empty.
                        super.onCancel(dialogBase);
                        if (cleanMode == 0) {
                            clearHistory(historyIndex);
                            keywords.clear();
                            activity.getHandler().sendEmptyMessage(-1);
                        } else {
                            recordKeyword(keywords.get(clickedPosition).keyword);
                            keywords.remove(clickedPosition);
                        }
                        notifyDataSetChanged();
                    }
                }).performShow();
    }

    @Override
    public int getCount() {
        // An empty list shows no rows at all, so the clear row only appears alongside keywords.
        // For example, 3 keywords give a count of 4: positions 0 to 2 are keywords and position 3
        // is the clear row.
        return keywords.isEmpty() ? 0 : keywords.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The clear row has no entity, so an empty string stands in for it.
        return position != keywords.size() ? keywords.get(position) : "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View view;
        if (convertView != null) {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        } else {
            view = activity.getLayoutInflater()
                    .inflate(R.layout.list_item_search_keyword_layout, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        // The position is refreshed on every bind because holders are recycled across rows, and
        // both delete() and the click listener read it.
        holder.position = position;
        // The row at index keywords.size() is the clear row: it hides the keyword layout and shows
        // the clear layout.
        if (position == keywords.size()) {
            holder.rl_search_history.setVisibility(View.GONE);
            holder.ll_search_history_clean.setVisibility(View.VISIBLE);
            holder.ll_search_history_clean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cleanMode = 0;
                    showClearDialog();
                }
            });
        } else {
            holder.rl_search_history.setVisibility(View.VISIBLE);
            holder.flDelete.setVisibility(View.VISIBLE);
            holder.ll_search_history_clean.setVisibility(View.GONE);
            TextKits.setLimitedText(holder.tvKeyword, 15, keywords.get(holder.position).keyword, "");
            // Tapping a keyword row records its position and sends what 256 with the keyword to
            // the activity's handler.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bounds check guards against a stale position if the list shrank after
                    // this row was bound.
                    if (keywords != null && !keywords.isEmpty() && holder.position < keywords.size()) {
                        KeywordHistoryAdapter.this.clickedPosition = holder.position;
                        activity.getHandler().sendMessage(
                                activity.getHandler().obtainMessage(256, keywords.get(holder.position).keyword));
                    }
                }
            });
        }

        return view;
    }

    public final class ViewHolder extends LocalHolderBase {
        @Bind(R.id.rl_root)RelativeLayout rlRoot;
        @Bind(R.id.iv_icon) ImageView ivIcon;
        @Bind(R.id.tv_keyword) TextView tvKeyword;
        @Bind(R.id.fl_clear)FrameLayout flDelete;
        @Bind(R.id.ll_search_history_clean)
        LinearLayout ll_search_history_clean;

        @Bind(R.id.rl_search_history)
        RelativeLayout rl_search_history;
        /**
         * The adapter position of the row this holder currently shows, set in getView.
         */
        private int position;

        public ViewHolder(View view) {
            super(view);
        }

        /**
         * Removes this row's keyword from stored history and from the list. If that empties the
         * list, the activity receives what -1, and the refresh also drops the clear row because
         * getCount then returns 0.
         */
        @OnClick(R.id.fl_clear)
        public void delete() {
            recordKeyword(keywords.get(position).keyword);
            keywords.remove(position);
            if (keywords.isEmpty() || keywords.size() <= 0) {
                activity.getHandler().sendEmptyMessage(-1);
            }
            notifyDataSetChanged();
        }
    }
}
