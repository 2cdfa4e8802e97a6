/*
 * Lists template opening clips as thumbnails that can be marked for removal. A long press sets the
 * item's prepareDelete flag and rebinds it, which shows its remove button. Tapping that button
 * tells removeCallback, drops the item and refreshes the new last row. Tapping a thumbnail asks
 * the select callback and checks the item only when it accepts. clearDeleteMarks resets every
 * flag, and replaceItems swaps the whole list.
 */
package selnelio.medialib.tpl.v1.classic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selnelio.media.recycler.OnItemSelectCallback;
import com.selnelio.media.recycler.RecyclerAdapter;
import com.selnelio.media.recycler.RecyclerItemHolder;
import com.selnelio.media.widget.CheckedView;

import selnelio.medialib.R;
import selnelio.medialib.media.content.AdapterRemoveCallback;
import selnelio.medialib.tpl.HeadManager;
import selnelio.medialib.tpl.TplHead;

import java.util.List;

/**
 * Description：模板开头文件UI集合
 * <p>
 */
public class HeadAdapter extends RecyclerAdapter<TplHead, HeadAdapter.HeadHolder> {

    /**
     * Told about a removal before the item leaves the list, so it still receives the removed
     * TplHead.
     */
    private AdapterRemoveCallback<TplHead> removeCallback;

    public HeadAdapter(@NonNull Context context,
                       @Nullable OnItemSelectCallback<TplHead> selectCallback,
                       @NonNull AdapterRemoveCallback<TplHead> removeCallback) {
        super(context, selectCallback);
        this.removeCallback = removeCallback;
        setChoiceMode(0);
    }

    /**
     * Clears first, then adds the given heads.
     */
    public void replaceItems(List<TplHead> heads) {
        clearAll();
        addItems(heads, true);
    }

    @Override
    protected boolean onItemClick(View v, int position, TplHead data) {
        // The select callback decides when set; otherwise the base adapter handles the click.
        if (selectCallback != null) {
            return selectCallback.onItemSelect(position, data);
        }
        return super.onItemClick(v, position, data);
    }

    /**
     * Resets each item's mark, then rebinds every row so all remove buttons hide.
     */
    public void clearDeleteMarks() {
        for (TplHead head : getItems(false)) {
            head.prepareDelete = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(HeadHolder holder, TplHead data, int position) {
        holder.thumbnail.setImageBitmap(HeadManager.getThumbnail(data, true));
        // The remove button is shown only while the item is marked by a long press.
        holder.removeButton.setVisibility(data.prepareDelete ? View.VISIBLE : View.GONE);
    }

    @Override
    public HeadHolder createViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
        return new HeadHolder(inflater.inflate(R.layout.media_selectable_head_item, parent, false));
    }

    final class HeadHolder extends RecyclerItemHolder implements View.OnClickListener, View.OnLongClickListener {

        private ImageView thumbnail;

        private ImageView removeButton;

        private CheckedView checkView;

        HeadHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.media_item_iv_thumbnail);
            thumbnail.setOnClickListener(this);
            thumbnail.setOnLongClickListener(this);
            removeButton = itemView.findViewById(R.id.media_iv_head_remove);
            removeButton.setOnClickListener(this);
            checkView = itemView.findViewById(R.id.media_item_cv_check_style);
            checkView.setChecked(false);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            int viewId = v.getId();
            // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) when the holder has no
            // current position, so such clicks are ignored.
            if (-1 != position) {
                if (R.id.media_iv_head_remove == viewId) {
                    // The callback gets the item first; after the silent removal, only the new
                    // last position is refreshed.
                    removeCallback.onRemove(position, getItem(position));
                    removeItemSilently(position);
                    notifyItemChanged(getItemCount() - 1);
                } else if (R.id.media_item_iv_thumbnail == viewId) {
                    // The item is checked only when a callback exists and returns true.
                    if (selectCallback != null && selectCallback.onItemSelect(position, getItem(position))) {
                        setChecked(position, true);
                    }
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            int position = getAdapterPosition();
            if (-1 != position) {
                // Marks only this item and rebinds it so its remove button appears.
                getItem(position).prepareDelete = true;
                notifyItemChanged(position);
            }
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }
}
