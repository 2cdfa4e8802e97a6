/*
 * Parses one template source entry from JSON into flags and timings that decide how the element is
 * used. Required keys (name, type, duration, present_data, decoration, group) throw when missing,
 * optional ones keep their defaults, and any failure is rethrown as a TplException with the raw
 * JSON. present_data is kept as a string. The parsed TplPresent and the layer order are attached
 * afterwards through setPresent and setLayer, while index is fixed by the caller.
 */
package selnelio.medialib.tpl.v1;

import androidx.annotation.NonNull;

import selnelio.medialib.tpl.TplException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TplSource implements Serializable {
	private int layer;
	private final int index;
	private String name;
	private int type;
	private int duration;
	private String presentData;
	private String decoration;
	private int group;
	private String id;

	private int h5;

	private int h5Url;

	/**
	 * 模板链接类型 0原始链接，1调起打电话
	 */
	private int h5UrlType;

	/**
	 * 模板链接文字是否可编辑 0不可以，1可以
	 */
	private int h5Editable;

	private int drawText = 1;
	private int voiceEnable;
	private int mediaType; //类型：0不可替换

	private TplPresent present;
	private TplVoice voice;
	private List<Integer> entries;

	TplSource(@NonNull String source, int index) throws TplException {
		try {
			JSONObject object = new JSONObject(source);
			this.index = index;

			name = object.getString("name");
			type = object.getInt("type");
			// Scales the raw value by 1000/15 and truncates, e.g. 30 becomes 2000 and 7 becomes
			// 466.
			duration = (int) (((float) object.getInt("duration") / 15.f) * 1000);
			presentData = object.getString("present_data");
			decoration = object.getString("decoration");
			group = object.getInt("group");

			if (!object.isNull("id")) id = object.getString("id");

			// Uses has rather than isNull, so a key present with JSON null reaches getInt, which
			// throws and becomes a TplException.
			if (object.has("h5")) h5 = object.getInt("h5");

			if (!object.isNull("h5_url")) h5Url = object.getInt("h5_url");

			if (!object.isNull("h5_url_type")) h5UrlType = object.getInt("h5_url_type");

			if (!object.isNull("h5_edit_text")) h5Editable = object.getInt("h5_edit_text");

			if (!object.isNull("media_type")) mediaType = object.getInt("media_type");

			if (!object.isNull("generate_voice")) voiceEnable = object.getInt("generate_voice");

			if (!object.isNull("voice")) {
				String voiceJson = object.getString("voice");
				// Strings of two characters or fewer, such as "{}", are skipped and leave voice
				// null.
				if (voiceJson.length() > 2) voice = new TplVoice(voiceJson);
			}

			// Must follow the voice parsing because isVoiceEnable needs both generate_voice equal
			// to 1 and a parsed voice; without both, drawText keeps its default 1.
			if (isVoiceEnable() && !object.isNull("generate_image"))
				drawText = object.getInt("generate_image");

			// 关键帧
			if (!object.isNull("in")) {
				JSONArray array = object.getJSONArray("in");
				// entries stays null when "in" is absent, null or empty; each value uses the same
				// 1000/15 scale as duration but floors, e.g. 7 becomes 466.
				if (null != array && array.length() > 0) {
					entries = new ArrayList<>(array.length());
					for (int i = 0; i < array.length(); i++) {
						int frame = (int) Math.floor(array.getInt(i) / 15.f * 1000);
						entries.add(frame);
					}
				}
			}
		} catch (Exception e) {
			throw new TplException("location: " + TplSource.class.getSimpleName() + "\n data: " + source, e);
		}
	}

	public boolean canImportVideo() {
		return mediaType != 0;// 0不可替换
	}

	public String getDecoration() {
		return decoration;
	}

	public int getDuration() {
		return duration;
	}

	public List<Integer> getEntries() {
		return entries;
	}

	public int getGroup() {
		return group;
	}

	public int getH5UrlType() {
		return h5UrlType;
	}

	public String getId() {
		return id;
	}

	public int getIndex() {
		return index;
	}

	public int getLayer() {
		return layer;
	}

	public String getName() {
		return name;
	}

	public TplPresent getPresent() {
		return present;
	}

	public String getPresentData() {
		return presentData;
	}

	public int getType() {
		return type;
	}

	public TplVoice getVoiceConfig() {
		return voice;
	}

	public boolean isDrawText() {
		return 1 == drawText;
	}

	public boolean isDrawable() {
		// HTML5 elements are never drawn; text elements (type 4) are drawn only when drawText is
		// 1, and other types always are. E.g. a text source with generate_voice 1, a parsed voice
		// and generate_image 0 is not drawable.
		return !isHtml5() && (!isText() || isDrawText());
	}

	public boolean isH5Editable() {
		return h5Editable != 0;
	}

	public boolean isH5Url() {
		return 1 == h5Url;
	}

	public boolean isHead() {
		return 1 == type;
	}

	public boolean isHtml5() {
		return h5 != 0;
	}

	public boolean isInternal() {
		return type == 0;
	}

	public boolean isMedia() {
		return 2 == type || 3 == type;
	}

	//1调起打电话  0原始连接
	public boolean isPhoneUrl() {
		// Checks only h5UrlType, unlike isWebUrl, which also requires h5 to be nonzero.
		return 1 == h5UrlType;
	}

	public boolean isText() {
		return 4 == type;
	}

	public boolean isVoiceEnable() {
		return 1 == voiceEnable && null != voice;
	}

	//原始连接
	public boolean isWebUrl() {
		return isHtml5() && h5UrlType == 0;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	public void setPresent(TplPresent present) {
		this.present = present;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("TplSource{");
		sb.append("layer=").append(layer);
		sb.append(", name='").append(name).append('\'');
		sb.append(", type=").append(type);
		sb.append(", duration=").append(duration);
		sb.append(", presentData='").append(presentData).append('\'');
		sb.append(", decoration='").append(decoration).append('\'');
		sb.append(", group=").append(group);
		sb.append(", id='").append(id).append('\'');
		sb.append(", h5=").append(h5);
		sb.append(", h5Url='").append(h5Url).append('\'');
		sb.append(", h5UrlType=").append(h5UrlType);
		sb.append(", present=").append(present);
		sb.append('}');
		return sb.toString();
	}
}
