/*
 * Empty constant holder; declares no members, so implementing it adds nothing.
 */
package com.garmemex.app.module.template.constant;

public interface TplTypeConstant {
}
