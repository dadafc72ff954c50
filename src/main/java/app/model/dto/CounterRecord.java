package app.model.dto;

/**
 * Body of the free-message query: first is the NIM message type, second the custom attachment
 * type (0 for plain messages) and third the session type of the chat.
 */
public class CounterRecord {
    public int first;

    public int second;

    public int third;
}
