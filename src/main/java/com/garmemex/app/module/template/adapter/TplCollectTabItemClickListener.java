/*
 * Callback for a tapped tab item, receiving the album entity and its position.
 */
package com.garmemex.app.module.template.adapter;

import com.prilanor.android.module.home.data.entity.RecommendAlbumEntity;

public interface TplCollectTabItemClickListener {
    void onTabItemClick(RecommendAlbumEntity entity, int position);
}
