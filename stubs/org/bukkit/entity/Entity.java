// Stand-in for the Bukkit API (not served): an entity in the world.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

import java.util.UUID;

public interface Entity extends CommandSender {

    UUID getUniqueId();
}
