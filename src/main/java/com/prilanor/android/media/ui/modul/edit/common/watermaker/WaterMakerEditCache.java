/*
 * Reads and writes the watermark editor's settings in one SharedPreferences file through
 * SharedPreferencesUtils: two text lines, an image value, an alpha and a color. Each getter passes
 * a default of the matching type and casts the stored value back to that type.
 */
package com.prilanor.android.media.ui.modul.edit.common.watermaker;

import android.content.Context;

import com.selnelio.tools.SharedPreferencesUtils;

public class WaterMakerEditCache {
    /**
     * Name of the preferences file that every key in this class is stored in.
     */
    public static final String MEDIA_CWATERMAKER_SP_FILE_NAME = "media_cwatermaker_sp_file_name";

    public static final String WATERTEXT1 = "watertext1";
    public static final String WATERTEXT2 = "watertext2";
    public static final String WATERIMG = "waterimg";
    public static final String SP_KEY_ALPHA = "sp_key_alpha";
    /**
     * Private, unlike the other keys, so the color is reached only through getSpColor and
     * saveSpColor.
     */
    private static final String SP_KEY_COLOR = "sp_key_color";
    /**
     * Context used for every preference read and write.
     */
    public Context context;

    public WaterMakerEditCache(Context context){
        this.context = context;
    }

    /**
     * 获取SP设置，没有则为 "NULL"
     */
    public String getText1(){
        // The default is the four-letter string "NULL", not a null reference, so an unset value
        // can only be detected by comparing text.
        return (String) SharedPreferencesUtils.getPreferenceFrom(context, MEDIA_CWATERMAKER_SP_FILE_NAME, WATERTEXT1, "NULL");
    }

    /**
     *  存储SP设置
     */
    public void setText1(String string){
        SharedPreferencesUtils.putPreferenceTo(context, MEDIA_CWATERMAKER_SP_FILE_NAME, WATERTEXT1, string);
    }

    /**
     *  获取SP设置，没有则为 "NULL"
     */
    public String getText2(){
      return (String) SharedPreferencesUtils.getPreferenceFrom(context, MEDIA_CWATERMAKER_SP_FILE_NAME, WATERTEXT2, "NULL");
    }

    /**
     *  存储SP设置
     */
    public void setText2(String string){
        SharedPreferencesUtils.putPreferenceTo(context, MEDIA_CWATERMAKER_SP_FILE_NAME, WATERTEXT2, string);
    }

    /**
     *  获取SP设置过，没有为空
     */
    public String getImg(){
      // Unlike the text getters, an unset image gives an empty string.
      return (String) SharedPreferencesUtils.getPreferenceFrom(context, MEDIA_CWATERMAKER_SP_FILE_NAME, WATERIMG, "");
    }

    /**
     *  存储SP设置
     */
    public void setImg(String string){
        SharedPreferencesUtils.putPreferenceTo(context, MEDIA_CWATERMAKER_SP_FILE_NAME, WATERIMG, string);
    }

    /**
     * 获取SP设置，没有则为 -1
     */
    public int getSpAlpha(){
       // Cast to Integer and then unboxed; -1 marks an alpha that was never saved.
       return (Integer) SharedPreferencesUtils.getPreferenceFrom(context, MEDIA_CWATERMAKER_SP_FILE_NAME, SP_KEY_ALPHA, -1);
    }

    /**
     *  存储SP设置
     */
    public void saveSpAlpha(int alpha){
        SharedPreferencesUtils.putPreferenceTo(context, MEDIA_CWATERMAKER_SP_FILE_NAME, SP_KEY_ALPHA, alpha);
    }

    /**
     * 获取SP设置，没有则为 -1
     */
    public int getSpColor(){
        // Also unboxed from Integer; -1 marks a color that was never saved.
        return (Integer) SharedPreferencesUtils.getPreferenceFrom(context, MEDIA_CWATERMAKER_SP_FILE_NAME, SP_KEY_COLOR, -1);
    }

    /**
     *  存储SP设置
     */
    public void saveSpColor(int color){
        SharedPreferencesUtils.putPreferenceTo(context, MEDIA_CWATERMAKER_SP_FILE_NAME, SP_KEY_COLOR, color);
    }
}
