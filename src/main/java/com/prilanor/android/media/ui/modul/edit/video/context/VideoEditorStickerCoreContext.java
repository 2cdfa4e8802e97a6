/*
 * Links UI sticker entities to the stickers created by the player's editor and forwards touch
 * gestures to them. Creation goes through editor callbacks, and each created sticker is bound into
 * stickerMap from a task posted through ThreadHelper. Touch handling hit-tests on ACTION_DOWN and
 * keeps the resulting TouchEvent. ACTION_MOVE and ACTION_UP use that TouchEvent to translate,
 * scale, delete or report a click. selectedSticker is shared between the touch handling and the
 * text and time updates, and the listener hears of adds, selections, deletions, clicks and
 * transform ends.
 */
package com.prilanor.android.media.ui.modul.edit.video.context;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.prilanor.android.media.ui.core.font.MediaFontManager;
import com.prilanor.android.media.ui.modul.edit.common.entity.EditStickerInfoEntity;
import com.prilanor.android.media.ui.modul.edit.video.helper.StickerDownloadHelper;
import com.prilanor.android.media.ui.modul.edit.video.player.VideoEditMixingPlayer;
import com.prilanor.android.tools.common.helper.ThreadHelper;

import selnelio.venus.helper.TimeRange;
import selnelio.venus.sticker.VectorSticker;
import selnelio.venus.vision.TouchEvent;
import selnelio.venus.vision.VideoSticker;
import selnelio.venus.vision.VideoStickerCallback;
import selnelio.venus.vision.VideoStickerUser;

import java.util.ArrayList;

public class VideoEditorStickerCoreContext {

    /**
     * Keys are UI entities and values are editor stickers. Reverse lookups from a sticker compare
     * handles rather than object identity.
     */
    private ArrayMap<EditStickerInfoEntity,VideoSticker> stickerMap = new ArrayMap<>();
    private VideoEditMixingPlayer player;
    /**
     * 当前是否选中一个元素
     */
    private boolean selected;
    /**
     * Hit-test result from the most recent ACTION_DOWN. ACTION_MOVE and ACTION_UP dereference it,
     * so they rely on a prior down that returned true with a non-null hit.
     */
    private TouchEvent touchEvent;
    private OnStickerStateChangeListener listener;
    /**
     * downX and downY update only when the down lands in the highlight state. ACTION_UP measures
     * click distance against them.
     */
    private float downX;
    private float downY;
    private VideoSticker selectedSticker;
    /**
     * Set when a down selects a sticker other than the current selection. It is reported once, on
     * the following ACTION_UP, and then cleared.
     */
    private boolean stickerChanged;

    public VideoEditorStickerCoreContext(VideoEditMixingPlayer player, OnStickerStateChangeListener listener) {
        this.player = player;
        this.listener = listener;
    }

    private void notifyAllStickers() {
        for (EditStickerInfoEntity infoEntity : stickerMap.keySet()) {
            if (listener != null) {
                listener.onStickerRefresh(infoEntity);
            }
        }
    }

    /**
     * A linear scan over the map. It returns null for a null sticker or when no bound sticker has
     * the same handle.
     */
    private EditStickerInfoEntity findEntity(VideoSticker sticker) {
        if(sticker==null){
            return null;
        }
        for (EditStickerInfoEntity infoEntity : stickerMap.keySet()) {
            if (stickerMap.get(infoEntity).getHandle() == sticker.getHandle()) {
                return infoEntity;
            }
        }
        return null;
    }

    public interface OnStickerStateChangeListener{
        /**
         * 通知ui层刷新贴纸
         */
        void onStickerRefresh(EditStickerInfoEntity entity);
        void onStickerSelected(EditStickerInfoEntity entity, long in, long out);
        void onStickerAdded(EditStickerInfoEntity entity, long in, long out);
        void onStickerDeleted(EditStickerInfoEntity entity);
        void onStickerTransformEnd(EditStickerInfoEntity entity);

        /**
         * 贴纸被点击
         * @param entity 当前的元素
         * @param sticker 当前的底层核心的贴纸元素
         */
        void onStickerClick(EditStickerInfoEntity entity,VideoSticker sticker);

    }

