package app.chat;

/** Told how the periodic charge of a running call went. */
public interface StoneListener {

    /** The charge came back with this status. */
    void onStatus(int status);

    /** The call must stop (the charge failed). */
    void onStop();
}
