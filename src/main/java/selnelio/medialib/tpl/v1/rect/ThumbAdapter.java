/*
 * Shows each group as a thumbnail cell in a list, with a 1-based index label. Every bind sets the
 * cell to a fixed 60 dp height and a width of that height times itemAspect, then shows the group's
 * bitmap. A click goes to the select callback, whose result decides whether the click counts as
 * handled. setItemAspect affects only cells bound after it is called.
 */
package selnelio.medialib.tpl.v1.rect;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.ui.custom.checked.CheckTextView;
import com.selnelio.media.recycler.OnItemSelectCallback;
import com.selnelio.media.recycler.RecyclerAdapter;
import com.selnelio.media.recycler.RecyclerItemHolder;
import com.selnelio.media.widget.CheckedView;
import com.selnelio.tools.ScreenUtils;

import selnelio.medialib.R;
import selnelio.medialib.tpl.v1.TplGroupHolder;

/**
 * 分组缩略图适配器
 */
public class ThumbAdapter extends RecyclerAdapter<TplGroupHolder, ThumbAdapter.Holder> {
    /**
     * 分组项目持有器
     */
    final class Holder extends RecyclerItemHolder {
        private ImageView thumbView;            //媒体缩略图
        private CheckTextView indexView;             //媒体选择索引
        private CheckedView checkedView;        //媒体选定标记

        Holder(@NonNull View itemView) {
            super(itemView);
            thumbView = (ImageView) itemView.findViewById(R.id.media_item_iv_thumbnail);
            indexView = (CheckTextView) itemView.findViewById(R.id.media_item_ctv_thumb_index);
            checkedView = (CheckedView) itemView.findViewById(R.id.media_item_cv_check_style);
            // Every cell starts unchecked, and bindItem never changes it.
            checkedView.setChecked(false);
        }
    }

    /**
     * Width-to-height ratio of a cell; 1 gives square cells.
     */
    private float itemAspect = 1f;

    private int thumbSize;

    public ThumbAdapter(@NonNull Context context, @Nullable OnItemSelectCallback<TplGroupHolder> callback) {
        super(context, callback);
        setChoiceMode(1); //设置选择模式
        this.thumbSize = ScreenUtils.dpToPx(context, 60f);
    }


    @Override
    public void bindItem(Holder vh, TplGroupHolder group, int position) {
        //进行cell的刷新操作
        ViewGroup.LayoutParams params = vh.itemView.getLayoutParams();
        params.height = thumbSize;
        // Example: a thumbSize of 180 px with itemAspect 0.5625 gives a width of 101 after
        // truncation.
        params.width = (int) (params.height * itemAspect);
        vh.itemView.requestLayout();
        // Position 0 is labelled 1.
        vh.indexView.setText(String.valueOf(position + 1));
        Bitmap bitmap = group.obtainBitmap(true, false);
        // A missing or recycled bitmap is not set on the view; the image is cleared instead.
        if (null != bitmap && !bitmap.isRecycled()) {
            vh.thumbView.setImageBitmap(bitmap);
        } else {
            vh.thumbView.setImageDrawable(null);
        }
    }

    @Override
    public Holder createViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
        return new Holder(inflater.inflate(R.layout.media_thumb_list_item, parent, false));
    }

    @Override
    protected boolean onItemClick(View view, int position, TplGroupHolder group) {
        // Without a callback, the click is reported as not handled.
        return selectCallback != null && selectCallback.onItemSelect(position, group);
    }

    public void setItemAspect(float itemAspect) {
        this.itemAspect = itemAspect;
    }
}
