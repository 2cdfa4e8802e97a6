/*
 * Holds text-to-speech settings parsed from JSON: voice name, speed, volume and pitch. The
 * constructor requires all four keys and wraps any failure in a TplException carrying the input,
 * and the setters let callers override values afterwards without range checks.
 */
package selnelio.medialib.tpl.v1;

import androidx.annotation.NonNull;

import selnelio.medialib.tpl.TplException;

import java.io.Serializable;

import org.json.JSONObject;

public final class TplVoice implements Serializable {
    /**
     * Fixed so serialized instances stay readable after recompiling, as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -444740551925414605L;
    /**
     * These defaults never survive construction, since the constructor either overwrites all four
     * fields or throws.
     */
    private String voicer = "xiaoyan";
    private int speed = 50;
    private int volume = 50;
    private int pitch = 50;

    public TplVoice(@NonNull String voiceData) throws TplException {
        try {
            JSONObject object = new JSONObject(voiceData);

            voicer = object.getString("voice_name");
            // Numbers are read as strings and parsed, so "60" gives 60 while "60.5" throws
            // NumberFormatException and is wrapped below.
            speed = Integer.parseInt(object.getString("speed"));
            volume = Integer.parseInt(object.getString("volume"));
            pitch = Integer.parseInt(object.getString("pitch"));
        } catch (Exception e) {
            throw new TplException("location: " + TplVoice.class.getSimpleName() + "\n data: " + voiceData, e);
        }
    }

    public int getPitch() {
        return pitch;
    }

    public int getSpeed() {
        return speed;
    }

    public String getVoicer() {
        return voicer;
    }

    public int getVolume() {
        return volume;
    }

    public void setPitch(int pitch) {
        this.pitch = pitch;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setVoicer(String voicer) {
        this.voicer = voicer;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TplVoice{");
        sb.append("voicer='").append(voicer).append('\'');
        sb.append(", speed=").append(speed);
        sb.append(", volume=").append(volume);
        sb.append(", pitch=").append(pitch);
        sb.append('}');
        return sb.toString();
    }
}
