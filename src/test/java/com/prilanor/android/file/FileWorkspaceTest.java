package com.prilanor.android.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The workspace's directories under its root.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileWorkspaceTest {

    @Test
    public void workspaceWithoutSharedStorageKeepsItsDirectoriesInTheAppFiles() {
        // shared storage unmounted: the external files directory is null
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public File getExternalFilesDir(String type) {
                return null;
            }
        };
        FileProviderSample workspace = new FileProviderSample(context);

        File temp = workspace.getFile("temp");
        assertEquals(new File(context.getFilesDir(), "temp").getAbsolutePath(), temp.getAbsolutePath());
        assertTrue(temp.isDirectory());
    }
}
