// Stand-in for the Bukkit API (not served): an online player.
package org.bukkit.entity;

import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.OfflinePlayer;

public interface Player extends HumanEntity, OfflinePlayer {

    @Override
    String getName();

    String getDisplayName();

    void setDisplayName(String name);

    /** Runs a command as this player (no leading slash); false when it is unknown. */
    boolean performCommand(String command);

    /** Says a chat line, or runs it as a command when it starts with "/". */
    void chat(String msg);

    void kickPlayer(String message);

    Spigot spigot();

    /** Spigot additions. */
    class Spigot {

        public void sendMessage(BaseComponent component) {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        public void sendMessage(BaseComponent... components) {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }
}
