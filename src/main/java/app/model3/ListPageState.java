/*
 * Pairs a list of ProductDetail items with a mode string; two mode strings, "refresh" and "load",
 * are defined as static constants.
 */
package app.model3;

import java.util.List;

public class ListPageState {
    public static String MODE_REFRESH = "refresh";
    public static String MODE_LOAD = "load";

    public String mode;
    public List<ProductDetail> items;
}
