/*
 * Looks up the activity's tab strip and view pager by id, assigns them to its fields, and releases
 * them on unbind.
 */
package com.garmemex.app.module.cloudalbum.module.albumdata.ui;

import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilanor.android.ui.custom.pager.PagerSlidingTabStrip;
import com.prilanor.android.ui.SuperViewPager;
import com.garmemex.app.R;

public final class CloudAlbumDataActivity_ViewBinding implements Unbinder {
    private CloudAlbumDataActivity target;

    @UiThread
    public CloudAlbumDataActivity_ViewBinding(CloudAlbumDataActivity target) {
        // The one-argument form searches the whole window through its decor view, so the layout
        // must already be set before it is called, or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CloudAlbumDataActivity_ViewBinding(CloudAlbumDataActivity target, View source) {
        this.target = target;

        target.pstsRecommendMenu = Utils.findRequiredViewAsType(source, R.id.album_data_list_recommend_menu, "field 'pstsRecommendMenu'", PagerSlidingTabStrip.class);
        // The fields are assigned directly by name, so any rename on the activity must be copied
        // here and in unbind.
        target.supesrViewPager = Utils.findRequiredViewAsType(source, R.id.album_data_tpl_list, "field 'supesrViewPager'", SuperViewPager.class);
    }

    @Override
    public void unbind() {
        CloudAlbumDataActivity target = this.target;
        if (target == null) {
            // A repeated unbind fails here, because target was already cleared by the first call.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.pstsRecommendMenu = null;
        target.supesrViewPager = null;
    }
}
