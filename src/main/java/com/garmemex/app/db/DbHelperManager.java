/*
 * Provides lazily created, process-wide instances of the three database table helpers. Each helper
 * is built on first request inside a lock on its own helper class and reused afterwards. initAll
 * calls init on the album info helper and the album media helper, creating them first if needed.
 */
package com.garmemex.app.db;

import com.garmemex.app.db.helper.DbCloudAlbumInfoHelper;
import com.garmemex.app.db.helper.DbCloudAlbumMediaHelper;
import com.garmemex.app.db.helper.DbCloudRenderTaskHelper;

public class DbHelperManager {

    private static DbCloudAlbumInfoHelper albumInfoHelper;

    private static DbCloudAlbumMediaHelper albumMediaHelper;

    private static DbCloudRenderTaskHelper renderTaskHelper;

    public static void initAll() {
        getAlbumInfoHelper().init();
        getAlbumMediaHelper().init();
    }


    public static DbCloudAlbumInfoHelper getAlbumInfoHelper() {
        if (albumInfoHelper == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two helpers; the same pattern guards the other two getters.
            synchronized (DbCloudAlbumInfoHelper.class) {
                if (albumInfoHelper == null) {
                    albumInfoHelper = new DbCloudAlbumInfoHelper();
                }
            }
        }
        return albumInfoHelper;
    }


    public static DbCloudAlbumMediaHelper getAlbumMediaHelper() {
        if (albumMediaHelper == null) {
            synchronized (DbCloudAlbumMediaHelper.class) {
                if (albumMediaHelper == null) {
                    albumMediaHelper = new DbCloudAlbumMediaHelper();
                }
            }
        }
        return albumMediaHelper;
    }

    public static DbCloudRenderTaskHelper getRenderTaskHelper() {
        if (renderTaskHelper == null) {
            synchronized (DbCloudRenderTaskHelper.class) {
                if (renderTaskHelper == null) {
                    renderTaskHelper = new DbCloudRenderTaskHelper();
                }
            }
        }
        return renderTaskHelper;
    }

}
