/*
 * Has no members; the private constructor blocks instantiation.
 */
package com.selnelio.tools.annotation;

public final class AnnotationHelper {

    private AnnotationHelper() {
    }
}
