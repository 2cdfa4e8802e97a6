/*
 * Handle returned to callers of a dispatched request, combining cancellation and tagging. Delegate
 * keeps the request and forwards each call to it unchanged, so tags set through the controller are
 * the request's own tags, and cancel acts on the request itself.
 */
package com.prilanor.android.httpcore.internal;

import com.prilanor.android.data.Cancelable;
import com.prilanor.android.data.Taggable;

import java.util.Set;

public interface HttpController extends Cancelable, Taggable<Object, Object> {

    class Delegate implements HttpController {

        /**
         * The only state; the controller keeps no tags or flags of its own.
         */
        private final HttpRequest request;

        public Delegate(HttpRequest request) {
            this.request = request;
        }

        @Override
        public void cancel() {
            request.cancel();
        }

        @Override
        public <T> T getTag(T key) {
            return request.getTag(key);
        }

        @Override
        public boolean hasTag(Object tag) {
            return request.hasTag(tag);
        }

        @Override
        public void setTag(Object tag) {
            request.setTag(tag);
        }

        @Override
        public Set<Object> tags() {
            return request.tags();
        }

        @Override
        public <T> T getTag(Object key, T defValue) {
            return request.getTag(key, defValue);
        }

        @Override
        public void setTag(Object key, Object value) {
            request.setTag(key, value);
        }
    }

}
