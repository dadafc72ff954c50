/*
 * Exposes a pair of strings read through getKey and getValue.
 */
package app.signalling.callback;

public interface KeyValueSource {

    public String getKey();

    public String getValue();

}
