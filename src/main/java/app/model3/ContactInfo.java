/*
 * Gson-mapped holder of three strings, name, phone and address, each null when its key is absent.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

public class ContactInfo {
    @SerializedName("cxhhaermt")
    public String name;

    @SerializedName("wxoqrud")
    public String phone;

    @SerializedName("tsygpfe")
    public String address;
}
