/*
 * Empty interface that only extends URLSchemeConstant and adds no members of its own.
 */
package com.garmemex.app.core.scheme;

public interface RouterConstant extends URLSchemeConstant {
}
