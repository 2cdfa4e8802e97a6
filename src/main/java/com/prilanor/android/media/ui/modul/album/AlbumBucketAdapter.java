/*
 * Adapter listing album buckets; each row shows a sample thumbnail, the bucket name and its size.
 * setBuckets replaces the whole list. Clicks go to the select callback when one is given, and
 * otherwise to the base adapter's handling.
 */
package com.prilanor.android.media.ui.modul.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.component.glide.GlideLoader;
import com.selnelio.media.recycler.OnItemSelectCallback;
import com.selnelio.media.recycler.RecyclerAdapter;
import com.selnelio.media.recycler.RecyclerItemHolder;

import selnelio.medialib.R;
import selnelio.medialib.media.meta.AlbumBucket;

import java.util.List;

/**
 * Description: 分类列表数据适配器
 */
@Deprecated
public final class AlbumBucketAdapter extends RecyclerAdapter<AlbumBucket, AlbumBucketAdapter.AlbumBucketHolder> {

    public AlbumBucketAdapter(@NonNull Context context, @Nullable OnItemSelectCallback<AlbumBucket> selectCallback) {
        super(context.getApplicationContext(), selectCallback);
    }

    @Override
    public AlbumBucketHolder createViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
        return new AlbumBucketHolder(inflater.inflate(R.layout.media_album_bucket_item, parent, false));
    }

    @Override
    public void bindItem(AlbumBucketHolder holder, AlbumBucket item, int position) {
        // Only the first row shows the divider line.
        holder.divideLine.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // Every bucket must have a sample file, since its URI is read without a null check.
        GlideLoader.loadImagePlaceholder(holder.thumbnail, item.getSample().getUri(), R.drawable.media_ic_load_default);
        holder.nameText.setText(item.getName());
        // Appending an empty string makes the value a String, so a numeric size is shown as text
        // rather than taken as a string resource ID.
        holder.sizeText.setText(item.getSize() + "");
    }

    /**
     * Looks up the row's views once when it is created, so binding only sets values.
     */
    protected static final class AlbumBucketHolder extends RecyclerItemHolder {

        private ImageView thumbnail;
        private TextView nameText;
        private TextView sizeText;
        private View divideLine;

        public AlbumBucketHolder(@NonNull View itemView) {
            super(itemView);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.media_iv_bucket_thumbnail);
            this.nameText = (TextView) itemView.findViewById(R.id.media_tv_bucket_name);
            this.sizeText = (TextView) itemView.findViewById(R.id.media_tv_bucket_size);
            this.sizeText = (TextView) itemView.findViewById(R.id.media_tv_bucket_size);
            this.divideLine = itemView.findViewById(R.id.media_view_bucket_divide_line);
        }
    }

    /**
     * 填充数据
     */
    public void setBuckets(List<AlbumBucket > buckets) {
        // Clearing first makes this a full replacement rather than an append.
        clearAll();
        addItems(buckets, true);
    }

    /**
     * 点击时候的回调
     *
     * @param bucketFile 文件信息
     */
    @Override
    protected boolean onItemClick(View itemView, int position, AlbumBucket bucketFile) {
        // When a callback is set, its return value alone decides whether the click is consumed.
        if (null != selectCallback) {
            return selectCallback.onItemSelect(position, bucketFile);
        }
        return super.onItemClick(itemView, position, bucketFile);
    }
}
