package me.ixvatec.guilds.libs.utils.bukkit.config;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import com.cryptomorin.xseries.XMaterial;

import me.ixvatec.guilds.libs.utils.bukkit.Utils;
import me.ixvatec.guilds.libs.utils.bukkit.chat.CC;
import me.ixvatec.guilds.libs.utils.bukkit.items.ItemBuilder;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * One YAML file, {@code <name>.yml} in the plugin's data folder. Defaults registered with
 * {@link #add} are written by {@link #save()} (with copyDefaults on) only where the file lacks them.
 */
public class ConfigManager {

    private final Plugin plugin;
    private final File file;
    private final YamlConfiguration yml;
    private final boolean firstTime;

    /**
     * Uses the plugin given to {@link Utils#initialize}.
     */
    public ConfigManager(String fileName) {
        this(Utils.getPlugin(), fileName);
    }

    public ConfigManager(Plugin plugin, String fileName) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), fileName + ".yml");
        this.firstTime = !file.exists();
        this.yml = firstTime ? new YamlConfiguration() : YamlConfiguration.loadConfiguration(file);
    }

    public YamlConfiguration getYml() {
        return yml;
    }

    /**
     * True when the file did not exist yet when this manager was created.
     */
    public boolean isFirstTime() {
        return firstTime;
    }

    /**
     * Registers a default value for the path.
     */
    public void add(String path, Object value) {
        yml.addDefault(path, value);
    }

    /**
     * Registers a default list of lines for the path.
     */
    public void addList(String path, String... lines) {
        yml.addDefault(path, new ArrayList<>(Arrays.asList(lines)));
    }

    /**
     * Moves the value at fromPath (when there is one) to toPath.
     */
    public void move(String fromPath, String toPath) {
        Object value = yml.get(fromPath);
        if (value == null) return;
        yml.set(toPath, value);
        yml.set(fromPath, null);
    }

    /**
     * Sets the value; null removes the path.
     */
    public void set(String path, Object value) {
        yml.set(path, value);
    }

    public void save() {
        try {
            File folder = file.getParentFile();
            if (folder != null && !folder.exists()) folder.mkdirs();
            yml.save(file);
        } catch (IOException e) {
            plugin.getLogger().log(Level.SEVERE, "Could not save " + file.getName(), e);
        }
    }

    /**
     * Writes an item entry (material, data, name, lore, slot, enchanted) that
     * {@link ItemBuilder#parse} reads back.
     */
    public void saveItem(String path, int slot, XMaterial material, String name, String... lore) {
        new ItemBuilder(material)
                .data(material.getData())
                .name(name)
                .lore(lore == null ? null : Arrays.asList(lore))
                .slot(slot)
                .save(path, this);
    }

    /**
     * The text with '&' colour codes translated, or null when the path holds no value.
     */
    public String getString(String path) {
        return CC.color(yml.getString(path));
    }

    public int getInt(String path) {
        return yml.getInt(path);
    }

    public boolean getBoolean(String path) {
        return yml.getBoolean(path);
    }

    /**
     * The lines with '&' colour codes translated; empty when the path holds no list.
     */
    public List<String> getList(String path) {
        return CC.color(yml.getStringList(path));
    }

    /**
     * The direct child keys of the section, in file order; empty when there is no section.
     */
    public Set<String> getKeys(String path) {
        ConfigurationSection section = yml.getConfigurationSection(path);
        return section == null ? new LinkedHashSet<>() : section.getKeys(false);
    }

    public ConfigurationSection getSection(String path) {
        return yml.getConfigurationSection(path);
    }

    /**
     * A comma-separated list of numbers such as "27,28,29".
     */
    public List<Integer> getIntegerSplit(String path) {
        List<Integer> numbers = new ArrayList<>();
        String text = yml.getString(path);
        if (text == null) return numbers;

        for (String part : text.split(",")) {
            if (!part.trim().isEmpty()) numbers.add(Integer.parseInt(part.trim()));
        }
        return numbers;
    }
}
