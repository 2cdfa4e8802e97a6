/*
 * Lists Bitmap thumbnails on top of RecyclerAdapter, binding each bitmap straight into its row's
 * image. A click reaches the select callback only when the bitmap is non-null and not recycled.
 * Otherwise the clicked row's check mark is cleared and false is returned to report the click
 * unhandled.
 */
package selnelio.medialib.media.content;

import android.content.Context;
import android.graphics.Bitmap;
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

public final class ThumbnailAdapter extends RecyclerAdapter<Bitmap, ThumbnailAdapter.ThumbnailHolder> {

    public ThumbnailAdapter(@NonNull Context context, @Nullable OnItemSelectCallback<Bitmap> selectCallback) {
        super(context, selectCallback);
        setChoiceMode(1);
    }

    @Override
    public ThumbnailHolder createViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
        return new ThumbnailHolder(inflater.inflate(R.layout.media_effect_list_item, parent, false));
    }

    @Override
    protected boolean onItemClick(View item, int position, Bitmap bitmap) {
        // With no select callback every click returns true.
        if (selectCallback != null) {
            if (null != bitmap && !bitmap.isRecycled()) {
                selectCallback.onItemSelect(position, bitmap);
            } else {
                // The holder is read from the row view's tag; if the tag is not a ThumbnailHolder
                // nothing is unchecked.
                Object tag = item.getTag(R.integer.item_holder_tag_key);
                if (tag instanceof ThumbnailHolder) {
                    ((ThumbnailHolder) tag).checkView.setChecked(false);
                }
                return false;
            }
        }
        return true;
    }

    @Override
    public void bindItem(ThumbnailHolder holder, Bitmap item, int position) {
        holder.imageView.setImageBitmap(item);
    }

    protected final class ThumbnailHolder extends RecyclerItemHolder {

        private ImageView imageView;
        private CheckedView checkView;

        public ThumbnailHolder(@NonNull View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.media_item_iv_thumbnail);
            checkView = (CheckedView) itemView.findViewById(R.id.media_item_cv_check_style);
            // Each new holder starts unchecked.
            checkView.setChecked(false);
        }
    }
}
