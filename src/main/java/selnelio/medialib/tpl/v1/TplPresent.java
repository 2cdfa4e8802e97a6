/*
 * Parses one JSON element description into read-only layout and text settings. When "properties"
 * holds an object, the outer JSON supplies the rectangle, border, shadow, text and color fields,
 * and the nested object supplies the posture. Otherwise only a posture is built, from the whole
 * JSON. Every parse or color error is rethrown as a TplException carrying the raw input, and after
 * construction the getters just return the stored values.
 */
package selnelio.medialib.tpl.v1;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.selnelio.tools.TextKits;

import selnelio.medialib.tpl.TplException;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TplPresent {
	/**
	 * Stays -1 only until the constructor finishes; a built instance holds 0 when "properties" was
	 * present and 1 when it was absent or JSON null.
	 */
	private int type = -1;

	private Posture posture;

	/**
	 * Rect
	 */
	private float x;
	private float y;
	private float width;
	private float height;

	/**
	 * 边框
	 */
	private float border;
	private int borderColor;

	/**
	 * 阴影
	 */
	private float dropShadow;
	private int dropShadowColor;


	// ---------------------------- 以下为文字类型使用参数 ---------------------------
	/**
	 * 文字内容
	 */
	private String content;

	/**
	 * 最大长度
	 */
	private int maxLength;

	/**
	 * 字体大小
	 */
	private int font;

	/**
	 * 文字对齐
	 */
	private int align = 1;

	private String fontName;

	private int verticalAlign = 1;

	private int maxFontSize = 1000;

	private String title;

	private int color;

	private int colorDirection;

	TplPresent(@NonNull String present) throws Exception {
		try {
			JSONObject object = new JSONObject(present);

			if (!object.isNull("properties")) {
				type = 0;
				// 普通
				JSONObject properties = object.getJSONObject("properties");

				// attributes come from the outer object, the posture from "properties"
				x = object.getInt("x");
				y = object.getInt("y");
				width = object.getInt("width");
				height = object.getInt("height");
				border = object.getInt("border");
				// parseColor accepts forms like "#RRGGBB" or "#AARRGGBB"; an unrecognised color
				// throws IllegalArgumentException, which the catch below wraps.
				borderColor = Color.parseColor(object.getString("border_color"));
				dropShadow = object.getInt("drop_shadow");
				dropShadowColor = Color.parseColor(object.getString("drop_shadow_color"));
				content = TextKits.normalizeNewlines(object.getString("content"));
				maxLength = object.getInt("max_length");
				font = object.getInt("font");
				align = object.getInt("align");

				if (!object.isNull("h5")) object.getInt("h5");

				// When an optional key is absent or JSON null, the field default survives, so
				// fontName stays null, verticalAlign 1 and maxFontSize 1000.
				if (!object.isNull("font_name")) fontName = object.getString("font_name");

				if (!object.isNull("vertical_align")) verticalAlign = object.getInt("vertical_align");

				if (!object.isNull("max_font_size")) maxFontSize = object.getInt("max_font_size");

				if (!object.isNull("h5_url")) object.getString("h5_url");

				if (!object.isNull("h5_url_type")) object.getInt("h5_url_type");

				if (!object.isNull("h5_edit_text")) object.getInt("h5_edit_text");

				title = object.getString("title");

				// Only the first entry of "color" is used; an empty array or a non-string first
				// entry throws and is wrapped like any other parse failure.
				JSONArray array = object.getJSONArray("color");
				this.color = Color.parseColor((String) array.get(0));

				this.colorDirection = object.getInt("color_direction");

				// Switching object to the nested properties makes the posture below parse from it;
				// on the other branch the posture parses the whole input.
				object = properties;
			} else {
				// No rect, border or text keys are read here, so those getters return 0, null or
				// the field defaults (align 1, verticalAlign 1, maxFontSize 1000).
				type = 1;
			}

			// 位姿
			posture = new Posture(object.toString());
		} catch (Exception e) {
			// The message names the class and embeds the full JSON, so the offending input shows
			// up in logs along with the cause.
			throw new TplException("location: " + TplPresent.class.getSimpleName() + "\n data: " + present, e);
		}
	}

	public int getAlign() {
		return align;
	}

	public float getBorder() {
		return border;
	}

	public int getBorderColor() {
		return borderColor;
	}

	public int getColor() {
		return this.color;
	}

	public String getContent() {
		return content;
	}

	public float getDropShadow() {
		return dropShadow;
	}

	public int getDropShadowColor() {
		return dropShadowColor;
	}

	public String getFontName() {
		return fontName;
	}

	public int getFont() {
		return font;
	}

	public float getHeight() {
		return height;
	}

	public int getMaxFontSize() {
		return maxFontSize;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public Posture getPosture() {
		return posture;
	}

	public int getVerticalAlign() {
		return verticalAlign;
	}

	public float getWidth() {
		return width;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("TplPresent{");
		sb.append("type=").append(type);
		sb.append(", posture=").append(posture);
		sb.append(", x=").append(x);
		sb.append(", y=").append(y);
		sb.append(", width=").append(width);
		sb.append(", height=").append(height);
		sb.append(", border=").append(border);
		sb.append(", borderColor=").append(borderColor);
		sb.append(", dropShadow=").append(dropShadow);
		sb.append(", dropShadowColor=").append(dropShadowColor);
		sb.append(", content='").append(content).append('\'');
		sb.append(", maxLength=").append(maxLength);
		sb.append(", font=").append(font);
		sb.append(", align=").append(align);
		sb.append(", title='").append(title).append('\'');
		sb.append(", color=").append(color);
		sb.append(", colorDirection=").append(colorDirection);
		sb.append('}');
		return sb.toString();
	}
}
