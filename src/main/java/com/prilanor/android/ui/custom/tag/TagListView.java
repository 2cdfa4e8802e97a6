/*
 * A flow layout that shows Tag objects as clickable text views and sends clicks to one listener.
 * Every add path ends in addTag(Tag, int), which appends the tag to mTags and inflates one of four
 * item layouts chosen by a style number from 1 to 4. The overloads without a style number use 1.
 * Each inflated view carries its Tag as the view tag, and both onClick and removeTag use that to
 * map between views and tags. setTags clears the views and the list before adding.
 */
package com.prilanor.android.ui.custom.tag;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.prilanor.android.system.DeviceKits;
import com.prilanor.android.ui.R;
import com.selnelio.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class TagListView extends FlowLayout implements View.OnClickListener {

    /**
     * Tags in the order they were added. getTags returns this list itself, so callers see later
     * changes to it.
     */
    private final List<Tag> mTags;
    private boolean mIsDeleteMode;
    private boolean limitLength;
    private OnTagClickListener mOnTagClickListener;
    private int mTagViewBackgroundResId;
    private int mTagViewTextColorResId;

    public TagListView(Context context) {
        super(context);
        mTags = new ArrayList<>();
        init();
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTags = new ArrayList<>();
        init();
    }

    public TagListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTags = new ArrayList<>();
        init();
    }

    /**
     * Sets the text, cut down so that it fits the screen width minus a 52dp margin.
     */
    private void computeMaxLength(TextView textView, String string) {
        // A null or empty title returns without setting text, so the view keeps whatever text its
        // layout gave it.
        if (TextUtils.isEmpty(string)) return;
        int textWidth = (int) textView.getPaint().measureText(string);
        // Available width is the screen width minus 52dp in pixels; for example, a 1080px screen
        // at density 3 gives 1080 - 156 = 924px.
        int maxWidth = (DeviceKits.getScreenSize(getContext()).getWidth() - ScreenUtils.dpToPx(getContext(), 52.0F));
        if (textWidth > maxWidth) {
            int len = string.length();
            // Drops one character at a time from the end, re-measuring the whole prefix each step,
            // until it fits.
            while (textView.getPaint().measureText(string.substring(0, len)) > maxWidth) {
                len--;
            }
            textView.setText(string.substring(0, len));
        } else {
            textView.setText(string);
        }
    }

    private void inflateTagView(Tag tag, int tagViewResId) {
        TextView tagView = null;
        // Style numbers 1 to 4 pick the item layout; any other value leaves tagView null, so no
        // view is added.
        switch (tagViewResId) {
            case 1: {
                // Style 1 is cast to TagView, which forces the rounded tag background.
                tagView = (TagView) View.inflate(getContext(), R.layout.ui_tag_item, null);
                break;
            }
            case 2: {
                tagView = (TextView) View.inflate(getContext(), R.layout.ui_poster_tag_item, null);
                break;
            }
            case 3: {
                tagView = (TextView) View.inflate(getContext(), R.layout.ui_service_tag_item, null);
                break;
            }
            case 4: {
                tagView = (TextView) View.inflate(getContext(), R.layout.ui_search_tag_item, null);
                break;
            }
        }
        if (tagView != null) {
            if (limitLength) {
                computeMaxLength(tagView, tag.getTitle());
            } else {
                tagView.setText(tag.getTitle());
            }
            // The Tag stored here is what onClick hands back and what findViewWithTag searches
            // for.
            tagView.setTag(tag);
            tagView.setOnClickListener(this);
            addView(tagView);
        }
    }

    private void init() {

    }


    public void addTag(int id, String title) {
        addTag(id, title, 1);
    }

    public void addTags(List<Tag> tags) {
        addTags(tags, 1);
    }

    public List<Tag> getTags() {
        return mTags;
    }

    public View getViewByTag(Tag tag) {
        // findViewWithTag compares with equals, which Tag does not override, so only the view
        // holding this same instance matches.
        return findViewWithTag(tag);
    }

    @Override
    public void onClick(View v) {
        // Every view this class inflates is a TextView carrying a Tag, so the cast below holds for
        // them.
        if (v instanceof TextView) {
            Tag tag = (Tag) v.getTag();
            if (mOnTagClickListener != null) {
                mOnTagClickListener.onTagClick((TextView) v, tag);
            }
        }
    }

    public void removeTag(Tag tag) {
        // The list entry is matched by identity, since Tag keeps Object's equals, and is removed
        // before its view is looked up.
        mTags.remove(tag);
        View view = getViewByTag(tag);
        removeView(view);
    }

    public void setDeleteMode(boolean isDeleteMode) {
        mIsDeleteMode = isDeleteMode;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setTagViewTextColorRes(int resId) {
        mTagViewTextColorResId = resId;
    }

    public void setTagViewBackgroundRes(int resId) {
        mTagViewBackgroundResId = resId;
    }

    public void setTags(List<? extends Tag> tags) {
        setTags(tags, 1);
    }

    public void addTag(int id, String title, int tagViewResId) {
        addTag(new Tag(id, title), tagViewResId);
    }

    public void addTags(List<Tag> tags, int tagViewResId) {
        for (int i = 0; i < tags.size(); i++) {
            Tag tag = tags.get(i);
            addTag(tag, tagViewResId);
        }
    }

    public void setTags(List<? extends Tag> tags, int tagViewResId) {
        // Both the views and the list are cleared first, so afterwards they hold exactly the given
        // tags, in order.
        removeAllViews();
        mTags.clear();
        for (int i = 0; i < tags.size(); i++) {
            Tag tag = tags.get(i);
            addTag(tag, tagViewResId);
        }
    }

    public void addTag(Tag tag) {
        addTag(tag, 1);
    }

    public void addTag(Tag tag, int tagViewResId) {
        // The tag is listed before inflating, so mTags keeps it even when its style number
        // produces no view.
        mTags.add(tag);
        inflateTagView(tag, tagViewResId);
    }

    public interface OnTagClickListener {

        void onTagClick(TextView view, Tag tag);
    }
}
