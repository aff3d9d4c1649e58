// Stand-in for the Bukkit API (not served): handler of a plugin command.
package org.bukkit.command;

public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
