/*
 * Lists videos under a header row at position 0. The header holds a shoot button and a nested
 * two-column grid, driven by a HeadRightAdapter over this adapter's videos field. The other rows
 * show a thumbnail and duration per MediaFile. Taps on the shoot button, a grid video or a list
 * row all go to the optional VideoClickCallback.
 */
package selnelio.medialib.media.content;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.media.ui.common.widget.SquareImageView;
import com.selnelio.media.recycler.RecyclerAdapter;
import com.selnelio.media.recycler.RecyclerItemHolder;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.FormatUtils;
import com.selnelio.tools.TimeKits;
import com.selnelio.tools.content.MediaFile;

import selnelio.medialib.R;

import java.util.ArrayList;

public class VideoListAdapter extends RecyclerAdapter<MediaFile, RecyclerItemHolder> {

    private boolean showSize;
    private VideoClickCallback clickCallback;
    private ArrayList<MediaFile> videos;
    private Context context;

    public VideoListAdapter(@NonNull Context context) {
        super(context);
        videos = new ArrayList<>();
        this.context = context;
    }

    public void setClickCallback(VideoClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    @Override
    public RecyclerItemHolder createViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
        // Type 2 comes only from position 0 in getItemViewType, so the header layout is inflated
        // exactly for that row.
        if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_videolist_header_layout, parent, false);
            return new VideoHeaderHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_videolist_normal_layout, parent, false);
            return new VideoListHolder(view);
        }

    }

    @Override
    public void bindItem(RecyclerItemHolder holder, final MediaFile item, int position) {
        // Position 0 is the header whatever item it holds; the cast relies on getItemViewType
        // giving it the header holder.
        if (position == 0) {
            VideoHeaderHolder headerHolder = (VideoHeaderHolder) holder;
            // Each header bind creates a fresh HeadRightAdapter and GridLayoutManager, both
            // sharing the videos list reference.
            HeadRightAdapter rightAdapter = new HeadRightAdapter(videos);

            headerHolder.listView.setLayoutManager(new GridLayoutManager(context, 2));
            headerHolder.listView.setAdapter(rightAdapter);

            headerHolder.shootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != clickCallback)
                        clickCallback.onShootClick();
                }
            });

            // The inner position indexes videos, the same list the inner adapter displays.
            rightAdapter.setVideoInnerCallback(new HeadRightAdapter.VideoInnerCallback() {
                @Override
                public void onItemClick(int position) {
                    if (null != clickCallback)
                        clickCallback.onVideoClick(videos.get(position));
                }
            });
        } else {
            // Every other position got a VideoListHolder from createViewHolder.
            VideoListHolder listHolder = (VideoListHolder) holder;
            GlideLoader.loadImagePlaceholder(listHolder.thumbView, item.getUri(), R.drawable.media_ic_load_default);
            if (showSize) {
                listHolder.sizeView.setVisibility(View.VISIBLE);
                listHolder.sizeView.setText(FormatUtils.formatDouble(FileUtils.toMegabytes(item.getSize()), 2).concat("MB"));
            } else {
                listHolder.sizeView.setVisibility(View.GONE);
            }
            listHolder.durationView.setText(TimeKits.formatDuration(item.getDuration(), true));

            // The click captures this row's MediaFile, and the callback is read at click time.
            listHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != clickCallback)
                        clickCallback.onVideoClick(item);
                }
            });
        }
    }


    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return 2;
        else
            return 0;
    }


    private static class VideoHeaderHolder extends RecyclerItemHolder {
        SquareImageView shootView;
        RecyclerView listView;

        VideoHeaderHolder(@NonNull View itemView) {
            super(itemView);
            shootView = (SquareImageView) itemView.findViewById(R.id.iv_shoot);
            listView = (RecyclerView) itemView.findViewById(R.id.head_recyclerview);
        }
    }

    private static class VideoListHolder extends RecyclerItemHolder {
        SquareImageView thumbView;
        TextView sizeView;
        TextView durationView;

        VideoListHolder(@NonNull View itemView) {
            super(itemView);
            thumbView = (SquareImageView) itemView.findViewById(R.id.iv_thumb);
            sizeView = (TextView) itemView.findViewById(R.id.tv_size);
            durationView = (TextView) itemView.findViewById(R.id.tv_duration);
        }
    }

    /**
     * onShootClick comes from the header's shoot view; onVideoClick receives the tapped MediaFile
     * from either the header grid or the outer list.
     */
    public interface VideoClickCallback {

        void onShootClick();

        void onVideoClick(MediaFile media);
    }

}
