/*
 * Handles a favourite toggle response for TplDetailController. On success it refreshes user info,
 * hides loading, shows a toast chosen from the state before the change, flips isFavorite and
 * reports the new value; on error it hides loading and defers to the default handling.
 */
package com.garmemex.app.module.detail.controller;

import androidx.annotation.NonNull;

import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.module.common.helper.ToastHelper;
import com.garmemex.app.R;
import com.garmemex.app.config.GlobalUser;

class TplDetailController$3 extends HttpClientBase.PojoCallback<String> {
    final TplDetailController controller;

    TplDetailController$3(TplDetailController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onSuccess(@NonNull String str) {
        GlobalUser.refreshUserInfo(controller.getTheActivity());
        controller.hideLoading();
        // Example: with isFavorite false, favorite_success shows and the flag then becomes true.
        if (!controller.isFavorite) {
            ToastHelper.showToast(controller.getString(R.string.favorite_success));
        } else {
            ToastHelper.showToast(controller.getString(R.string.has_cancel_favorite));
        }
        controller.isFavorite = !controller.isFavorite;
        if (controller.listener != null) {
            controller.listener.onFavoriteChanged(controller.isFavorite);
        }
    }

    @Override
    public boolean onError(ClientError clientError) {
        controller.hideLoading();
        return super.onError(clientError);
    }
}
