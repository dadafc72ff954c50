package com.milero.olim.android.backend;

import static com.milero.olim.android.AppTest.waitFor;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * A screen's side of a presenter contract (or a callback of the app's managers) as a test holds
 * it: it records each call the app makes on it, and `next(name)` runs the main looper until the
 * app makes the next call of that name and gives its arguments.
 */
final class Shown<V> {

    final V view;
    private final List<String> names = new ArrayList<>();
    private final List<Object[]> args = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private Shown(Class<V> type) {
        view = (V) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, a) -> {
            switch (method.getName()) {
                case "equals":
                    return proxy == a[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "toString":
                    return type.getSimpleName() + "@" + System.identityHashCode(proxy);
                case "setPresenter":
                    // the presenter wiring itself up, not something it shows
                    return null;
                default:
                    names.add(method.getName());
                    args.add(a == null ? new Object[0] : a);
                    return method.getReturnType() == boolean.class ? false : null;
            }
        });
    }

    static <V> Shown<V> of(Class<V> type) {
        return new Shown<>(type);
    }

    /** waits for the app's next call of this name and gives its arguments */
    Object[] next(String name) {
        waitFor(name + " (calls so far: " + names + ")", () -> names.contains(name));
        int i = names.indexOf(name);
        names.remove(i);
        return args.remove(i);
    }

    /** the first argument of the app's next call of this name */
    @SuppressWarnings("unchecked")
    <T> T first(String name) {
        return (T) next(name)[0];
    }

    /** the names of the calls not taken yet */
    List<String> calls() {
        return new ArrayList<>(names);
    }
}
