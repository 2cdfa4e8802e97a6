/*
 * Shows each MediaFile of the given list as a thumbnail with its size in megabytes and formatted
 * duration, and forwards taps as the adapter position to a VideoInnerCallback. The list reference
 * is kept as passed, so later changes by its owner show once the adapter is notified; a null list
 * counts as empty.
 */
package selnelio.medialib.media.content;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.media.ui.common.widget.SquareImageView;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.FormatUtils;
import com.selnelio.tools.TimeKits;
import com.selnelio.tools.content.MediaFile;

import selnelio.medialib.R;

import java.util.ArrayList;

@Deprecated
public class HeadRightAdapter extends RecyclerView.Adapter<HeadRightAdapter.HeadRightHolder> {

    private ArrayList<MediaFile> items;
    private VideoInnerCallback videoInnerCallback;

    public HeadRightAdapter(ArrayList<MediaFile> video) {
        this.items = video;
    }

    @Override
    public HeadRightHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_videolist_normal_layout, parent, false);
        return new HeadRightHolder(view);
    }

    @Override
    public void onBindViewHolder(HeadRightHolder holder, final int position) {
        // Loads the thumbnail from the file's Uri through GlideLoader, showing the default
        // drawable meanwhile.
        GlideLoader.loadImagePlaceholder(holder.thumbView, items.get(position).getUri(), R.drawable.media_ic_load_default);
        // The byte size is converted to megabytes, formatted and suffixed with MB.
        holder.sizeView.setText(FormatUtils.formatDouble(FileUtils.toMegabytes(items.get(position).getSize()), 2).concat("MB"));
        holder.durationView.setText(TimeKits.formatDuration(items.get(position).getDuration(), true));

        // The click captures the position bound here; the callback is read at click time, so one
        // set after binding still receives taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != videoInnerCallback)
                    videoInnerCallback.onItemClick(position);
            }
        });
    }

    public void setVideoInnerCallback(VideoInnerCallback videoInnerCallback) {
        this.videoInnerCallback = videoInnerCallback;
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return null == items ? 0 : items.size();
    }

    static class HeadRightHolder extends RecyclerView.ViewHolder {
        SquareImageView thumbView;
        TextView sizeView;
        TextView durationView;

        HeadRightHolder(View itemView) {
            super(itemView);

            thumbView = (SquareImageView) itemView.findViewById(R.id.iv_thumb);
            sizeView = (TextView) itemView.findViewById(R.id.tv_size);
            durationView = (TextView) itemView.findViewById(R.id.tv_duration);
        }
    }


    public interface VideoInnerCallback {

        void onItemClick(int position);
    }

}
