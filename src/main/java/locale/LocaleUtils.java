package locale;

import androidx.core.text.TextUtilsCompat;

import java.util.Locale;

/** Facts about the device's language. */
public class LocaleUtils {

    public static boolean isChinese() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    /** 0 for left-to-right, 1 for right-to-left. */
    public static int getLayoutDirection(Locale locale) {
        return TextUtilsCompat.getLayoutDirectionFromLocale(locale);
    }
}
