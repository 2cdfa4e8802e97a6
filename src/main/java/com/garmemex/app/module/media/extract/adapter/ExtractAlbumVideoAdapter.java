/*
 * Lists album videos as thumbnail-and-duration rows and turns a tapped video into audio.
 * addAlbumFiles flattens grouped media files into the item list. A tap shows a forced loading
 * indicator and starts MediaVideoTransAudio.transcode to a fresh output path. The result callback
 * touches the UI only while the activity is available. On success it sets RESULT_OK, finishes the
 * activity and posts ExtractCompleteEvent. On failure it shows a failure dialog whose dismissal
 * finishes the activity.
 */
package com.garmemex.app.module.media.extract.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.mediakits.trans.MediaVideoTransAudio;
import com.selnelio.tools.TimeKits;
import com.selnelio.tools.content.MediaFile;
import com.garmemex.app.R;
import com.garmemex.app.basic.ui.extra.LocalRvAdapterBaseOld;
import com.garmemex.app.basic.ui.extra.LocalRvHolderBaseOld;
import com.garmemex.app.module.media.extract.helper.Video2AudioHelper;
import com.garmemex.app.module.media.extract.widget.ExtractImportStateDialog;
import com.garmemex.app.module.media.music.event.ExtractCloseEvent;
import com.garmemex.app.module.media.music.event.ExtractCompleteEvent;

import selnelio.medialib.media.meta.AlbumFileWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * desc : 相册视频数据 adapter
 */
public class ExtractAlbumVideoAdapter extends LocalRvAdapterBaseOld<AlbumFileWrapper, ExtractAlbumVideoAdapter.AlbumHolder> {
    private ViewComponent component;
    /**
     * When true, the failure path skips posting ExtractCloseEvent after its dialog is dismissed;
     * the success path ignores this flag.
     */
    protected boolean sendCloseEvent;
    public ExtractAlbumVideoAdapter(@NonNull ViewComponent component,boolean sendCloseEvent) {
        super(component.getAppContext());
        this.component = component;
        this.sendCloseEvent=sendCloseEvent;
    }
	/**
	* 活动是否可用
	* @return true-可用，false-不可用
	* */
    private boolean isActivityAvailable(){
        // Returns false if the component, its activity, or the activity's own availability check
        // fails; both transcode callbacks return early in that case.
        return component!=null&&component.getTheActivity()!=null&&component.getTheActivity().isAvailable();
	}
    /**
     * keysSort fixes the group order, and each key must map to a non-null list or the inner loop
     * throws. For example, keys [a, b] with 2 and 3 files give 5 items, with a's files first. Each
     * wrapper gets 1 and null as its first two arguments.
     */
    public void addAlbumFiles(List<String> keysSort, Map<String, ArrayList<MediaFile>> mData) {
        final List<AlbumFileWrapper> files = new ArrayList<>();
        for (String key : keysSort) {
            final List<MediaFile> mediaFiles = mData.get(key);
            for (MediaFile file : mediaFiles) {
                files.add(new AlbumFileWrapper(1,null, file));
            }
        }
        logcat.i("during..."+files.size());
        setItems(files);
    }

    @Override
    protected AlbumHolder createViewHolder(View itemView) {
        return new AlbumHolder(itemView);
    }

    @Override
    protected void onItemClick(final AlbumHolder holder, final AlbumFileWrapper item, int position) {
        super.onItemClick(holder, item, position);
        if(item==null||item.getFile()==null){
            return;
        }
        component.showForceLoading(R.string.extract_importing);
        // Each tap creates a new output path; the source is the tapped file's uri.
        MediaVideoTransAudio.transcode(item.getFile().getUri(), Video2AudioHelper.createMuxerFilePath(), new MediaVideoTransAudio.OnTransResultCalllBack() {
            @Override
            public void onFailure() {
                if(!isActivityAvailable()){
                    return;
                }
                // UI work is posted through runOnUiThread because the callback's thread is not
                // assumed to be the UI thread.
                runOnUiThread(()->showImportFailure());
            }

            @Override
            public void onComplete() {
                if(!isActivityAvailable()){
                    return;
                }
                runOnUiThread(()->finishWithSuccess());
            }

            private void finishWithSuccess() {
                component.hideLoading();
                component.getTheActivity().setResult(Activity.RESULT_OK);
                component.getTheActivity().finish();
                EventBus.getDefault().post(new ExtractCompleteEvent());
            }

            private void showImportFailure() {
                component.hideLoading();
                // The activity finishes only when this failure dialog is dismissed, not at the
                // moment the transcode fails.
                ExtractImportStateDialog.create(component,false).setListener(new AlertActionListener() {
                    @Override
                    public void onDismiss(@NonNull DialogBase dialog) {
                        super.onDismiss(dialog);
                        component.getTheActivity().finish();
                        if(!sendCloseEvent){
                            EventBus.getDefault().post(new ExtractCloseEvent());
                        }
                    }
                }).showDelayed(2000);
            }
        });
    }

    @Override
    protected void bindItem(AlbumHolder holder, AlbumFileWrapper item, int position) {
        // Items without a file leave the row's views as they were.
        if (null == item||null==item.getFile())
            return;
        MediaFile file = item.getFile();
        GlideLoader.loadImageWithPlaceholderOnly(holder.ivThumbnail, file.getUri(), R.drawable.ic_video_muxer_default);
        holder.tvDuration.setText(TimeKits.formatDuration(file.getDuration(), false));
    }

    @Override
    protected int getLayoutRes(int type) {
        return R.layout.media_list_item_album_item_data_layout;
    }

    final class AlbumHolder extends LocalRvHolderBaseOld<AlbumFileWrapper> {
        @BindView(R.id.media_iv_album_thumbnail)
        ImageView ivThumbnail;
        @BindView(R.id.media_tv_album_duration)
        TextView tvDuration;

        AlbumHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


}
