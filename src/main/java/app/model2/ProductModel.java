/*
 * Gson model for a product's name plus its int width, height, price and stock. The empty
 * constructor leaves the name null and the numbers zero.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public class ProductModel {
    public ProductModel(){

    }

    @SerializedName("ciowuunnthrey")
    public String productName;

    @SerializedName("abgleaEfnyd")
    public int productWidth;

    @SerializedName("sdivzge")
    public int productHeight;

    @SerializedName("aoggenBsedggicn")
    public int productPrice;

    @SerializedName("ggelnmddedr")
    public int productStock;
}
