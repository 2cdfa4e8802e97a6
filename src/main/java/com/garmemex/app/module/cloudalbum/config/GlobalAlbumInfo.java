/*
 * Keeps a process-wide copy of the album info in memory, backed by AlbumInfoCache. getAlbumInfo
 * loads from preferences on the first read, while setAlbumInfo and clearAlbumInfo change memory
 * and storage together under one lock. fetchAlbumInfo requests fresh data for the current user,
 * stores it through setAlbumInfo, and then passes the result on to the caller's callback.
 */
package com.garmemex.app.module.cloudalbum.config;

import android.content.Context;
import androidx.annotation.NonNull;

import com.prilanor.android.basic.base.ViewComponent;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.garmemex.app.basic.application.CoreApplication;
import com.garmemex.app.config.GlobalUser;
import com.garmemex.app.core.http.CloudAlbumHttpClient;
import com.garmemex.app.module.cloudalbum.module.userinfo.entity.CloudAlbumInfoEntity;

public class GlobalAlbumInfo {

    /**
     * Declared volatile so that the unlocked null check in getAlbumInfo sees writes made under the
     * lock by other threads.
     */
    private static volatile CloudAlbumInfoEntity albumInfo;

    protected static final Object lock = new Object();

    public static void setAlbumInfo(Context context, CloudAlbumInfoEntity vipEntity) {

        synchronized (lock) {

            // A null entity is ignored here, so the value can only be removed through
            // clearAlbumInfo.
            if (vipEntity != null) {
                GlobalAlbumInfo.albumInfo = vipEntity;
                AlbumInfoCache.saveAlbumInfo(context, vipEntity);
            }
        }

    }

    public static CloudAlbumInfoEntity getAlbumInfo() {

        // Uses double-checked locking: the common path reads without taking the lock, and the
        // second check stops two threads from both loading. If nothing is cached the field stays
        // null, so every later call tries the load again.
        if (GlobalAlbumInfo.albumInfo == null) {

            synchronized (lock) {

                if (GlobalAlbumInfo.albumInfo == null) {
                    GlobalAlbumInfo.albumInfo = AlbumInfoCache.loadAlbumInfo(CoreApplication.getInstance2());
                }
            }

        }

        return GlobalAlbumInfo.albumInfo;
    }


    public static void fetchAlbumInfo(ViewComponent component, HttpClientBase.PojoCallback<CloudAlbumInfoEntity> pojoCallback){
        new CloudAlbumHttpClient(component).getAlbumInfo(GlobalUser.getUserId(component.getTheActivity()),
                null, new HttpClientBase.PojoCallback<CloudAlbumInfoEntity>() {
                    @Override
                    public void onSuccess(@NonNull CloudAlbumInfoEntity data) {
                        // The data is saved before the caller is notified, so the caller's
                        // onSuccess already sees the new value through getAlbumInfo.
                        setAlbumInfo(component.getTheActivity(), data);
                        if(null != pojoCallback){
                            pojoCallback.onSuccess(data);
                        }
                    }

                    @Override
                    public boolean onError(ClientError error) {
                        if(null != pojoCallback){
                            // When a callback is given, its return value decides whether the error
                            // counts as handled; without one, the base callback's default handling
                            // applies.
                            return pojoCallback.onError(error);
                        }
                        return super.onError(error);
                    }
                });
    }

    public static void clearAlbumInfo(Context context) {

        synchronized (lock) {
            GlobalAlbumInfo.albumInfo = null;
            AlbumInfoCache.saveAlbumInfo(context, null);
        }
    }

}
