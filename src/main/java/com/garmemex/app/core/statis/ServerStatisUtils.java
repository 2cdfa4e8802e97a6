/*
 * Queues statistics events and uploads them as one batch. An upload happens when the queue reaches
 * fifty records, or on a flush that postReport starts and that then repeats every twenty minutes
 * on the main thread. A volatile flag keeps only one queue upload in flight. On success, exactly
 * the uploaded number of records is removed from the head of the queue, so newer ones survive.
 * cancelReports removes everything pending on the handler, which stops the repeating flush.
 */
package com.garmemex.app.core.statis;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.prilanor.android.app.core.Navigation;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.garmemex.app.basic.application.CoreApplication;
import com.garmemex.app.core.http.AppStatInfoHttpClient;

import java.util.ArrayList;

public class ServerStatisUtils extends ServerStatisCache implements IServerStatisEvent {

    /**
     * 20 × 60 × 1000 = 1,200,000 ms, i.e. twenty minutes between flushes.
     */
    private static final long FLUSH_PERIOD = 20 * 60 * 1000;
    /**
     * Queue size at which postEvent uploads immediately.
     */
    private static final int CACHE_COUNT = 50;

    private static volatile boolean uploading;

    /**
     * Bound to the main looper, so flushes run on the main thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    private static StatCronEntity createEntity(String action, String target) {
        return new StatCronEntity(action, target);
    }

    /**
     * Kept as one instance so removeCallbacks in reportCachedData can match the posted runnable.
     */
    private static Runnable flushRunnable = ServerStatisUtils::reportAndSchedule;

    /**
     * Uploads, then schedules postReport, which posts this runnable again, forming the periodic
     * loop.
     */
    private static void reportAndSchedule() {
        reportCachedData();
        handler.postDelayed(ServerStatisUtils::postReport, FLUSH_PERIOD);
    }

    public static void postEvent(String action, String target) {

        Log.e("ServerStatisUtils", String.format("postEvent: eventID %s,objID %s ", action, target));

        // Stores the record first, then rereads the queue to decide whether to flush.
        ServerStatisCache.cacheEntity(CoreApplication.getInstance2(), createEntity(action, target));

        ArrayList<StatCronEntity> entities = (ArrayList<StatCronEntity>) ServerStatisCache.loadCache(CoreApplication.getInstance2());
        // E.g. the fiftieth queued event triggers an upload at once.
        if (entities != null && entities.size() >= CACHE_COUNT) {
            reportCachedData();//超出最大缓存
        } else {
            if (entities != null) {
                Log.e("ServerStatisUtils", "postEvent: not enough " + CACHE_COUNT + " list.size=" + entities.size());
            }
        }
    }

    private static void reportCachedData() {
        Log.e("ServerStatisUtils", "reportData: perform report");
        final StatCronListEntity listEntity = new StatCronListEntity((ArrayList<StatCronEntity>) ServerStatisCache.loadCache(CoreApplication.getInstance2()));
        if (CheckNullHelper.isCollectionEmpty(listEntity.data)) {
            // With nothing queued, any pending flush is dropped; reportAndSchedule schedules the next round.
            handler.removeCallbacks(flushRunnable);
            return;
        }
        // While a batch is in flight, records stay queued for the next round.
        if (uploading) {
            return;
        }
        uploading = true;
        // listEntity.data is the live queue, so the batch's size is taken before it can grow.
        final int uploadedCount = listEntity.data.size();

        //网络请求
        new AppStatInfoHttpClient(Navigation.getPreviousActivity())
                .uploadStatCron(listEntity, new HttpClientBase.PojoCallback<String>() {
                    @Override
                    public void onSuccess(@NonNull String result) {
                        if (listEntity.data != null) {
                            // Removes only the counted head records, so events added during the
                            // upload remain queued.
                            ServerStatisCache.removeCached(Navigation.getPreviousActivity(), uploadedCount);//删除已缓存的
                        }
                        uploading = false;
                    }

                    @Override
                    public boolean onError(ClientError error) {
                        // On failure the queue is kept intact, to be retried by a later flush or
                        // threshold.
                        uploading = false;
                        return true;
                    }
                });
    }

    /**
     * Uploads the given list directly, bypassing the queue and the uploading flag; nothing is
     * removed afterwards.
     */
    public static void reportEntities(ArrayList<StatCronEntity> entities) {
        Log.e("ServerStatisUtils", "reportData: perform report");
        if (CheckNullHelper.isCollectionEmpty(entities)) {
            return;
        }
        //网络请求
        new AppStatInfoHttpClient(Navigation.getPreviousActivity())
                .uploadStatCron(new StatCronListEntity(entities), new HttpClientBase.PojoCallback<String>() {
                    @Override
                    public void onSuccess(@NonNull String result) {
                        System.out.println(result);
                    }

                    @Override
                    public boolean onError(ClientError error) {
                        return true;
                    }
                });
    }

    public static synchronized void postReport() {
        // Each call posts a flush to the main thread, which then keeps rescheduling itself.
        handler.post(flushRunnable);
    }

    public static void cancelReports() {
        // A null token removes every callback and message on this handler, including the pending
        // periodic flush.
        handler.removeCallbacksAndMessages(null);
    }

}
