/*
 * Collects disposables in a synchronized, insertion-ordered set and disposes them together. All
 * three methods lock this instance, so add, contains and disposeAll never interleave.
 */
package app.disposable;

import java.util.LinkedHashSet;
import java.util.Set;

import io.reactivex.disposables.Disposable;

/** The running requests of a presenter, disposed together when the presenter goes. */
public class DisposableGroup {

    private final Set<Disposable> items = new LinkedHashSet<>();

    public synchronized void add(Disposable disposable) {
        items.add(disposable);
    }

    public synchronized boolean contains(Disposable disposable) {
        return items.contains(disposable);
    }

    /**
     * Skips items that are already disposed, then empties the set so the group can be filled
     * again.
     */
    public synchronized void disposeAll() {
        for (Disposable disposable : items) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        items.clear();
    }
}
