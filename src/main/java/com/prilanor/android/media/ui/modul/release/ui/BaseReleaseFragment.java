/*
 * Shared back and next handling for release screens. A toolbar back press closes only this
 * fragment when the output is unpaid and this is not the first module; otherwise it exits the
 * whole flow. The same condition hides the toolbar back button once the view is ready.
 */
package com.prilanor.android.media.ui.modul.release.ui;

import androidx.annotation.NonNull;
import android.view.View;

import com.prilanor.android.media.ui.basic.MediaFragment;
import com.prilanor.android.media.ui.modul.tpl.poster.constant.PosterConst;

public abstract class BaseReleaseFragment extends MediaFragment {
    @Override
    public boolean onBackPressed(boolean fromToolbar, boolean passive) {
        if (fromToolbar) {
            if (!getMediaOutput().isPaid() && !isFirstModule()) {
                finishFragment();
            } else {
                exit(null);
            }
        }
        // Only toolbar presses are handled; any other back press does nothing here and reports
        // false.
        return fromToolbar;
    }

    @Override
    public boolean onNextPressed() {
        // Next always exits the flow with a release result and reports the press as handled.
        exitResult(PosterConst.createReleaseResult());
        return true;
    }

    @Override
    public void onViewInited(@NonNull View self, boolean firstTime) {
        super.onViewInited(self, firstTime);
        if (getMediaOutput().isPaid() || isFirstModule()) {
            btnActionBarBack.setLeftDrawable(null);
            btnActionBarBack.setText("");
            btnActionBarBack.setVisibility(View.GONE);
        }
    }
}
