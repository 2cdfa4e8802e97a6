/*
 * Shows watermark choices in a single-choice list: an "add" tile at position 0, then the locally
 * listed watermarks, then those loaded through the MediaActionContext callback. Clicking a ready
 * watermark first sets its EditWaterMDConfig. The reference sticker and frame size come from the
 * EditorContext or the WaterInfoCallBack, and the item then goes to the select callback. A
 * watermark that is not ready has its local file parsed or its footage downloaded. Download events
 * arrive through the TransferListener methods, a finished archive is extracted and parsed, and
 * onParseFinished replays the click on the main handler.
 */
package selnelio.medialib.media.content;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.prilanor.android.media.ui.modul.edit.common.entity.EditWaterMDConfig;
import com.prilanor.android.media.ui.modul.edit.common.entity.WaterMDData;
import com.prilanor.android.media.ui.modul.edit.cwatermark.PosterOnWatermarkDiyFragment;
import com.prilanor.android.media.ui.modul.tpl.poster.config.MediaPosterDataManager;
import com.prilanor.android.module.common.helper.ToastHelper;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.selnelio.media.common.listener.MediaCommonDataListener;
import com.selnelio.media.recycler.OnItemSelectCallback;
import com.selnelio.media.recycler.RecyclerAdapter;
import com.selnelio.media.recycler.RecyclerItemHolder;
import com.selnelio.media.widget.CheckedView;
import com.selnelio.tools.NetWorkUtils;
import com.selnelio.tools.http.multipart.TransferListener;
import com.selnelio.tools.http.multipart.download.CacheState;
import com.selnelio.tools.http.multipart.download.Downloader;
import com.selnelio.tools.security.EncryptKits;

