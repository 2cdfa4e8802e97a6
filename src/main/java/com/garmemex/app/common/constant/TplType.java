/*
 * Empty interface that declares no constants or methods.
 */
package com.garmemex.app.common.constant;

public interface TplType {
}
