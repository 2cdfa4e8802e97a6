/*
 * Integer constants grouped by topic. Some are plain enumerations, such as pixel formats, blend
 * modes, alignments, source types and categories; the others are single-bit feature flags that
 * combine with OR into one int.
 */
package selnelio.venus.venus;

/**
 * 接口协议
 */
public interface Protocol {

    /**
     * 像素格式定义
     */
    interface ColorFormat {
        /**
         * Numbered 0 to 11 with no gaps.
         */
        int kPixel_Format_RGBA = 0;
        int kPixel_Format_BGRA = 1;
        int kPixel_Format_RGB24 = 2;
        int kPixel_Format_RGB565 = 3;
        int kPixel_Format_GRAY = 4;
        int kPixel_Format_Red8 = 5;
        int kPixel_Format_Alpha = 6;
        int kPixel_Format_I420 = 7;
        int kPixel_Format_NV12 = 8;
        int kPixel_Format_NV21 = 9;
        int kPixel_Format_I422 = 10;
        int kPixel_Format_I444 = 11;
    }

    /**
     * 图层混合模式
     */
    interface BlendMode {
        /**
         * Numbered from 1, not 0.
         */
        int kBlend_Normal = 1;
        int kBlend_Add = 2;
        int kBlend_Screen = 3;
    }

    /**
     * 文本属性
     */
    interface TextAttrs {
        interface HAlign {
            /**
             * Center is 0 in both alignment groups.
             */
            int kHAlign_Center = 0;
            int kHAlign_Left = 1;
            int kHAlign_Right = 2;
        }

        interface VAlign {
            int kVAlign_Center = 0;
            int kVAlign_Top = 1;
            int kVAlign_Bottom = 2;
        }

        interface Feature {
            /**
             * The used bits are 0 to 5, 10 to 16 and 20 to 22, listed out of bit order
             * (Input_Hints is bit 12, Single_Char is bit 10). Stroke plus shadow gives 3, and a
             * feature is present when the flags ANDed with its constant are nonzero.
             */
            int kText_Has_Stroke = 1 << 0;
            int kText_Has_Shadow = 1 << 1;
            int kText_Has_Gradient = 1 << 2;
            int kText_Has_Keyword = 1 << 3;
            int kText_Has_Animator = 1 << 4;
            int kText_Has_Candidate = 1 << 5;
            int kText_As_Input_Hints = 1 << 12;
            int kText_Is_Single_Char = 1 << 10;
            int kText_Is_Single_Line = 1 << 11;
            int kText_Is_Layout_Vertical = 1 << 13;
            int kText_Is_System_DateTime = 1 << 15;
            int kText_Is_Wechat_Nickname = 1 << 14;
            int kText_As_Default_Content = 1 << 16;
            int kText_Is_Immutable_Size = 1 << 20;
            int kText_Is_Immutable_Font = 1 << 21;
            int kText_Is_Immutable_Color = 1 << 22;
        }
    }

    interface Layer {
        interface Feature {
            /**
             * Uses bits 0 to 4 and 10 to 12; Corner_Pin (bit 4) is listed before Gaussian_Blur
             * (bit 3).
             */
            int kLayer_Has_Vector_Mask = 1 << 0;
            int kLayer_Has_Track_Matte = 1 << 1;
            int kLayer_Has_Video_Cover = 1 << 2;
            int kLayer_Has_Corner_Pin = 1 << 4;
            int kLayer_Has_Gaussian_Blur = 1 << 3;
            int kLayer_Is_Track_Matte = 1 << 10;
            int kLayer_Is_Uneditable = 1 << 11;
            int kLayer_Is_Movable = 1 << 12;
        }
    }

    /**
     * 附加可编辑资源的属性
     */
    interface Source {
        interface Feature {
            /**
             * Bits 0 to 13 are each used once, so every combination fits in the low 14 bits; for
             * example, file plus mask plus transform is 19.
             */
            int kSource_Has_File = 1 << 0;
            int kSource_Has_Mask = 1 << 1;
            int kSource_Has_Matte = 1 << 2;
            int kSource_Has_Keyword = 1 << 3;
            int kSource_Has_Transform = 1 << 4;
            int kSource_Is_Immutable = 1 << 5;
            int kSource_Is_Imported_Head = 1 << 6;
            int kSource_Is_Imported_Image = 1 << 7;
            int kSource_Is_Imported_Video = 1 << 8;
            int kSource_Is_Image_Reference = 1 << 9;
            int kSource_Is_Wechat_Portrait = 1 << 10;
            int kSource_Is_Essential_Input = 1 << 11;
            int kSource_Is_Imported_QR_Code = 1 << 12;
            int kSource_Is_Need_Retain_Alpha = 1 << 13;
        }

        interface SourceType {
            /**
             * Plain values 1 to 3 rather than bits, unlike Source.Feature.
             */
            int kSource_From_Text = 1;

            int kSource_From_Image = 2;

            int kSource_From_Solid = 3;
        }
    }

    /**
     * 模板特征属性
     */
    interface Feature {
        /**
         * Both flags set gives 3.
         */
        int kHas_Music = 1 << 0;
        int kHas_Lyric = 1 << 1;
    }

    interface Category {
        /**
         * Plain values 1 to 3, not bit flags.
         */
        int kClassic = 1;
        int kHtml5 = 2;
        int kFullHD = 3;
    }
}
