/*
 * Fixed-capacity token list; capacity is the source length, which bounds the token count.
 */
package selnelio.venus.vector;

final class SVGDataArray {
    String[] values;
    int size = 0;

    SVGDataArray(String str) {
        this.values = new String[str.length()];
    }

    void add(String value) {
        this.values[this.size++] = value;
    }
}
