/*
 * Gson model for a contact's name, phone, email and address strings. It has no constructor, so
 * every field starts null.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

/**
 * description: 联系信息模型
 */
public class ContactModel {
    @SerializedName("gfoeogdxswIsd")
    public String contactName;

    @SerializedName("pmujrscshkaosyeeTqomkieyn")
    public String contactPhone;

    @SerializedName("aeaaIvd")
    public String contactEmail;

    @SerializedName("ocrhdoekryInd")
    public String contactAddress;
}
