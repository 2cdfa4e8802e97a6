/*
 * Loads a watermark template's layer list from its config file and turns it into drawable holders,
 * merging in the user's saved texts, image, alpha and color from the base cache. The constructor
 * starts parseConfig, which reads the file through FileUtils.readText and keeps config only when
 * it yields a layer list; the callback then reports whether this succeeded. setConfig must run
 * after parsing: it rebuilds waterMDHolders from the layers, giving the saved texts to text layers
 * in order and the saved image to effect layers. onDraw paints the holders, save writes their
 * edits back to the cache, and bitmap2File stores a rendered bitmap as a PNG under the template
 * folder.
 */
package com.prilanor.android.media.ui.modul.edit.common.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.prilanor.android.media.ui.modul.edit.common.watermaker.WaterMakerEditCache;
import com.prilanor.android.media.ui.modul.edit.cwatermark.context.WaterMDHolder;
import com.selnelio.tools.FileUtils;

import selnelio.medialib.effect.edit.sticker.StickerInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

public final class EditWaterMDConfig extends WaterMakerEditCache implements Cloneable, Serializable {

    private static final long serialVersionUID = 7161827494557575442L;

    private static final String TAG = "EditWaterMDConfig";

    private static final Object lock = new Object();

    private final String configPath;

    private boolean cnVersion = true;

    public final WaterMDData waterMDData;

    public final String uri;

    public WaterMDDataConfig config;

    /**
     * Volatile so that the read callback's change is seen by threads calling isParsing.
     */
    private volatile boolean isParsing;

    public String lastImg;

    public int videoWidth;

    public int videoHeight;
    public String layerId = "";
    public String font = "系统";
    public int alpha = 100;
    public int color = Color.WHITE;

    public int offset = 0;
    public int length = 99999;

    /**
     * Rebuilt by setConfig and cleared after a successful read; onDraw draws it and save reads it.
     */
    public ArrayList<WaterMDHolder> waterMDHolders;

    /**
     * config is still null at this point, so isPrepared is false and a read always starts here.
     */
    public EditWaterMDConfig(@NonNull WaterMDData waterMDData, OnWaterMarkParseCallback callback, Context context) {
        super(context);
        this.waterMDData = waterMDData;
        this.waterMDHolders = new ArrayList<>();
        this.uri = waterMDData.getUri();
        this.configPath = waterMDData.getConfigPath();
        if (!isPrepared()) {
            parseConfig(callback);
        }
    }

    private boolean isPrepared() {
        return config != null;
    }

