/*
 * Marker subtype of IUploadRecord that lets callers tell video upload records apart from other
 * records.
 */
package com.garmemex.app.core.repository.record;

public interface IUploadVideoRecord extends IUploadRecord {
}
