// Stand-in for the Bukkit API (not served): a configuration held in memory.
package org.bukkit.configuration;

import java.util.Map;

public class MemoryConfiguration extends MemorySection implements Configuration {

    protected Configuration defaults;
    protected MemoryConfigurationOptions options;

    public MemoryConfiguration() {
    }

    public MemoryConfiguration(Configuration defaults) {
        this.defaults = defaults;
    }

    @Override
    public void addDefault(String path, Object value) {
        if (defaults == null) defaults = new MemoryConfiguration();
        defaults.set(path, value);
    }

    @Override
    public void addDefaults(Map<String, Object> defaults) {
        defaults.forEach(this::addDefault);
    }

    @Override
    public void addDefaults(Configuration defaults) {
        defaults.getValues(true).forEach((path, value) -> {
            if (!(value instanceof ConfigurationSection)) addDefault(path, value);
        });
    }

    @Override
    public void setDefaults(Configuration defaults) {
        // Null is accepted here and clears the defaults, unlike Bukkit, which rejects a null
        // defaults configuration.
        this.defaults = defaults;
    }

    @Override
    public Configuration getDefaults() {
        return defaults;
    }

    @Override
    public ConfigurationSection getParent() {
        return null;
    }

    @Override
    public MemoryConfigurationOptions options() {
        if (options == null) options = new MemoryConfigurationOptions(this);
        return options;
    }
}
