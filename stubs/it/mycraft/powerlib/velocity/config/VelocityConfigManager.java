// Stand-in for PowerLib (not served), a small working replacement shipped with the plugin:
// the config files of a Velocity plugin, in its data folder plugins/<plugin id>.
package it.mycraft.powerlib.velocity.config;

import com.velocitypowered.api.plugin.PluginDescription;

import it.mycraft.powerlib.common.configuration.ConfigManager;

import java.nio.file.Path;

public class VelocityConfigManager extends ConfigManager {

    /**
     * The data folder is the folder named by the plugin id next to the plugin's jar (where
     * Velocity puts a plugin's data directory); plugins/<id> when the jar is unknown.
     */
    public VelocityConfigManager(PluginDescription description) {
        super(description.getSource()
                .map(Path::toAbsolutePath)
                .map(jar -> jar.resolveSibling(description.getId()))
                .orElse(Path.of("plugins", description.getId()))
                .toFile(), VelocityConfigManager.class);
    }
}
