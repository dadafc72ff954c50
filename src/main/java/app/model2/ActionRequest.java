package app.model2;

import java.util.List;

/**
 * A report or group request: a target code or name, a type, a text and a list of ids, kept in
 * the order the callers pass them.
 */
public class ActionRequest {
    public String target;

    public int type;

    public String content;

    public List<Integer> ids;

    public ActionRequest(String target, int type, String content, List<Integer> ids) {
        this.target = target;
        this.type = type;
        this.content = content;
        this.ids = ids;
    }
}
