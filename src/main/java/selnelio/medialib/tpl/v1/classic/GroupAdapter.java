/*
 * Shows each template group as a thumbnail in a list with a choice mode set at construction. A
 * click is accepted when there is no select callback; otherwise the callback decides.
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
import selnelio.medialib.tpl.v1.TplGroupHolder;

/**
 * Description：模板组缩略图UI集合
 * <p>
 */
public class GroupAdapter extends RecyclerAdapter<TplGroupHolder, GroupAdapter.Holder> {

    public GroupAdapter(@NonNull Context context, @Nullable OnItemSelectCallback<TplGroupHolder> selectCallback) {
        super(context, selectCallback);
        setChoiceMode(1);
    }

    @Override
    protected boolean onItemClick(View v, int position, TplGroupHolder data) {
        // With no callback every click is accepted; otherwise the callback's answer is returned.
        return selectCallback == null || selectCallback.onItemSelect(position, data);
    }

    @Override
    public void bindItem(Holder holder, TplGroupHolder data, int position) {
        holder.thumbnail.setImageBitmap(data.obtainBitmap(true, false));
    }

    @Override
    public Holder createViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
        return new Holder(inflater.inflate(R.layout.media_lite_thumb_list_item, parent, false));
    }

    final class Holder extends RecyclerItemHolder {

        private ImageView thumbnail;

        private CheckedView checkView;

        /**
         * Each new holder starts with its check mark cleared; bindItem only swaps the thumbnail.
         */
        Holder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.media_item_iv_thumbnail);
            checkView = itemView.findViewById(R.id.media_item_cv_check_style);
            checkView.setChecked(false);
        }
    }
}
