package com.prilanor.android.httpcommon;

/**
 * Marks an object that its requests are tagged with, so a request can be traced back to it.
 */
public interface HttpTag {
}
