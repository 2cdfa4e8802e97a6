/*
 * Handles the response of a topic detail request for TplDetailController, writing into its
 * package-visible topic and listener fields. A success stores the entity and calls onTopicLoaded.
 * Error 2109 shows the not-exist dialog and returns true; any other error returns false when it is
 * a network error or retryOnError is false, and true otherwise.
 */
package com.garmemex.app.module.detail.controller;

import androidx.annotation.NonNull;

import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.module.common.core.http.LocalErrorCodeHelperKt;
import com.prilanor.android.module.template.data.entity.MTopicEntity;
import com.garmemex.app.R;

class TplDetailController$2 extends HttpClientBase.PojoCallback<MTopicEntity> {
    final TplDetailController controller;
    final boolean retryOnError;

    TplDetailController$2(TplDetailController controller, boolean b) {
        super();
        this.controller = controller;
        retryOnError = b;
    }

    @Override
    public void onSuccess(@NonNull MTopicEntity mTopicEntity) {
        controller.topic = mTopicEntity;
        if (controller.listener != null && controller.topic != null) {
            controller.listener.onTopicLoaded(controller.topic);
        }
    }

    @Override
    public boolean onError(ClientError clientError) {
        if (LocalErrorCodeHelperKt.isError2109(clientError.getCode())) {
            controller.showNotExistDialog(controller.getString(R.string.topic_not_exist));
            // controller.topic still holds the earlier topic here, so onTopicNotExist is called
            // only if a topic was loaded before.
            if (controller.listener != null && controller.topic != null) {
                controller.listener.onTopicNotExist();
            }
            return true;
        } else if (clientError.isNetwork() || !retryOnError) {
            return false;
        } else {
            return true;
        }
    }
}
