// Stand-in for the Velocity API (not served): the proxy's event bus.
package com.velocitypowered.api.event;

import java.util.concurrent.CompletableFuture;

public interface EventManager {

    /** Registers the @Subscribe methods of listener for the plugin (its main instance). */
    void register(Object plugin, Object listener);

    /** Calls every registered method whose parameter accepts the event. */
    <E> CompletableFuture<E> fire(E event);
}
