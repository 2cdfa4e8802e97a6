/*
 * Parses a watermark template's config.json into a canvas size, a layout code and one WaterMDSouce
 * per entry of its layers array. For each layer, type, uuid, flags, width and height are required,
 * while filename, transform, mask and textAttrs are copied only when present. Any JSON error is
 * caught and printed, and the fields set so far are kept. A failure before the layers array leaves
 * the layer list null, which EditWaterMDConfig treats as a failed parse, while a failure inside
 * the loop keeps the layers read before it.
 */
package com.prilanor.android.media.ui.modul.edit.common.entity;

import com.prilanor.android.media.ui.modul.edit.cwatermark.context.WaterMDSouce;

import selnelio.medialib.tpl.v1.Posture;
import selnelio.medialib.tpl.v1.TextAttrs;
import selnelio.medialib.tpl.v1.TplMask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WaterMDDataConfig implements Cloneable, Serializable {

    private static final long serialVersionUID = -4343377893190672851L;

    private static final String TAG = "WaterMDDataConfig";

    private int width;

    private int height;
    private int layout;

    private List<WaterMDSouce> waterMDSouces;


    public WaterMDDataConfig(String s) {
        try {
            JSONObject json = new JSONObject(s);
            width = json.getInt("width");
            height = json.getInt("height");
            layout = json.getInt("layout");
            JSONArray layerArray = json.getJSONArray("layers");
            waterMDSouces = new ArrayList<>();
            // Layers keep their file order; EditWaterMDConfig.setConfig hands out saved texts to
            // text layers in this order.
            for (int i = 0; i < layerArray.length(); i++) {
                JSONObject layerJson = layerArray.getJSONObject(i);
                WaterMDSouce waterMDSouce = new WaterMDSouce();
                waterMDSouce.setType(layerJson.getInt("type"));
                // The uuid is stored as the source's name, and the next line stores flags through
                // setAngle as it stands.
                waterMDSouce.setName(layerJson.getString("uuid"));
                waterMDSouce.setAngle(layerJson.getInt("flags"));
                waterMDSouce.setWidth(layerJson.getInt("width"));
                waterMDSouce.setHeight(layerJson.getInt("height"));
                if (layerJson.has("filename"))
                    waterMDSouce.setPath(layerJson.getString("filename"));
                if (layerJson.has("transform"))
                    waterMDSouce.setPosture(new Posture(layerJson.getJSONObject("transform").toString(), true));
                if (layerJson.has("mask"))
                    waterMDSouce.setMask(new TplMask(layerJson.getJSONObject("mask").toString(), true));
                if (layerJson.has("textAttrs")) {
                    TextAttrs textAttrs = new TextAttrs(layerJson.getJSONObject("textAttrs").toString());
                    waterMDSouce.setTextAttrs(textAttrs);
                }
                waterMDSouces.add(waterMDSouce);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getHeight() {
        return height;
    }

    public int getLayout() {
        return layout;
    }

    public List<WaterMDSouce> getWaterMDSouces() {
        return waterMDSouces;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    /**
     * Setters store values without checks; passing null here gives the same null layer list as a
     * failed parse.
     */
    public void setWaterMDSouces(List<WaterMDSouce> waterMDSouces) {
        this.waterMDSouces = waterMDSouces;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
