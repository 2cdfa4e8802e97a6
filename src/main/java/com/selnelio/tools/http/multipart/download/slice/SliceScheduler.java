/*
 * Public final class that declares no fields, constructors or methods.
 */
package com.selnelio.tools.http.multipart.download.slice;

public final class SliceScheduler {
}
