package com.prilanor.android.module.template;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garmemex.app.basic.application.AppUIController;
import com.garmemex.app.config.GlobalUserLogin;
import com.garmemex.app.module.loginregist.AppServer;
import com.garmemex.app.module.media.core.ui.RenderStatusActivity;
import com.prilanor.android.app.core.AppData;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.media.MediaKits;
import com.prilanor.android.module.common.base.LocalActivityBase;
import com.prilanor.android.module.common.data.entity.specialeffect.RenderTaskEntity;
import com.prilanor.android.module.common.data.local.AppDBHelper;
import com.prilanor.android.module.common.data.local.dao.CloudRenderTaskDao;
import com.prilanor.android.module.template.provider.TemplateRouterServiceProvider;
import com.prilanor.android.module.template.ui.specialeffect.SpecialEffectWorkListActivity;
import com.prilanor.android.module.template.ui.specialeffect.render.CloudRenderCompleteActivity;
import com.prilanor.android.module.template.widget.SpecialEffectListItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cloud render against the server's stand-in: the editor's render task handed to the module's
 * router (task/render) and followed by the render status screen through the module's repository
 * (task/render/result, the task stored as rendering meanwhile); the finished work opens
 * (works/{id}), is saved to the gallery and is listed on the effect works page (works).
 */
