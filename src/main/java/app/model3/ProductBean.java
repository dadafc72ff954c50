/*
 * Holds one product as Gson parses it, with a name, model, brand, code and in-stock flag. Its id
 * key is the same string that IdPair uses for its original id.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

/**
 * 产品
 */
public class ProductBean {

    @SerializedName("ocrhdoekryInd")
    public String originalId;

    @SerializedName("pkadytmcelnptaUgryl")
    public String productName;

    @SerializedName("cbarlrlhbbarcskduyrsl")
    public String model;

    @SerializedName("aemoomuvnyt")
    public String brand;

    /**
     * Both prices arrive as strings, so their formatting is kept exactly as sent.
     */
    @SerializedName("dhewexpmLjiyngk")
    public String listPrice;

    @SerializedName("toxhnzTgokkkemn")
    public String priceText;

    @SerializedName("jwuzmjpzSgDxK")
    public boolean inStock;

    @SerializedName("mgimd")
    public String code;

}
