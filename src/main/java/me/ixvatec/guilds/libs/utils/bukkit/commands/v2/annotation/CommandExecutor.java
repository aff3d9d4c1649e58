package me.ixvatec.guilds.libs.utils.bukkit.commands.v2.annotation;

/**
 * Who may run a command or sub-command.
 */
public enum CommandExecutor {

    ALL,
    PLAYER,
    CONSOLE,
    OPERATOR

}
