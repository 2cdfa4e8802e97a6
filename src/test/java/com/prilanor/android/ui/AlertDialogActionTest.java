package com.prilanor.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.prilanor.android.app.core.TestApplication;
import com.prilanor.android.basic.base.DialogBase;
import com.prilanor.android.component.permission.PermissionManagerTest;
import com.prilanor.android.ui.custom.dialog.AlertActionListener;
import com.prilanor.android.ui.custom.dialog.SimpleAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The alert's buttons report to its listener: the button labelled with the ok text confirms, the
 * one labelled with the cancel text cancels, the single force button cancels; each then dismisses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class AlertDialogActionTest {

    private final List<String> actions = new ArrayList<>();

    private SimpleAlertDialog showWithListener(SimpleAlertDialog dialog) {
        dialog.setListener(new AlertActionListener() {
            @Override
            public void onConfirm(@NonNull DialogBase d) {
                actions.add("confirm");
                super.onConfirm(d);
            }

            @Override
            public void onCancel(@NonNull DialogBase d) {
                actions.add("cancel");
                super.onCancel(d);
            }

            @Override
            public void onDismissed(@NonNull DialogBase d) {
                actions.add("dismissed");
            }
        });
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private void click(SimpleAlertDialog dialog, int id, String label) {
        View root = dialog.getDialog().getWindow().getDecorView();
        Button button = root.findViewById(id);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(label, button.getText().toString());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void buttonsReportTheChoiceAndDismiss() {
        PermissionManagerTest.Screen screen = Robolectric.buildActivity(PermissionManagerTest.Screen.class).setup().get();

        SimpleAlertDialog dialog = showWithListener(
                SimpleAlertDialog.createWithTitleSubMsg(screen, "Delete the draft?", null, "Keep", "Delete"));
        click(dialog, R.id.btn_cancel, "Delete");
        assertEquals("[confirm, dismissed]", actions.toString());

        actions.clear();
        dialog = showWithListener(
                SimpleAlertDialog.createWithTitleSubMsg(screen, "Delete the draft?", null, "Keep", "Delete"));
        click(dialog, R.id.btn_yes, "Keep");
        assertEquals("[cancel, dismissed]", actions.toString());

        actions.clear();
        dialog = showWithListener(
                SimpleAlertDialog.createWithCustomButtons(screen, "Update", "A new version is out", null, "Got it"));
        assertEquals(View.GONE, dialog.getDialog().getWindow().getDecorView().findViewById(R.id.ll_generic_btn).getVisibility());
        click(dialog, R.id.btn_force, "Got it");
        assertEquals("[cancel, dismissed]", actions.toString());
    }
}
