package com.prilanor.android.media.ui.modul.tpl.poster.constant;

import android.content.Intent;

/**
 * Declares no constants; holds the result that the release pages exit the editor with.
 */
public class PosterConst {
    /**
     * The editor's result once a made work is released: a plain result, as MediaFragment.exit(null) gives.
     */
    public static Intent createReleaseResult() {
        return new Intent();
    }
}
