/*
 * Dialog base whose click checks are throttled by its own ClickViewDelay instead of the session
 * passed in.
 */
package com.prilanor.android.media.ui.basic;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.internal.ClickSession;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.module.common.base.LocalDialogBase;
import com.prilanor.android.tools.common.helper.ClickViewDelay;

public class BaseMediaDialog extends LocalDialogBase {
    private ClickViewDelay clickDelay2;
    public BaseMediaDialog(@NonNull ViewComponent viewComponent) {
        super(viewComponent);
        clickDelay2 = ClickViewDelay.create();
    }

    /**
     * Ignores clickSession; true only when the delay created in the constructor currently allows a
     * click.
     */
    @Override
    public boolean checkClickDelay(@Nullable ClickSession clickSession) {
        return clickDelay2.isClickAllowed();
    }
}
