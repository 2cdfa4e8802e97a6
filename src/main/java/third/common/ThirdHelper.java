/*
 * Loads per-app configuration at startup into static maps. init records whether the app is
 * debuggable, copies the manifest's application meta-data as strings, and parses the key-value
 * text produced by AesKits.a from the t.sec asset into the secrets map. Lookups afterwards are
 * plain map reads, so init must run before getSecret, getMetaData or isDebuggable return loaded
 * values. Failures in each stage are caught and printed, which leaves that map empty or partly
 * filled instead of failing startup.
 */
package third.common;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.prilanor.android.encrypt.AesKits;
import com.prilanor.android.system.VersionKits;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ThirdHelper {

    private static boolean debuggable;
    private final static Map<String, String> secrets = new HashMap<>();
    private final static Map<String, String> metaData = new HashMap<>();
    private final static String SEC_CONF_NAME = "t.sec";
    private final static String SEC_SEED_NAME = "seed";

    public static String getChannelName() {
        return getMetaData("channelName");
    }

    public static String getAppScheme() {
        return getMetaData("appScheme");
    }

    public static String getSecret(String name) {
        // Returns an empty string rather than null for names init did not load.
        return secrets.containsKey(name) ? secrets.get(name) : "";
    }

    public static String getMetaData(String name) {
        // Null when the key is absent.
        return metaData.get(name);
    }

    public static void init(Application app, String bz) throws Exception {
        ApplicationInfo info = app.getApplicationInfo();
        // Taken from the ApplicationInfo flags before the meta-data lookup, so it stays set even
        // if that lookup fails.
        debuggable = info != null && (0 != (info.flags & ApplicationInfo.FLAG_DEBUGGABLE));

        try {
            PackageManager manager = app.getPackageManager();
            info = manager.getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            // If the manifest has no meta-data, metaData is null and the resulting exception is
            // caught, leaving the map empty.
            Set<String> keys = info.metaData.keySet();
            for (String key : keys) {
                Object value = info.metaData.get(key);
                if (value == null)
                    continue;
                // Non-string values such as numbers and booleans are stored via toString, e.g. an
                // integer 5 becomes "5".
                metaData.put(key, value.toString());
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        AssetManager assets = app.getAssets();
        InputStream inputStream = null;
        try {
            PackageManager pm = app.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = pi.signatures;
            Signature sign = signs[0];
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            ByteArrayInputStream bais = new ByteArrayInputStream(sign.toByteArray());
            X509Certificate cert = (X509Certificate) certFactory.generateCertificate(bais);
            String sn = cert.getSerialNumber().toString();

            inputStream = assets.open(SEC_CONF_NAME);
            byte[] b = new byte[1024 * 4];
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            int len;
            // Copies the whole asset into memory in 4 KB chunks.
            while (-1 != (len = inputStream.read(b))) {
                output.write(b, 0, len);
            }

            // the decryption key is built from the seed asset, the caller's value, the package name and the app version
            StringBuilder builder = new StringBuilder();
            // readStream closes the seed asset itself; an unreadable seed contributes an empty
            // string to the second argument.
            builder.append(new String(AesKits.a(output.toByteArray(), readStream(assets.open(SEC_SEED_NAME)) + bz +
                    app.getApplicationInfo().packageName + VersionKits.getVersionName(app))));

            // content is "{key:value,key:value}"
            String[] array = builder.substring(1, builder.length() - 1).split(",");
            // Each item is trimmed and split on ':'; entries with no colon or with a colon inside
            // the value are dropped, e.g. "{a:1, b:x:y}" stores only a to 1. Later duplicates
            // overwrite earlier ones.
            for (String item : array) {
                item = item.trim();
                String[] v = item.split(":");
                if (2 == v.length) {
                    secrets.put(v[0], v[1]);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ID", Log.getStackTraceString(e));
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean isDebuggable() {
        return debuggable;
    }

    /**
     * Reads the stream fully as text in the platform default charset and closes it in every case.
     * Any read failure returns an empty string and discards what was already read.
     */
    public static String readStream(@NonNull InputStream inputStream) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder();
            int len;
            char[] c = new char[1024 * 4];
            while (-1 != (len = in.read(c))) {
                sb.append(c, 0, len);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
