/*
 * Static entry points for third-party sharing. share first asks for storage-write permission, then
 * dispatches to the TikTok helper or to ShareKit for every other platform. The caller's listener
 * is wrapped in an adapter that tolerates null. isInstalled checks a platform against the
 * application context, and shareProgram sends a program entity to WeChat without a listener.
 */
package com.garmemex.app.core.sharesdk;

import androidx.fragment.app.FragmentActivity;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.module.common.permission.LocalPermissionManager;
import com.prilanor.android.module.common.permission.PermissionKits;
import com.selnelio.tools.InstallUtils;
import com.selnelio.tools.share.Platform;
import com.selnelio.tools.share.ShareEntity;
import com.selnelio.tools.share.ShareListener;
import com.garmemex.app.basic.application.CoreApplication;

import third.social.ShareKit;
import third.social.tiktok.TiktokUtils;

/**
 * 第三方社会化登录和分享
 */
public class SocialKits {


    /**
     * Only static helpers, so no instances.
     */
    private SocialKits() {
    }

    public enum SocialType {
        Login, Share
    }

    /**
     * 用户登录分享时的场景
     */
    public enum SocialLocation {
        Login,
        Publish,
        Video,
        Topic,
        Channel,
        App,
        ShareMoney,
        Poster,
    }

    /**
     * 检测权限后开始执行的动作
     */
    public static void share(FragmentActivity ctx, ShareEntity entity, Platform platform, ShareListener listener) {
        // Built once so the same action can run either right away or from the permission callback.
        final Runnable runnable = () -> dispatchShare(listener, platform, ctx, entity);
        // When requestPermissions returns true the share runs at once; otherwise it runs only if
        // the callback later reports the grant. ctx must implement ViewComponent for this cast.
        boolean finish = PermissionKits.requestPermissions((ViewComponent) ctx, granted -> runIfGranted(runnable, granted),
                LocalPermissionManager.Permission.StorageWrite.name);
        if (finish) {
            runnable.run();
        }
    }

    /**
     * 检测产品是否已安装
     */
    public static boolean isInstalled(Platform platform) {
        return InstallUtils.isInstalled(CoreApplication.getInstance2(), platform);
    }

    /**
     * 分发分享到对应的平台
     */
    private static void dispatchShare(ShareListener listener, Platform platform, FragmentActivity ctx, ShareEntity entity) {
        // The adapter lets callers pass a null listener, as shareProgram does.
        InternalShareListenerAdapter inernalShare = new InternalShareListenerAdapter(listener);
        switch (platform) {
            // TikTok has its own share helper; every other platform goes through ShareKit.
            case Tiktok:
                TiktokUtils.shareEntity(ctx, entity, inernalShare);
                break;

            default:
                ShareKit.share(platform, ctx, entity, inernalShare);
        }
    }

    private static void runIfGranted(Runnable runnable, Boolean granted) {
        // granted is unboxed here, so the callback must pass a non-null value.
        if (granted) {
            runnable.run();
        }
    }

    public static void shareProgram(FragmentActivity activity, String originUserId, String path, int entranceType) {
        // entranceType is sent as its decimal string, e.g. 3 becomes "3"; the share always targets
        // WeChat.
        ShareEntity shareEntity = ShareEntity.createProgram(false, originUserId, path, String.valueOf(entranceType));
        share(activity, shareEntity, Platform.Wechat, null);
    }

    /**
     * Forwards each of the four callbacks only when a listener was supplied.
     */
    private static class InternalShareListenerAdapter implements ShareListener {
        private final ShareListener proxy;

        private InternalShareListenerAdapter(ShareListener listener) {
            this.proxy = listener;
        }

        @Override
        public void onStart(Platform to, int requestCode) {
            if (null != proxy) {
                proxy.onStart(to, requestCode);
            }
        }

        @Override
        public void onError(Platform to, int requestCode, Throwable e) {
            if (null != proxy) {
                proxy.onError(to, requestCode, e);
            }
        }

        @Override
        public void onComplete(Platform to, int requestCode) {
            if (null != proxy) {
                proxy.onComplete(to, requestCode);
            }
        }

        @Override
        public void onCancel(Platform to, int requestCode) {
            if (null != proxy) {
                proxy.onCancel(to, requestCode);
            }
        }
    }
}
