/*
 * Grid adapter for the slideshow photos. It shows one tile per PhotoState plus a trailing label
 * item (view type 1) that reports the photo count and spans all 4 columns. A tile's remove button
 * tells the callback and then drops the item, and drag moves reorder the PhotoManager singleton's
 * list in step. The tile aspect ratio is kept in the adapter and applied on every bind.
 */
package com.prilanor.android.media.ui.modul.mv;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilanor.android.ui.custom.container.CheckedRelativeLayout;
import com.selnelio.media.Kits;
import com.selnelio.media.recycler.OnItemSelectCallback;
import com.selnelio.media.recycler.RecyclerAdapter;
import com.selnelio.media.recycler.RecyclerItemHolder;

import selnelio.medialib.R;
import selnelio.medialib.media.content.AdapterRemoveCallback;

import java.util.List;

public final class MVAdapter extends RecyclerAdapter<PhotoState, MVAdapter.MVHolder> {

    final class MVHolder extends RecyclerItemHolder implements View.OnClickListener {
        private ImageView photoView;
        private TextView labelView;

        MVHolder(@NonNull View convertView, int viewType) {
            super(convertView);
            // A type 1 holder has only labelView and other holders have only photoView, so
            // bindItem has to pick the field by view type.
            if (1 != viewType) {
                photoView = (ImageView) convertView.findViewById(R.id.media_iv_mv_photo);
                // Uses the adapter's ratio at creation; bindItem applies it again, so later
                // setRatio changes reach recycled holders.
                setItemRatio(ratio);
                convertView.findViewById(R.id.media_iv_mv_remove).setOnClickListener(this);
            } else labelView = (TextView) convertView.findViewById(R.id.media_tv_item_bottom_label);
        }

        void setItemRatio(float ratio) {
            if (itemView instanceof CheckedRelativeLayout) {
                ((CheckedRelativeLayout) itemView).setRatio(ratio);
            }
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            int id = v.getId();
            if (R.id.media_iv_mv_remove == id) {
                // -1 means the holder no longer has an adapter position, so the click is ignored.
                if (-1 != position) {
                    if (null != removeCallback)
                        removeCallback.onRemove(position, getItem(position));
                    removeItemSilently(position);
                    // Rebinds the trailing label so its count updates. For example, 5 photos make
                    // 6 items; after one removal, index 4 is the label and shows 4.
                    notifyItemChanged(getItemCount() - 1);
                }
            }
        }
    }

    private float ratio = 1f;

    private AdapterRemoveCallback<PhotoState> removeCallback;

    public MVAdapter(@NonNull Context context, @Nullable OnItemSelectCallback<PhotoState> selectCallback, @NonNull AdapterRemoveCallback<PhotoState> removeCallback) {
        super(context, selectCallback);
        this.removeCallback = removeCallback;
    }

    @Override
    public MVHolder createViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
        int layout;
        if (1 == viewType) {
            layout = R.layout.media_rv_item_bottom_label;
        } else layout = R.layout.media_photo_mv_grid_item;
        return new MVHolder(inflater.inflate(layout, parent, false), viewType);
    }

    public void resetItems(@NonNull List<PhotoState> states) {
        clearAll();
        addItems(states, true);
        // The placeholder PhotoState is always appended last, so getItemCount() - 1 is the photo
        // count.
        addItem(new PhotoState(null, true));
    }

    @Override
    protected boolean onItemClick(View convertView, int position, PhotoState item) {
        // A null item or no callback means the click is not handled and false is returned.
        if (null != item && null != selectCallback) {
            selectCallback.onItemSelect(position, item);
            return true;
        } else return false;
    }

    public void setRatio(float ratio) {
        // Items are redrawn only when the ratio actually changes.
        if (this.ratio != ratio) {
            this.ratio = ratio;
            notifyDataSetChanged();
        }
    }

    @Override
    public void bindItem(MVHolder holder, PhotoState item, int position) {
        if (1 == getItemViewType(position)) {
            Resources res = getContext().getResources();
            holder.labelView.setText(res.getString(R.string.media_hint_photo_import_begin)
                    + (getItemCount() - 1) + res.getString(R.string.media_hint_photo_import_end));
        } else {
            holder.setItemRatio(ratio);
            // The default image is shown first, and the PhotoState then loads its picture into the
            // view.
            holder.photoView.setImageResource(R.drawable.media_ic_load_default);
            holder.photoView.setTag(position);
            item.setImageView(position, holder.photoView, 1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the label type; every earlier one is a photo tile.
        if (position != getItemCount() - 1) return 0;
        return 1;
    }

    @Override
    protected void onItemMoved(int fromPosition, int toPosition) {
        // Photos come before the label in both lists, so the same indices reorder the manager's
        // list to match the grid.
        Kits.moveElement(PhotoManager.getInstance().getPhotos(false), fromPosition, toPosition);
    }

    public void bindRecyclerView(@NonNull RecyclerView recyclerView) {
        ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanSizeLookup(new InternalSpanSizeLookup());
        attachDragHelper(recyclerView, null);
    }

    private final class InternalSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        @Override
        public int getSpanSize(int position) {
            // 4 matches the column count FragmentMV sets up, so the label takes a whole row.
            if (1 == getItemViewType(position))
                return 4;
            else return 1;
        }
    }
}
