/*
 * Implemented by the host fragment so that delegates can read the video's MetaData.
 */
package com.prilanor.android.media.ui.modul.edit.video.delegate.base;

import com.prilanor.android.mediakits.entity.MetaData;

public interface IEditVideoCallback {

    MetaData getMetaData();
}
