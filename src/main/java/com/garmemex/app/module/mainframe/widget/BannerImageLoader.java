/*
 * Loads banner images along two paths: an AdInfoEntity is loaded from its imageUrl through
 * GlideLoader with rounded corners and a gray placeholder, while any other path object goes
 * straight to Glide with a transparent placeholder.
 */
package com.garmemex.app.module.mainframe.widget;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.module.home.data.entity.AdInfoEntity;
import com.bumptech.glide.Glide;
import com.garmemex.app.R;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        if (path instanceof AdInfoEntity) {
            Log.e("BannerImageLoader", "displayImage...path1");
            GlideLoader.loadCornered(imageView, ((AdInfoEntity) path).imageUrl, R.color.gray_8e8e, 8, null);
        } else {
            Log.e("BannerImageLoader", "displayImage...path2");

            // The application context ties this request to the application's lifecycle rather than
            // to the screen that shows the banner.
            Glide.with(context.getApplicationContext())
                    .load(path)
                    .placeholder(R.color.transparent)
                    .into(imageView);
        }
    }
}
