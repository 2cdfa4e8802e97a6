package com.garmemex.app.core.wechat;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.prilanor.android.basic.content.BroadcastManager;
import com.prilanor.android.logcat.Logcat;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.LocalStorageManager;
import com.selnelio.tools.SysSettingUtils;
import com.selnelio.tools.media.Mp4Parser;
import com.selnelio.tools.share.Platform;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

@Deprecated
public class WechatTimeLineService extends Service implements
        WechatTimeLineObserver.Callback {

    private static final Logcat logger = Logcat.obtain(WechatTimeLineService.class);

    private static Set<String> wechatDirs = new HashSet<>();

    private List<WechatTimeLineObserver> observers = new ArrayList<>();
    private PostTimeLineReceiver receiver = new PostTimeLineReceiver();

    private void collectWechatDirs() {
        logger.error("查找微信用户目录");
        wechatDirs.clear();
        if (LocalStorageManager.hasExternalDir()) {
            String pathMain = LocalStorageManager.getExternalDir().getAbsolutePath();
            wechatDirs.add(pathMain + File.separator + "tencent/MicroMsg/");
            wechatDirs.add(pathMain + File.separator + "Tencent/MicroMsg/");
        } else {
            String pathMain = LocalStorageManager.getInternalDir().getAbsolutePath();
            wechatDirs.add(pathMain + File.separator + "tencent/MicroMsg/");
            wechatDirs.add(pathMain + File.separator + "Tencent/MicroMsg/");
        }

        if (LocalStorageManager.hasInternalDir()) {
            File extDir = LocalStorageManager.getInternalDir();
            if (extDir != null) {
                String pathExt = extDir.getAbsolutePath();
                wechatDirs.add(pathExt + File.separator + "tencent/MicroMsg/");
                wechatDirs.add(pathExt + File.separator + "Tencent/MicroMsg/");
            }
        }

        Iterator<String> iterator = wechatDirs.iterator();
        while (iterator.hasNext()) {
            String dir = iterator.next();
            if (FileUtils.isMissing(dir)) {
                iterator.remove();
            }
        }
    }

    private void startObserving(String params) {
        collectWechatDirs();
        observers.clear();
        for (String wechatDir : wechatDirs) {
            File[] dirUsers = new File(wechatDir).listFiles();
            if (dirUsers == null) {
                continue;
            }
            for (File user : dirUsers) {
                if (user.getName().length() == 32) {
                    String videoSwapPath = wechatDir + "swap/" + params + "_video";
                    String thumbSwapPath = wechatDir + "swap/" + params + "_thumb";
                    Mp4Parser.scaleDuration(videoSwapPath, 10000);
                    String watchPath = user.getAbsolutePath() + "/" + "video";
                    if (FileUtils.isFileExists(watchPath)) {
                        observers.add(new WechatTimeLineObserver(getApplicationContext(),
                                watchPath, videoSwapPath, thumbSwapPath, this));
                    }
                }
            }
        }
    }

    @Override
    public void onReplaceFinished() {
        for (WechatTimeLineObserver observer : observers) {
            observer.stopWatching();
        }
        if (!observers.isEmpty()) {
            logger.error("替换微信小视频完成，结束服务");
        }
        observers.clear();
        for (String dir : wechatDirs) {
            FileUtils.deleteDir(true, dir + File.separator + "swap");
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BroadcastManager.registerLocalReceiver(receiver, new IntentFilter("com.selnelio.media_post_timeline"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    private final class PostTimeLineReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("com.selnelio.media_post_timeline_enable", false)) {
                observers.clear();
                startObserving(intent.getStringExtra("com.selnelio.media_post_timeline_params"));
                SysSettingUtils.launchPlatformApp(WechatTimeLineService.this, Platform.Wechat);
            } else {
                WechatTimeLineService.this.onReplaceFinished();
            }
        }
    }
}
