package bean;

import java.io.Serializable;

/**
 * One answer offered to a question in the chat.
 */
public class QaOption implements Serializable {
    public String id;

    public String text;
}
