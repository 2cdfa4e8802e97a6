/*
 * Builds groups of log entries and posts them to Aliyun Log Service. init must run first: it
 * stores the Application that every entry reads and, when credentials are given, creates the
 * shared static client. Each instance from create owns one LogGroup for its topic and source.
 * error adds an entry with the message, timing, device, app and call-stack fields plus a level.
 * extra attaches a JSON map to the latest entry, and send posts the whole group asynchronously.
 */
package third.sls;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.sls.android.sdk.ClientConfiguration;
import com.aliyun.sls.android.sdk.LOGClient;
import com.aliyun.sls.android.sdk.LogException;
import com.aliyun.sls.android.sdk.SLSLog;
import com.aliyun.sls.android.sdk.core.auth.StsTokenCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.model.Log;
import com.aliyun.sls.android.sdk.model.LogGroup;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;
import com.prilanor.android.app.core.AppStatusMonitor;
import com.prilanor.android.file.FileKits;
import com.prilanor.android.file.StorageMgr;
import com.selnelio.tools.log.LogLevel;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.system.DeviceKits;
import com.prilanor.android.system.NetKits;
import com.prilanor.android.system.NetState;
import com.prilanor.android.system.ProcessKits;
import com.prilanor.android.system.SystemKits;
import com.prilanor.android.system.VersionKits;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class AliLogcat {
    private final static Logcat logger = Logcat.forClass(AliLogcat.class);
    /**
     * Shared by all instances and locked while formatting, since SimpleDateFormat keeps mutable
     * state.
     */
    private final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale.CHINA);

    @SuppressLint("StaticFieldLeak")
    private static LOGClient client;
    private static StsEntity stsEntity;
    private static Application app;
    /**
     * Reported as time_app_up; set when the class loads and reset by each init.
     */
    private static long startTime = System.currentTimeMillis();

    /**
     * Entry that level and extra write to; replaced on each error call.
     */
    private Log currentLog;
    private final LogGroup logGroup;
    private String topic;
    private String source;

    private Thread thread;
    /**
     * Recorded once per instance by captureStack and reused for every later entry.
     */
    private Throwable trace;

    private AliLogcat(String topic, String source) {
        this.topic = topic;
        this.source = source;
        logGroup = new LogGroup(topic, source);
    }

    public static AliLogcat create(String topic, String source) {
        return new AliLogcat(topic, source);
    }

    /**
     * Only the first call records a stack and thread, so every entry of this instance carries the
     * stack of its first error or send call.
     */
    private void captureStack() {
        if (null == trace || null == thread) {
            trace = new Throwable();
            thread = Thread.currentThread();
        }
    }

    /**
     * Gathers battery, network, root, disk, memory and CPU figures that fillLogFields stores as
     * the device_info JSON string.
     */
    private JSONObject collectDeviceInfo() {
        JSONObject info = new JSONObject();

        // Battery fields need API 26 and a battery service; a status not handled by the switch
        // leaves battery_state unset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            BatteryManager batteryManager = (BatteryManager) app.getSystemService(Context.BATTERY_SERVICE);
            if (null != batteryManager) {
                int batteryLeft = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                info.put("battery_level", batteryLeft + "%"); //剩余电量
                int batteryState = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS);
                // Not charging, unknown and discharging all map to 1, charging to 2, full to 3.
                switch (batteryState) {
                    case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                    case BatteryManager.BATTERY_STATUS_UNKNOWN:
                    case BatteryManager.BATTERY_STATUS_DISCHARGING:
                        info.put("battery_state", 1); //未充电
                        break;
                    case BatteryManager.BATTERY_STATUS_CHARGING:
                        info.put("battery_state", 2); // 充电中
                        break;
                    case BatteryManager.BATTERY_STATUS_FULL:
                        info.put("battery_state", 3); //充满
                        break;
                }
            }
        }
        NetState type = NetKits.getNetState(app);
        ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // NetState.ISP sets network_cell and WIFI sets network_wifi; any other state leaves both
        // keys out.
        if (NetState.ISP == type) { //网络状态
            info.put("network_cell", "1");
        } else if (NetState.WIFI == type) {
            info.put("network_wifi", "1");
        }
        info.put("jailbroken", DeviceKits.isRooted() ? 1 : 0); //越狱
        info.put("disk_used", (int) FileKits.bytesToMb(StorageMgr.getUsedBytes()));
        info.put("disk_available", (int) FileKits.bytesToMb(StorageMgr.getAvailableBytes())); // 磁盘(内部)可写空间剩余大小
        info.put("disk_total", (int) FileKits.bytesToMb(StorageMgr.getTotalBytes())); // 磁盘(内部)可写空间大小
        long availableMemory = DeviceKits.getAvailableMemory(app);
        long totalMemory = DeviceKits.getTotalMemory(app);
        info.put("memory_used", (int)FileKits.bytesToMb(totalMemory - availableMemory));
        info.put("memory_total", totalMemory);
        info.put("cpu_used", "unknown%");
        info.put("cpu_core", DeviceKits.getCpuCount());
        return info;
    }

    /**
     * Stores the application and credentials and restarts the app start time even when entity is
     * null. A null entity skips creating the client, and send returns early while no client
     * exists.
     */
    public static void init(@NonNull Application application, StsEntity entity) {
        app = application;
        stsEntity = entity;
        startTime = System.currentTimeMillis();
        if (null == stsEntity) {
            return;
        }

        // 日志客户端的超时、并发与网络设置
        ClientConfiguration conf = new ClientConfiguration();
        // Values are milliseconds, so both timeouts are 15 seconds.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        conf.setCachable(true);
        conf.setConnectType(ClientConfiguration.NetworkPolicy.WWAN_OR_WIFI);
        // SDK logging is switched on only for debuggable builds.
        if (SystemKits.isDebuggable(application)) {
            SLSLog.enable();
        }
        // The client signs requests with the temporary STS credentials, and endPoint selects the
        // service region.
        StsTokenCredentialProvider credentialProvider = new StsTokenCredentialProvider(stsEntity.accessKeyId, stsEntity.accessKeySecret, stsEntity.accessKeyToken);
        client = new LOGClient(application, stsEntity.endPoint, credentialProvider, conf);
    }

    private void addLevelTag(LogLevel level) {
        currentLog.PutContent("level", level.name());
    }

    /**
     * The entry joins the group before its fields are filled. The stack is captured first because
     * fillLogFields reads trace and thread.
     */
    private void logContent(String content) {
        currentLog = new Log();
        currentLog.PutContent("content", content);
        logGroup.PutLog(currentLog);
        captureStack();
        fillLogFields(currentLog);
    }

    /**
     * Synchronized on this instance, while the shared date format has its own lock inside.
     */
    synchronized private void fillLogFields(Log log) {
        long now = System.currentTimeMillis();
        // Milliseconds times 1000 gives microseconds: now = 1500 is stored as 1500000.
        log.PutContent("time_us", String.valueOf(1000L * now));
        synchronized (dateFormat) {
            log.PutContent("time_f", dateFormat.format(new Date(now)));
            // Boot time as wall clock: now minus elapsed realtime converted from nanoseconds to
            // milliseconds.
            log.PutContent("time_sys_up", dateFormat.format(new Date(now - SystemClock.elapsedRealtimeNanos() / 1000000)));
            log.PutContent("time_app_up", dateFormat.format(new Date(startTime)));
        }
        // 0 when active in the main process, 1 when active in another process, 2 when not active.
        log.PutContent("app_state", String.valueOf(AppStatusMonitor.isActive() ? (ProcessKits.isMainProcess(app)? 0 : 1) : 2));

        log.PutContent("uuid", DeviceKits.getDeviceUuid(app));
        log.PutContent("device_platform", "Android");
        log.PutContent("device_model", Build.MODEL);
        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.M)
            log.PutContent("device_ver", "SDK-" + version + "/RELEASE-" + Build.VERSION.RELEASE + "/PATCH-" + Build.VERSION.SECURITY_PATCH);
        else
            log.PutContent("device_ver", "SDK-" + version + "/RELEASE-" + Build.VERSION.RELEASE);
        log.PutContent("device_fingerprint", Build.FINGERPRINT);

        String architectures;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            architectures = Build.HARDWARE + "/" + Arrays.toString(Build.SUPPORTED_ABIS);
        else
            architectures = Build.HARDWARE + "/" + Build.CPU_ABI2;
        log.PutContent("device_arch", architectures);

        log.PutContent("device_info", collectDeviceInfo().toJSONString());

        TimeZone tz = TimeZone.getDefault();
        // Whole hours of the raw offset, truncated and without daylight saving: 19800000 ms gives
        // 5, written as "+5".
        int offset = tz.getRawOffset() / 3600000;
        log.PutContent("tz", tz.getID() + "(" + (offset >= 0 ? "+" : "-") + Math.abs(offset) + ")");
        log.PutContent("lang", Locale.getDefault().toString());

        log.PutContent("package_name", app.getPackageName());
        log.PutContent("version", VersionKits.getVersionName(app) + "(" + VersionKits.getVersionCode(app) + ")");

        /* stackTrace */
        StackTraceElement[] stackLines = trace.getStackTrace();
        StringBuilder stackBuilder = new StringBuilder("[");
        // Frames of this class are skipped so the stack starts at the caller; each kept frame ends
        // with a comma and newline inside square brackets.
        for (StackTraceElement element : stackLines) {
            if (element.getClassName().equals(this.getClass().getName())) {
                continue;
            }
            stackBuilder.append(element.toString());
            stackBuilder.append(",\n");
        }
        log.PutContent("stack", stackBuilder.append("]").toString());
        log.PutContent("thread", thread.toString());
    }

    /**
     * The level is added after logContent because that call creates currentLog.
     */
    public AliLogcat error(String message) {
        logContent(message);
        addLevelTag(LogLevel.ERROR);
        return this;
    }

    public AliLogcat extra(Map<String, Serializable> maps) {
        // Without a prior error, a bare entry is made holding only topic, source and extra, with
        // none of the timing, device or stack fields.
        if (null == currentLog) {
            currentLog = new Log();
            logGroup.PutLog(currentLog);
            currentLog.PutContent("topic", topic);
            currentLog.PutContent("source", source);
        }
        currentLog.PutContent("extra", JSON.toJSONString(maps));
        return this;
    }

    /**
     * Posts every entry added so far; logGroup is never cleared, so a second send repeats earlier
     * entries. Delivery results are only logged.
     */
    public void send() {
        captureStack();
        if (null == client) {
            return;
        }
        try {
            // The group is serialized to JSON for the configured project and store; a LogException
            // here is logged and not rethrown.
            PostLogRequest request = new PostLogRequest(stsEntity.project, stsEntity.store, logGroup.LogGroupToJsonString());
            client.asyncPostLog(request, new CompletedCallback<PostLogRequest, PostLogResult>() {
                @Override
                public void onFailure(PostLogRequest request, LogException exception) {
                        logger.error(exception);
                }

                @Override
                public void onSuccess(PostLogRequest request, PostLogResult result) {
                    logger.info("onSuccess: " + result.getStatusCode());
                }
            });
        } catch (LogException e) {
            e.printStackTrace();
            logger.error(e);
        }
    }
}
