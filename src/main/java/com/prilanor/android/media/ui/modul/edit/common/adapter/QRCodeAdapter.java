/*
 * Lists QR-code stickers, with row 0 reserved as an "add" entry. bindItem wires each row's click
 * and long click to QRCodeClickCallback. A click on any other row also plays a press animation and
 * moves the check through setCheckedItem, which clears all flags with clearChecked before setting
 * the new one. Checked state lives in each StickerInfo's checked field, and the holder's
 * CheckedView redraws it on every bind.
 */
package com.prilanor.android.media.ui.modul.edit.common.adapter;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.tools.common.helper.ClickViewDelayHelper;
import com.selnelio.media.recycler.RecyclerAdapter;
import com.selnelio.media.recycler.RecyclerItemHolder;
import com.selnelio.media.widget.CheckedView;

import selnelio.medialib.R;
import selnelio.medialib.effect.edit.sticker.StickerInfo;

public class QRCodeAdapter extends RecyclerAdapter<StickerInfo, QRCodeAdapter.QRCodeHolder> {

    private QRCodeClickCallback clickCallback;
    public QRCodeAdapter(@NonNull Context context, QRCodeClickCallback callback) {
        super(context);
        setChoiceMode(1);
        clickCallback =  callback ;
    }

    /**
     * Shrinks the view to 90% and back on both axes over 200 ms.
     */
    private void playClickAnimation(View v) {
        if (null == v) return;
        ObjectAnimator.ofPropertyValuesHolder(v,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 0.9f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 0.9f, 1.0f)).setDuration(200).start();
    }

    /**
     * Position 0 is the add entry and is never checked here. For example, with row 2 checked, a
     * call for row 4 unchecks and refreshes row 2, then checks and refreshes row 4.
     */
    public void setCheckedItem(int position){
        if(position == 0){
            return;
        }
        clearChecked();
        getItemList().get(position).checked = true;
        notifyItemChanged(position);
    }

    @Override
    public QRCodeHolder createViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
        View view = inflater.inflate(R.layout.list_item_media_qrcode_edit_layout, parent, false);
        return new QRCodeHolder(view);
    }

    @Override
    protected boolean onItemClick(View v, int position, StickerInfo item) {
        return super.onItemClick(v, position, item);
    }

    @Override
    public void bindItem(QRCodeHolder holder, StickerInfo item, int position) {
        // Row 0 ignores the item's name and uri, shows the add label and icon, and removes any
        // long-click listener left from a recycled row.
        if (position == 0) {
            holder.nameText.setText("添加");
            holder.qrcodeImage.setImageResource(R.drawable.ic_qrcode_add);
            holder.itemView.setOnLongClickListener(null);
        } else {
            holder.nameText.setText(item.name);
            GlideLoader.loadRoundWithFragment(getFragment(), holder.qrcodeImage, item.uri, 0, 4);
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (null != clickCallback) {
                        // The long click reports item.mainBg as the style id and the bound
                        // position as the index.
                        clickCallback.onItemLongClick(item, item.mainBg, position);
                    }
                    return true;
                }
            });
        }

        // Set on every bind so that a recycled holder never shows a stale state.
        holder.checkedView.setChecked(item.checked);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks rejected by ClickViewDelayHelper are dropped before anything else runs.
                if (!ClickViewDelayHelper.isClickAllowed500()) {
                    return;
                }
                if (null != clickCallback) {
                    // The callback runs for every row, including the add entry, before the check
                    // moves. The position passed is the one captured when the row was bound.
                    clickCallback.onItemClick(holder, position, item);
                }

                if (position != 0) {
                    playClickAnimation(v);
                    setCheckedItem(position);
                }
            }
        });
    }


    public void clearChecked() {
        // Walks all items but refreshes only the rows whose flag was set.
        for (int i = 0; i < getItemCount(); i++) {
            if (getItemList().get(i).checked) {
                getItemList().get(i).checked = false;
                if (i != -1) {
                    notifyItemChanged(i);
                }
            }
        }
    }

    public static class QRCodeHolder extends RecyclerItemHolder {
        ImageView qrcodeImage;
        TextView nameText;
        CheckedView checkedView;

        public QRCodeHolder(@NonNull View itemView) {
            super(itemView);
            qrcodeImage =  itemView.findViewById(R.id.iv_qrcode);
            nameText =  itemView.findViewById(R.id.tv_name);
            checkedView =  itemView.findViewById(R.id.cv_style);
        }
    }

    public interface QRCodeClickCallback{
        void onItemClick(QRCodeHolder holder,int postion, StickerInfo item);
        void onItemLongClick(StickerInfo qrcodeItem, String qrcodeStyleId,int index);
    }
}
