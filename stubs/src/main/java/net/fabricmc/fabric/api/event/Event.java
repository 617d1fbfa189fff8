// Stand-in for the Fabric API's Event: listeners registered on it are reached through its invoker.
package net.fabricmc.fabric.api.event;

public abstract class Event<T> {
    /** Invoker: one callback that calls every registered listener. */
    protected volatile T invoker;

    public final T invoker() {
        return invoker;
    }

    public abstract void register(T listener);
}
