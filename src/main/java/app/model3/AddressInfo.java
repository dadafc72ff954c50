/*
 * Holds a nested address whose city, zip code and street Gson fills from the annotated keys.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

/**
 * 地址：嵌套地址信息
 */
public class AddressInfo {

    @SerializedName("njilcxkpnvasmxe")
    public String city;

    @SerializedName("sgmqamlslpIecwonn")
    public String zipCode;

    @SerializedName("umsuekrySqturxidnigiIfd")
    public String street;

}
