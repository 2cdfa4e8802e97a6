/*
 * Final type whose constructor takes a TypeName and a length.
 */
package com.garmemex.app.common.helper.db.entity;

public final class Type {
    public Type(TypeName name, int length) {
    }
}
