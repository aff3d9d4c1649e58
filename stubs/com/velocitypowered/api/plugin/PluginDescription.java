// Stand-in for the Velocity API (not served): what the proxy knows of a plugin (from its velocity-plugin.json).
package com.velocitypowered.api.plugin;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

public interface PluginDescription {

    String getId();

    default Optional<String> getName() {
        return Optional.empty();
    }

    default Optional<String> getVersion() {
        return Optional.empty();
    }

    default Optional<String> getDescription() {
        return Optional.empty();
    }

    default List<String> getAuthors() {
        return List.of();
    }

    /** The plugin's jar, in the proxy's plugins folder. */
    default Optional<Path> getSource() {
        return Optional.empty();
    }
}
