package app.base.mvp;

/**
 * The host calls destroy when its view is torn down.
 */
public interface Presenter {

    /**
     * Called when the view is destroyed, releases the presenter's resources.
     */
    void destroy();
}
