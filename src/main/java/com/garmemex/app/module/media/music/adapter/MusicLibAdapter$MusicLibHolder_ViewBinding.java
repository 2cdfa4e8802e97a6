/*
 * Points a MusicLibHolder's view fields at the views of one inflated row and sets click listeners
 * that lead to the holder's play and add methods. The constructor does all the binding at once.
 * unbind undoes it, nulling the fields and removing both listeners, and it may run only once.
 */
package com.garmemex.app.module.media.music.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilanor.android.ui.custom.RotateImageView;
import com.garmemex.app.R;
import com.garmemex.app.common.widget.MusicSeekBar;

public class MusicLibAdapter$MusicLibHolder_ViewBinding implements Unbinder {

    private MusicLibAdapter.MusicLibHolder target;

    private View playClickView;
    private View addClickView;

    /**
     * Each findRequiredViewAsType looks up an id in source and casts the view it finds; Butter
     * Knife's Utils throws if the view is missing or of the wrong type, so the row layout must
     * hold all sixteen ids.
     */
    @UiThread
    public MusicLibAdapter$MusicLibHolder_ViewBinding(
            MusicLibAdapter.MusicLibHolder holder, View source)
    {
        this.target = holder;
        holder.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
        holder.rlCover = Utils.findRequiredViewAsType(source, R.id.rl_cover, "field 'rlCover'", RelativeLayout.class);
        holder.rlMusicdetails = Utils.findRequiredViewAsType(source, R.id.rl_details, "field 'rlMusicdetails'", RelativeLayout.class);
        holder.rlPlayState = Utils.findRequiredViewAsType(source, R.id.rl_play2, "field 'rlPlayState'", RelativeLayout.class);
        // The play view is fetched untyped and then cast because it serves both as the ivPlay
        // field and as the click target; keeping it in playClickView lets unbind remove the
        // listener later.
        View playView = Utils.findRequiredView(source, R.id.iv_play2, "field 'ivPlay' and method 'play'");
        holder.ivPlay = Utils.castView(playView, R.id.iv_play2, "field 'ivPlay'", ImageView.class);
        this.playClickView = playView;
        playView.setOnClickListener(new MusicLibAdapter$MusicLibHolder_ViewBinding$1(this, holder));
        holder.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        holder.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        holder.tvAlbum = Utils.findRequiredViewAsType(source, R.id.tv_album, "field 'tvAlbum'", TextView.class);
        holder.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
        // Same pattern as the play view: one lookup feeds the tvUseMusic field and the add
        // listener, and addClickView keeps the view for unbind.
        View addView = Utils.findRequiredView(source, R.id.tv_addmv, "field 'tvUseMusic' and method 'add'");
        holder.tvUseMusic = Utils.castView(addView, R.id.tv_addmv, "field 'tvUseMusic'", TextView.class);
        this.addClickView = addView;
        addView.setOnClickListener(new MusicLibAdapter$MusicLibHolder_ViewBinding$2(this, holder));
        holder.rlBottomContainer = Utils.findRequiredViewAsType(source, R.id.rl_bottom_layout, "field 'rlBottomContainer'", RelativeLayout.class);
        holder.timeseekbar = Utils.findRequiredViewAsType(source, R.id.timeseekbar, "field 'timeseekbar'", MusicSeekBar.class);
        holder.ivCoverPlay = Utils.findRequiredViewAsType(source, R.id.iv_cover_play, "field 'ivCoverPlay'", ImageView.class);
        holder.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_rotate2, "field 'ivLoading'", RotateImageView.class);
        holder.tvRename = Utils.findRequiredViewAsType(source, R.id.tv_rename, "field 'tvRename'", TextView.class);
        holder.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    }

    /**
     * target doubles as the bound flag: it is nulled before anything else, so a second call finds
     * null and throws instead of clearing the views again.
     */
    @Override
    @CallSuper
    public void unbind() {
        MusicLibAdapter.MusicLibHolder holder = this.target;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            holder.rlRoot = null;
            holder.rlCover = null;
            holder.rlMusicdetails = null;
            holder.rlPlayState = null;
            holder.ivPlay = null;
            holder.ivCover = null;
            holder.tvName = null;
            holder.tvAlbum = null;
            holder.tvDuration = null;
            holder.tvUseMusic = null;
            holder.rlBottomContainer = null;
            holder.timeseekbar = null;
            holder.ivCoverPlay = null;
            holder.ivLoading = null;
            holder.tvRename = null;
            holder.tvDelete = null;
            // Removing the listeners drops the reference each view still holds to the holder
            // through its listener.
            this.playClickView.setOnClickListener(null);
            this.playClickView = null;
            this.addClickView.setOnClickListener(null);
            this.addClickView = null;
        }
    }
}
