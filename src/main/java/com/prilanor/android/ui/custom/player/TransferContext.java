/*
 * Package-private final type constructed from a URI, an ExoPlayer data source, a length and a
 * random-access file.
 */
package com.prilanor.android.ui.custom.player;

import android.util.SparseArray;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.RandomAccessFile;

final class TransferContext {
    TransferContext(String uri, DataSource dataSource, long length, RandomAccessFile file) {
        new SparseArray<>();
    }
}
