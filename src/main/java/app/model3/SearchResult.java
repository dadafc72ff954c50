/*
 * Groups a list of specs, one category and a list of records; the fields carry no @SerializedName,
 * so any Gson mapping uses the field names.
 */
package app.model3;

import java.util.List;

public class SearchResult {
    public List<ProductSpec> specs;
    public CategoryInfo category;
    public List<RecordEntry> records;
}
