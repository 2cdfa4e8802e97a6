/*
 * Lists the saved search keywords for one search type as tappable tags. onSetupView maps the type
 * from the fragment arguments to a code, and reloadTags reads that type's history, tells the
 * activity handler whether to show the clear button (768 or 1024), and rebuilds the tags. Tapping
 * a tag sends the keyword to the activity handler as message 256. The delete button removes stored
 * keywords and clears the views. A callback on the activity handler reloads the tags on message 0
 * while the view is alive.
 */
package com.garmemex.app.module.serach.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.Bind;
import butterknife.OnClick;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.SuperHandler;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.module.common.base.LocalFragmentBase;
import com.prilanor.android.ui.custom.tag.Tag;
import com.prilanor.android.ui.custom.tag.TagListView;
import com.garmemex.app.R;
import com.garmemex.app.common.helper.SearchHistroyHelper;
import com.garmemex.app.common.helper.entity.SearchKeywordEntity;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;
import com.garmemex.app.module.serach.entity.SearchFlag;
import com.garmemex.app.module.serach.helper.TypeFormatHelper;
import com.garmemex.app.module.serach.ui.TplSearchActivity;

import java.util.ArrayList;
import java.util.List;

public class FragSearchHistory extends LocalFragmentBase implements TagListView.OnTagClickListener, SearchFlag {

    @Bind(R.id.tag_view)
    TagListView tagView;
    /**
     * Refilled from SearchHistroyHelper on every reload, so it mirrors the stored history, not
     * local edits.
     */
    private List<SearchKeywordEntity> searchHistory = new ArrayList<>();
    private String searchType = "";
    private int searchTypeCode = 0;
    private List<Tag> tags;
    /**
     * Remembers which handler already has this fragment's callback. If onSetupView runs again with
     * the same activity handler, no second callback is added.
     */
    private Object reloadHandlerOwner;
    /**
     * True from the end of onSetupView until onPerformDestroy; reload messages are ignored while
     * it is false.
     */
    private boolean viewAlive;

    private void reloadTags() {
        searchHistory.clear();
        searchHistory.addAll(SearchHistroyHelper.getHistoryKeywords(getContext(), searchTypeCode));
        // 768: hide the clear button, 1024: show it
        if (searchHistory.isEmpty()) {
            getTheActivity().getHandler().sendEmptyMessage(768);
        } else {
            getTheActivity().getHandler().sendEmptyMessage(1024);
        }
        tags = new ArrayList<>();
        for (SearchKeywordEntity h : searchHistory) {
            Tag tag = new Tag();
            tag.setTitle(h.keyword);
            tags.add(tag);
        }
        tagView.setTags(tags, 4);
    }

    /**
     * The type is stored under "bundle_key_search_type"; onSetupView reads "all" if the key is
     * missing.
     */
    public static FragSearchHistory newInstance(String searchType) {
        FragSearchHistory fragment = new FragSearchHistory();
        Bundle args = new Bundle();
        args.putString("bundle_key_search_type", searchType);
        fragment.setArguments(args);
        return fragment;
    }


    @OnClick(R.id.iv_delete)
    public void onViewClicked() {
        // Passes a null keyword with the type code, then clears the local tags and views and sends
        // 768 to hide the clear button.
        SearchHistroyHelper.deleteKeyword(getTheActivity(), null, searchTypeCode);
        if (tags != null) {
            tags.clear();
        }
        if (tagView != null) {
            tagView.removeAllViews();
        }
        getTheActivity().getHandler().sendEmptyMessage(768);
    }

    @Override
    public void onTagClick(TextView textView, Tag tag) {
        AnalysisProxyUtils.postSimpleEvent("recently_searched");
        Log.e("TplSearchActivity", "onTagClick: " + textView.getText().toString());
        ((TplSearchActivity) getTheActivity()).skipNextSearch = true;
        // Sends the tag text as message 256, the code that FragMusicSearchResult treats as a
        // result click.
        getTheActivity().getHandler().sendMessage(getTheActivity().getHandler().obtainMessage(256, textView.getText().toString()));
    }

    @Override
    protected int bindLayout() {
        return R.layout.frag_history;
    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    public void releaseTagView(){
        if (tagView != null){
            tagView.removeAllViews();
        }
    }
    @Override
    protected void onPerformDestroy() {
        super.onPerformDestroy();
        viewAlive = false;
        releaseTagView();
    }

    @Override
    protected void onSetupView(@NonNull View contentView, Bundle savedInstanceState) {
        super.onSetupView(contentView, savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, searchType stays "" before being mapped to a code.
            searchType = getArguments().getString("bundle_key_search_type", "all");
        }
        searchTypeCode = TypeFormatHelper.typeToCode(searchType);
        reloadTags();
        tagView.setOnTagClickListener(this);
        viewAlive = true;
        // Skips registration when this handler already has the callback.
        if (reloadHandlerOwner == getTheActivity().getHandler()) {
            return;
        }
        reloadHandlerOwner = getTheActivity().getHandler();
        getTheActivity().getHandler().addExtraHandler(new SuperHandler.ExtraHandler() {
            @Override
            public void handle(Message msg) {
                // Message 0 triggers a reload only while the view is alive and tagView is bound.
                if (msg.what == 0 && viewAlive && tagView != null) {
                    reloadTags();
                }
            }
        });
    }
}
