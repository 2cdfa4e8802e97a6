package com.prilanor.android.module.common.data.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.prilanor.android.module.common.data.local.dao.CloudRenderTaskDao;
import com.prilanor.android.module.common.data.local.entity.DbCloudRenderTaskEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The cloud render job keeps its running tasks in the Room database (feitui_app.db): a task is
 * stored as rendering, its status follows the server's answers, and finished tasks are dropped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudRenderTaskStoreTest {

    @Test
    public void renderTasksAreStoredUpdatedAndCleared() {
        CloudRenderTaskDao dao = AppDBHelper.getCloudRenderTaskDao(RuntimeEnvironment.getApplication());

        dao.insert(new DbCloudRenderTaskEntity("task-1", DbCloudRenderTaskEntity.STATUS_RUNNING, "effect"));
        dao.insert(new DbCloudRenderTaskEntity("task-2", DbCloudRenderTaskEntity.STATUS_RUNNING, "effect"));
        // the same task id replaces its row
        dao.insert(new DbCloudRenderTaskEntity("task-2", DbCloudRenderTaskEntity.STATUS_RUNNING, "effect"));
        assertEquals(2, dao.getByStatus(DbCloudRenderTaskEntity.STATUS_RUNNING).size());

        // the status comes first, the task id second
        dao.updateStatus(DbCloudRenderTaskEntity.STATUS_COMPLETE, "task-1");
        List<DbCloudRenderTaskEntity> running = dao.getByStatus(DbCloudRenderTaskEntity.STATUS_RUNNING);
        assertEquals(1, running.size());
        assertEquals("task-2", running.get(0).getTaskId());

        // a refresh drops every task that is no longer rendering
        dao.deleteExcludingStatus(DbCloudRenderTaskEntity.STATUS_RUNNING);
        assertTrue(dao.getByStatus(DbCloudRenderTaskEntity.STATUS_COMPLETE).isEmpty());

        dao.deleteByTaskId("task-2");
        assertTrue(dao.getByStatus(DbCloudRenderTaskEntity.STATUS_RUNNING).isEmpty());
        assertFalse(dao.existsByTaskId("task-2"));
    }

    @Test
    public void aStoredTaskIsFoundByItsId() {
        CloudRenderTaskDao dao = AppDBHelper.getCloudRenderTaskDao(RuntimeEnvironment.getApplication());

        dao.insert(new DbCloudRenderTaskEntity("task-3", DbCloudRenderTaskEntity.STATUS_RUNNING, "effect"));
        boolean stored = dao.existsByTaskId("task-3");
        // dropped before asserting, so the other case sees only its own tasks
        dao.deleteByTaskId("task-3");
        assertTrue(stored);
        assertFalse(dao.existsByTaskId("task-3"));
    }
}
