package app.model.dto;

/**
 * A request body holding one text.
 */
public class TextBody {
    public String text;
}
