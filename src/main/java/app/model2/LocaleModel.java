/*
 * Gson model pairing a given name with the device's default language. The language is read from
 * Locale.getDefault() once, at construction, such as "en" for an English locale.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

/**
 * description: LocaleModel
 */
public class LocaleModel {
    @SerializedName("umsuekrySqturxidnigiIfd")
    public String localeName;

    @SerializedName("loalnog")
    public String localeLanguage;

    public LocaleModel(String localeName) {
        this.localeName = localeName;
        this.localeLanguage = Locale.getDefault().getLanguage();
    }
}
