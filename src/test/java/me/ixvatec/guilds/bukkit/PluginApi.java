package me.ixvatec.guilds.bukkit;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;

/** Reaches the running plugin's public API through its class loader, as another plugin does. */
public final class PluginApi {

    private PluginApi() {
    }

    public static Plugin plugin() {
        return Bukkit.getPluginManager().getPlugin("Guilds");
    }

    /** GuildsAPI.method(args). */
    public static Object api(String method, Object... args) throws Exception {
        return call(plugin().getClass().getClassLoader().loadClass("me.ixvatec.guilds.bukkit.api.GuildsAPI"), method, args);
    }

    /** Calls the public method of that name whose parameters take the arguments (target may be a Class for statics). */
    public static Object call(Object target, String method, Object... args) throws Exception {
        Class<?> type = target instanceof Class<?> c ? c : target.getClass();
        for (Method m : type.getMethods()) {
            if (!m.getName().equals(method) || m.getParameterCount() != args.length) continue;
            boolean fits = true;
            for (int i = 0; i < args.length; i++) {
                Class<?> p = m.getParameterTypes()[i];
                fits &= p.isPrimitive() || args[i] == null || p.isInstance(args[i]);
            }
            if (fits) return m.invoke(target instanceof Class<?> ? null : target, args);
        }
        throw new NoSuchMethodException(type.getName() + "." + method);
    }

    /** Sets a field that has no setter, such as a quest's next reset time. */
    public static void set(Object target, String field, Object value) throws Exception {
        Field f = target.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    /**
     * Registers a listener written in a test: its class is loaded through the plugin's class loader, so its
     * {@code @EventHandler} methods take the plugin's own event classes, as another plugin's listener does.
     */
    public static void listen(Class<? extends Listener> listener) throws Exception {
        Object instance = plugin().getClass().getClassLoader().loadClass(listener.getName()).getConstructor().newInstance();
        Bukkit.getPluginManager().registerEvents((Listener) instance, plugin());
    }
}
