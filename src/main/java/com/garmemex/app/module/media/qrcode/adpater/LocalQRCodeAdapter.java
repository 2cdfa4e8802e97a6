/*
 * Supplies a RecyclerView whose first item is a fixed add entry and whose other items show local
 * QR code images from a list of file paths. Item i (i ≥ 1) shows paths[i - 1] decoded at 64dp,
 * with a name taken from the file name. A tap marks one real entry as selected, which is tracked
 * by selectedPosition and selectedHolder together. Every tap, including one on the add entry, is
 * reported to the optional InternalClickListener, while long presses are reported only for real
 * entries.
 */
package com.garmemex.app.module.media.qrcode.adpater;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnelio.media.widget.CheckedView;
import com.selnelio.tools.ScreenUtils;
import com.selnelio.tools.media.BitmapUtil;
import com.garmemex.app.R;

import java.io.File;
import java.util.List;

public class LocalQRCodeAdapter extends RecyclerView.Adapter<LocalQRCodeAdapter.ViewHolder> {

    private Context context;
    private List<String> paths;
    private InternalClickListener clickListener;
    private ViewHolder selectedHolder;
    /**
     * 0 means nothing is selected, since the add entry at position 0 is never selectable.
     * selectedHolder points at the holder currently showing the selected item, or is null once
     * that holder has been rebound to another item.
     */
    private int selectedPosition;

    public LocalQRCodeAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    public void setClickListener(InternalClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the add entry, so an empty paths list still yields one item. The list
        // reference is stored as passed, so later changes to it appear only after the adapter is
        // notified.
        return paths.size() + 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_media_qrcode_local_layout,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (position == 0) {
            holder.qrcodeImage.setImageResource(R.drawable.btn_edit_addqrcode);
            holder.nameText.setText("添加二维码");
        } else {
            //  显示本地二维码，文件名中 "%" 之前的部分为名称
            String path = paths.get(position - 1);
            // Requests a decode of 64dp by 64dp for the row image.
            Bitmap qrcodeBitmap = BitmapUtil.decodeFileLowMemory(path, ScreenUtils.dpToPx(context, 64f), ScreenUtils.dpToPx(context, 64f));
            holder.qrcodeImage.setImageBitmap(qrcodeBitmap);
            File file = new File(path);
            String fileName = file.getName();
            // lastIndexOf picks the final '%': for "a%b%c.png" the name is "a%b". A name with no
            // '%' gets the fixed unnamed label.
            int idxSp = fileName.lastIndexOf("%");
            fileName = idxSp != -1 ? fileName.substring(0, idxSp) : "未命名";
            holder.nameText.setText(fileName);
        }

        // Recomputed on every bind because holders are recycled. A holder reused for another
        // position must lose its check mark, and selectedHolder is cleared when the selected
        // item's holder is rebound to a different position.
        boolean checked = position != 0 && position == selectedPosition;
        holder.checkedView.setChecked(checked);
        if (checked) {
            selectedHolder = holder;
        } else if (selectedHolder == holder) {
            selectedHolder = null;
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选中二维码 (position 为0 的是添加二维码)
                if (position != 0) {
                    holder.checkedView.setChecked(true);
                    // Uncheck the earlier holder only when a different real entry was selected
                    // before. selectedHolder is null when that entry's holder was rebound elsewhere.
                    if(selectedPosition != 0 && (selectedPosition != position) && selectedHolder != null) {
                        selectedHolder.checkedView.setChecked(false);
                    }
                    selectedHolder = holder;
                    selectedPosition = position;
                }

                if (clickListener != null) {
                    // The add entry reports a null path, so a listener can tell it apart from a
                    // real entry by the path as well as by position 0.
                    clickListener.onItemClick(position, position == 0 ? null : paths.get(position - 1));
                }
            }
        });

        if (position != 0) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemLongClick(position, paths.get(position - 1));
                    }
                    // Returning true consumes the long press, so the click listener does not also
                    // fire for it.
                    return true;
                }
            });
        } else {
            // Clears a long-click listener that a recycled holder may carry from a real entry, so
            // a long press on the add entry does nothing.
            holder.itemView.setOnLongClickListener(null);
        }
    }

    public interface InternalClickListener {
        void onItemClick(int position, String clickedPath);

        void onItemLongClick(int position, String clickedPath);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView qrcodeImage;
        TextView nameText;
        CheckedView checkedView;

        public ViewHolder(View itemView) {
            super(itemView);
            qrcodeImage = (ImageView) itemView.findViewById(R.id.iv_qrcode);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            checkedView = (CheckedView) itemView.findViewById(R.id.cv_style);
        }
    }
}
