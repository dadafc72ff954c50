package app.model.dto;

/**
 * A page request: the page number and the page size.
 */
public class Triple {
    public int page;

    public int pageSize;

    public Triple(int page, int pageSize) {
        this.page = page;
        this.pageSize = pageSize;
    }
}
