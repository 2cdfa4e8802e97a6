/*
 * Parses one text layer's attributes from JSON: alignment, internationalized text, color, bounds,
 * length limits, and nested font, stroke, shadow and gradient objects. A flags bitmask decides
 * which optional parts get parsed and what the editor may change. Any failure, including a
 * TplException thrown by a nested parser, is rethrown as a TplException named after this class.
 */
package selnelio.medialib.tpl.v2.protocol.text;

import android.graphics.Color;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.selnelio.tools.CommonUtils;
import com.selnelio.tools.TextKits;

import selnelio.medialib.tpl.TplException;
import selnelio.medialib.tpl.v2.TplBase;
import selnelio.medialib.tpl.v2.TplConfig;

import org.json.JSONObject;

public class TplTextAttr extends TplBase {
    public final int flags;
    public final int hAlign;
    public final int vAlign;
    /**
     * 文字内容
     */
    public TplTextAttr.TextI18n text;
    /**
     * 文字颜色
     */
    public final int color;
    /**
     * 文字框大小
     */
    public final Rect bounds;
    /**
     * 最小输入长度
     */
    public final int minChars;
    /**
     * 最大输入长度
     */
    public final int maxChars;
    public final TextFont font;
    public final TextStroke stroke;
    public final TextShadow shadow;
    public final TextGradient gradient;
    
    public TplTextAttr(@NonNull TplConfig config, @NonNull String attr) throws TplException {
        super(config);
        try {
            JSONObject data = new JSONObject(attr);
            // flags must be assigned first, because hasStroke, hasShadow and hasGradient read it
            // further down while the constructor is still running.
            this.flags = data.getInt("flags");
            this.hAlign = data.getInt("hAlign");
            this.vAlign = data.getInt("vAlign");
            this.text = new TextI18n(data.getString("text"));
            this.color = Color.parseColor(data.getString("color"));
            JSONObject bounds = data.getJSONObject("bounds");
            this.bounds = new Rect(bounds.getInt("left"), bounds.getInt("top"), bounds.getInt("right"), bounds.getInt("bottom"));
            this.minChars = data.getInt("minChars");
            this.maxChars = data.getInt("maxChars");
            this.font = new TextFont(data.getString("font"));
            // Example: flags 5 has bits 1 and 4 set, so the stroke and the "ramp" gradient are
            // parsed and shadow stays null. When bit 1 is clear, the stroke is the default object
            // rather than null.
            this.stroke = hasStroke() ? new TextStroke(data.getString("stroke")) : TextStroke.createDefault();
            this.shadow = hasShadow() ? new TextShadow(data.getString("shadow")) : null;
            this.gradient = hasGradient() ? new TextGradient(data.getString("ramp")) : null;
        } catch (Exception e) {
            throw new TplException(getClass().getSimpleName(), e);
        }
    }
    
    /**
     * @return 字体颜色是否可修改
     */
    public boolean isFontColorMutable() {
        return CommonUtils.containsAnyBit(this.flags, 4194304);
    }
    
    /**
     * @return 字体是否可替换
     */
    public boolean isFontMutable() {
        // The test is inverted: the font counts as replaceable only while bit 2097152 is clear.
        return !CommonUtils.containsAnyBit(this.flags, 2097152);
    }
    
    /**
     * 是否为单个字符
     */
    public boolean isSingleChar() {
        return CommonUtils.containsAnyBit(this.flags, 1024);
    }
    
    /**
     * 是否为单行文本
     */
    public boolean isSingleLine() {
        return CommonUtils.containsAnyBit(this.flags, 2048);
    }
    
    /**
     * 是否竖向排列
     */
    public boolean isLayoutVertical() {
        return CommonUtils.containsAnyBit(this.flags, 8192);
    }
    
    public boolean hasStroke() {
        // Bits 1, 2 and 4 decide whether the constructor parses the stroke, the shadow and the
        // gradient.
        return CommonUtils.containsAnyBit(this.flags, 1);
    }
    
    public boolean hasShadow() {
        return CommonUtils.containsAnyBit(this.flags, 2);
    }
    
    public boolean hasGradient() {
        return CommonUtils.containsAnyBit(this.flags, 4);
    }
    
    /**
     * Keeps only the zh string, with its newlines normalized by TextKits. The en and hk keys must
     * exist and are normalized but not stored. Failures are wrapped using the full class name
     * rather than the simple one.
     */
    public class TextI18n {
        public final String chinese;
    
        public TextI18n(@NonNull String translate) throws TplException {
            try {
                JSONObject data = new JSONObject(translate);
                chinese = TextKits.normalizeNewlines(data.getString("zh"));
                TextKits.normalizeNewlines(data.getString("en"));
                TextKits.normalizeNewlines(data.getString("hk"));
            } catch (Exception e) {
                throw new TplException(getClass().getName(), e);
            }
        }
    }
}
