/*
 * Shows an app-upgrade prompt from server data after CloudAlbumUpdateCallback stores the response
 * and calls showUpdateDialog. A prompt can appear only while the activity is a MainFrameActivity
 * showing MainCloudAlumFragment. A forced upgrade gets a single-button dialog that cannot be
 * cancelled, on every call. An optional upgrade gets a two-button dialog, limited per 24-hour
 * window by a counter and a timestamp kept in SharedPreferences. In both cases the listener starts
 * the update.
 */
package com.garmemex.app.module.cloudalbum.common.helper;

import androidx.annotation.NonNull;

import com.prilanor.android.basic.base.ActivityBase;
import com.prilanor.android.basic.base.DialogBase;
import com.prilanor.android.ui.custom.dialog.AlertActionListener;
import com.prilanor.android.ui.custom.dialog.SimpleAlertDialog;
import com.selnelio.tools.SharedPreferencesUtils;
import com.garmemex.app.R;
import com.garmemex.app.basic.controller.BaseController;
import com.garmemex.app.config.AlertUpdateApp;
import com.garmemex.app.core.http.CloudAlbumHttpClient;
import com.garmemex.app.module.cloudalbum.module.main.entity.CloudAlbumMainEntity;
import com.garmemex.app.module.cloudalbum.module.main.fragment.MainCloudAlumFragment;
import com.garmemex.app.module.mainframe.ui.MainFrameActivity;

public class CloudAlbumUpdateController extends BaseController {
    ActivityBase activity;
    CloudAlbumMainEntity mainEntity;

    public CloudAlbumUpdateController(ActivityBase activity) {
        super(activity);
        this.activity = activity;
        new CloudAlbumHttpClient(activity);
    }

    void showUpdateDialog(ActivityBase activity, CloudAlbumMainEntity entity) {
        if (!(activity instanceof MainFrameActivity) ||
                !((MainFrameActivity) activity).isFragmentShowing(MainCloudAlumFragment.class)) {
            return;
        }
        // If the entity is null or no upgrade is needed, nothing is shown.
        if ((null != entity) && entity.isIsNeedUpagrade()) {
            long currentTime;
            int i;
            SimpleAlertDialog dialog;
            if (entity.isIsForceUpgrade()) {
                dialog = SimpleAlertDialog.createSingleAction(activity, entity.getTipsTitle(), entity.getTipsContent(), entity.getTipsButtonRightContent());
                // Not cancelable, so the back key cannot dismiss a forced upgrade.
                dialog.setCancelable(false);
            } else {
                // Optional upgrade prompt: limit how often it is shown within a day
                i = SharedPreferencesUtils.get(activity, "index_for_cloud_album_update", 0);
                currentTime = System.currentTimeMillis();
                long lastLimitTime = SharedPreferencesUtils.get(activity, "time_for_cloud_album_update", 0L);
                if ((lastLimitTime == 0L) || (currentTime - lastLimitTime > 24L * 60L * 60L * 1000L)) {
                    i = 0;
                } else {
                    // Example with a max of 2: stored counts 0 and 1 still show the dialog, so
                    // the third prompt in the window returns here.
                    if (i >= entity.getTipsDayMaxCount()) {
                        return;
                    }
                }
                // The counter is raised and the time saved before the dialog is shown, so a prompt
                // counts toward the limit even if the user ignores it.
                i++;
                SharedPreferencesUtils.put(activity, "index_for_cloud_album_update", i);
                SharedPreferencesUtils.put(activity, "time_for_cloud_album_update", currentTime);
                dialog = SimpleAlertDialog.createDoubleAction(activity, entity.getTipsTitle(), entity.getTipsContent(), entity.getTipsButtonRightContent(), entity.getTipsButtonLeftContent());
                dialog.setColors(-1, getColor(R.color.black_3333), getColor(R.color.gray_6666), getColor(R.color.black_3333), getColor(R.color.black_3333), -1);
            }
            dialog.setListener(new AlertActionListener() {
                @Override
                public void onCancel(@NonNull DialogBase dialog) {
                    // A forced-upgrade dialog stays open after the action, so the user cannot get
                    // past it; the update starts either way.
                    if (!entity.isIsForceUpgrade()) {
                        dialog.dismiss();
                    }
                    AlertUpdateApp.startUpdate(activity);
                }
            });
            dialog.show();
        }
    }
}
