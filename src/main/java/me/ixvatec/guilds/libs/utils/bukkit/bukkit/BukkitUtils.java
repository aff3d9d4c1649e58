package me.ixvatec.guilds.libs.utils.bukkit.bukkit;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class BukkitUtils {

    private BukkitUtils() {
    }

    /**
     * Sends the message to every online player holding the permission (everyone when it is empty).
     */
    public static void broadcast(String message, String permission) {
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (permission == null || permission.isEmpty() || player.hasPermission(permission))
                player.sendMessage(message);
        }
    }
}
