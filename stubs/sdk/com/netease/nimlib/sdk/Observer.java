// Stand-in for the NetEase IM SDK: a listener the services call, on the main thread, with each event.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T event);
}
