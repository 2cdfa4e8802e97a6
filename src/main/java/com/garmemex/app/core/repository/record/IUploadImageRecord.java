/*
 * Marker subtype of IUploadRecord that lets callers tell image upload records apart from other
 * records.
 */
package com.garmemex.app.core.repository.record;

public interface IUploadImageRecord extends IUploadRecord {
}
