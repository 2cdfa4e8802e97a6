package com.garmemex.app.core.http;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.module.common.core.http.LocalHttpClientBase;

/**
 * Adds no requests beyond its base client.
 */
public class FeedbackHttpClient extends LocalHttpClientBase {

    public FeedbackHttpClient(ViewComponent component) {
        super(component);
    }
}
