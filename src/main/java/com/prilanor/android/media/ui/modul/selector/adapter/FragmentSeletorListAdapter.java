/*
 * Binds selectable video entries into grid rows for a RecyclerView. onCreateViewHolder inflates
 * the row layout and builds a ViewHolderCheckedVideo that caches its views. bindItem, called from
 * the base adapter's onBindViewHolder, fills in the thumbnail and a shortened duration label.
 */
package com.prilanor.android.media.ui.modul.selector.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.media.ui.modul.selector.Modifier;
import com.selnelio.tools.TimeKits;

import selnelio.medialib.R;

public class FragmentSeletorListAdapter extends RcvCheckedAdapter<Modifier, FragmentSeletorListAdapter.ViewHolderCheckedVideo> {


    /**
     * Looks up the row's views once per inflation, so rebinding a recycled row needs no further
     * findViewById calls.
     */
    static class ViewHolderCheckedVideo extends ViewHolderChecked {

        private ImageView thumbnail;
        private TextView duration;
        private ImageView selectMark;

        public ViewHolderCheckedVideo(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.media_iv_album_thumbnail);
            ImageView thumbnailRect = itemView.findViewById(R.id.media_iv_album_thumbnail_rect);
            duration = itemView.findViewById(R.id.media_tv_album_duration);
            TextView fileSize = itemView.findViewById(R.id.media_tv_album_file_size);
            selectMark = itemView.findViewById(R.id.media_iv_grid_select);
        }

        @Override
        public void bindChecked(boolean checked) {
            selectMark.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void bindItem(ViewHolderCheckedVideo holder, Modifier item) {
        // A null item returns before any of the holder's views are touched.
        if (item == null) return;

        GlideLoader.loadImagePlaceholder(holder.thumbnail, item.getShowImageUrl(), R.drawable.media_ic_load_default);
        holder.duration.setVisibility(View.VISIBLE);
        holder.selectMark.setVisibility(View.INVISIBLE);

        // Sub-second durations are forced to one second. Otherwise a leading "00:0" is cut off, so
        // a formatted "00:05:30" is shown as "5:30", while "00:15:30" does not match and stays
        // whole.
        String text = TimeKits.formatDuration(item.duration, true);
        if (item.duration < 1000) {// 不足一秒的话直接显示1秒
            text = "00:01";
        } else if (text.startsWith("00:0")) {
            text = text.substring(4);
        }

        holder.duration.setText(text);
    }

    @NonNull
    @Override
    public ViewHolderCheckedVideo onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row to the parent itself. Passing
        // the parent still lets the layout params from the XML apply.
        View view = layoutInflater.inflate(R.layout.media_list_item_album_item_data_layout, parent, false);
        return new ViewHolderCheckedVideo(view);
    }
}
