// Stand-in for Fabric API's net.fabricmc.fabric.api.event.Event: a plain list of listeners and an invoker that calls them in order.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class Event<T> {
    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    /** {@code invoker} builds, from the live listener list, the one callback that calls them all. */
    public Event(Function<List<T>, T> invoker) { this.invoker = invoker.apply(listeners); }

    public void register(T listener) { listeners.add(listener); }
    public T invoker() { return invoker; }
}
