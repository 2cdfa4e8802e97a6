/*
 * Lists device media as a selectable grid inside a parent selector fragment. Creating the view
 * inflates the layout, sets up a 4-column grid adapter and starts a cached media scan. The scan
 * runs each file through filterMedia, then hands the result map to onScanResult, which fills the
 * adapter or shows the empty view. The active flag is set in onCreate and onCreateView and cleared
 * in onDestroy and onDetach, and callbacks that arrive while it is false do nothing. A loading
 * dialog is shown from onViewCreated and hidden when a result is applied.
 */
package com.prilanor.android.media.ui.modul.selector;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.modul.selector.adapter.FragmentSeletorListAdapter;
import com.prilanor.android.media.ui.modul.selector.adapter.RcvCheckedAdapter;
import com.selnelio.media.recycler.OpenHelper;
import com.selnelio.tools.content.MediaFile;
import com.selnelio.tools.content.MediaScanner;

import selnelio.medialib.R;

import java.util.ArrayList;

public class FragSelectorNative extends Fragment {
    // Scan callbacks are ignored unless the fragment is alive.
    private transient boolean active;
    private RecyclerView recyclerView;
    /**
     * Kept across view recreation: initRecyclerView builds a new adapter only when none exists, so
     * earlier items stay until the next scan replaces them.
     */
    private FragmentSeletorListAdapter adapter;
    private MediaScanner.MediaFilter filter;
    private MediaScanner.MediaLoader loader;
    /**
     * Starts as a default config from the constructor and is replaced by setConfig; only its
     * filterMinDuration is read here.
     */
    private FragSelector.SelectorConfig config;
    private TextView emptyView;

    public FragSelectorNative() {
        Logcat.forObject(this);
        MediaActionContext.getInstance();
        config = new FragSelector.SelectorConfig();
    }

    private void initRecyclerView(ViewGroup view) {
        recyclerView = view.findViewById(R.id.rcy);
        if (adapter == null) {
            adapter = new FragmentSeletorListAdapter();
        }
        // The parent fragment must implement the check-change listener or this cast throws
        // ClassCastException; with no parent, null is passed.
        adapter.setOnItemCheckChangeListener((RcvCheckedAdapter.OnItemCheckChangeListener) getParentFragment());
        OpenHelper.openGridWithDimenDivider(recyclerView, adapter, 4, R.dimen.baron_list_div_size4);
    }

    private void scanMedia() {
        // Both callbacks are kept in fields and set to null in onDestroy.
        filter = (mediaFile) -> filterMedia(mediaFile);
        loader = (map, mediaItems) -> onScanResult(map, mediaItems);
        MediaScanner.scanWithCache(requireActivity(), null, 0x10, 0, 1, false, filter, null, loader);
    }

    private void onScanResult(ArrayMap arrayListArrayMap, ArrayList mediaItems) {
        // If the shared context or its config is missing, the result is dropped and the loading
        // dialog stays visible.
        if (MediaActionContext.getInstance() == null || MediaActionContext.getInstance().getConfig() == null) {
            return;
        }
        if (active) {
            MediaActionContext.getInstance().hideLoading();
            // The scan result list is read from the "media" key, and each file becomes one
            // Modifier whose id and native URL are the file's URI.
            final ArrayList<MediaFile> mediaFiles = (ArrayList<MediaFile>) arrayListArrayMap.get("media");
            ArrayList<Modifier> modifiers = new ArrayList<>();
            for (MediaFile mediaItem : mediaFiles) {
                modifiers.add(Modifier.newIns(mediaItem));
            }
            // With no matches, the grid is hidden and the old adapter items are left as they were.
            if (modifiers.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                return;
            }
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // Replaces the list as a whole rather than merging, so a rescan never shows the same
            // items twice.
            adapter.getItems().clear();
            adapter.getItems().addAll(modifiers);
            adapter.notifyDataSetChanged();
        }
    }

    private boolean filterMedia(MediaFile mediaFile) {
        if (MediaActionContext.getInstance() == null || MediaActionContext.getInstance().getConfig() == null) {
            return false;
        }
        if (active) {
            // A file is kept only if it passes the default MIME check and its duration is strictly
            // greater than the minimum; with filterMinDuration 3000, a duration of 3000 is dropped
            // and 3001 is kept.
            return mediaFile.defaultFilter(MediaActionContext.getInstance().getConfig().getSupportMediaMimeType()) && config.filterMinDuration < mediaFile.getDuration();
        }
        return false;
    }

    public FragmentSeletorListAdapter getAdapter() {
        return adapter;
    }

    public void setConfig(FragSelector.SelectorConfig config) {
        this.config = config;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        active = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        active = true;
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.media_fragment_selector_native_layout, container, false);
        initRecyclerView(viewGroup);
        scanMedia();
        return viewGroup;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing active makes any filter or result callback still pending return false or do
        // nothing.
        filter = null;
        loader = null;
        active = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        active = false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView = view.findViewById(R.id.media_tv_selectpr_native_empty);
        // The dialog is shown only while there is nothing to display; onScanResult hides it once a
        // result is applied.
        if (adapter == null || adapter.getItems().isEmpty()) {
            MediaActionContext.getInstance().showLoadingDialog();
        }
    }
}
