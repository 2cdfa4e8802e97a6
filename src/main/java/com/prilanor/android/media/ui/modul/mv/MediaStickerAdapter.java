/*
 * Backs a RecyclerView of stickers in which each row either applies a sticker that is already on
 * disk or starts downloading its archive. Stickers are kept twice: by group and id in
 * stickerGroups, and as a display list per category in stickerLists, which showCategory swaps into
 * the adapter. A click on a sticker that fails verification queues a download with this adapter as
 * listener. When the download ends the archive is extracted, the config is parsed, and onParsed
 * marks the row checked. Download callbacks find rows by download URL, and the rows are refreshed
 * so that the progress bar follows the download state.
 */
package com.prilanor.android.media.ui.modul.mv;

import android.content.Context;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.compress.zip.ZipCallback;
import com.prilanor.android.compress.zip.ZipKits;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.media.ui.common.file.WorkSpace;
import com.prilanor.android.module.common.helper.ToastHelper;
import com.prilanor.android.ui.adpater.BaseRvCheckedAdapter;
import com.prilanor.android.ui.adpater.BaseRvHolder;
import com.prilanor.android.ui.adpater.listener.OnRvItemClickListener;
import com.selnelio.media.widget.CheckRelativeLayout;
import com.selnelio.media.widget.CheckedView;
import com.selnelio.tools.NetWorkUtils;
import com.selnelio.tools.http.multipart.TransferListener;
import com.selnelio.tools.http.multipart.download.CacheState;
import com.selnelio.tools.http.multipart.download.Downloader;
import com.selnelio.tools.security.EncryptKits;

