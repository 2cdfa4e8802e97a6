/*
 * Reads device details: the CPU ABI from the Build constants, and whether a wired headset is
 * plugged in.
 */
package com.selnelio.tools;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class DeviceUtils {
    private DeviceUtils() {
    }

    /**
     * 正确返回：armeabi 、 armeabi-v7a 、 x86 、 arm64-v8a 、 x86_64
     * 错误返回："unknow"
     */
    public static String getCpuAbi() {
        String cpuAbi = null;
        JSONObject json = new JSONObject();
        try {
            // Every declared field of Build is copied into the JSON object as a string, and
            // CPU_ABI is then read back from it. One field with a null value, or any other
            // failure, turns the result into "unknow".
            Field[] fields = Build.class.getDeclaredFields();
            for (Field f : fields) {
                f.setAccessible(true);
                json.put(f.getName(), f.get(null).toString());
            }
            cpuAbi = (String) json.get("CPU_ABI");
        } catch (Exception e) {
            e.printStackTrace();
            cpuAbi = "unknow";
        }
        return cpuAbi;
    }

    public static boolean isWiredHeadsetOn(@NonNull Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // A missing audio service counts as no headset.
        return audioManager != null && audioManager.isWiredHeadsetOn();
    }
}
