/*
 * A font picker list that always starts with the two built-in entries, bold system and then
 * system, followed by any fonts that are passed in. Tapping a server font that is not yet
 * downloaded starts its download with this adapter as the callback. refreshItem then finds the
 * visible row by its tag, which is the font name, and updates the download icon or progress ring.
 * Other taps report the font name, and selectFont checks a font by name and scrolls it to the left
 * edge.
 */
package com.prilanor.android.media.ui.modul.subtitles.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.media.ui.common.widget.RoundView;
import com.prilanor.android.media.ui.common.widget.panel.BaseMediaFontAdapter;
import com.prilanor.android.media.ui.core.font.MediaFontInfoEntity;
import com.prilanor.android.media.ui.core.font.MediaFontManager;
import com.prilanor.android.ui.adpater.BaseRvHolder;

import selnelio.medialib.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SubtitleConfigFontAdapter extends BaseMediaFontAdapter<SubtitleConfigFontAdapter.ViewHolder> {

    private OnSelectedListener listener;
    /**
     * Static, so every adapter instance shares these two entries and puts them at the head of its
     * list.
     */
    public static MediaFontInfoEntity systemFontInfo = new MediaFontInfoEntity("系统字体");
    public static MediaFontInfoEntity boldFontInfo = new MediaFontInfoEntity("系统加粗");

    public SubtitleConfigFontAdapter(Context context) {
        super(context);
        // Starts with only the two built-in entries; the cast holds because buildFontList returns
        // an ArrayList.
        super.setItems((ArrayList<MediaFontInfoEntity>) buildFontList(Collections.emptyList()));
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.media_list_item_subtitle_config_font_layout;
    }

    private List<MediaFontInfoEntity> buildFontList(List<MediaFontInfoEntity> items) {
        List<MediaFontInfoEntity> result = new ArrayList<>();
        result.add(boldFontInfo);
        result.add(systemFontInfo);
        result.addAll(items);
        return result;
    }

    @Override
    public void setItems(ArrayList<MediaFontInfoEntity> list) {
        // Every call puts the built-ins in front, so callers should pass only the extra fonts;
        // passing the built-ins again would list them twice.
        super.setItems((ArrayList<MediaFontInfoEntity>) buildFontList(list));
    }

    @Override
    public void refreshItem(MediaFontInfoEntity fontInfo, int position) {
        // Only rows that are on screen are updated; other rows get their state from bindEntity
        // when they are bound again.
        if (recyclerView == null) {
            return;
        }

        // The tag is set in bindChecked. If two rows share a name, only the first match is
        // updated.
        View matchView = recyclerView.findViewWithTag(fontInfo.fontName);
        if (matchView != null) {
            ImageView downloadIcon = matchView.findViewById(R.id.media_item_iv_font_download);
            RoundView downloadingView = matchView.findViewById(R.id.media_item_rv_font_downloading);
            // A progress of 1 or more hides both indicators; anything lower, including 0, shows
            // the ring with that value.
            if (fontInfo.downloadProgress >= 1) {
                downloadIcon.setVisibility(View.INVISIBLE);
                downloadingView.setVisibility(View.INVISIBLE);
            } else  {
                downloadIcon.setVisibility(View.INVISIBLE);
                downloadingView.setVisibility(View.VISIBLE);
                downloadingView.setProgress(fontInfo.downloadProgress);
            }
        }
    }

    @Override
    public void onItemClick(ViewHolder holder, MediaFontInfoEntity item, int position) {
        super.onItemClick(holder, item, position);
        // A server font that has not finished downloading only starts its download and is not
        // reported to the listener; other fonts report their name.
        if (item.isServerFont() && !item.isDownloadSuccess()) {
            MediaFontManager.download(item, this);
        } else {
            if (listener != null)
                listener.onSelected(item.fontName);
        }
    }

    @Override
    public void bindChecked(ViewHolder holder, MediaFontInfoEntity item, boolean newSelected, int position) {
        super.bindChecked(holder, item, newSelected, position);
        holder.bindEntity(item, position, newSelected);
        holder.itemView.setTag(item.fontName);
    }

    /**
     * Stops at the first name match and checks it only if it is not a server font or its download
     * has finished. Otherwise position stays 0. For example, a server font at index 5 that is not
     * yet downloaded is left unchecked, and the list scrolls to index 0.
     */
    public void selectFont(String fontName) {
        int position = 0;
        for (int i = 0; i < getItems().size(); i++) {
            if (getItem(i).fontName.equals(fontName)) {
                if (getItem(i).isDownloadSuccess() || !getItem(i).isServerFont()) {
                    setChecked(position = i);
                }
                break;
            }
        }

        // 滚动到该位置，左对齐
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
            }
        }
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnSelectedListener {
        void onSelected(String fontName);
    }

    final class ViewHolder extends BaseRvHolder {

        private FrameLayout container;
        private TextView nameView;
        private ImageView previewView;
        private ImageView downloadIcon;
        private RoundView downloadingView;

        public ViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.media_item_fl_font_container);
            nameView = itemView.findViewById(R.id.media_item_tv_font_name);
            previewView = itemView.findViewById(R.id.media_item_iv_font_name);
            downloadIcon = itemView.findViewById(R.id.media_item_iv_font_download);
            downloadingView = itemView.findViewById(R.id.media_item_rv_font_downloading);
        }

        /**
         * The width is scaled to the bitmap's aspect ratio: a height of 40 and a 200x50 bitmap
         * give 40 * 200 / 50 = 160.
         */
        private void setPreviewBitmap(Bitmap bitmap) {
            nameView.setVisibility(View.INVISIBLE);
            previewView.setVisibility(View.VISIBLE);
            previewView.getLayoutParams().width = previewView.getLayoutParams().height * bitmap.getWidth() / bitmap.getHeight();
            previewView.setImageBitmap(bitmap);
        }

        /**
         * Holders are recycled, so every bind resets the name to visible and the preview to hidden
         * before deciding again.
         */
        public void bindEntity(MediaFontInfoEntity item, int position, boolean selected) {
            nameView.setText(item.fontName);
            nameView.setVisibility(View.VISIBLE);
            previewView.setVisibility(View.INVISIBLE);

            if (!item.isServerFont()) {
                nameView.setTypeface(MediaFontManager.getTypeface(item.fontName));
            } else {
                nameView.setTypeface(Typeface.DEFAULT);
                if (!TextUtils.isEmpty(item.fontPreviewImgUrl)) {
                    GlideLoader.loadBitmapCallbackCache(getTheActivity(), item.fontPreviewImgUrl,
                            false, bitmap -> {
                                // The bitmap arrives later, so it is shown only if the holder
                                // still shows the same font name; a holder rebound to another font
                                // ignores it.
                                if (item.fontName.equals(nameView.getText().toString())) {
                                    setPreviewBitmap(bitmap);
                                }
                            });
                }
            }

            if (!item.isServerFont()) {
                downloadIcon.setVisibility(View.INVISIBLE);
                downloadingView.setVisibility(View.INVISIBLE);
            } else {
                // Finished or full progress hides both indicators, 0 or less shows the download
                // icon, and any value in between shows the ring.
                if (item.isDownloadSuccess() || item.downloadProgress >= 1) {
                    downloadIcon.setVisibility(View.INVISIBLE);
                    downloadingView.setVisibility(View.INVISIBLE);
                } else if (item.downloadProgress <= 0) {
                    downloadIcon.setVisibility(View.VISIBLE);
                    downloadingView.setVisibility(View.INVISIBLE);
                    downloadIcon.setImageResource(R.drawable.media_ic_subtitle_font_download);
                } else {
                    downloadIcon.setVisibility(View.INVISIBLE);
                    downloadingView.setVisibility(View.VISIBLE);
                    downloadingView.setProgress(item.downloadProgress);
                }
            }

            // The highlight is drawn only when the row is selected and isLocalFont is true.
            container.setBackgroundResource(selected && item.isLocalFont() ? R.drawable.media_bg_round_theme_color_shape : 0);
        }
    }
}
