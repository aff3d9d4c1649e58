// Stand-in for the Bukkit API (not served): a section whose values live in an ordered map. Values missing here
// fall back to the root's defaults at the same full path.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {

    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final Configuration root;
    private final ConfigurationSection parent;
    private final String path;
    private final String fullPath;

    /** The root section: only for a Configuration. */
    protected MemorySection() {
        if (!(this instanceof Configuration)) {
            throw new IllegalStateException("Cannot construct a root MemorySection when not a Configuration");
        }
        this.path = "";
        this.fullPath = "";
        this.parent = null;
        this.root = (Configuration) this;
    }

    protected MemorySection(ConfigurationSection parent, String path) {
        this.path = path;
        this.parent = parent;
        this.root = parent.getRoot();
        this.fullPath = createPath(parent, path);
    }

    /** The full path of key below section. */
    public static String createPath(ConfigurationSection section, String key) {
        String base = section.getCurrentPath();
        if (base == null || base.isEmpty()) return key == null ? "" : key;
        return key == null || key.isEmpty() ? base : base + '.' + key;
    }

    private boolean copyDefaults() {
        return root != null && root.options().copyDefaults();
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> result = new LinkedHashSet<>();
        mapChildrenKeys(result, this, deep);
        ConfigurationSection defaults = getDefaultSection();
        if (defaults != null && copyDefaults()) result.addAll(defaults.getKeys(deep));
        return result;
    }

    @Override
    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> result = new LinkedHashMap<>();
        mapChildrenValues(result, this, deep);
        ConfigurationSection defaults = getDefaultSection();
        if (defaults != null && copyDefaults()) {
            defaults.getValues(deep).forEach(result::putIfAbsent);
        }
        return result;
    }

    private void mapChildrenKeys(Set<String> output, MemorySection section, boolean deep) {
        for (Map.Entry<String, Object> entry : section.map.entrySet()) {
            output.add(createPath(section, entry.getKey()).substring(prefixLength()));
            if (deep && entry.getValue() instanceof MemorySection child) mapChildrenKeys(output, child, true);
        }
    }

    private void mapChildrenValues(Map<String, Object> output, MemorySection section, boolean deep) {
        for (Map.Entry<String, Object> entry : section.map.entrySet()) {
            output.put(createPath(section, entry.getKey()).substring(prefixLength()), entry.getValue());
            if (deep && entry.getValue() instanceof MemorySection child) mapChildrenValues(output, child, true);
        }
    }

    private int prefixLength() {
        return fullPath.isEmpty() ? 0 : fullPath.length() + 1;
    }

    @Override
    public boolean contains(String path) {
        return contains(path, false);
    }

    @Override
    public boolean contains(String path, boolean ignoreDefault) {
        return (ignoreDefault ? get(path, null) : get(path)) != null;
    }

    @Override
    public boolean isSet(String path) {
        if (get(path, null) != null) return true;
        return copyDefaults() && getDefault(path) != null;
    }

    @Override
    public String getCurrentPath() {
        return fullPath;
    }

    @Override
    public String getName() {
        return path;
    }

    @Override
    public Configuration getRoot() {
        return root;
    }

    @Override
    public ConfigurationSection getParent() {
        return parent;
    }

    @Override
    public void addDefault(String path, Object value) {
        if (root == this) throw new UnsupportedOperationException("Unsupported addDefault(String, Object) implementation");
        root.addDefault(createPath(this, path), value);
    }

    @Override
    public ConfigurationSection getDefaultSection() {
        Configuration defaults = root == null ? null : root.getDefaults();
        if (defaults == null) return null;
        if (fullPath.isEmpty()) return defaults;
        return defaults.isConfigurationSection(fullPath) ? defaults.getConfigurationSection(fullPath) : null;
    }

    /** The default value at this path, or null. */
    protected Object getDefault(String path) {
        Configuration defaults = root == null ? null : root.getDefaults();
        return defaults == null ? null : defaults.get(createPath(this, path));
    }

    @Override
    public Object get(String path) {
        return get(path, getDefault(path));
    }

    /** The value set here (defaults not looked at), or def. */
    @Override
    public Object get(String path, Object def) {
        if (path.isEmpty()) return this;
        MemorySection section = this;
        // Paths are always split on '.', whatever separator the root's options hold, unlike
        // Bukkit, which splits on the configured pathSeparator; set and createSection do the same.
        String[] keys = path.split("\\.", -1);
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(section.map.get(keys[i]) instanceof MemorySection child)) return def;
            section = child;
        }
        Object value = section.map.get(keys[keys.length - 1]);
        return value == null ? def : value;
    }

    @Override
    public void set(String path, Object value) {
        String[] keys = path.split("\\.", -1);
        MemorySection section = this;
        for (int i = 0; i < keys.length - 1; i++) {
            if (section.map.get(keys[i]) instanceof MemorySection child) {
                section = child;
            } else if (value == null) {
                return;
            } else {
                section = (MemorySection) section.createSection(keys[i]);
            }
        }
        String key = keys[keys.length - 1];
        if (value == null) {
            section.map.remove(key);
        } else if (value instanceof Map<?, ?> values) {
            section.createSection(key, values);
        } else if (value instanceof ConfigurationSection other && other != section.map.get(key)) {
            section.createSection(key, other.getValues(false));
        } else {
            section.map.put(key, value);
        }
    }

    @Override
    public ConfigurationSection createSection(String path) {
        String[] keys = path.split("\\.", -1);
        MemorySection section = this;
        for (int i = 0; i < keys.length; i++) {
            if (i < keys.length - 1 && section.map.get(keys[i]) instanceof MemorySection child) {
                section = child;
            } else {
                MemorySection child = new MemorySection(section, keys[i]);
                section.map.put(keys[i], child);
                section = child;
            }
        }
        return section;
    }

    @Override
    public ConfigurationSection createSection(String path, Map<?, ?> map) {
        ConfigurationSection section = createSection(path);
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            String key = entry.getKey().toString();
            Object value = entry.getValue();
            if (value instanceof Map<?, ?> child) {
                section.createSection(key, child);
            } else if (value instanceof ConfigurationSection child) {
                section.createSection(key, child.getValues(false));
            } else {
                section.set(key, value);
            }
        }
        return section;
    }

    // Typed getters

    @Override
    public String getString(String path) {
        Object def = getDefault(path);
        return getString(path, def != null && !(def instanceof ConfigurationSection) ? def.toString() : null);
    }

    @Override
    public String getString(String path, String def) {
        Object val = get(path, def);
        // A section value gives def here, unlike Bukkit, where any non-null value, a section
        // included, is turned into its toString().
        return val != null && !(val instanceof ConfigurationSection) ? val.toString() : def;
    }

    @Override
    public int getInt(String path) {
        return getInt(path, (int) toLong(getDefault(path), 0));
    }

    @Override
    public int getInt(String path, int def) {
        return (int) toLong(get(path, def), def);
    }

    @Override
    public boolean getBoolean(String path) {
        return getBoolean(path, toBoolean(getDefault(path), false));
    }

    @Override
    public boolean getBoolean(String path, boolean def) {
        return toBoolean(get(path, def), def);
    }

    @Override
    public List<?> getList(String path) {
        Object def = getDefault(path);
        return getList(path, def instanceof List ? (List<?>) def : null);
    }

    @Override
    public List<?> getList(String path, List<?> def) {
        Object val = get(path, def);
        return val instanceof List ? (List<?>) val : def;
    }

    @Override
    public List<String> getStringList(String path) {
        List<?> list = getList(path);
        List<String> result = new ArrayList<>();
        if (list == null) return result;
        for (Object object : list) {
            if (object instanceof String || object instanceof Number || object instanceof Boolean
                    || object instanceof Character) {
                result.add(String.valueOf(object));
            }
        }
        return result;
    }

    /** The section at this path, or the defaults' section there, or null. */
    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        Object val = get(path, null);
        if (val != null) return val instanceof ConfigurationSection ? (ConfigurationSection) val : null;
        // When only the defaults hold a section, the defaults' own section is returned; Bukkit
        // instead creates an empty section at this path in this configuration and returns that.
        val = getDefault(path);
        return val instanceof ConfigurationSection ? (ConfigurationSection) val : null;
    }

    @Override
    public boolean isConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection;
    }

    /**
     * Strings are parsed too, so "12" gives 12 and "3.9" gives 3; Bukkit's getInt instead returns
     * def for any value that is not a Number.
     */
    private static long toLong(Object value, long def) {
        if (value instanceof Number number) return number.longValue();
        if (value instanceof String s) {
            try {
                return Long.parseLong(s.trim());
            } catch (NumberFormatException e) {
                try {
                    return (long) Double.parseDouble(s.trim());
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return def;
    }

    /**
     * The strings "true" and "false", in any letter case, count here; Bukkit's getBoolean returns
     * def for any value that is not a Boolean.
     */
    private static boolean toBoolean(Object value, boolean def) {
        if (value instanceof Boolean b) return b;
        if (value instanceof String s && (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false"))) {
            return Boolean.parseBoolean(s);
        }
        return def;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[path='" + fullPath + "', root='"
                + (root == null ? null : root.getClass().getSimpleName()) + "']";
    }
}
