/*
 * Stream helpers: closing without raising errors, and reading a whole stream into a String.
 */
package com.selnelio.tools;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;

public class IOUtils {
    private IOUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        // Every Throwable from close is swallowed, Errors included.
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable t) {
            // Do nothing
        }
    }

    /**
     * Fast read from an input stream.
     *
     * @param inputStream The input stream.
     * @return The read String.
     */
    public static String readToString(InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        try {
            int amountRead;
            char[] buf = new char[1024];
            StringWriter stringWriter = new StringWriter();
            // The reader decodes with the platform default charset and reads in 1024-char chunks
            // until read returns -1.
            inputStreamReader = new InputStreamReader(inputStream);
            while ((amountRead = inputStreamReader.read(buf)) != -1) {
                stringWriter.write(buf, 0, amountRead);
            }
            return stringWriter.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(inputStreamReader);
        }
        return null;
    }
}