    /**
     * @return "" means err
     */
    public String bitmap2File(Bitmap bitmap) {
        String imgPath = "";
        File file = new File(uri, "_img");
        if (file.exists()) file.delete();
        try {
            file.createNewFile();
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            imgPath = file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imgPath;
    }

    /**
     * Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public String toString() {
        return "";
    }

    public WaterMDDataConfig getConfig() {
        return config;
    }

    public boolean isParsing() {
        return isParsing;
    }

    /**
     * Synchronized on this instance, as parseConfig is. Each holder is drawn inside its own save
     * and restore, so the scale is applied once per holder and does not build up across holders;
     * the opacity is set from alpha before each draw.
     */
    public synchronized void onDraw(Context context, Canvas canvas, float scale) {
        if (waterMDHolders != null) {
            for (WaterMDHolder waterMDHolder : waterMDHolders) {
                int saveCount = canvas.save();
                canvas.scale(scale, scale);
                waterMDHolder.setOpacity(alpha);
                waterMDHolder.draw(context,canvas, true);
                canvas.restoreToCount(saveCount);
            }
        }
    }

    /**
     * Returns at once when a config is already loaded or a read is under way, so repeated calls
     * start only one read.
     */
    public synchronized void parseConfig(OnWaterMarkParseCallback parseCallback) {
        if (config != null || isParsing) return;
        isParsing = true;
        FileUtils.readText(configPath, new FileUtils.FileCallback() {
            @Override
            public void onResult(String content, boolean success) {
                if (success) {
                    // WaterMDDataConfig catches its own parse errors, so a bad file still gives an
                    // object here; its layer list is null when the failure comes before the layers
                    // array is read, and the next check treats that as a failure.
                    config = new WaterMDDataConfig(content);

                    // Drops holders built from any earlier config.
                    waterMDHolders.clear();
                    success = config != null && config.getWaterMDSouces() != null;
                    if (!success) config = null;
                }
                // Cleared before the callback, so the callback already sees isParsing as false.
                isParsing = false;

                if (parseCallback != null) {
                    // success is false both when the file read fails and when no layer list came
                    // out, and config is null in either case.
                    parseCallback.onParseFinished(waterMDData, EditWaterMDConfig.this, success);
                }
            }
        });
    }

    public interface OnWaterMarkParseCallback {
        void onParseFinished(WaterMDData data, @NonNull EditWaterMDConfig editWaterMDConfig, boolean complete);
    }

    public void setVersion(boolean cnVersion) {

        this.cnVersion = cnVersion;
    }

    /**
     * Stores alpha and color, then the texts of the first two text holders as text1 and text2; any
     * further text holders are not saved. Each effect holder overwrites the saved image, so the
     * last one wins.
     */
    public void save() {

        saveSpAlpha(alpha);
        saveSpColor(color);
        int textLayerIndex = 0;
        for (int i = 0; i < waterMDHolders.size(); i++) {
            WaterMDHolder wm = waterMDHolders.get(i);

            if (wm.getSource().isText()) {
                if (textLayerIndex == 0) {
                    setText1(wm.getText());
                }else if (textLayerIndex == 1){
                    setText2(wm.getText());
                }
                textLayerIndex++;
            } else if (wm.getSource().isEffect()) {
                setImg(wm.getSourcePath());
            }
        }
    }

    /**
     * Texts are handed out in order. For example, with layers [text, effect, text, text], the
     * first text layer gets text1, the second gets text2, and the third keeps its own text because
     * the list is empty by then. A saved alpha or color of -1 counts as unset and leaves the
     * current value.
     */
    public void setConfig(StickerInfo info, int width, int height, boolean reset) {
        waterMDHolders.clear();

        LinkedList<String> textList = new LinkedList<>();

        textList.add(getText1());//按顺序
        textList.add(getText2());

        if (info != null) {
            alpha = info.alpha;

            if (getSpAlpha() != -1) alpha = getSpAlpha();
            if (getSpColor() != -1) color = getSpColor();
        }

        offset = 0;
        length = 99999;
        videoWidth = width;
        videoHeight = height;


        // Without a parsed config, only alpha, color and the size fields change, and the holder
        // list stays empty.
        if (getConfig() == null) {
            return;
        }
        for (int i = 0; i < getConfig().getWaterMDSouces().size(); i++) {

            WaterMDHolder waterMDHolder = new WaterMDHolder(uri, getConfig().getWaterMDSouces().get(i));
            if (waterMDHolder.getSource().isText()) {
                if (textList.size() > 0) {
                    String top = textList.pop();
                    // "NULL" in the saved text keeps the layer's own default text.
                    if (top.equals("NULL")) {
                        top = waterMDHolder.getText();
                    }


                    if (!reset) {
                        // Unless reset is set, color follows the text color of each text layer
                        // that takes a saved text. Since setTextColor runs for every later holder,
                        // the last such layer's color is also applied to the layers after it.
                        color = waterMDHolder.getTextColor();
                    }
                    waterMDHolder.setText(top);
                }

            } else if (waterMDHolder.getSource().isEffect()) {
                String img = getImg();
                if (!TextUtils.isEmpty(img)) waterMDHolder.setSourcePath(img);
            }
            waterMDHolder.setTextColor(color);
            waterMDHolders.add(waterMDHolder);
        }
    }

    /**
     * True only when the template folder exists and a config has been parsed.
     */
    public boolean verify() {
        return !FileUtils.isFileMissing(uri) && isPrepared();
    }

    /**
     * @param reset true 不用时间戳
     * @return "" means err
     */
    public String bitmap2File(Bitmap bitmap, boolean reset) {
        String imgPath = "";
        File file;
        if (reset) {
            file = new File(uri, "_img");
        } else {
            file = new File(uri + System.currentTimeMillis(), "_img");
            file.getParentFile().mkdirs();
        }
        if (file.exists()) file.delete();
        try {
            file.createNewFile();
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            imgPath = file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imgPath;
    }
}
