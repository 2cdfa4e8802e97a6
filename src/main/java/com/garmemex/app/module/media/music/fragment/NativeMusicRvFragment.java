/*
 * Lists audio files found on the device, lets the user filter them by text, and stops preview
 * playback when the selected row scrolls away or the fragment pauses. onSetupView builds the
 * adapter and then calls getNativeMusicDatas. That either starts a MediaScanner scan that reports
 * back to onResult, or hands the adapter the static cache filled by an earlier scan. Because cache
 * is static it outlives the fragment, so later instances in the same process skip the scan. Edits
 * in the search box run afterTextChanged, which filters that same cache.
 */
package com.garmemex.app.module.media.music.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prilanor.android.app.core.ActivityBase;
import com.prilanor.android.module.common.base.LocalFragmentBase;
import com.selnelio.tools.KeyBoardUtils;
import com.selnelio.tools.content.MediaFile;
import com.selnelio.tools.content.MediaScanner;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.pullrefresh.RefreshStateView;
import com.garmemex.app.config.GlobalConfig;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;
import com.garmemex.app.module.media.music.adapter.MusicLibAdapter;
import com.garmemex.app.module.media.music.entity.MusicInfoEntity;

import java.util.ArrayList;

public class NativeMusicRvFragment extends LocalFragmentBase implements TextWatcher, MediaScanner.MediaLoader {
    /**
     * Shared by every instance of this fragment; onResult appends each scan result to it, and
     * afterTextChanged treats it as the unfiltered list.
     */
    private static ArrayList<MusicInfoEntity> cache = new ArrayList<>();

    @Bind(R.id.rv_nativemusic)
    RecyclerView mRecyclerView;
    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.common_refresh_state_view)
    RefreshStateView refreshStateView;
    private MusicLibAdapter adapter;

    private static final String TAG = "NativeMusicRvFragment";

    /**
     * Scans only when the cache is empty; otherwise it refills the adapter from the cache, and
     * only if the adapter has no items yet, so an existing list is left alone.
     */
    private void getNativeMusicDatas() {
        logcat.debug(TAG, GlobalConfig.getConfigInfo().file_scan_mimes);

        if (cache.isEmpty()) {
            showLoading("");
            // A file passes when it matches one of the configured MIME types and lasts over 3
            // seconds (3 * 1000 ms), so a 2500 ms clip is dropped. The config string loses its
            // spaces and is split on commas, so "audio/mpeg, audio/aac" gives two entries.
            MediaScanner.scanWithCache(getTheActivity(), null, 256,
                    2, 1, false,
                    mediaFile -> mediaFile.defaultFilter(GlobalConfig.getConfigInfo().file_scan_mimes.replaceAll(" ", "").split(","))
                            && mediaFile.getDuration() > 3 * DateUtils.SECOND_IN_MILLIS,
                    null, this);
        } else {
            if (adapter.isNullOrEmpty()) {
                adapter.setItems(cache);
            }
        }
    }

    public static NativeMusicRvFragment newIntance() {
        return new NativeMusicRvFragment();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        AnalysisProxyUtils.postSimpleEvent("editVideo_searchLocalMusic");
        // The search cannot run without text or an adapter; if only the text is null, the
        // adapter's source is still switched to 4 before returning.
        if (editable == null || adapter == null) {
            if (adapter != null) {
                adapter.setSource(4);
            }
            return;
        }
        adapter.setSource(3);
        String trim = editable.toString();
        ArrayList<MusicInfoEntity> search = new ArrayList<>();
        if (!TextUtils.isEmpty(trim)) {
            for (int i = 0; i < cache.size(); i++) {
                MusicInfoEntity items = cache.get(i);
                String artist = items.artist;
                String name = items.name;
                // Case-sensitive substring match on artist or title; a null field is skipped
                // rather than matched.
                if ((artist != null && artist.contains(trim)) || (name != null && name.contains(trim))) {
                    search.add(items);
                }
            }
        }

        // An empty query or no match shows the whole cache instead of an empty list, so typing
        // "zzz" with no hits leaves every track visible.
        if (search.isEmpty()) {
            search = cache;
        }

        adapter.setItems(search);
    }

    public void hideKeyboard() {
        KeyBoardUtils.hideSoftInputFromView(getTheActivity(), etSearch);
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_native_music_rv;
    }

    @Override
    protected void onPerformPause() {
        super.onPerformPause();
        if (adapter != null) {
            adapter.stopPlayback();
        }
    }


    @Override
    public void onResult(ArrayMap<String, ArrayList<MediaFile>> mediaFiles, ArrayList<String> whichPos) {
        // The scan reports back asynchronously, so the fragment may already be gone; its views are
        // then left untouched.
        if (!isAvailable()) {
            return;
        }

        hideLoading();
        refreshStateView.hide();
        // A null or empty map ends in the empty-state view and leaves the cache unchanged.
        if (mediaFiles == null || mediaFiles.isEmpty()) {
            refreshStateView.setEmptyState(getString(R.string.content_empty));
            return;
        }
        ArrayList<MediaFile> mediaFileList = new ArrayList<>();
        for (String key : mediaFiles.keySet()) {
            mediaFileList.addAll(mediaFiles.get(key));
        }

        for (MediaFile file : mediaFileList) {
            MusicInfoEntity entity = new MusicInfoEntity();
            entity.musicUrl = file.getUri();
            entity.filepath = file.getUri();
            entity.name = file.getTitle();
            entity.artist = file.getArtist();
            entity.album = file.getBucket();
            // Stored as whole seconds in text, e.g. 215400 ms becomes "215".
            entity.duration = String.valueOf(file.getDuration() / 1000);
            entity.source = 2;
            entity.sourceId = "";
            entity.id = "";
            entity.isInApp = 2;
            cache.add(entity);
        }
        adapter.setItems(cache);
    }

    @Override
    protected void onSetupView(@NonNull View contentView, @Nullable Bundle arguments) {
        super.onSetupView(contentView, arguments);
        adapter = new MusicLibAdapter((ActivityBase) getActivity(), 1, "", 4);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getTheActivity()));
        mRecyclerView.setAdapter(adapter);
        // the adapter must exist before cached results are handed to it
        getNativeMusicDatas();
        // Right after a scan starts the cache is still empty, so the empty state shows until
        // onResult hides it.
        if (cache.isEmpty()) {
            refreshStateView.setEmptyState(getString(R.string.content_empty));
        } else {
            refreshStateView.hide();
        }

        etSearch.addTextChangedListener(this);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (adapter == null) return;
                MusicLibAdapter.MusicLibHolder holder = adapter.getSelectedHolder();
                if ((holder == null) || !(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }
                int firstvisable = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                int lastvisable = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // Playback stops once the selected row leaves the visible range; with rows 5 to 12
                // on screen and position2 at 3, it stops.
                if ((firstvisable > holder.position2) || (lastvisable < holder.position2)) {
                    adapter.stopPlayback();
                }
            }
        });
    }

    @OnClick(R.id.et_search)
    public void search() {
        KeyBoardUtils.showSoftInput(getTheActivity(), etSearch);
    }
}
