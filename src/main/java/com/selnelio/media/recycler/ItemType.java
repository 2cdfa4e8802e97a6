/*
 * Holds a marker annotation with source retention for methods and parameters that carry item view
 * types. The compiler drops it, so it has no effect at runtime.
 */
package com.selnelio.media.recycler;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 列表条目类型规范工具
 */
public interface ItemType {

	@Target({ElementType.PARAMETER, ElementType.METHOD})
	@Retention(RetentionPolicy.SOURCE)
	@interface ItemTypeValue {
	}
}
