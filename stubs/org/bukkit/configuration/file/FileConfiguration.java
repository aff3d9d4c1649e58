// Stand-in for the Bukkit API (not served): a configuration that is loaded from and saved to a file.
package org.bukkit.configuration.file;

import org.bukkit.configuration.Configuration;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemoryConfiguration;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public abstract class FileConfiguration extends MemoryConfiguration {

    public FileConfiguration() {
    }

    public FileConfiguration(Configuration defaults) {
        super(defaults);
    }

    /** Writes saveToString() to the file (UTF-8), creating its folders. */
    public void save(File file) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) parent.mkdirs();
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }

    public void save(String file) throws IOException {
        save(new File(file));
    }

    public abstract String saveToString();

    /** Replaces the contents with the file's (UTF-8). */
    public void load(File file) throws IOException, InvalidConfigurationException {
        // A missing file throws NoSuchFileException here rather than the FileNotFoundException
        // Bukkit throws, and bytes that are not valid UTF-8 fail with MalformedInputException
        // instead of being replaced.
        loadFromString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
    }

    public void load(Reader reader) throws IOException, InvalidConfigurationException {
        StringWriter writer = new StringWriter();
        try (reader) {
            reader.transferTo(writer);
        }
        loadFromString(writer.toString());
    }

    public void load(String file) throws IOException, InvalidConfigurationException {
        load(new File(file));
    }

    public abstract void loadFromString(String contents) throws InvalidConfigurationException;

    @Override
    public FileConfigurationOptions options() {
        if (options == null) options = new FileConfigurationOptions(this);
        return (FileConfigurationOptions) options;
    }
}
