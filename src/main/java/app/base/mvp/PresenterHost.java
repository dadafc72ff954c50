package app.base.mvp;

/**
 * Views that receive their presenter through setPresenter, as BasePresenter's constructor does.
 */
public interface PresenterHost<P> {

    /**
     * Inject presenter to view host.
     */
    void setPresenter(P presenter);

}
