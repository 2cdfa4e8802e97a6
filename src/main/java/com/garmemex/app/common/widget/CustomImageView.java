package com.garmemex.app.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.prilanor.android.component.glide.GlideLoader;
import com.garmemex.app.module.discover.entity.ImageInfo;

/**
 * One image of the discover feed's image grid (NineGridlayout) or its single image: shows the
 * image's thumbnail.
 */
public class CustomImageView extends AppCompatImageView {

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(ImageInfo info) {
        GlideLoader.loadImage(this, info.thumbnailUrl);
    }
}
