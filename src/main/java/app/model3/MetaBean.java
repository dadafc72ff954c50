package app.model3;

/**
 * Link card shown in the match list: title, description, icon and the url it opens.
 */
public class MetaBean {
    public String title;

    public String description;

    public String iconUrl;

    public String linkUrl;
}
