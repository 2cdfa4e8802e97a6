/*
 * Callbacks for a data load, reporting its start, result or exception.
 */
package com.selnelio.media.common.listener;

public interface MediaCommonDataListener<T> {

    void onStart();

    void onSuccess(T data);

    void onFail(Exception e);

}
