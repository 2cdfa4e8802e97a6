package com.prilanor.android.media.ui.modul.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.component.glide.GlideLoader;
import com.selnelio.media.recycler.OnItemSelectCallback;
import com.selnelio.media.recycler.RecyclerAdapter;
import com.selnelio.media.recycler.RecyclerItemHolder;

import selnelio.medialib.R;
import selnelio.medialib.media.meta.AlbumFileWrapper;

/**
 * The album's pick bar: the files picked so far, in order (the order can be dragged). An item's
 * remove button takes it off the bar and reports it through updateCallback.
 */
public final class AlbumPickAdapter extends RecyclerAdapter<AlbumFileWrapper, AlbumPickAdapter.PickHolder> {

    private final UpdateCallback<AlbumFileWrapper> updateCallback;

    public AlbumPickAdapter(@NonNull Context context, @Nullable OnItemSelectCallback<AlbumFileWrapper> selectCallback,
                            @NonNull UpdateCallback<AlbumFileWrapper> updateCallback) {
        super(context.getApplicationContext(), selectCallback);
        this.updateCallback = updateCallback;
    }

    @Override
    public PickHolder createViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
        return new PickHolder(inflater.inflate(R.layout.media_album_pick_bar_item, parent, false));
    }

    @Override
    public void bindItem(PickHolder holder, AlbumFileWrapper item, int position) {
        GlideLoader.loadImagePlaceholder(holder.thumbnail, item.getFile().getUri(), R.drawable.media_ic_load_default);
    }

    public interface UpdateCallback<T> {
        /**
         * The bar changed: position is the removed item's former position (or the added one's).
         */
        void onUpdate(int position, T item);
    }

    final class PickHolder extends RecyclerItemHolder implements View.OnClickListener {

        private final ImageView thumbnail;

        PickHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.media_iv_album_thumbnail);
            itemView.findViewById(R.id.media_iv_mv_remove).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // -1 while the holder has no valid position (during removal): the click is ignored.
            int position = getAdapterPosition();
            if (-1 != position && R.id.media_iv_mv_remove == v.getId()) {
                AlbumFileWrapper item = getItem(position);
                removeItem(position);
                updateCallback.onUpdate(position, item);
            }
        }
    }
}
