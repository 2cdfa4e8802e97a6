package com.garmemex.app.common.helper;

import androidx.annotation.Nullable;

import com.prilanor.android.app.core.DialogBase;

/**
 * 弹窗关闭工具：关闭正在显示的弹窗，空对象或未显示的弹窗直接忽略
 */
public class DialogHelper {

    /**
     * 当前登记的弹窗，reset 时关闭并替换
     */
    private static DialogBase current;

    public static void dismiss(@Nullable DialogBase dialog) {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismissSafely();
        }
    }

    public static void dismissDialog(@Nullable DialogBase dialog) {
        dismiss(dialog);
    }

    /**
     * 关闭之前登记的弹窗并登记新的弹窗，传 null 即清空
     */
    public static synchronized void reset(@Nullable DialogBase dialog) {
        if (current != dialog) {
            dismiss(current);
        }
        current = dialog;
    }
}
