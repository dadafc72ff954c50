/*
 * A LoadingSubscriber that, when given an id, registers itself with ChatRepository under that id;
 * the no-argument form registers nothing.
 */
package com.milero.olim.android.chat;

import app.net.LoadingSubscriber;

public abstract class ChatCallback<T> extends LoadingSubscriber<T> {
    public ChatCallback(String id) {
        ChatRepository.getInstance().registerObserver(id ,this);
    }

    public ChatCallback() {
    }
}
