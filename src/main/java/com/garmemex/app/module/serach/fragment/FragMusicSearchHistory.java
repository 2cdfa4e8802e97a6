package com.garmemex.app.module.serach.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.SuperHandler;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.module.common.base.LocalFragmentBase;
import com.prilanor.android.ui.custom.tag.Tag;
import com.prilanor.android.ui.custom.tag.TagListView;
import com.garmemex.app.R;
import com.garmemex.app.common.helper.SearchHistroyHelper;
import com.garmemex.app.common.helper.entity.SearchKeywordEntity;
import com.garmemex.app.databinding.FragMusicSearchHistoryBinding;
import com.garmemex.app.module.serach.entity.SearchFlag;
import com.garmemex.app.module.serach.helper.TypeFormatHelper;
import com.garmemex.app.module.serach.ui.MusicSearchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The music search's saved keywords (type code 2, the code FragMusicSearchResult saves under) as
 * tags. A tag tap goes to the activity as message 256; 768 and 1024 hide and show the history.
 */
public class FragMusicSearchHistory extends LocalFragmentBase implements TagListView.OnTagClickListener, SearchFlag {

    private FragMusicSearchHistoryBinding binding;
    private int searchTypeCode = 2;
    private List<Tag> tags;
    private Object reloadHandlerOwner;
    private boolean viewAlive;

    public static FragMusicSearchHistory newInstance(String searchType) {
        FragMusicSearchHistory fragment = new FragMusicSearchHistory();
        Bundle args = new Bundle();
        args.putString("bundle_key_search_type", searchType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int bindLayout() {
        return R.layout.frag_music_search_history;
    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    private void reloadTags() {
        List<SearchKeywordEntity> history = SearchHistroyHelper.getHistoryKeywords(getContext(), searchTypeCode);
        getTheActivity().getHandler().sendEmptyMessage(history.isEmpty() ? 768 : 1024);
        tags = new ArrayList<>();
        for (SearchKeywordEntity h : history) {
            Tag tag = new Tag();
            tag.setTitle(h.keyword);
            tags.add(tag);
        }
        binding.tagView.setTags(tags, 4);
    }

    @Override
    public void onTagClick(TextView textView, Tag tag) {
        ((MusicSearchActivity) getTheActivity()).skipNextSearch = true;
        getTheActivity().getHandler().sendMessage(getTheActivity().getHandler().obtainMessage(256, textView.getText().toString()));
    }

    public void releaseTagView() {
        if (binding != null) {
            binding.tagView.removeAllViews();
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
        binding = FragMusicSearchHistoryBinding.bind(contentView);
        if (getArguments() != null) {
            searchTypeCode = TypeFormatHelper.typeToCode(getArguments().getString("bundle_key_search_type", "music"));
        }
        binding.ivDelete.setOnClickListener(v -> {
            SearchHistroyHelper.deleteKeyword(getTheActivity(), null, searchTypeCode);
            if (tags != null) {
                tags.clear();
            }
            releaseTagView();
            getTheActivity().getHandler().sendEmptyMessage(768);
        });
        binding.tagView.setOnTagClickListener(this);
        reloadTags();
        viewAlive = true;
        if (reloadHandlerOwner == getTheActivity().getHandler()) {
            return;
        }
        reloadHandlerOwner = getTheActivity().getHandler();
        getTheActivity().getHandler().addExtraHandler(new SuperHandler.ExtraHandler() {
            @Override
            public void handle(Message msg) {
                // Message 0 reloads the tags from storage, as after a search or a clear.
                if (msg.what == 0 && viewAlive) {
                    reloadTags();
                }
            }
        });
    }
}
