package app.model3;

/**
 * A video of the video feed: the video and its cover, the account that posted it and an optional
 * link shown with it.
 */
public class VideoItem {
    public String videoUrl;

    public String coverUrl;

    public AccountBean account;

    public LinkInfo linkInfo;
}
