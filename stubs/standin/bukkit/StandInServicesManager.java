// Stand-in server (Bukkit stand-in): the services manager.
package standin.bukkit;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInServicesManager implements ServicesManager {

    private final Map<Class<?>, List<RegisteredServiceProvider<?>>> providers = new LinkedHashMap<>();

    /**
     * No ServiceRegisterEvent is fired here, unlike Bukkit's own services manager, which fires one
     * for each registration.
     */
    @Override
    public synchronized <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        List<RegisteredServiceProvider<?>> registered = providers.computeIfAbsent(service, k -> new ArrayList<>());
        registered.add(new RegisteredServiceProvider<>(service, provider, priority, plugin));
        Collections.sort(registered);
    }

    /**
     * None of the unregister methods fire ServiceUnregisterEvent, unlike Bukkit's own services
     * manager, which fires one per removed provider.
     */
    @Override
    public synchronized void unregisterAll(Plugin plugin) {
        providers.values().forEach(list -> list.removeIf(r -> r.getPlugin() == plugin));
    }

    @Override
    public synchronized void unregister(Class<?> service, Object provider) {
        List<RegisteredServiceProvider<?>> registered = providers.get(service);
        if (registered != null) registered.removeIf(r -> r.getProvider() == provider);
    }

    @Override
    public synchronized void unregister(Object provider) {
        providers.values().forEach(list -> list.removeIf(r -> r.getProvider() == provider));
    }

    @Override
    public <T> T load(Class<T> service) {
        RegisteredServiceProvider<T> registration = getRegistration(service);
        return registration == null ? null : registration.getProvider();
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        List<RegisteredServiceProvider<?>> registered = providers.get(service);
        return registered == null || registered.isEmpty() ? null : (RegisteredServiceProvider<T>) registered.get(0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T> Collection<RegisteredServiceProvider<T>> getRegistrations(Class<T> service) {
        List<RegisteredServiceProvider<T>> result = new ArrayList<>();
        providers.getOrDefault(service, List.of()).forEach(r -> result.add((RegisteredServiceProvider<T>) r));
        return result;
    }

    @Override
    public synchronized List<RegisteredServiceProvider<?>> getRegistrations(Plugin plugin) {
        List<RegisteredServiceProvider<?>> result = new ArrayList<>();
        providers.values().forEach(list -> list.stream().filter(r -> r.getPlugin() == plugin).forEach(result::add));
        return result;
    }

    @Override
    public <T> boolean isProvidedFor(Class<T> service) {
        return getRegistration(service) != null;
    }
}
