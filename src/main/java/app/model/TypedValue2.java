/*
 * Pairs a name with an int kind; the constructor stores kind unchecked, so values other than
 * KIND_TEXT or KIND_IMAGE are accepted.
 */
package app.model;

public class TypedValue2 {
    public String name;
    public int kind;
    public static final int KIND_TEXT = 1;
    public static final int KIND_IMAGE = 2;

    public TypedValue2(String name, int kind) {
        this.name = name;
        this.kind = kind;
    }
}
