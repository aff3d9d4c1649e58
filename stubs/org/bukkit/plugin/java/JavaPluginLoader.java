// Stand-in for the Bukkit API (not served): creates, enables and disables plugins. Plugins come from the server's class path.
package org.bukkit.plugin.java;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.InvalidDescriptionException;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

public final class JavaPluginLoader {

    private final Server server;

    public JavaPluginLoader(Server instance) {
        this.server = instance;
    }

    /** Creates the main class named by the description and gives it its data folder. */
    public Plugin loadPlugin(PluginDescriptionFile description, File dataFolder) throws InvalidDescriptionException {
        try {
            Class<?> main = Class.forName(description.getMain(), true, new PluginClassLoader(getClass().getClassLoader(), description.getMain()));
            JavaPlugin plugin = (JavaPlugin) main.getDeclaredConstructor().newInstance();
            plugin.init(server, description, dataFolder);
            return plugin;
        } catch (ReflectiveOperationException | ClassCastException ex) {
            throw new InvalidDescriptionException(ex, "Cannot create main class " + description.getMain());
        }
    }

    /** A plugin with nothing in it, standing for another plugin the server has (a hook's host plugin). */
    public Plugin createPlaceholder(PluginDescriptionFile description, File dataFolder) {
        JavaPlugin plugin = new JavaPlugin() {
        };
        plugin.init(server, description, dataFolder);
        return plugin;
    }

    /** Marks the plugin enabled, registers its plugin.yml commands and calls onEnable; disables it again on failure. */
    public void enablePlugin(Plugin plugin) {
        JavaPlugin jPlugin = (JavaPlugin) plugin;
        if (jPlugin.isEnabled()) return;
        server.getLogger().info("Enabling " + plugin.getDescription().getFullName());
        List<Command> commands = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : plugin.getDescription().getCommands().entrySet()) {
            PluginCommand command = new PluginCommand(entry.getKey(), plugin);
            Map<String, Object> data = entry.getValue();
            if (data.get("description") != null) command.setDescription(data.get("description").toString());
            if (data.get("usage") != null) command.setUsage(data.get("usage").toString());
            if (data.get("permission") != null) command.setPermission(data.get("permission").toString());
            if (data.get("aliases") instanceof List<?> aliases) {
                command.setAliases(aliases.stream().map(Object::toString).toList());
            } else if (data.get("aliases") != null) {
                command.setAliases(List.of(data.get("aliases").toString()));
            }
            commands.add(command);
        }
        server.getCommandMap().registerAll(plugin.getDescription().getName(), commands);
        jPlugin.setEnabledFlag(true);
        try {
            jPlugin.onEnable();
        } catch (Throwable ex) {
            server.getLogger().log(Level.SEVERE, "Error occurred while enabling "
                    + plugin.getDescription().getFullName() + " (Is it up to date?)", ex);
            disablePlugin(plugin);
        }
    }

    /** Calls onDisable, then drops the plugin's listeners, tasks and services. */
    public void disablePlugin(Plugin plugin) {
        JavaPlugin jPlugin = (JavaPlugin) plugin;
        if (!jPlugin.isEnabled()) return;
        server.getLogger().info("Disabling " + plugin.getDescription().getFullName());
        try {
            jPlugin.onDisable();
        } catch (Throwable ex) {
            server.getLogger().log(Level.SEVERE, "Error occurred while disabling "
                    + plugin.getDescription().getFullName() + " (Is it up to date?)", ex);
        }
        jPlugin.setEnabledFlag(false);
        HandlerList.unregisterAll(plugin);
        server.getScheduler().cancelTasks(plugin);
        server.getServicesManager().unregisterAll(plugin);
    }

    /**
     * Each load defines the plugin's own package afresh, as a server gives each plugin jar its own class loader,
     * so a plugin started again in the same JVM begins with new static state. Libraries come from the parent.
     */
    private static final class PluginClassLoader extends ClassLoader {
        private final String ownPackage;

        private PluginClassLoader(ClassLoader parent, String mainClass) {
            super(parent);
            String[] parts = mainClass.split("\\.");
            this.ownPackage = parts[0] + "." + parts[1] + "." + parts[2] + ".";
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (!name.startsWith(ownPackage)) return super.loadClass(name, resolve);
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                if (loaded != null) return loaded;
                try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                    if (in == null) throw new ClassNotFoundException(name);
                    byte[] bytes = in.readAllBytes();
                    return defineClass(name, bytes, 0, bytes.length);
                } catch (IOException ex) {
                    throw new ClassNotFoundException(name, ex);
                }
            }
        }
    }
}