import selnelio.medialib.R;
import selnelio.medialib.effect.edit.EditorContext;
import selnelio.medialib.effect.edit.sticker.StickerInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class WaterMDAdapter extends RecyclerAdapter<WaterMDData, WaterMDAdapter.ItemHolder> implements TransferListener, EditWaterMDConfig.OnWaterMarkParseCallback {

    /**
     * Reassigned by refreshData to the list from MediaPosterDataManager; addWaterMark,
     * removeWaterMark and getWaterMarkCount work on whatever list this field holds at the time.
     */
    private ArrayList<WaterMDData> waterMarks = new ArrayList<>();
    /**
     * Without an editorContext it supplies the frame size; its original sticker, when present,
     * overrides the one found in the editor.
     */
    PosterOnWatermarkDiyFragment.WaterInfoCallBack waterInfoCallBack;
    /**
     * Picks the subtitle item layout and skips the remote watermark load in the constructor.
     */
    private boolean subtitle;
    EditorContext editorContext;

    /**
     * Passed to parseConfig for both locally parsed and freshly extracted watermarks.
     */
    Context appContext;
    public WaterMDAdapter(Context context, OnItemSelectCallback<WaterMDData> callback, boolean isImage,boolean isSubtitle ,boolean isAddFirstItem) {
        super(context, callback);
        // single choice
        setChoiceMode(1);
        subtitle = isSubtitle;
        appContext=context;


        // In subtitle mode nothing is loaded and no rows are added here.
        if (!isSubtitle) {
            //从最新的接口获取水印
            MediaActionContext.getInstance().getCallback().loadWaterMarks(false, new MediaCommonDataListener<ArrayList<WaterMDData>>() {
                @Override
                public void onStart() {
                    // Fills the list right away with the add tile and local watermarks, so it is
                    // not blank while loading; onSuccess later rebuilds it, because refreshData
                    // clears first.
                    refreshData(new ArrayList<WaterMDData>());
                }

                @Override
                public void onSuccess(ArrayList<WaterMDData> datas) {
                    refreshData(datas);
                }

                @Override
                public void onFail(Exception e) {
                    // A failed load leaves the same rows as onStart: the add tile plus local
                    // watermarks.
                    refreshData(new ArrayList<WaterMDData>());
                }
            });
        }
    }

    @Override
    public ItemHolder createViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
        return new ItemHolder(inflater.inflate(subtitle ? R.layout.media_effect_subtitle_item : R.layout.media_effect_list_item, parent, false));
    }

    /**
     * Keys the intro watermarks from MediaActionContext by id; when two share an id, the later one
     * replaces the earlier in the map.
     */
    public Map<String,WaterMDData> getWatermarkMap(){
        Map<String,WaterMDData> map=new ArrayMap<>();
        List<WaterMDData> waterMDDatas=MediaActionContext.getMediaData().getWatermarkIntro();
        for(WaterMDData config: waterMDDatas){
            map.put(config.getId(),config);
        }

        return map;
    }

    private void extractFootage(@NonNull String filepath, final int index) {
        // Extraction runs only when ZipKits.verify reports false for the archive against the
        // item's uri; a successful extract parses the config with this adapter as callback, which
        // ends in onParseFinished.
        if (!ZipKits.verify(filepath, getItem(index).getUri(), null)) {
            ZipKits.extract(filepath, getItem(index).getUri(), null, new ZipCallback() {
                @Override
                public void onResult(String outDir, boolean success, String info) {
                    if (success) {
                        getItem(index).parseConfig(WaterMDAdapter.this,appContext);
                    }
                }
            });
        }

    }

    /**
     * Matches by footage URL because that is the key handed to the Downloader in onItemClick;
     * returns -1 when no row matches.
     */
    private int indexOfFootage(@NonNull String filename) {
        for (int i = 0; i < getItemCount(); i++) {
            if (filename.equals(getItem(i).getFootageUrl())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onStart(@NonNull CacheState state) {
        // Redraws the row so bindItem can show the progress bar while the Downloader reports the
        // URL in progress.
        notifyItemChanged(indexOfFootage(state.getUrl()));
    }

    @Override
    public void onTransfer(@NonNull CacheState state) {
        // Transfer events can outlive the screen, so they are ignored once the activity is gone.
        if (MediaActionContext.getInstance() == null || !MediaActionContext.getInstance().isActivityAlive()) {
            return;
        }

        if (!NetWorkUtils.isNetworkAvailable(MediaActionContext.getInstance().getContext())) {
            ToastHelper.showContextResToast(MediaActionContext.getInstance().getContext(), R.string.media_common_no_network_error_str);
            return;
        }

        // 下载失败
        if (128 == state.getState()) {
            if (MediaActionContext.getInstance().getContext() != null) {
                if (!NetWorkUtils.isNetworkAvailable(MediaActionContext.getInstance().getContext())) {
                    ToastHelper.showContextResToast(MediaActionContext.getInstance().getContext(), R.string.media_common_no_network_error_str);
                } else {
                    ToastHelper.showContextResToast(MediaActionContext.getInstance().getContext(), R.string.media_common_load_file_error_str);
                }

            }
        }
    }

    @Override
    public void onEnd(@NonNull CacheState state) {
        // The row is looked up again by URL, since rows may have been rebuilt during the download;
        // -1 skips extraction.
        int item = indexOfFootage(state.getUrl());
        // 32: download finished, 128: download failed
        if (32 == state.getState()) {
            if (item >= 0) {
                extractFootage(state.getFullAbsolutePath(), item);
            }
        } else if (128 == state.getState()) {
            ToastHelper.showContextResToast(getContext(), R.string.media_common_no_network_error_str);
        }
        // Redraws the row after either outcome so bindItem hides the progress bar once the
        // download stops.
        notifyItemChanged(item);
    }

    private void refreshData(List<WaterMDData> datas) {
        //空数据用来添加新的的
        clearAll();
        // The placeholder row keeps position 0 for the add tile; bindItem and onItemClick both
        // treat position 0 specially.
        WaterMDData addData = new WaterMDData();
        addData.setId("default_0");
        addItem(addData);

        // Local watermarks come before the loaded ones; for example 2 local and 3 loaded give rows
        // 0 (add), 1-2 (local) and 3-5 (loaded).
        waterMarks = MediaPosterDataManager.listWaterMarks();
        addItems(waterMarks, true);
        if (!CheckNullHelper.isCollectionEmpty(datas)) {
            for (WaterMDData data : datas) {
                addItem(data);
            }
        }
    }

    /**
     * Returns true only when the select callback accepts the item. Position 0 and user-made
     * watermarks go straight to the callback. A watermark that is not yet verified is parsed when
     * its file exists, and selection then resumes in onParseFinished. Otherwise it is downloaded
     * and false is returned.
     */
    @Override
    protected boolean onItemClick(View view, int position, final WaterMDData data) {
        // The animation plays on every click; the null view passed from onParseFinished skips it.
        playClickAnimation(view);
        if (position != 0) {
            if (data.isUserCustom) {
                return selectCallback.onItemSelect(position, data);
            } else {
                if (data.verify()) {
                    if (null != selectCallback) {
                        //片尾水印的位置需要参照的位置区域
                        StickerInfo stickerInfo = null;

                        // The editor's water sticker is the default reference area for placing the
                        // watermark.
                        if (editorContext != null && editorContext.getStickerContext().findWater() != null) {
                            stickerInfo = editorContext.getStickerContext().findWater();
                        }

                        // The callback's original sticker wins over the editor's when both exist.
                        if (null != waterInfoCallBack && waterInfoCallBack.getOriginalSticker() != null) {
                            stickerInfo = waterInfoCallBack.getOriginalSticker();
                        }
                        // 480 x 480 is the fallback size when neither the editor nor the callback
                        // can supply one.
                        int width=480;
                        int height=480;
                        if(null !=editorContext) {
                            width = editorContext == null ? 480 : editorContext.getPlayer().getMetaData().width;
                            height = editorContext == null ? 480 : editorContext.getPlayer().getMetaData().height;
                            data.editWaterMDConfig.setConfig(stickerInfo, width, height, false);
                        }else{
                            // Without an editor the size comes from the callback's maximum bounds.
                            width = waterInfoCallBack==null?480: waterInfoCallBack.getMaxWidth();
                            height=waterInfoCallBack==null?480: waterInfoCallBack.getMaxHeight();
                            data.editWaterMDConfig.setConfig(stickerInfo, width, height, false);

                        }
                        return selectCallback.onItemSelect(position, data);
                    }
                } else {
                    // A downloaded but unverified file is parsed; selection resumes in
                    // onParseFinished, so this click returns false.
                    if (data.haveFile()) {
                        getItem(position).parseConfig(this,appContext);
                    } else {
                        if (NetWorkUtils.isNetworkAvailable(getContext())) {
                            // Saved under the watermark workspace with a name derived from the
                            // footage URL; this adapter gets the transfer events, matched back to
                            // rows by that URL.
                            Downloader.getInstance().enqueueFile(MediaPrepare.getBasePath() + File.separator + WorkSpace.WATERMARK,
                                    EncryptKits.encrypt(data.getFootageUrl(), Boolean.FALSE), this, data.getFootageUrl(), true);
                        } else {
                            ToastHelper.showContextResToast(getContext(), R.string.media_common_no_network_error_str);
                            return false;
                        }
                    }
                }
            }
        } else {
            return selectCallback.onItemSelect(position, data);
        }

        // The parse and download paths land here, so the row stays unchecked until the replayed
        // click succeeds.
        return false;
    }

    @Override
    public void bindItem(ItemHolder holder, final WaterMDData data, final int position) {
        // Holders are recycled, so both indicators are hidden first and shown again only when the
        // row needs them.
        holder.progressBar.setVisibility(View.GONE);
        holder.downloadIcon.setVisibility(View.GONE);
        // The add tile gets its own icon and label and no long-click action.
        if (position == 0) {
            //最开始的位置是添加
            holder.itemView.setOnLongClickListener(null);
            holder.addText.setVisibility(View.VISIBLE);
            GlideLoader.loadResourceId(holder.thumbnail, R.drawable.ic_qrcode_add);

        } else {
            // INVISIBLE keeps the label's space so every tile keeps the same layout.
            holder.addText.setVisibility(View.INVISIBLE);
            // User-made watermarks load from a local path and are the only rows that respond to
            // long-click.
            if (data.isUserCustom) {
                GlideLoader.loadImageFragment(getFragment(), holder.thumbnail, data.path);
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (longClickListener != null) {
                            longClickListener.onItemLongClick(position, data);
                        }
                        // Consumes the long-click so it does not also count as a normal click.
                        return true;
                    }
                });
            } else {
                // Clears any long-click left over from a recycled user-made row.
                holder.itemView.setOnLongClickListener(null);
                GlideLoader.loadImageWithFragmentPlaceholder(getFragment(), holder.thumbnail, data.getImageUrl(), R.drawable.media_ic_load_default);

                if (Downloader.getInstance().isDownloading(data.getFootageUrl())) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Only the waterMarks list changes; no row is added or redrawn here.
     */
    public void addWaterMark(WaterMDData newWaterMark){
        if (null != waterMarks) {
            waterMarks.add(newWaterMark);
        }
    }

    public void removeWaterMark(WaterMDData data){
        if (null != waterMarks) {
            waterMarks.remove(data);
        }
    }

    /**
     * Linear scan returning the first row with a non-empty matching id, or null; the add tile's
     * "default_0" id can also match.
     */
    public WaterMDData findById(String id){
        int count=getItemCount();
        for(int i=0;i<count;i++) {
            WaterMDData data = getItem(i);
            if (data!=null&&!TextUtils.isEmpty(data.getId())&&data.getId().equals(id)){
                return data;
            }
        }
        return null;
    }

    @Override
    public void onParseFinished(final WaterMDData waterMDData, @NonNull EditWaterMDConfig config, boolean parseSuccess) {
        if (parseSuccess) {
            // The row is found again by item, since its position may have moved during the parse.
            final int clickIndex = indexOfItem(waterMDData);
            // The click is replayed through mainHandler, and a failed parse leaves the row as it
            // was.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The replay goes through the full click path, and the row is checked only if
                    // the select callback accepts.
                    if (WaterMDAdapter.this.onItemClick(null,clickIndex, waterMDData)) {
                        WaterMDAdapter.this.setChecked(clickIndex,true);
                    }
                }
            });
        }
    }


    /**
     * Checks the first row whose id matches and stops; nothing changes when no row matches.
     */
    public void selectById(String id){
        int count=getItemCount();
        for(int i=0;i<count;i++) {
            WaterMDData data = getItem(i);
            if (data!=null&&!TextUtils.isEmpty(data.getId())&&data.getId().equals(id)){
                setChecked(i,true);
                break;
            }
        }
    }

    private void playClickAnimation(View view) {
        if (view == null) {
            return;
        }

        // Shrinks both axes to 90% and back to full size over 200 ms.
        ObjectAnimator scaleX = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("scaleX", 1f, 0.9f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 0.9f, 1f));
        scaleX.setDuration(200).start();
    }

    /**
     * Counts only the waterMarks list, not the add tile or rows loaded through the callback.
     */
    public int getWaterMarkCount() {
        if (waterMarks != null) {
            return waterMarks.size();
        }
        return 0;
    }

    public void setWaterInfoCallBack(PosterOnWatermarkDiyFragment.WaterInfoCallBack waterInfoCallBack) {
        this.waterInfoCallBack = waterInfoCallBack;
    }

    public void setEditorContext(EditorContext editorContext) {
        this.editorContext = editorContext;
    }

    static class ItemHolder extends RecyclerItemHolder {

        private ImageView thumbnail;
        private ImageView downloadIcon;
        private ProgressBar progressBar;
        private CheckedView checkedView;
        private TextView addText;

        ItemHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.media_item_iv_thumbnail);
            downloadIcon = (ImageView) itemView.findViewById(R.id.media_item_iv_download_icon);
            progressBar = (ProgressBar) itemView.findViewById(R.id.media_item_progress_bar);
            checkedView = (CheckedView) itemView.findViewById(R.id.media_item_cv_check_style);
            addText = itemView.findViewById(R.id.tv_add);
            // Starts unchecked; this holder sets no other check state.
            checkedView.setChecked(false);
        }
    }
}
