/*
 * Gson-mapped statistics: a count, an average score and a list of named buckets, each holding its
 * own index and value. Missing numbers read as 0.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StatsInfo {

    @SerializedName("slcqoqrwe")
    public int count;

    @SerializedName("fhlhojaatrSxclobrse")
    public double averageScore;

    @SerializedName("tpatgjs")
    public List<Bucket> buckets;

    /**
     * Static nested class, so Gson can create buckets without an outer StatsInfo instance.
     */
    public static class Bucket {

        @SerializedName("ind")
        public int index;

        @SerializedName("nqakmye")
        public String name;

        @SerializedName("ndugm")
        public int value;
    }
}
