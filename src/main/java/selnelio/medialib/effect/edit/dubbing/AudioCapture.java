/*
 * Wraps an AudioEncoder built without a WAV header, so recordings stay raw PCM, and guards it with
 * a capturing flag under the object lock. prepare opens the destination and clears the flag, start
 * launches the encoder only when it is not already capturing, and stop flushes it once, so
 * repeated start or stop calls are ignored.
 */
package selnelio.medialib.effect.edit.dubbing;

import androidx.annotation.NonNull;

import com.selnelio.tools.ListenerUtils;

import java.io.IOException;

public class AudioCapture {
    private final AudioEncoder encoder;
    private boolean enabled = true;
    private boolean capturing = false;

    public AudioCapture() {
        this.encoder = new AudioEncoder(false);
    }

    public synchronized void prepare(@NonNull String dst) throws IOException {
        encoder.prepare(dst);
        capturing = false;
    }

    public synchronized void start(@NonNull ListenerUtils.SimpleCallback<Boolean> callback) {
        if (enabled && !capturing) {
            encoder.start(callback);
            capturing = true;
        }
    }

    public synchronized void stop() {
        if (this.enabled && this.capturing) {
            this.capturing = false;
            this.encoder.flush();
        }
    }

    @Override
    public String toString() {
        return "AudioCapture";
    }
}
