// Stand-in chat provider for the Vault Chat service (not served): keeps one prefix per player UUID,
// set by the stand-in server's `prefix` console line.
package standin.bukkit.hooks;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.OfflinePlayer;

public class StandInChat extends Chat {

    private final Map<UUID, String> prefixes = new ConcurrentHashMap<>();

    @Override
    public String getName() {
        return "StandInChat";
    }

    /** The same prefix in every world; empty when none was set. */
    @Override
    public String getPlayerPrefix(String world, OfflinePlayer player) {
        return prefixes.getOrDefault(player.getUniqueId(), "");
    }

    /** Sets a player's prefix; an empty text removes it. */
    public void setPrefix(UUID player, String prefix) {
        if (prefix.isEmpty()) prefixes.remove(player);
        else prefixes.put(player, prefix);
    }
}
