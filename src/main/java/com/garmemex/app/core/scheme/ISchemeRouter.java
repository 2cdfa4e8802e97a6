/*
 * One link in AppSchemeRouter's chain: return true to claim the URL and stop the chain, or false
 * to pass it on.
 */
package com.garmemex.app.core.scheme;

import android.app.Activity;
import android.net.Uri;

import java.util.Map;

public interface ISchemeRouter extends URLSchemeConstant {

    boolean route(Activity context, Uri uri, String scheme, String host, String path,  Map<String, String> params);
}
