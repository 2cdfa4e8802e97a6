/*
 * Describes a text source for rendering: the replacement text, a usage name, a subtitle switch and
 * style Attributes. All of them are public and can be changed after construction.
 */
package com.prilanor.android.media.ui.modul.tpl;

import java.io.Serializable;

public class RenderTextSourceInfo extends RenderSourceInfo {

    // 文字替换
    public String text;
    /**
     * A boxed Boolean, so null is a third state besides true and false.
     */
    public Boolean subtitleOn;
    public Attributes attributes;
    public String clientUsageName;

    public RenderTextSourceInfo(String srcId, String type, String text, String clientUsageName, Boolean subtitleOn, Attributes attributes) {
        super(srcId, type);
         this.text = text;
         this.clientUsageName = clientUsageName;
         this.subtitleOn = subtitleOn;
         this.attributes = attributes;
    }

    /**
     * Serializable so that it can travel inside the serialized source info. Colors are kept as
     * strings, as passed in.
     */
    public static final class Attributes implements Serializable {
        // 使用字体标志
        public String fontName;
        // 字体颜色
        public String color;
        public int stroke;
        // 描边颜色
        public String strokeColor;

        public Attributes(String fontName, String color, int stroke, String strokeColor) {
            this.fontName = fontName;
            this.color = color;
            this.stroke = stroke;
            this.strokeColor = strokeColor;
        }
    }
}
