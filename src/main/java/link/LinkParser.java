package link;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Turns a message text with HTML links ({@code <a href="vip">...</a>}) into text whose links
 * report their target to a listener instead of opening it.
 */
public class LinkParser {

    /** Told the target ("href") of the link the user tapped. */
    public interface LinkClickListener {
        void onLinkClick(String pattern);
    }

    public static CharSequence parse(String text, final LinkClickListener listener) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        Spanned html = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        SpannableStringBuilder result = new SpannableStringBuilder(html);
        for (final URLSpan span : result.getSpans(0, result.length(), URLSpan.class)) {
            int start = result.getSpanStart(span);
            int end = result.getSpanEnd(span);
            result.removeSpan(span);
            result.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (listener != null) {
                        listener.onLinkClick(span.getURL());
                    }
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }
}
