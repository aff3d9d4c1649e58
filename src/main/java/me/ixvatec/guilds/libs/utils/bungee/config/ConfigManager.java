package me.ixvatec.guilds.libs.utils.bungee.config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import lombok.Getter;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

/**
 * One YAML file, {@code <folderPath>/<fileName>.yml}. A missing file is first copied from the
 * plugin jar's resource of the same name (config.yml for "config").
 */
public class ConfigManager {

    @Getter private final File file;
    @Getter private Configuration configuration;

    public ConfigManager(Plugin plugin, String fileName, String folderPath) {
        this.file = new File(folderPath, fileName + ".yml");

        try {
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                try (InputStream in = plugin.getResourceAsStream(fileName + ".yml")) {
                    if (in != null) Files.copy(in, file.toPath());
                    else file.createNewFile();
                }
            }
            this.configuration = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
        } catch (IOException e) {
            throw new UncheckedIOException("Could not load " + file, e);
        }
    }

    public String getString(String path) {
        return configuration.getString(path);
    }

    public int getInt(String path) {
        return configuration.getInt(path);
    }
}
