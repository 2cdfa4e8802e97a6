/*
 * Empty subclass of SharedPreferencesUtils that adds no members of its own.
 */
package com.garmemex.app.module.userinfo.helper;

import com.selnelio.tools.SharedPreferencesUtils;

@Deprecated
public class TplUserMakeHistroyHelper extends SharedPreferencesUtils {
}
