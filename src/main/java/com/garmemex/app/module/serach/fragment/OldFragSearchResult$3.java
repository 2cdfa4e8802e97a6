/*
 * Handles a tag-search reply for an OldFragSearchResult. A non-empty reply stores the returned
 * cursor in the owner and fills the owner's tag list: it replaces the list when keyword is empty
 * and appends to it otherwise.
 */
package com.garmemex.app.module.serach.fragment;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.httpcommon.HttpClientBase;
import com.garmemex.app.R;
import com.garmemex.app.model.TagInfoEntity;

import java.util.List;

class OldFragSearchResult$3 extends HttpClientBase.SidArrayCallback<TagInfoEntity> {
    final OldFragSearchResult owner;
    final String keyword;

    OldFragSearchResult$3(OldFragSearchResult owner, String keyword) {
        this.owner = owner;
        this.keyword = keyword;
    }

    @Override
    public void onSuccess(@NonNull String cursor, @NonNull List<TagInfoEntity> items, @Nullable String extra) {

        owner.logcat.logWithTag("OldFragSearchResult", "onSuccess..searchTag");

        // An empty reply keeps the previous cursor and tags. The size check below still runs
        // either way, so an owner whose tag list is empty is told to update its search bar.
        if (!items.isEmpty()) {
            owner.cursor = cursor;
            if (TextUtils.isEmpty(keyword)) {
                owner.tagList.clear();
            }
            owner.tagList.addAll(items);

            owner.refreshStateView.hide();
            owner.refreshStateView.setEmptyState(owner.getAppString(R.string.content_empty));
        }

        if (owner.tagList.size() <= 0) {
            owner.postSearchBarUpdate();
        }
    }
}
