/*
 * Writes ByteBuffers one after another into a single file through a FileChannel taken from a
 * RandomAccessFile. The constructor opens and empties the file, write adds each buffer's remaining
 * bytes, and close releases both handles. I/O failures are logged instead of thrown and leave the
 * channel closed or null, so later writes do nothing.
 */
package selnelio.medialib.effect.edit.dubbing;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class BufferFileWriter {
    private final Logcat logger = Logcat.forObject(this);
    private final String path;
    private RandomAccessFile file;
    private FileChannel channel;

    public BufferFileWriter(@NonNull String path) {
        this.path = path;
        try {
            // Mode "rw" creates the file if it is missing; an existing one is truncated below.
            file = new RandomAccessFile(path, "rw");
            channel = file.getChannel();
            // Emptying the file drops bytes from any earlier recording at this path, so new data
            // starts at offset 0.
            channel.truncate(0);
        } catch (IOException e) {
            logger.exception(e);
            if (channel != null) try {
                file.close();
                channel.close();
            } catch (IOException ex) {
                logger.exception(ex);
            }
        }
    }

    public void close() {
        if (channel != null) try {
            file.close();
            channel.close();
        } catch (IOException e) {
            logger.exception(e);
        }
    }

    public String getPath() {
        return path;
    }

    public void write(@NonNull ByteBuffer bytes) {
        // Writes from the buffer's position to its limit; a null or closed channel, as after close
        // or a failed open, skips the write.
        if (channel != null && channel.isOpen()) try {
            channel.write(bytes);
        } catch (IOException e) {
            logger.exception(e);
            try {
                file.close();
                channel.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }
}
