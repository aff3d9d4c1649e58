// Stand-in server (Bukkit stand-in): plugins and event dispatch (by reflection over @EventHandler methods).
package standin.bukkit;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.IllegalPluginAccessException;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPluginLoader;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

public class StandInPluginManager implements PluginManager {

    /** One @EventHandler method of a registered listener. */
    private record Handler(Listener listener, Plugin plugin, Method method, Class<?> eventType,
                           EventPriority priority, boolean ignoreCancelled) {
    }

    private final StandInServer server;
    private final JavaPluginLoader loader;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    public StandInPluginManager(StandInServer server) {
        this.server = server;
        this.loader = new JavaPluginLoader(server);
        HandlerList.setUnregisterer(o -> handlers.removeIf(h -> h.listener == o || h.plugin == o));
    }

    /** Creates the plugin described (its data folder: plugins/&lt;name&gt;) and calls onLoad. */
    public Plugin loadPlugin(PluginDescriptionFile description) throws Exception {
        Plugin plugin = loader.loadPlugin(description, pluginFolder(description.getName()));
        plugins.put(description.getName(), plugin);
        plugin.onLoad();
        return plugin;
    }

    /** Counts a plugin of that name as present and enabled (the host plugin of a stand-in hook). */
    public void markPluginEnabled(String name) {
        Plugin plugin = loader.createPlaceholder(new PluginDescriptionFile(name, "1.0", "standin.bukkit." + name), pluginFolder(name));
        plugins.put(name, plugin);
        loader.enablePlugin(plugin);
    }

    private File pluginFolder(String name) {
        return new File(new File(server.getDirectory(), "plugins"), name);
    }

    @Override
    public synchronized Plugin getPlugin(String name) {
        return plugins.get(name.replace(' ', '_'));
    }

    @Override
    public synchronized Plugin[] getPlugins() {
        return plugins.values().toArray(new Plugin[0]);
    }

    @Override
    public boolean isPluginEnabled(String name) {
        Plugin plugin = getPlugin(name);
        return plugin != null && plugin.isEnabled();
    }

    @Override
    public boolean isPluginEnabled(Plugin plugin) {
        return plugin != null && plugins.containsValue(plugin) && plugin.isEnabled();
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        if (!plugin.isEnabled()) {
            throw new IllegalPluginAccessException("Plugin attempted to register " + listener + " while not enabled");
        }
        Set<Method> methods = new LinkedHashSet<>(List.of(listener.getClass().getMethods()));
        methods.addAll(List.of(listener.getClass().getDeclaredMethods()));
        for (Method method : methods) {
            EventHandler eh = method.getAnnotation(EventHandler.class);
            if (eh == null || method.isBridge() || method.isSynthetic()) continue;
            if (method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                server.getLogger().severe(plugin.getDescription().getFullName() + " attempted to register an invalid EventHandler method signature \""
                        + method.toGenericString() + "\" in " + listener.getClass());
                continue;
            }
            method.setAccessible(true);
            handlers.add(new Handler(listener, plugin, method, method.getParameterTypes()[0], eh.priority(), eh.ignoreCancelled()));
        }
    }

    /**
     * Calls the matching handlers, LOWEST first, MONITOR last (same priority: registration order); skips
     * ignoreCancelled handlers once the event is cancelled. As on a real server, a synchronous event must be called
     * on the main thread and an asynchronous one off it.
     */
    @Override
    public void callEvent(Event event) {
        if (event.isAsynchronous() && server.isPrimaryThread()) {
            throw new IllegalStateException(event.getEventName() + " cannot be triggered asynchronously from primary server thread.");
        } else if (!event.isAsynchronous() && !server.isPrimaryThread()) {
            throw new IllegalStateException(event.getEventName() + " may only be triggered synchronously.");
        }
        List<Handler> matching = new ArrayList<>();
        for (Handler handler : handlers) {
            // Any subtype of a handler's parameter type matches, so a handler for a base event
            // class gets all of its subclasses; Bukkit instead goes by the HandlerList of the
            // event's class and rejects a handler whose parameter type has no getHandlerList.
            if (handler.eventType.isInstance(event)) matching.add(handler);
        }
        matching.sort(Comparator.comparing(Handler::priority));
        for (Handler handler : matching) {
            if (!handler.plugin.isEnabled()) continue;
            if (handler.ignoreCancelled && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                handler.method.invoke(handler.listener, event);
            } catch (InvocationTargetException ex) {
                server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to "
                        + handler.plugin.getDescription().getFullName(), ex.getCause());
            } catch (IllegalAccessException ex) {
                server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName(), ex);
            }
        }
    }

    @Override
    public void enablePlugin(Plugin plugin) {
        // The loader here fires no PluginEnableEvent, whereas Bukkit's loader fires one once
        // onEnable has run.
        loader.enablePlugin(plugin);
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        // No PluginDisableEvent is fired on this path, whereas Bukkit's loader fires one for each
        // plugin it disables.
        loader.disablePlugin(plugin);
    }

    /** Disables every plugin, the last loaded first. */
    @Override
    public void disablePlugins() {
        Plugin[] all = getPlugins();
        for (int i = all.length - 1; i >= 0; i--) disablePlugin(all[i]);
    }
}
