/*
 * Assigns EditMatterListDelegate's four bound views, the music, sticker list and sticker type
 * lists plus the music settings group, by id from a source view, failing on a missing view or
 * wrong type. unbind nulls the same four fields and can succeed only once.
 */
package com.prilanor.android.media.ui.modul.edit.video.delegate;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import selnelio.medialib.R;

public class EditMatterListDelegate_ViewBinding implements Unbinder {
    private EditMatterListDelegate target;

    /**
     * Each lookup names its field, so a failure points at the view that could not be bound.
     */
    @UiThread
    public EditMatterListDelegate_ViewBinding(EditMatterListDelegate target, View source) {
        this.target = target;

        target.rvMusic = Utils.findRequiredViewAsType(source, R.id.rv_video_edit_music, "field 'rvMusic'",
                RecyclerView.class);
        target.rvStickerList = Utils.findRequiredViewAsType(source, R.id.rv_video_edit_sticker_list, "field 'rvStickerList'",
                RecyclerView.class);
        target.rvStickType = Utils.findRequiredViewAsType(source, R.id.rv_video_edit_sticker_type, "field 'rvStickType'",
                RecyclerView.class);
        target.vgMusicSetting = Utils.findRequiredViewAsType(source, R.id.rl_music_setting_up,
                "field 'vgMusicSetting'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditMatterListDelegate target = this.target;
        // Once cleared, the target is null and any further unbind throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.rvMusic = null;
        target.rvStickerList = null;
        target.rvStickType = null;
        target.vgMusicSetting = null;
    }
}