    /**
     * Existing stickers are refreshed before the new one is added. When a listener is present, the
     * new sticker becomes selectedSticker and its in and out points are reported.
     */
    private void bindSticker(EditStickerInfoEntity entity, VideoSticker sticker) {
        notifyAllStickers();
        stickerMap.put(entity, sticker);
        if (listener != null) {
            TimeRange timeRange = sticker.getTimeRange();
            selectedSticker = sticker;
            listener.onStickerAdded(entity, timeRange.inPoint, timeRange.outPoint);
        }
    }

    /**
     * 将一个entity与sticker进行绑定
     */
    private void postBind(EditStickerInfoEntity entity, VideoSticker sticker) {
        if (sticker == null) {
            return;
        }
        ThreadHelper.post(() -> bindSticker(entity, sticker));
    }

    public synchronized void createRemoteSticker(EditStickerInfoEntity entity) {
        // The sticker is built from the locally cached file for footageUrl, and font names are
        // resolved through MediaFontManager.
        String localPath = StickerDownloadHelper.getCachePath(entity.footageUrl);
        postBind(entity, null);
        player.getEditor().createSticker(new VideoStickerCallback() {
            @Override
            public void onStickerCreated(VideoSticker videoSticker, String errorMsg) {
                postBind(entity, videoSticker);
            }

            // A canceled creation binds nothing, so the entity never enters stickerMap.
            @Override
            public void onStickerCanceled(String err) {
            }

            @Override
            public Typeface createTypeface(String fontName) {
                return MediaFontManager.getTypeface(fontName);
            }
        }, new VideoStickerUser(localPath, null,null), true);
    }

    /**
     * Local entities are built from the bitmap, with no typeface lookup. Other entities go through
     * createRemoteSticker, which ignores the bitmap.
     */
    public synchronized void createSticker(EditStickerInfoEntity entity, Bitmap resource) {
        if (entity.isLocalType()) {
            player.getEditor().createSticker(new VideoStickerCallback() {
                @Override
                public void onStickerCreated(VideoSticker videoSticker, String errorMsg) {
                    postBind(entity, videoSticker);
                }

                @Override
                public void onStickerCanceled(String err) {
                }

                @Override
                public Typeface createTypeface(String fontName) {
                    return null;
                }
            }, new VideoStickerUser(resource, null, null), true);
        } else {
            //远程贴纸下载时使用
            createRemoteSticker(entity);
        }

    }

    /**
     * 返回所有的远程的贴纸
     */
    public synchronized ArrayList<EditStickerInfoEntity> getRemoteStickers() {
        // Builds a new list on each call, in map key order, holding only entities that are not
        // local.
        ArrayList<EditStickerInfoEntity> infoEntities = new ArrayList<>();
        for (EditStickerInfoEntity infoEntity : stickerMap.keySet()) {
            if (!infoEntity.isLocalType()) {
                infoEntities.add(infoEntity);
            }
        }
        return infoEntities;
    }

