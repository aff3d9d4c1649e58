package me.ixvatec.guilds.libs.utils.bukkit.commands.v2.exception;

/**
 * Texts sent when a command is rejected. '&' colour codes are translated before sending; a null
 * text sends nothing.
 */
public abstract class VCommandError {

    public abstract String getNoPermissionMessage();

    public abstract String getOnlyPlayersMessage();

    public abstract String getOnlyConsoleMessage();

    public abstract String getOnlyOperatorsMessage();

    public abstract String getInvalidArgumentMessage();

    public abstract String getMissingArgumentsMessage();

}
