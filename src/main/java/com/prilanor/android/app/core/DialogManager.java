/*
 * Interface for adding a DialogBase with an object aUp, dismissing by key, and fetching one by key
 * as the caller's type.
 */
package com.prilanor.android.app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface DialogManager {

    @Deprecated
    DialogBase addDialog(@NonNull DialogBase dialog, @NonNull Object aUp);

    /**
     * 隐藏弹窗
     */
    void dismissDialog(@Nullable Object key);

    @Nullable
    <T extends DialogBase> T getDialog(@NonNull Object key);

}
