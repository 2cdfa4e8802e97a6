/*
 * Empty interface with no members; ISchemeRouter and RouterConstant extend it.
 */
package com.garmemex.app.core.scheme;

public interface URLSchemeConstant {
}
