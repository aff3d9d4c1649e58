// Stand-in for the Bukkit API (not served): options of a file configuration: the header written at the top.
package org.bukkit.configuration.file;

import org.bukkit.configuration.MemoryConfiguration;
import org.bukkit.configuration.MemoryConfigurationOptions;

import java.util.ArrayList;
import java.util.List;

public class FileConfigurationOptions extends MemoryConfigurationOptions {

    private String header = null;
    private boolean copyHeader = true;

    protected FileConfigurationOptions(MemoryConfiguration configuration) {
        super(configuration);
    }

    @Override
    public FileConfiguration configuration() {
        return (FileConfiguration) super.configuration();
    }

    @Override
    public FileConfigurationOptions copyDefaults(boolean value) {
        super.copyDefaults(value);
        return this;
    }

    @Override
    public FileConfigurationOptions pathSeparator(char value) {
        super.pathSeparator(value);
        return this;
    }

    /** The header text (lines joined by "\n"), or null. */
    public String header() {
        return header;
    }

    /** Sets the header; each line is written as "# line". */
    public FileConfigurationOptions header(String value) {
        this.header = value;
        return this;
    }

    public List<String> getHeader() {
        return header == null ? new ArrayList<>() : new ArrayList<>(List.of(header.split("\\n", -1)));
    }

    public FileConfigurationOptions setHeader(List<String> value) {
        this.header = value == null || value.isEmpty() ? null : String.join("\n", value);
        return this;
    }

    public boolean copyHeader() {
        return copyHeader;
    }

    public FileConfigurationOptions copyHeader(boolean value) {
        copyHeader = value;
        return this;
    }
}
