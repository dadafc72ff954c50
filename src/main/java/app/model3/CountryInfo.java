/*
 * Holds a country's name, number and flag. Gson fills them from the annotated keys, or the
 * three-argument constructor sets them.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

/**
 * 数据实体
 */
public class CountryInfo {
    @SerializedName("lcahbzehl")
    public String name;
    @SerializedName("vballfuye")
    public String countryNum;
    @SerializedName("nzavttinoinqamlmFjloavgtUorml")
    public String countryFlag;


    /**
     * Stores the three values as given, with no null checks.
     */
    public CountryInfo(String name, String countryNum, String countryFlag) {
        this.name = name;
        this.countryNum = countryNum;
        this.countryFlag = countryFlag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Builds a debug string under the label CountryBean, with each of the three fields in quotes.
     */
    @Override
    public String toString() {
        return "CountryBean{" +
                "name='" + name + '\'' +
                ", countryNum='" + countryNum + '\'' +
                ", countryFlag='" + countryFlag + '\'' +
                '}';
    }
}
