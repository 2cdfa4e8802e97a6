/*
 * Serializable package-private pair of long fields, start and len.
 */
package com.selnelio.tools.http.multipart.download.slice;

import java.io.Serializable;

final class FileSlice implements Serializable {

    long start;

    long len;
}
