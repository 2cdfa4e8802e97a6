/*
 * Package-private interface adding no members to PagerDispatch; PagerFragment implements it.
 */
package com.selnelio.media.common.pager;

interface PagerLifecyle extends PagerDispatch {
}
