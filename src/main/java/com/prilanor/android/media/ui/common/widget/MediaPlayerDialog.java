/*
 * Dialog hosting a KsyPlayerView. The constructor inflates the layout and sets window options,
 * onContentReady looks up the player, and notifyDismiss releases it after the base dismiss
 * handling.
 */
package com.prilanor.android.media.ui.common.widget;

import androidx.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.prilanor.android.basic.base.DialogBase;
import com.prilanor.android.basic.base.ViewComponent;
import com.prilanor.android.ui.custom.player.KsyPlayerView;

import selnelio.medialib.R;

public class MediaPlayerDialog extends DialogBase {
    private KsyPlayerView playerView;

    public MediaPlayerDialog(@NonNull ViewComponent component) {
        super(component);
        inflateLayoutDefault(R.layout.media_dialog_player);
        setGravity(Gravity.CENTER);
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setWindowOptions(true, true,
                true, 0.7f, R.style.FadeAnim);
    }

    @Override
    protected void notifyDismiss() {
        super.notifyDismiss();
        // playerView is assigned only in onContentReady, so this release depends on that callback
        // having run before dismissal.
        playerView.release();
    }

    @Override
    protected void onContentReady(View contentView) {
        super.onContentReady(contentView);
        playerView = findView(R.id.media_ksy_player);
    }
}
