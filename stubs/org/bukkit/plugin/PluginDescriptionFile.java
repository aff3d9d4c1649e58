// Stand-in for the Bukkit API (not served): the contents of plugin.yml.
package org.bukkit.plugin;

import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PluginDescriptionFile {

    private String name;
    private String main;
    private String version;
    private String description;
    private String website;
    private String prefix;
    private String apiVersion;
    private List<String> authors = new ArrayList<>();
    private List<String> depend = new ArrayList<>();
    private List<String> softDepend = new ArrayList<>();
    private List<String> loadBefore = new ArrayList<>();
    private Map<String, Map<String, Object>> commands = new LinkedHashMap<>();

    public PluginDescriptionFile(InputStream stream) throws InvalidDescriptionException {
        loadMap(new Yaml(new SafeConstructor(new LoaderOptions())).load(stream));
    }

    public PluginDescriptionFile(Reader reader) throws InvalidDescriptionException {
        loadMap(new Yaml(new SafeConstructor(new LoaderOptions())).load(reader));
    }

    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
        this.name = pluginName.replace(' ', '_');
        this.version = pluginVersion;
        this.main = mainClass;
    }

    @SuppressWarnings("unchecked")
    private void loadMap(Object loaded) throws InvalidDescriptionException {
        if (!(loaded instanceof Map<?, ?> map)) throw new InvalidDescriptionException("plugin.yml is not a map");
        name = string(map, "name");
        main = string(map, "main");
        version = string(map, "version");
        if (name == null || main == null || version == null) {
            throw new InvalidDescriptionException("name, main and version are required");
        }
        // Bukkit throws InvalidDescriptionException when the name has characters other than
        // letters, digits, space, underscore, dot and hyphen, or when main lies in the org.bukkit
        // package; this stub checks neither and only swaps spaces for underscores.
        name = name.replace(' ', '_');
        description = string(map, "description");
        website = string(map, "website");
        prefix = string(map, "prefix");
        apiVersion = string(map, "api-version");
        if (map.get("author") != null) authors.add(map.get("author").toString());
        authors.addAll(list(map, "authors"));
        depend = list(map, "depend");
        softDepend = list(map, "softdepend");
        loadBefore = list(map, "loadbefore");
        if (map.get("commands") instanceof Map<?, ?> cmds) {
            cmds.forEach((k, v) -> commands.put(k.toString(),
                    v instanceof Map ? new LinkedHashMap<>((Map<String, Object>) v) : new LinkedHashMap<>()));
        }
    }

    private static String string(Map<?, ?> map, String key) {
        Object value = map.get(key);
        return value == null ? null : value.toString();
    }

    private static List<String> list(Map<?, ?> map, String key) {
        List<String> result = new ArrayList<>();
        Object value = map.get(key);
        if (value instanceof Iterable<?> it) {
            it.forEach(o -> result.add(o.toString()));
        } else if (value != null) {
            result.add(value.toString());
        }
        return result;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public String getDescription() {
        return description;
    }

    public String getWebsite() {
        return website;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getAPIVersion() {
        return apiVersion;
    }

    /**
     * Bukkit returns immutable lists here; this stub hands out its own ArrayLists, so a caller's
     * change shows in later calls.
     */
    public List<String> getAuthors() {
        return authors;
    }

    public List<String> getDepend() {
        return depend;
    }

    public List<String> getSoftDepend() {
        return softDepend;
    }

    public List<String> getLoadBefore() {
        return loadBefore;
    }

    public Map<String, Map<String, Object>> getCommands() {
        return commands;
    }

    /** "name vversion". */
    public String getFullName() {
        return name + " v" + version;
    }
}
