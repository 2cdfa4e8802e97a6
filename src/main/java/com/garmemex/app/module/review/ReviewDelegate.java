/*
 * Declares an empty public class with no fields or methods.
 */
package com.garmemex.app.module.review;

public class ReviewDelegate {
}