import selnelio.medialib.R;
import selnelio.medialib.effect.edit.sticker.StickerInfo;
import selnelio.medialib.media.meta.MediaData;
import selnelio.medialib.media.meta.StickerCategory;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class MediaStickerAdapter extends BaseRvCheckedAdapter<StickerInfo, MediaStickerAdapter.StickerItemHolder>
        implements StickerInfo.StickerParseCallback, TransferListener {

    /**
     * Receives clicks only for stickers whose files already verify.
     */
    private OnRvItemClickListener itemClickListener;
    /**
     * Remembers that the no-network toast has been shown so that repeated transfer callbacks show
     * it only once.
     */
    private boolean noNetworkToastShown;
    /**
     * Group key to a map of sticker id to sticker; getAllStickers merges these maps.
     */
    private Map<String, Map<String, StickerInfo>> stickerGroups = new ArrayMap<>();
    /**
     * Category id to the list of stickers shown for that category.
     */
    private Map<String, ArrayList<StickerInfo>> stickerLists = new ArrayMap<>();

    public MediaStickerAdapter(Context context, OnRvItemClickListener<StickerInfo, BaseRvHolder> itemClickListener, boolean hasNone, boolean internal, boolean forVlogU) {
        super(context);
        this.itemClickListener = itemClickListener;
        // Built-in stickers load only when both flags are set; otherwise the adapter starts with
        // no items and no groups.
        if (hasNone && internal) {
            Map<String, StickerInfo> stickers = new ArrayMap<>();
            for (String name : MediaData.INTERNAL_STICKER) {
                StickerInfo info = new StickerInfo(name, name, this);
                info.setVersion(forVlogU);
                stickers.put(info.id, info);
                addItem(info);
            }
            // The built-in entries are stored under the key "internal" in both maps, so a category
            // whose id is "internal" shows them.
            stickerLists.put("internal", getItems());
            stickerGroups.put("internal", stickers);
        }
    }

    private void unzipAndParse(@NonNull String target, final int position) {
        final StickerInfo info = getItem(position);
        // Extraction runs only when ZipKits.verify fails for the target and the sticker's uri;
        // otherwise nothing is extracted or parsed here.
        if (!ZipKits.verify(target, info.uri, null)) {
            ZipKits.extract(target, info.uri, null, new ZipCallback() {
                @Override
                public void onResult(String result, boolean success, String msg) {
                    if (success) {
                        // Parsing reports back through onParsed, which checks the row.
                        info.parseConfig(MediaStickerAdapter.this);
                    }
                }
            });
        }
    }

    /**
     * Linear search by download URL. It returns the first match, or -1 when no row matches, for
     * example after showCategory has replaced the items.
     */
    private int indexOfUrl(@NonNull String url) {
        for (int i = 0; i < getItemCount(); i++) {
            if (url.equals(getItem(i).downloadUrl))
                return i;
        }
        return -1;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.media_effect_subtitle_item;
    }

    @Override
    public void onEnd(@NonNull CacheState state) {
        int position = indexOfUrl(state.getUrl());
        // On state 32 the downloaded file is unzipped and parsed, but only if its row is still in
        // the list. On state 128 the no-network toast is shown.
        if (32 == state.getState()) {
            if (position >= 0)
                unzipAndParse(state.getFullAbsolutePath(), position);
        } else if (128 == state.getState()) {
            ToastHelper.showContextToast(getContext(), getContext().getString(R.string.media_common_no_network_error_str));
        }
        // The row is redrawn after either outcome so that bindChecked can hide the progress bar.
        if (position >= 0)
            notifyItemChanged(position);
    }

    @Override
    public void onStart(@NonNull CacheState state) {
        // Redraws the row so that bindChecked can show the progress bar once the download is
        // running.
        notifyItemChanged(indexOfUrl(state.getUrl()));
    }

    @Override
    public void onTransfer(@NonNull CacheState state) {
        // Toasts only while the host activity is alive. When the network is down it toasts once
        // until the network is back and returns, so state 128 never shows a second one.
        if (null != MediaActionContext.getInstance() && MediaActionContext.getInstance().isActivityAlive()) {
            if (!NetWorkUtils.isNetworkAvailable(MediaActionContext.getInstance().getPagerActivity())) {
                if (!noNetworkToastShown)
                    ToastHelper.showContextToast(getContext(), getContext().getString(R.string.media_common_no_network_error_str));
                noNetworkToastShown = true;
                return;
            }
            noNetworkToastShown = false;
            if (128 == state.getState() && MediaActionContext.getInstance().getPagerActivity() != null) {
                ToastHelper.showContextToast(getContext(), getContext().getString(R.string.media_common_no_network_error_str));
            }
        }
    }

    public Map<String, StickerInfo> getAllStickers() {
        Map<String, StickerInfo> stickers = new ArrayMap<>();
        // On an id that appears in two groups, the group read later wins.
        for (String id : stickerGroups.keySet())
            stickers.putAll(stickerGroups.get(id));
        return stickers;
    }

    public void showCategory(@NonNull StickerCategory category) {
        // Items are replaced, not merged, so rows from the previous category disappear.
        clearItems();
        appendItems(stickerLists.get(category.id));
    }

    @Override
    public void onItemClick(StickerItemHolder holder, StickerInfo info, int position) {
        super.onItemClick(holder, info, position);

        // A sticker that verifies is applied at once. Any other sticker is downloaded, and only
        // when the device reports a network.
        if (info.verify()) {
            if (null != itemClickListener)
                itemClickListener.onItemClick(holder, info, position);
        } else {
            if (!NetWorkUtils.isNetworkAvailable(getContext())) {
                ToastHelper.showContextToast(getContext(), getContext().getString(R.string.media_common_no_network_error_str));
                return;
            }
            // The archive goes into the sticker folder under the base path, under a file name
            // built from the encrypted URL. The plain URL is passed as well, which is the key that
            // indexOfUrl and isDownloading match against.
            Downloader.getInstance().enqueueFile(MediaPrepare.getBasePath() + File.separator + WorkSpace.STICKER,
                    EncryptKits.encrypt(info.downloadUrl, false), this, info.downloadUrl, true);
        }
    }

    @Override
    public void bindChecked(StickerItemHolder holder, StickerInfo info,
                            boolean checked, int position) {
        super.bindChecked(holder, info, checked, position);

        // The download icon is hidden for every row, whether the sticker is built in or not.
        holder.downloadIconView.setVisibility(View.GONE);
        // Built-in stickers show their local thumbnail and never a progress bar. Other stickers
        // show their remote thumbnail, and the progress bar only while the downloader reports
        // their URL as in progress.
        if (info.internal) {
            GlideLoader.loadImageWithFragmentPlaceholder(getFragment(), holder.thumbnailView, info.thumbnail, R.drawable.media_ic_load_default);
            holder.progressBar.setVisibility(View.GONE);
        } else {
            GlideLoader.loadImageWithFragmentPlaceholder(getFragment(), holder.thumbnailView, info.thumbUrl, R.drawable.media_ic_load_default);

            if (Downloader.getInstance().isDownloading(info.downloadUrl))
                holder.progressBar.setVisibility(View.VISIBLE);
            else
                holder.progressBar.setVisibility(View.GONE);
        }

        ((CheckRelativeLayout) holder.itemView).setChecked(checked);
    }

    @Override
    public void onParsed(@NonNull StickerInfo element, boolean checked) {
        // Finds the parsed sticker's current row and checks it, so a finished download is selected
        // at once. Built-in stickers are left unchecked.
        int position = indexOfItem(element);
        if (element.internal) {
            return;
        }
        checkItem(null, position, true);
    }

    static class StickerItemHolder extends BaseRvHolder {

        private ImageView thumbnailView;
        private ImageView downloadIconView;
        private ProgressBar progressBar;
        private TextView addTextView;
        private CheckedView checkedView;

        StickerItemHolder(@NonNull View itemView) {
            super(itemView);

            thumbnailView = itemView.findViewById(R.id.media_item_iv_thumbnail);
            downloadIconView = itemView.findViewById(R.id.media_item_iv_download_icon);
            progressBar = itemView.findViewById(R.id.media_item_progress_bar);
            checkedView = itemView.findViewById(R.id.media_item_cv_check_style);
            addTextView = itemView.findViewById(R.id.tv_add);
            // The add label is always hidden and the check mark starts cleared; bindChecked sets
            // the checked state for each row.
            addTextView.setVisibility(View.GONE);
            checkedView.setChecked(false);
        }
    }
}
