/*
 * A mutable width and height pair with a copy constructor; validate throws
 * IllegalArgumentException when either value is zero or negative.
 */
package com.selnelio.media;

public class Size {
    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void validate() {
        Kits.checkPositive(width, "invalid width");
        Kits.checkPositive(height, "invalid height");
    }

    public Size(Size size) {
        width = size.width;
        height = size.height;
    }
}
