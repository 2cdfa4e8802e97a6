/*
 * Holds DESC, a memberless annotation that compilation discards.
 */
package com.prilanor.android.module.common.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Permission {
	
	@Retention(RetentionPolicy.SOURCE)
	@interface DESC {
	}
}
