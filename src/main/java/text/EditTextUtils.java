package text;

import android.widget.EditText;

/** Reading input fields. */
public class EditTextUtils {

    /** The field's text without surrounding white space; "" for an empty field. */
    public static String getText(EditText editText) {
        return editText.getText() == null ? "" : editText.getText().toString().trim();
    }
}
