// Stand-in for the Bukkit API (not served): a configuration in YAML (SnakeYAML), keeping key order; the header is written as "# " lines.
package org.bukkit.configuration.file;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.representer.Representer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.NoSuchFileException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class YamlConfiguration extends FileConfiguration {

    protected static final String COMMENT_PREFIX = "# ";
    protected static final String BLANK_CONFIG = "{}\n";

    @Override
    public String saveToString() {
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setIndent(options().indent());
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        dumperOptions.setAllowUnicode(true);
        dumperOptions.setSplitLines(false);
        // Values are written with SnakeYAML's plain Representer and read with SafeConstructor, so
        // serializable Bukkit objects are not converted to or from their "==" maps as Bukkit's own
        // representer and constructor do.
        Yaml yaml = new Yaml(new SafeConstructor(new LoaderOptions()), new Representer(dumperOptions), dumperOptions);

        String dump = yaml.dump(toPlain(this));
        if (dump.equals(BLANK_CONFIG)) dump = "";
        StringBuilder header = new StringBuilder();
        for (String line : options().getHeader()) {
            header.append(line.isEmpty() ? "#" : COMMENT_PREFIX + line).append('\n');
        }
        if (header.length() > 0 && !dump.isEmpty()) header.append('\n');
        return header + dump;
    }

    /** Sections become ordered maps (with defaults merged when copyDefaults is on). */
    private static Map<String, Object> toPlain(ConfigurationSection section) {
        Map<String, Object> result = new LinkedHashMap<>();
        section.getValues(false).forEach((key, value) ->
                result.put(key, value instanceof ConfigurationSection child ? toPlain(child) : value));
        return result;
    }

    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object input;
        try {
            input = new Yaml(new SafeConstructor(new LoaderOptions())).load(contents);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e);
        } catch (ClassCastException e) {
            throw new InvalidConfigurationException("Top level is not a Map.");
        }
        if (input != null && !(input instanceof Map)) throw new InvalidConfigurationException("Top level is not a Map.");
        map.clear();
        List<String> header = parseHeader(contents);
        if (!header.isEmpty() && options().copyHeader()) options().setHeader(header);
        if (input != null) {
            ((Map<?, ?>) input).forEach((key, value) -> {
                if (value instanceof Map<?, ?> child) {
                    createSection(key.toString(), child);
                } else {
                    set(key.toString(), value);
                }
            });
        }
    }

    /** The leading "#" lines, up to the first blank or non-comment line. */
    private static List<String> parseHeader(String contents) {
        List<String> header = new ArrayList<>();
        for (String line : contents.split("\\r?\\n", -1)) {
            if (!line.startsWith("#")) break;
            header.add(line.startsWith(COMMENT_PREFIX) ? line.substring(2) : line.substring(1));
        }
        return header;
    }

    @Override
    public YamlConfigurationOptions options() {
        if (options == null) options = new YamlConfigurationOptions(this);
        return (YamlConfigurationOptions) options;
    }

    /** The file's configuration; empty when the file is missing or cannot be read (the error is logged). */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (FileNotFoundException | NoSuchFileException ignored) {
        } catch (IOException | InvalidConfigurationException ex) {
            logger().log(Level.SEVERE, "Cannot load " + file, ex);
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(reader);
        } catch (IOException | InvalidConfigurationException ex) {
            logger().log(Level.SEVERE, "Cannot load configuration from stream", ex);
        }
        return config;
    }

    private static Logger logger() {
        // Without a server this falls back to a java.util.logging logger; Bukkit.getLogger() in
        // Bukkit itself needs a server to be set.
        return Bukkit.getServer() != null ? Bukkit.getLogger() : Logger.getLogger(YamlConfiguration.class.getName());
    }
}
