/*
 * A font picker adapter. If a MediaActionContext exists, construction registers a font-load
 * listener; when a non-empty list arrives, it rebuilds the items as two system entries (left out
 * for template-market themes), then the loaded fonts, then a trailing "SDK_DESC" entry shown as a
 * footer label, and checks row 0. Binding tags each row view with its position so that refreshItem
 * can find a visible row by that tag and update its download indicator without a full rebind.
 * Clicking a downloaded server font loads its typeface and reports the click; clicking an
 * undownloaded one starts a download with this adapter as the listener. Clicks on other entries
 * are reported, except on the footer.
 */
package com.prilanor.android.media.ui.common.widget.panel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.core.font.MediaFontInfoEntity;
import com.prilanor.android.media.ui.core.font.MediaFontManager;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.prilanor.android.ui.adpater.BaseRvHolder;
import com.prilanor.android.ui.adpater.listener.OnRvItemClickListener;
import com.prilanor.android.ui.custom.container.CheckedLinearLayout;
import com.prilanor.android.ui.custom.progress.ProgressView;
import com.selnelio.tools.ScreenUtils;

import selnelio.medialib.R;
import selnelio.medialib.media.meta.ThemeInfo;

import java.util.ArrayList;

/**
 * Description: 字库适配器
 */
public final class MediaFontAdapter extends BaseMediaFontAdapter<MediaFontAdapter.TypefaceHolder> {
    /**
     * May be null; every use checks it first.
     */
    private OnRvItemClickListener<MediaFontInfoEntity, BaseRvHolder> itemClickListener;

    public MediaFontAdapter(Context context, OnRvItemClickListener<MediaFontInfoEntity, BaseRvHolder> listener) {
        // Without a theme the two system entries are always added.
        this(context, listener, null);
    }

