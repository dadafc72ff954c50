/*
 * Gson model for an address string. The constructor fills email from DeviceUtils.getDeviceId()
 * rather than from an argument.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import device.DeviceUtils;

/**
 * description: EmailModel
 */
public class EmailModel {
    @SerializedName("ihdbTkobkrefn")
    public String address;

    @SerializedName("alazild")
    public String email;

    public EmailModel(String address) {
        this.address = address;
        this.email = DeviceUtils.getDeviceId();
    }
}
