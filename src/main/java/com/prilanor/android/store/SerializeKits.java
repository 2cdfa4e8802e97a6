/*
 * Writes one object to a file with Java serialization and returns whether the write succeeded.
 */
package com.prilanor.android.store;

import android.support.annotation.NonNull;

import com.prilanor.android.file.FileKits;
import com.prilanor.android.logcat.Logcat;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class SerializeKits {
    static {
        Logcat.forClass(SerializeKits.class);
    }

    public static boolean saveObject(@NonNull String path, @NonNull Object object) {
        // Parent folders are created first so that FileOutputStream can open a path whose
        // directories don't exist yet.
        FileKits.ensureDirs(FileKits.getParentPath(path));
        boolean result = true;
        FileOutputStream fileOut = null;
        ObjectOutputStream out = null;
        try {
            fileOut = new FileOutputStream(path);
            out = new ObjectOutputStream(fileOut);
            out.writeObject(object);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            // Both streams are closed again here on every path. Errors while closing are printed
            // and leave the result unchanged.
            try {
                if (null != fileOut)
                    fileOut.close();
                if (null != out)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
