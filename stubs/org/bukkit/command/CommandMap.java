// Stand-in for the Bukkit API (not served): the registry of commands.
package org.bukkit.command;

import java.util.List;

public interface CommandMap {

    /** Registers under the command's name and aliases, and as fallbackPrefix:name; false if the name was taken. */
    boolean register(String fallbackPrefix, Command command);

    boolean register(String label, String fallbackPrefix, Command command);

    void registerAll(String fallbackPrefix, List<Command> commands);

    /** Runs a command line (no leading slash); false when no command has that label. */
    boolean dispatch(CommandSender sender, String commandLine) throws CommandException;

    Command getCommand(String name);

    void clearCommands();
}