@RunWith(RobolectricTestRunner.class)
public class CloudRenderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppServer server;

    @Before
    public void loggedOut() {
        AppData.setFlag("sp_dp_privacy_dialog");
        GlobalUserLogin.logoutWithCode(app, 0); // the logged-in user is process-wide
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void taskSubmittedFollowedOpenedSavedAndListed() throws Exception {
        try (AppServer started = new AppServer()) {
            server = started;
            server.point();
            server.logIn("13800000311");
            LocalActivityBase editor = editor();
            RenderTaskEntity task = (RenderTaskEntity) submit(editor, "cover-red.png");

            // the render status screen follows the task to its end and opens the finished work
            RenderStatusActivity status = follow(editor, task).get();
            Intent open = AppServer.nextStarted();
            assertEquals(CloudRenderCompleteActivity.class.getName(), open.getComponent().getClassName());

            CloudRenderCompleteActivity done = Robolectric.buildActivity(CloudRenderCompleteActivity.class, open).setup().get();
            Field work = CloudRenderCompleteActivity.class.getDeclaredField("workEntity");
            work.setAccessible(true);
            AppServer.await(() -> loaded(work, done)); // works/{id}
            File gallery = new File(MediaKits.getCameraPath("feitui"));
            AppServer.tap(done.findViewById(R.id.tv_save_video));
            AppServer.await(() -> toastShown(app.getString(R.string.media_hint_save2album)));
            File[] saved = gallery.listFiles((dir, name) -> name.endsWith(".mp4"));
            assertEquals(1, saved.length);
            assertTrue(saved[0].length() > 0);

            // the effect works page lists the finished work; a tap opens it
            SpecialEffectWorkListActivity page = Robolectric.buildActivity(SpecialEffectWorkListActivity.class).setup().get();
            RecyclerView works = page.findViewById(R.id.rv_effect_work);
            AppServer.await(() -> work(works) != null);
            assertFalse(work(works).isRendingStatueVisible());
            AppServer.tap(work(works).getIvCover());
            Intent again = shadowOf(page).getNextStartedActivity();
            assertEquals(CloudRenderCompleteActivity.class.getName(), again.getComponent().getClassName());
        }
    }

    /**
     * A task still rendering refuses a second submission (8002) and is listed as rendering (a tap
     * only says so) until the works page has followed it to its end; a task whose resource the
     * server cannot read ends in failure: the status screen says so and the stored task is dropped.
     */
    @Test
    public void runningTaskRefusesASecondAndFailedTaskIsDropped() throws Exception {
        try (AppServer started = new AppServer()) {
            server = started;
            server.point();
            server.logIn("13800000312");
            LocalActivityBase editor = editor();
            RenderTaskEntity task = (RenderTaskEntity) submit(editor, "cover-red.png");
            // the user leaves the status screen at once: the task stays stored as rendering
            ActivityController<RenderStatusActivity> status = follow(editor, task);
            AppServer.await(() -> !dao().getByStatus("rendering").isEmpty());
            status.pause().stop().destroy();
            assertEquals(8002, submit(editor, "cover-red.png"));

            SpecialEffectWorkListActivity page = Robolectric.buildActivity(SpecialEffectWorkListActivity.class).setup().get();
            RecyclerView works = page.findViewById(R.id.rv_effect_work);
            AppServer.await(() -> work(works) != null);
            assertTrue(work(works).isRendingStatueVisible());
            AppServer.tap(work(works).getIvCover());
            AppServer.await(() -> toastShown(app.getString(R.string.effect_work_make_running_tip)));
            // the works page follows the stored task to its end
            AppServer.await(() -> !work(works).isRendingStatueVisible());
            AppServer.await(() -> dao().getByStatus("rendering").isEmpty());

            RenderTaskEntity failing = (RenderTaskEntity) submit(editor, "missing.png");
            follow(editor, failing);
            AppServer.await(() -> dialogShown(app.getString(com.garmemex.app.R.string.effect_work_make_failure_dialog_tip)));
            assertTrue(dao().getByStatus("rendering").isEmpty());
        }
    }

    /** The editor's screen (a bare module screen stands in for it). */
    private static LocalActivityBase editor() {
        return Robolectric.buildActivity(LocalActivityBase.class).setup().get();
    }

    private CloudRenderTaskDao dao() {
        return AppDBHelper.getCloudRenderTaskDao(app);
    }

    /**
     * Submits a render of one picture through the module's router as the editor does
     * (CloudRenderTaskSubmitter); the created task, or the error code.
     */
    private Object submit(LocalActivityBase editor, String picture) {
        JSONObject params = new JSONObject();
        params.put("topicId", "t01");
        JSONObject resource = new JSONObject();
        resource.put("srcId", "s1");
        resource.put("type", "image");
        resource.put("url", server.base + "/media/" + picture);
        JSONArray resources = new JSONArray();
        resources.add(resource);
        params.put("resources", resources);
        Object[] answer = new Object[1];
        new TemplateRouterServiceProvider().postCloudRenderTask(editor, params, new HttpClientBase.PojoCallback<RenderTaskEntity>() {
            @Override
            public void onSuccess(RenderTaskEntity data) {
                answer[0] = data;
            }

            @Override
            public boolean onError(ClientError error) {
                answer[0] = error.getCode();
                return true;
            }
        });
        AppServer.await(() -> answer[0] != null);
        return answer[0];
    }

    /** Opens the render status screen for the task as the editor's controller does (AppUIController). */
    private static ActivityController<RenderStatusActivity> follow(Activity editor, RenderTaskEntity task) {
        assertFalse(task.taskId.isEmpty());
        AppUIController.openRenderStatus(editor, task, null);
        return Robolectric.buildActivity(RenderStatusActivity.class, shadowOf(editor).getNextStartedActivity()).setup();
    }

    /** The one work the list shows (beside its paging header and footer), or null. */
    private static SpecialEffectListItemView work(RecyclerView list) {
        SpecialEffectListItemView found = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof SpecialEffectListItemView) {
                assertTrue(found == null);
                found = (SpecialEffectListItemView) list.getChildAt(i);
            }
        }
        return found;
    }

    /** The app's toasts are custom views (SuperToast) with their text in tv_text. */
    private boolean toastShown(String text) {
        for (Toast toast : shadowOf(app).getShownToasts()) {
            TextView shown = toast.getView() == null ? null : toast.getView().findViewById(R.id.tv_text);
            if (shown != null && text.contentEquals(shown.getText())) return true;
        }
        return ShadowToast.showedToast(text);
    }

    private static boolean dialogShown(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null && holds(dialog.getWindow().getDecorView(), text)) return true;
        }
        return false;
    }

    private static boolean holds(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static boolean loaded(Field field, Object owner) {
        try {
            return field.get(owner) != null;
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
