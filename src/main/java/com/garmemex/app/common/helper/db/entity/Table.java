/*
 * Final type whose constructor takes a non-null table name.
 */
package com.garmemex.app.common.helper.db.entity;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

public final class Table {

    public Table(@NonNull String tabName) {
        new ArrayMap<>();
    }
}
