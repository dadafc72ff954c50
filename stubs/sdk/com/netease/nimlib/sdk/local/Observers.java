// Stand-in for the NetEase IM SDK: the observers of one kind of event. Each event is told on the
// main thread to the observers registered when it is told.
package com.netease.nimlib.sdk.local;

import com.netease.nimlib.sdk.Observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class Observers<T> {
    private final List<Observer<T>> list = new CopyOnWriteArrayList<>();

    void observe(Observer<T> observer, boolean register) {
        if (!register) {
            list.remove(observer);
        } else if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    void tell(T event) {
        Nim.post(() -> {
            for (Observer<T> observer : list) {
                observer.onEvent(event);
            }
        });
    }
}
