/*
 * Maps column kinds to SQL type words, which are readable only inside this package through
 * getName.
 */
package com.garmemex.app.common.helper.db.entity;

public enum TypeName {
    Integer("int"),
    Long("long"),
    Varchar("varchar"),
    Text("text");

    private String type;
    TypeName(String type) {
        this.type = type;
    }

    String getName() {
        return this.type;
    }
}
