/*
 * Receives the parsed CloudAlbumMainEntity from a successful HTTP call and hands it to
 * CloudAlbumUpdateController, which may then show an upgrade prompt. It writes the controller's
 * package-private fields directly.
 */
package com.garmemex.app.module.cloudalbum.common.helper;

import androidx.annotation.NonNull;

import com.prilanor.android.httpcommon.HttpClientBase;
import com.garmemex.app.module.cloudalbum.module.main.entity.CloudAlbumMainEntity;

class CloudAlbumUpdateCallback extends HttpClientBase.PojoCallback<CloudAlbumMainEntity> {
    final CloudAlbumUpdateController controller;

    CloudAlbumUpdateCallback(CloudAlbumUpdateController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(@NonNull CloudAlbumMainEntity entity) {
        // Stored before the dialog check, so the controller keeps the latest response even when no
        // prompt is shown.
        controller.mainEntity = entity;
        controller.showUpdateDialog(controller.activity, controller.mainEntity);
    }
}