    public MediaFontAdapter(Context context, OnRvItemClickListener<MediaFontInfoEntity, BaseRvHolder> listener, @Nullable ThemeInfo themeInfo) {
        super(context);
        itemClickListener = listener;
        // With no action context no listener is registered, so the list stays empty.
        if (MediaActionContext.getInstance() == null) return;
        MediaActionContext.getInstance().getCallback().addFontLoadListener(new MediaFontManager.FontLoadStatesListener() {
            @Override
            public void onLoaded(ArrayList<MediaFontInfoEntity> fonts) {
                // Null or empty results are ignored, so the current items stay.
                if (!CheckNullHelper.isCollectionEmpty(fonts)) {
                    clearItems();
                    // Example: for a template-market theme the list is the fonts followed by the
                    // footer, so row 0 is the first loaded font.
                    if (themeInfo == null || !themeInfo.isTemplateMarket) {
                        addItem(new MediaFontInfoEntity("系统字体"));
                        addItem(new MediaFontInfoEntity("系统加粗"));
                    }
                    appendItems(fonts);
                    // The footer must stay last, because bindChecked and onItemClick recognise it
                    // only by position getItemCount() - 1.
                    addItem(new MediaFontInfoEntity("SDK_DESC"));
                    setChecked(0);
                }
            }

            @Override
            public void onError(ClientError clientError) {

            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.media_list_item_font_layout;
    }

    @Override
    public void refreshItem(MediaFontInfoEntity infoEntity, int position) {
        // Only rows on screen are updated; before the adapter has a RecyclerView, or for a row
        // with no visible view, nothing happens and the next bind shows the stored progress.
        if (recyclerView == null) return;
        View targetView = recyclerView.findViewWithTag(position);
        if (targetView == null) return;
        ProgressView progressView = targetView.findViewById(R.id.media_progress_font_download);
        ImageView actionView = targetView.findViewById(R.id.media_btn_download_action);
        // At 1.0 or above the success icon replaces the ring; below that the ring shows the stored
        // value.
        if (infoEntity.downloadProgress >= 1.0f) {
            actionView.setVisibility(View.VISIBLE);
            actionView.setImageLevel(getAppContext()
                    .getResources()
                    .getInteger(R.integer.media_state_download_success));
            progressView.setVisibility(View.INVISIBLE);
        } else {
            actionView.setVisibility(View.INVISIBLE);
            progressView.setVisibility(View.VISIBLE);
            progressView.setProgress(infoEntity.downloadProgress);
        }
    }

    @Override
    public void onItemClick(TypefaceHolder holder, MediaFontInfoEntity item, int position) {
        super.onItemClick(holder, item, position);
        // 下载中的不能选中
        if (item.isServerFont()) {
            // A downloaded font is loaded by name before the click is reported, so the listener
            // can use the typeface.
            if (MediaFontManager.isEntityDownloaded(item)) {
                MediaFontManager.loadTypeface(item.getName());
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder, item, position);
                }
            } else if (holder != null) {
                // Resets the stored progress to -1, then starts the download with this adapter as
                // the listener, so progress, completion and failure return through the base class
                // callbacks.
                item.downloadProgress = -1;
                if (!MediaFontManager.isEntityDownloaded(item)) {
                    MediaFontManager.downloadByName(item.fontName, true, this);
                }
            }
        } else {
            // A click on the footer only unchecks it and is not reported.
            if (position == getItemCount() - 1) {
                checkItem(holder, position, false);
            } else {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder, item, position);
                }
            }
        }
    }

    @Override
    public void bindChecked(TypefaceHolder holder, MediaFontInfoEntity entity, boolean checked, int position) {
        super.bindChecked(holder, entity, checked, position);
        // The boxed position is what refreshItem looks up with findViewWithTag; binding a recycled
        // view overwrites it.
        holder.itemView.setTag(position);
        // The footer row hides the thumbnail, action icon and progress and shows only the bottom
        // label text.
        if (position == getItemCount() - 1) {
            holder.thumbImage.setVisibility(View.GONE);
            holder.bottomLabel.setVisibility(View.VISIBLE);
            holder.bottomLabel.setText(R.string.media_font_manager_bottom_mark);
            holder.bottomLabel.setTextColor(getAppColor(R.color.ui_gray_dark));
            holder.actionView.setVisibility(View.GONE);
            holder.progressView.setVisibility(View.GONE);
            holder.fontThumb.setVisibility(View.INVISIBLE);
        } else {
            // Without a preview URL the name is drawn in its own typeface, and the image is made
            // INVISIBLE rather than GONE so the row keeps its size.
            if (TextUtils.isEmpty(entity.fontPreviewImgUrl)) {
                holder.bottomLabel.setVisibility(View.GONE);
                holder.fontThumb.setVisibility(View.VISIBLE);
                holder.fontThumb.setText(entity.getName());
                holder.fontThumb.setTypeface(MediaFontManager.getTypeface(entity.getName()));
                holder.thumbImage.setVisibility(View.INVISIBLE); // 不可见，占位
            } else {
                holder.bottomLabel.setVisibility(View.GONE);
                holder.fontThumb.setText(entity.getName());
                holder.fontThumb.setVisibility(View.INVISIBLE);
                // Loads the preview resized to 300 by 300.
                GlideLoader.loadImageResized(holder.thumbImage.getContext(), holder.thumbImage, entity.fontPreviewImgUrl, 300, 300, 0, null);
                holder.thumbImage.setVisibility(View.VISIBLE);
            }
            ((CheckedLinearLayout) holder.itemView).setChecked(checked);
            // A checked row shows the selected icon whatever its download state.
            if (checked) {
                holder.actionView.setVisibility(View.VISIBLE);
                holder.progressView.setVisibility(View.GONE);
                holder.actionView.setImageLevel(getAppContext()
                        .getResources()
                        .getInteger(R.integer.media_state_selected));
            } else {

                // 是否是服务器字体
                if (entity.isServerFont()) {
                    // 判断字库是否已下载
                    if (MediaFontManager.isDownloaded(entity.getName()) || entity.downloadProgress > 1) {
                        // 已下载，设置下载成功
                        holder.setDownloaded(true);
                    } else {
                        // 实时更新下载进度
                        if (entity.downloadProgress > -1 && entity.downloadProgress < 1) {
                            // Example: 0.4 lies between -1 and 1, so the ring is shown at 0.4; -1
                            // falls through to the download icon.
                            holder.setDownloadState(false, entity.downloadProgress);
                        } else {
                            // 未下载，显示下载提示
                            holder.setDownloaded(false);
                        }
                    }
                } else {
                    // Entries that are not server fonts always show the success icon.
                    holder.actionView.setVisibility(View.VISIBLE);
                    holder.progressView.setVisibility(View.GONE);
                    holder.actionView.setImageLevel(getAppContext()
                            .getResources()
                            .getInteger(R.integer.media_state_download_success));
                }
            }
        }
    }

    /**
     * Holds a row's views and switches the download indicator between icon and progress ring.
     */
    public class TypefaceHolder extends BaseRvHolder {
        private TextView fontThumb;
        private ImageView thumbImage;
        private TextView bottomLabel;
        private ImageView actionView;
        private ProgressView progressView;

        TypefaceHolder(@NonNull View itemView) {
            super(itemView);
            fontThumb = itemView.findViewById(R.id.media_tv_typeface_thumb);
            bottomLabel = itemView.findViewById(R.id.media_tv_item_bottom_label);
            actionView = itemView.findViewById(R.id.media_btn_download_action);
            progressView = itemView.findViewById(R.id.media_progress_font_download);
            thumbImage = itemView.findViewById(R.id.media_iv_typeface_thumb);

            // Fixed colours plus the app main colour in the fourth slot, no text, a circular
            // shape, an 8dp text size and a 2dp stroke.
            progressView.setColor(0xff000000, 0,
                    0xffdededf, MediaFontAdapter.this.getAppColor(R.color.app_main_color), 0);
            progressView.setTextEnable(false);
            progressView.setCircled(true);
            progressView.setTextSize(ScreenUtils.dpToPx(MediaFontAdapter.this.getAppContext(), 8));
            progressView.setStrokeWidth(ScreenUtils.dpToPx(MediaFontAdapter.this.getAppContext(), 2));
        }

        public void setDownloaded(boolean done) {
            // Maps false to -1, which falls outside the progress range in setDownloadState and
            // shows the download icon.
            setDownloadState(done, done ? 1 : -1);
        }

        /**
         * 设置字体下载状态
         *
         * @param done     是否下载状态
         * @param progress 未下载中的状态下，需要传入进度值
         */
        public void setDownloadState(boolean done, float progress) {
            // Progress strictly between -1 and 1 shows the ring; any other value with done false,
            // such as -1 or 1, shows the not-yet icon.
            if (done) {
                progressView.setVisibility(View.GONE);
                actionView.setVisibility(View.VISIBLE);
                actionView.setImageLevel(MediaFontAdapter.this.getAppContext()
                        .getResources()
                        .getInteger(R.integer.media_state_download_success));
            } else if (progress > -1 && progress < 1) {
                progressView.setProgress(progress);
                actionView.setVisibility(View.INVISIBLE);
                progressView.setVisibility(View.VISIBLE);
            } else {
                actionView.setImageLevel(MediaFontAdapter.this.getAppContext()
                        .getResources()
                        .getInteger(R.integer.media_state_download_not_yet));
                actionView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
            }
        }
    }
}
