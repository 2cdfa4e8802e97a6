/*
 * Interface with no methods; its nested Default implements it without adding any.
 */
package com.prilanor.android.app.pager;

public interface PagerAnimListener {

    class Default implements PagerAnimListener {

    }
}
