/*
 * Plain holder carrying one mutable text string for a label.
 */
package app.model;

public class Label {
    public String text;

    public Label(String text) {
        this.text = text;
    }
}
