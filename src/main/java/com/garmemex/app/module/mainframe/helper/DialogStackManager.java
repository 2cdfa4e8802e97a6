/*
 * Shows queued dialogs one at a time on the main thread. enqueueDialog hooks each dialog's
 * dismissal so that it posts a message to a main-looper handler. The handler then drops the queue
 * head, which is the dialog just dismissed, and shows the new head. A shown dialog therefore stays
 * at the head until its own dismissal. The queue is static and used through the singleton, and
 * clearAll empties it and drops pending messages so nothing more is shown.
 */
package com.garmemex.app.module.mainframe.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.DialogListener;
import com.prilanor.android.logcat.Logcat;
import com.garmemex.app.common.helper.DialogHelper;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DialogStackManager {
    private Logcat logger = Logcat.forObject(this);

    /**
     * The head is the dialog on screen; it stays queued until its dismissal message removes it.
     */
    private static  Queue<DialogBase> dialogQueue = new ConcurrentLinkedQueue<>();
    private static DialogStackManager instance;
    private DialogBase currentDialog;
    public final Handler handler;

    private DialogStackManager() {
        // Messages run on the main looper, so the next dialog is shown on the UI thread wherever
        // the dismissal came from.
        this.handler = new Handler(Looper.getMainLooper(), msg -> handleDialogMessage(msg));
    }

    public static DialogStackManager getInstance() {
        if (instance == null) {
            synchronized (DialogStackManager.class) {
                if (instance == null) {
                    instance = new DialogStackManager();
                }
            }
        }
        return instance;
    }

    private final static int MSG_SHOW_NEXT_DIALOG = 0x1101;

    private boolean handleDialogMessage(Message message) {
        if (message.what == MSG_SHOW_NEXT_DIALOG) {
            // Order matters: the head is the dialog that just closed, so it is polled before the
            // next head is shown.
            removeHeadDialog();
            showHeadDialog();
            return true;
        }
        return false;
    }

    private void sendNextMessage() {
        handler.sendEmptyMessage(MSG_SHOW_NEXT_DIALOG);
    }

    private void removeHeadDialog() {
        DialogStackManager.dialogQueue.poll();
    }

    private void showHeadDialog() {
        // With an empty queue there is nothing to show, and element() below would throw.
        if (dialogQueue != null && dialogQueue.isEmpty())
            return;
        this.currentDialog = DialogStackManager.dialogQueue.element();
        if (currentDialog != null) {
            this.currentDialog.performShow();
        } else {
            logger.error("任务队列为空...");
        }
    }

    /**
     * True for 0 or 1 entries; right after an add, a size of 1 means nothing else was queued or
     * showing.
     */
    public boolean isQueueAtMostOne() {
        return DialogStackManager.dialogQueue.size() < 2;
    }

    public void clearAll() {
        // 清空任务队列
        DialogStackManager.dialogQueue.clear();
        this.currentDialog = null;
        DialogHelper.reset(null);
        // 清空Handler
        handler.removeCallbacksAndMessages(null);
    }

    public void enqueueDialog(DialogBase dialogBase) {
        if (null != dialogBase) {
            dialogBase.setListener(new DialogListener<DialogBase>() {
                @Override
                public void onDismiss(@NonNull DialogBase dialogBase) {
                    super.onDismiss(dialogBase);
                    // Each dismissal posts one message, which moves the queue on by exactly one
                    // dialog.
                    DialogStackManager.this.sendNextMessage();
                }
            });
            DialogStackManager.dialogQueue.add(dialogBase);
            // Example: enqueuing A into an empty queue gives size 1 and shows A; enqueuing B while
            // A shows gives size 2, so B waits for A's dismissal.
            if (isQueueAtMostOne()) {
                showHeadDialog();
            }
        }
    }


}
