/*
 * Lists albums and their media files in a refreshable list whose ExtractAlbumVideoAdapter is built
 * through createAdapter. Album data is pushed in from outside with setAlbumData and may arrive
 * before or after the adapter exists. For that reason both setAlbumData and loadData go through
 * refreshList, which fills the adapter only when names and an adapter are both present. The
 * is_music_libary flag is read in onPreload and passed to the adapter.
 */
package com.garmemex.app.module.media.extract.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.selnelio.tools.content.MediaFile;
import com.garmemex.app.R;
import com.garmemex.app.basic.ui.BaseRefreshDelegateLoadFragment;
import com.garmemex.app.module.media.extract.adapter.ExtractAlbumVideoAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExtractVideoAlbumFragment extends BaseRefreshDelegateLoadFragment<ExtractAlbumVideoAdapter> {
    /**
     * Set in onPreload. createAdapter passes its current value, so the adapter gets the argument
     * only if it is created after onPreload.
     */
    protected boolean isMusicLibrary;
    private List<String> albumNames;
    private Map<String, ArrayList<MediaFile>> albumVideos;
    protected ExtractAlbumVideoAdapter adapter2;

    public static ExtractVideoAlbumFragment newInstance(boolean isMusicLibrary) {
        ExtractVideoAlbumFragment fragment = new ExtractVideoAlbumFragment();
        fragment.getArguments().putBoolean("is_music_libary", isMusicLibrary);
        return fragment;
    }



    private void refreshList() {
        hideLoading();
        // hideLoading runs before the checks, so loading is hidden even when there is nothing to
        // show. A fragment that is no longer available, or a null or empty name list, leaves the
        // list untouched.
        if (!this.isAvailable() || albumNames == null || albumNames.isEmpty()) return;
        if (adapter2 != null) {
            adapter2.addAlbumFiles(albumNames, albumVideos);
            refreshDelegate.hideAllLoading();
            // The refresh finishes with the adapter's item count as counted after the add.
            refreshDelegate.finishRefreshWithSize(adapter2.getItemCount());
        }
    }

    @Override
    public ExtractAlbumVideoAdapter createAdapter() {
        // Keeps a reference in adapter2 so refreshList can add data later. Until this runs,
        // refreshList adds nothing.
        return (adapter2 = new ExtractAlbumVideoAdapter(getTheActivity(), isMusicLibrary));
    }

    public void setAlbumData(List<String> albumNames, Map<String, ArrayList<MediaFile>> albumVideos) {
        this.albumNames = albumNames;
        this.albumVideos = albumVideos;
        refreshList();
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_extract_album_list_layout;
    }

    @Override
    public void initViews() {
        // Pull-to-refresh is off because data only ever arrives through setAlbumData.
        this.setRefreshEnabled(false);
        this.setEmptyState(getAppString(R.string.extract_empty_tips), R.drawable.ic_state_view_content_empty);
    }

    @Override
    protected void onPreload(@NonNull Context link, @Nullable Bundle paramMap) {
        super.onPreload(link, paramMap);
        isMusicLibrary = getArguments().getBoolean("is_music_libary", false);
    }

    @Override
    public void loadData(boolean remote, boolean fetch) {
        // Ignores both flags and re-shows whatever album data is already stored, if any.
        refreshList();
    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }
}
