package com.garmemex.app.module.serach.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.module.common.base.LocalFragmentBase;
import com.prilanor.android.ui.custom.tag.Tag;
import com.prilanor.android.ui.custom.tag.TagListView;
import com.garmemex.app.R;
import com.garmemex.app.core.http.TplInfoHttpClient;
import com.garmemex.app.databinding.FragHotSearchBinding;
import com.garmemex.app.module.serach.entity.SearchFlag;
import com.garmemex.app.module.serach.ui.TplSearchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the server's hot keywords (topic/keyword/hot) for one search type as tags. A tag tap is
 * handed to the search activity as message 256, as a history tag is.
 */
public class FragHotSearch extends LocalFragmentBase implements TagListView.OnTagClickListener, SearchFlag {

    private static final int HOT_KEYWORD_COUNT = 20;

    private FragHotSearchBinding binding;
    private String searchType = "";

    public static FragHotSearch newInstance(String searchType) {
        FragHotSearch fragment = new FragHotSearch();
        Bundle args = new Bundle();
        args.putString("bundle_key_search_type", searchType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int bindLayout() {
        return R.layout.frag_hot_search;
    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    @Override
    protected void onSetupView(@NonNull View contentView, Bundle savedInstanceState) {
        super.onSetupView(contentView, savedInstanceState);
        binding = FragHotSearchBinding.bind(contentView);
        if (getArguments() != null) {
            searchType = getArguments().getString("bundle_key_search_type", "all");
        }
        binding.tagView.setOnTagClickListener(this);
        binding.tvHotSearch.setVisibility(View.GONE);
        binding.hotLv.setVisibility(View.GONE);
        loadHotKeywords();
    }

    private void loadHotKeywords() {
        new TplInfoHttpClient(this).getHotKeywords(searchType, 1, HOT_KEYWORD_COUNT, new HttpClientBase.ArrayCallback<String>(this) {
            @Override
            public boolean onError(ClientError error) {
                // No hot words: the title stays hidden and the history shows alone.
                return true;
            }

            @Override
            public void onSuccess(@NonNull List<String> list, @Nullable String extra) {
                if (binding == null) {
                    return;
                }
                List<Tag> tags = new ArrayList<>();
                for (String keyword : list) {
                    Tag tag = new Tag();
                    tag.setTitle(keyword);
                    tags.add(tag);
                }
                binding.tvHotSearch.setVisibility(tags.isEmpty() ? View.GONE : View.VISIBLE);
                binding.tagView.setTags(tags, 4);
            }
        });
    }

    @Override
    public void onTagClick(TextView textView, Tag tag) {
        ((TplSearchActivity) getTheActivity()).skipNextSearch = true;
        getTheActivity().getHandler().sendMessage(getTheActivity().getHandler().obtainMessage(256, textView.getText().toString()));
    }

    @Override
    protected void onPerformDestroy() {
        super.onPerformDestroy();
        if (binding != null) {
            binding.tagView.removeAllViews();
        }
    }
}