    /**
     * On ACTION_DOWN, the hit test happens first, and selected becomes true once the result
     * reports a select state. A missed or unselecting down clears the selection and returns false.
     * Otherwise the sticker starts a transform and becomes selectedSticker, and the listener is
     * told only when it differs by handle from the previous one.
     */
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchEvent = player.getEditor().doTouchEvent(event.getX(), event.getY());
            if (!selected) {
                if (touchEvent != null && touchEvent.isSelectSate()) {
                    selected = true;
                }
            }
            if (touchEvent == null || touchEvent.isActionUnSelectSate() || !selected) {
                notifyAllStickers();
                selected = false;
                selectedSticker=null;
                return false;
            } else if(selectedSticker!=null&&touchEvent.isActionSelectSate()&&touchEvent.sticker.getHandle()!=selectedSticker.getHandle()){
                //说明是点击的其他的贴纸,而非本贴纸的高亮不做处理
                stickerChanged=true;
            }
            if (touchEvent.isActionSelectHighLightSate()) {
                downX = event.getX();
                downY = event.getY();
            }
            touchEvent.sticker.beginTransform(event.getX(), event.getY());
            if(selectedSticker==null||selectedSticker.getHandle()!=touchEvent.sticker.getHandle()){
                //说明点击的是另一个贴纸
                notifyStickerSelected(touchEvent.sticker);
            }
            selectedSticker=touchEvent.sticker;
        }
        // Highlight and scale states are checked independently, so one move can both translate and
        // scale-rotate.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (touchEvent.isActionSelectHighLightSate()) {
                touchEvent.sticker.translate(event.getX(), event.getY());
            }

            if (touchEvent.isActionScaleSate()) {
                touchEvent.sticker.scaleRotate(event.getX(), event.getY());
            }
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            selected = false;
            // The entity is looked up before it is removed from the map, because findEntity scans
            // the map. The listener is notified before the removal.
            if (touchEvent.isActionDelState()) {
                //删除当前的贴纸
                player.getEditor().deleteSticker();
                selectedSticker=null;
                EditStickerInfoEntity entity = findEntity(touchEvent.sticker);
                if(entity!=null){
                    if(listener!=null){
                        listener.onStickerDeleted(entity);
                    }
                    stickerMap.remove(entity);
                }
            }
            if(stickerChanged){
                stickerChanged=false;
                if(listener!=null){
                    // May pass null when the sticker's entry is gone, for example after it was
                    // deleted earlier in this same ACTION_UP.
                    listener.onStickerTransformEnd(findEntity(touchEvent.sticker));
                }
            }
            // A click means movement under 10 px on both axes from the recorded down point. For
            // example, a down at (100,200) and an up at (105,208) is a click, while an up at
            // (112,200) is not.
            if(Math.abs(event.getX()-downX)<10&&Math.abs(event.getY()-downY)<10&&listener!=null){
                listener.onStickerClick(findEntity(touchEvent.sticker),touchEvent.sticker);
            }
            touchEvent.sticker.finishTransform(event.getX(), event.getY());
        }
        return true;
    }

    /**
     * 通知点击了一个元素
     */
    private void notifyStickerSelected(VideoSticker sticker) {
        // Nothing is reported unless the sticker is bound, a listener exists and the sticker has a
        // time range.
        EditStickerInfoEntity entity = findEntity(sticker);
        if(entity!=null&&listener!=null) {
            TimeRange timeRange = sticker.getTimeRange();
            if(listener!=null&&timeRange!=null){
                listener.onStickerSelected(entity, timeRange.inPoint, timeRange.outPoint);
            }
        }

    }

    /**
     * Only an editable selected sticker changes. A textColor of -1 keeps the current color, and a
     * typeface is applied only together with a non-empty name. Texts map to slots by index, and
     * extras are dropped: with 2 slots, ("a","b","c") sets slots 0 and 1 and ignores "c". update()
     * applies the changes.
     */
    public synchronized void updateText(int textColor, String typefaceName, Typeface typeface, String... texts ) {
        if (selectedSticker == null || !selectedSticker.isEditable()) {
            return;
        }
        VectorSticker vectorSticker = selectedSticker.getVectorSticker();
        if (textColor != -1) {
            vectorSticker.setTextColor(textColor);
        }
        if (typeface != null && !TextUtils.isEmpty(typefaceName)) {
            vectorSticker.setTypeface(typeface, typefaceName);
        }
        for (int i = 0; i < texts.length; i++) {
            if (selectedSticker.getVectorSticker().getTextCount() > i) {
                selectedSticker.getVectorSticker().setText(texts[i], i);
            }
        }
        selectedSticker.update();
    }

    /**
     * Applies only when the selected sticker's entity has the same start id as entity, compared
     * ignoring case. A negative in or out keeps that point, so updateTime(e, 0, -1) sets the in
     * point to 0 and leaves the out point unchanged.
     */
    public synchronized void updateTime(EditStickerInfoEntity entity,long in,long out) {

        if (selectedSticker == null) {
            return;
        }
        if(findEntity(selectedSticker)!=null&&findEntity(selectedSticker).getStartId().equalsIgnoreCase(entity.getStartId())){
            if (in > -1) {
                selectedSticker.setTimeInPoint(in);
            }
            if (out>-1) {
                selectedSticker.setTimeOutPoint(out);
            }
            selectedSticker.update();
        }

    }

}
