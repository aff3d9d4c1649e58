/*
 * Supplies the text the command framework shows on command errors. Permission and operator
 * failures read the language file's no-permissions entry, while the player-only, console-only and
 * usage errors return fixed strings with & color codes.
 */
package me.ixvatec.guilds.bukkit.commands.manager;

import me.ixvatec.guilds.bukkit.Guilds;
import me.ixvatec.guilds.libs.utils.bukkit.commands.v2.exception.VCommandError;

public class GuildCommandError extends VCommandError {

    @Override
    public String getNoPermissionMessage() {
        return Guilds.get().getLanguage().getString("guilds.message.no-permissions");
    }

    @Override
    public String getOnlyPlayersMessage() {
        return "&cOnly players can execute this command!";
    }

    @Override
    public String getOnlyConsoleMessage() {
        return "&cOnly console can execute this command!";
    }

    @Override
    public String getOnlyOperatorsMessage() {
        // Operator-only commands reuse the no-permissions message rather than a message of their
        // own.
        return Guilds.get().getLanguage().getString("guilds.message.no-permissions");
    }

    @Override
    public String getInvalidArgumentMessage() {
        return "&cUse /guild help for more information.";
    }

    @Override
    public String getMissingArgumentsMessage() {
        return "&cUse /guild help for more information.";
    }

}
