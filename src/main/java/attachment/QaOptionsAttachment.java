/*
 * Sends a question title and its answer options as the data {"title": ..., "options": [{"id",
 * "text"}, ...]}, with the options kept in list order.
 */
package attachment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import bean.QaOption;

/**
 * A question with the answers the user may pick.
 */
public class QaOptionsAttachment extends CustomAttachment {
    public final String title;

    public final List<QaOption> options;

    public QaOptionsAttachment(String title, List<QaOption> options) {
        super(TYPE_QA_OPTIONS);
        this.title = title;
        this.options = options;
    }

    public String getTitle() {
        return title;
    }

    public List<QaOption> getOptions() {
        return options;
    }

    @Override
    protected JSONObject packData() throws JSONException {
        JSONArray array = new JSONArray();
        // A null options list still sends an empty array. A null title, or a null id or text of an
        // option, is left out, because org.json removes a key that is put with null.
        if (options != null) {
            for (QaOption option : options) {
                JSONObject item = new JSONObject();
                item.put("id", option.id);
                item.put("text", option.text);
                array.put(item);
            }
        }
        JSONObject data = new JSONObject();
        data.put("title", title);
        data.put("options", array);
        return data;
    }
}
