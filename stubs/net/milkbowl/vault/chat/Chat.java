// Stand-in for Vault's Chat service API (not served): the prefix lookups the plugin calls. A chat plugin
// registers an implementation with Bukkit's ServicesManager (here standin.bukkit.hooks.StandInChat).
package net.milkbowl.vault.chat;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * Chat prefixes as a Vault chat provider serves them.
 */
public abstract class Chat {

    /** The provider's name. */
    public abstract String getName();

    /** A player's prefix in a world ({@code null} = any world). */
    public abstract String getPlayerPrefix(String world, OfflinePlayer player);

    /** An online player's prefix. */
    public String getPlayerPrefix(Player player) {
        return getPlayerPrefix(null, player);
    }
}
