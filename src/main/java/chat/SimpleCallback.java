package chat;

import app.chat.Callback2;

/** A chat request's callback, as the robot call screen writes it. */
public interface SimpleCallback<T> extends Callback2<T> {
}
