package com.prilanor.android.httpcore.internal;

import com.prilanor.android.data.Cancelable;
import com.prilanor.android.data.Taggable;

import java.util.Set;

public interface HttpController extends Cancelable, Taggable<Object, Object> {

    class Delegate implements HttpController {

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
        public boolean hasTag(Object obj) {
            return request.hasTag(obj);
        }

        @Override
        public void setTag(Object obj) {
            request.setTag(obj);
        }

        @Override
        public Set<Object> tags() {
            return request.tags();
        }

        @Override
        public <T> T getTag(Object i, T defValue) {
            return request.getTag(i, defValue);
        }

        @Override
        public void setTag(Object i, Object value) {
            request.setTag(i, value);
        }
    }

}
