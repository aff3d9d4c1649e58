// Stand-in for the Bukkit API (not served): the server console.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
