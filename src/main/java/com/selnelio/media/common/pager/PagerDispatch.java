/*
 * Declares no members, so implementers gain no methods from it.
 */
package com.selnelio.media.common.pager;

public interface PagerDispatch {
}
