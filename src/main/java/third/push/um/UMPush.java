/*
 * Configures the push SDK once at startup and then exposes registration, alias and tag helpers.
 * preInit takes the same app key and channel name as init. init wires the message, click and
 * registration handlers to one UmPushCallback and registers the extra vendor channels. It sets
 * registered only when every one of those steps succeeded. The callback is also kept in a
 * package-visible static so SystemChannelActivity can route system-channel clicks. Alias additions
 * and all tag work are submitted to TaskPoolFactory, while alias removal runs on the caller's
 * thread.
 */
package third.push.um;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.prilanor.android.concurrent.TaskPoolFactory;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

import third.common.ThirdHelper;

/**
 * Static wrapper over the Umeng push SDK; notifyAppStart and getRegistrationId do nothing until
 * init completes.
 */
public final class UMPush {
    /**
     * This is assigned midway through init, before the vendor registrations. A later failure can
     * therefore leave it set while registered stays false. SystemChannelActivity reads it directly
     * and checks it for null.
     */
    static UmPushCallback callback;
    /**
     * This becomes true only when init's whole try block completes. If any step throws, it stays
     * false and the exception is only logged.
     */
    private static boolean registered;

    public static void preInit(@NonNull Application app) {
        UMConfigure.preInit(app, ThirdHelper.getSecret("umengAppKey"), ThirdHelper.getChannelName());
    }

    public static void init(@NonNull Application app, @NonNull UmPushCallback callback) {
        try {
            UMConfigure.init(app, ThirdHelper.getSecret("umengAppKey"), ThirdHelper.getChannelName(),UMConfigure.DEVICE_TYPE_PHONE, ThirdHelper.getSecret("umengMsgSecret"));
            PushAgent pushAgent = PushAgent.getInstance(app);
            // 显示通知
            pushAgent.setNotificationOnForeground( true);
            pushAgent.setPushIntentServiceClass(null);
            pushAgent.setDisplayNotificationNumber(2);
            pushAgent.setNotificationPlaySound(1);
            //消息Handler
            pushAgent.setMessageHandler(new MessageHandler(app, callback));
            pushAgent.setNotificationClickHandler(new MessageClickHandler(app, callback));
            //注册推送服务
            pushAgent.register(new RegisterHandler(app,callback));
            UMPush.callback = callback;


            //小米通道
            MiPushRegistar.register(app, ThirdHelper.getSecret("miPushAppId"), ThirdHelper.getSecret("miPushAppKey"));
            //华为通道
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // This channel's registrar is called only on API level 23 (M) and above; the other
                // channels register on every version.
                HuaWeiRegister.register(app);
            }
            //魅族通道
            MeizuRegister.register(app,ThirdHelper.getSecret("meizuPushAppId"), ThirdHelper.getSecret("meizuPushAppKey"));
            //oppo通道
            OppoRegister.register(app,ThirdHelper.getSecret("oppoPushAppKey"), ThirdHelper.getSecret("oppoPushSecret"));
            //vivo通道
            VivoRegister.register(app);
            registered = true;
        } catch (Exception e) {
            Log.e("UMPush", e.getLocalizedMessage(), e);
        }
    }

    public static void notifyAppStart(@NonNull Context context) {
        // No-op before a successful init; getRegistrationId likewise returns an empty string.
        if (!registered) return;
        UMPush.getPushAgent(context).onAppStart();
    }

    public static PushAgent getPushAgent(@NonNull Context context) {
        return PushAgent.getInstance(context);
    }

    public static String getRegistrationId(@NonNull Context context) {
        if (!registered) return "";
        return UMPush.getPushAgent(context).getRegistrationId();
    }

    public static void addAliases(@NonNull Context context, Map<String,String> aliases) {
        // The agent is fetched on the calling thread. The task then captures only the agent and
        // the map.
        final PushAgent pushAgent = PushAgent.getInstance(context.getApplicationContext());
        TaskPoolFactory.submit2(()->doAddAliases(aliases,pushAgent));
    }

    private static void doAddAliases(Map<String, String> aliases, PushAgent pushAgent) {
        try {
            // Each key is an alias type and its value the alias name, passed to addAlias as (name,
            // type). For example, {"uid": "42"} adds alias 42 of type uid. A null map or any SDK
            // exception is caught and logged.
            Set<String> types = aliases.keySet();
            for (String type : types) {
                String name = aliases.get(type);
                new StringBuilder().append("registerAlias--->type: ").append(type).append("; name: ").append(name);
                pushAgent.addAlias(name, type, (isSuccess, message) -> {
                    onAliasResult(isSuccess, message);
                });
            }
        } catch (Exception e) {
            Log.e("UMPush", e.getLocalizedMessage(), e);
        }
    }

    private static void onAliasResult(boolean isSuccess, String message) {
        new StringBuilder().append("addAlias()--->").append(isSuccess).append("; message--->").append(message);
    }

    public static void removeAliases(@NonNull Context context, Map<String, String> aliases) {
        final PushAgent pushAgent = PushAgent.getInstance(context.getApplicationContext());
        // Unlike addAliases, this loops on the calling thread. Exceptions, including one from a
        // null map, are caught and nothing is logged.
        try {
            Set<String> types = aliases.keySet();
            for (String type : types) {
                String name = aliases.get(type);
                new StringBuilder().append("registerAlias--->type: ").append(type).append("; name: ").append(name);
                pushAgent.deleteAlias(name, type, (isSuccess, message) -> {
                    onRemoveAliasResult(isSuccess, message);
                });
            }
        } catch (Exception e) {

        }
    }

    private static void onRemoveAliasResult(boolean isSuccess, String message) {
        new StringBuilder().append("removeAlias()--->").append(isSuccess).append("; message--->").append(message);
    }

    public static void addTags(@NonNull Context context, String... tags) {
        final PushAgent pushAgent = PushAgent.getInstance(context.getApplicationContext());
        // The varargs array is captured as given. Calling with no tags passes an empty array on to
        // addTags.
        TaskPoolFactory.submit2(()-> doAddTags(pushAgent, tags));
    }

    private static void doAddTags(PushAgent pushAgent, String[] tags) {
        TagManager tagManager = pushAgent.getTagManager();
        // A null tag manager ends the task silently, before any tag is sent.
        if (tagManager == null) return;
        try {
            new StringBuilder().append("addTags--->").append(Arrays.asList(tags));
            tagManager.addTags(UMPush::onTagResult, tags);
        } catch (Exception e) {
            Log.e("UMPush", e.getLocalizedMessage(), e);
        }
    }

    private static void onTagResult(boolean isSuccess, ITagManager.Result result) {
        new StringBuilder().append("TagManager.add()--->").append(isSuccess).append("; result--->").append(result);
    }

    public static void listTags(@NonNull final Context context) {
        // The list is fetched inside a submitted task and only handed to logTagList. The method
        // returns at once and gives nothing back to the caller.
        TaskPoolFactory.submit2(new Runnable() {
            private void logTagList(boolean isSuccess, List list) {
                new StringBuilder().append("TagManager.list()--->").append(isSuccess).append("; result--->").append(list);
            }

            @Override
            public void run() {
                TagManager tagManager = UMPush.getPushAgent(context).getTagManager();
                if (tagManager == null) return;
                try {
                    tagManager.getTags((isSuccess, list) -> logTagList(isSuccess, list));
                } catch (Exception e) {
                    Log.e("UMPush", e.getLocalizedMessage(), e);
                }
            }
        });
    }
}
