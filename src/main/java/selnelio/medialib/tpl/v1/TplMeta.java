/*
 * Reads the optional creation time and version string from a template's info JSON, wrapping any
 * failure in TplException together with the input.
 */
package selnelio.medialib.tpl.v1;

import androidx.annotation.NonNull;

import com.selnelio.tools.TimeKits;

import selnelio.medialib.tpl.TplException;

import java.io.Serializable;

import org.json.JSONObject;

final class TplMeta implements Serializable{

    private static final long serialVersionUID = 3867573696450607220L;


    private long createAt;

    private String version;

    TplMeta(@NonNull String json) throws TplException {
        try {
            JSONObject object = new JSONObject(json);
            if (!object.isNull("created")) {
                String created = object.getString("created");
                // When the key is absent or null, createAt keeps its default of 0.
                createAt = TimeKits.parseTime(created, "yyyy-MM-dd HH:mm:ss", -1);
            }
            if (!object.isNull("version")) {
                version = object.getString("version");
            }
        } catch (Exception e) {
            throw new TplException("location: "
                    + TplMeta.class.getSimpleName()
                    + "\n data: "
                    + json, e);
        }
    }

    public long getCreateAt() {
        return createAt;
    }

    @Override
    public String toString() {
        return "TplMeta{createAt=" + createAt + ", version=" + version + "}";
    }
}
