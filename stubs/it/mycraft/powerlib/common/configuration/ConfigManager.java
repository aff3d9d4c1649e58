// Stand-in for PowerLib (not served), a small working replacement shipped with the plugin:
// creates and loads the YAML files of a plugin's data folder.
package it.mycraft.powerlib.common.configuration;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public abstract class ConfigManager {

    private final File dataFolder;
    private final Class<?> resourceSource;
    private final Map<String, Configuration> configurations = new HashMap<>();

    /** resourceSource: a class of the plugin, whose class loader finds the jar's default files. */
    protected ConfigManager(File dataFolder, Class<?> resourceSource) {
        this.dataFolder = dataFolder;
        this.resourceSource = resourceSource;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    /**
     * Loads fileName (e.g. "config.yml") from the data folder. A missing file is first copied
     * from the jar's resource of the same name, or created empty when the jar has none.
     */
    public Configuration create(String fileName) {
        File file = new File(dataFolder, fileName);
        try {
            if (!file.exists()) {
                dataFolder.mkdirs();
                try (InputStream in = resourceSource.getClassLoader().getResourceAsStream(fileName)) {
                    if (in != null) Files.copy(in, file.toPath());
                    else file.createNewFile();
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Could not create " + file, e);
        }
        Configuration configuration = new Configuration(file);
        configurations.put(fileName, configuration);
        return configuration;
    }

    /** The configuration created for fileName, or null. */
    public Configuration get(String fileName) {
        return configurations.get(fileName);
    }
}
