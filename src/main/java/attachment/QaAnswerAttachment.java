/*
 * Carries the picked answer in two public fields that are set after construction; packData writes
 * only the ones that are non-null, since org.json drops keys put with null.
 */
package attachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer the user picked for a question.
 */
public class QaAnswerAttachment extends CustomAttachment {
    public String answerId;

    public String answerText;

    public QaAnswerAttachment() {
        super(TYPE_QA_ANSWER);
    }

    @Override
    protected JSONObject packData() throws JSONException {
        JSONObject data = new JSONObject();
        data.put("answerId", answerId);
        data.put("answerText", answerText);
        return data;
    }
}
