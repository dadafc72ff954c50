package app.model.dto;

/**
 * Two texts sent together, e.g. a setting's name and its value.
 */
public class PairText {
    public String first;

    public String second;
}
