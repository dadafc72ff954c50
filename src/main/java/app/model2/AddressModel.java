/*
 * Gson model for a street and a city. The constructor fills email from DeviceUtils.getDeviceId()
 * rather than from an argument.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import device.DeviceUtils;

/**
 * description: 地址模型
 */
public class AddressModel extends BaseModel {
    @SerializedName("fsaccmerbkovozkhIcd")
    public String city;

    @SerializedName("aocmceeosbshTyovksern")
    public String street;

    @SerializedName("alazild")
    public String email;

    public AddressModel(String street, String city) {
        this.city = city;
        this.street = street;
        this.email = DeviceUtils.getDeviceId();
    }
}
