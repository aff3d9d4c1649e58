// Stand-in for the Bukkit API (not served): an event passed to listeners.
package org.bukkit.event;

public abstract class Event {

    private final boolean async;
    private String name;

    public Event() {
        this(false);
    }

    public Event(boolean isAsync) {
        this.async = isAsync;
    }

    public String getEventName() {
        if (name == null) name = getClass().getSimpleName();
        return name;
    }

    public abstract HandlerList getHandlers();

    public final boolean isAsynchronous() {
        return async;
    }

    /** What a listener decided: deny, default or allow. */
    public enum Result {
        DENY, DEFAULT, ALLOW
    }
}
