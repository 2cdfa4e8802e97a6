/*
 * Connects the activity's recyclerView field to the view with id drrv_cloud_album_manager_content
 * and releases it on unbind. One constructor searches the window's decor view, and the other
 * accepts any root view.
 */
package com.garmemex.app.module.cloudalbum.module.userinfo.ui;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmemex.app.R;
import com.garmemex.app.basic.widget.pullrefresh.LocalDragRefreshRecyclerView;

public class CloudAlbumManagerActivity_ViewBinding implements Unbinder {
    private CloudAlbumManagerActivity target;

    @UiThread
    public CloudAlbumManagerActivity_ViewBinding(CloudAlbumManagerActivity target) {
        // Uses the whole window as the search root, so the activity's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CloudAlbumManagerActivity_ViewBinding(CloudAlbumManagerActivity target, View source) {
        this.target = target;

        // Throws with the field name in the message if the view is missing or is not of that type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.drrv_cloud_album_manager_content, "field 'recyclerView'", LocalDragRefreshRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CloudAlbumManagerActivity target = this.target;
        // Calling unbind a second time throws, because the first call clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.recyclerView = null;
    }
}
