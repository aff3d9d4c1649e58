/*
 * Sets up command handling once, when constructed. It installs an error-message provider, takes
 * usage text from the language file, adds argument parsers for custom parameter types, and
 * registers the guild, guild chat and admin commands.
 */
package me.ixvatec.guilds.bukkit.commands.manager;

import me.ixvatec.guilds.bukkit.Guilds;
import me.ixvatec.guilds.bukkit.api.enums.TagColorEnum;
import me.ixvatec.guilds.bukkit.api.objects.Guild;
import me.ixvatec.guilds.bukkit.commands.GuildCommand;
import me.ixvatec.guilds.bukkit.commands.admin.GuildAdminCommand;
import me.ixvatec.guilds.bukkit.commands.chat.GuildChatCommand;
import me.ixvatec.guilds.bukkit.manager.GuildsManager;
import me.ixvatec.guilds.bukkit.utils.GuildUtils;
import me.ixvatec.guilds.libs.utils.bukkit.commands.CommandManager;
import me.ixvatec.guilds.libs.utils.bukkit.commands.v2.VCommand;
import me.ixvatec.guilds.libs.utils.bukkit.commands.v2.VCommandManager;
import me.ixvatec.guilds.libs.utils.bukkit.commands.v2.parser.ArgumentParser;

import org.bukkit.OfflinePlayer;

public class GuildCommandManager {

    public GuildCommandManager() {
        VCommandManager manager = new VCommandManager(new GuildCommandError());

        manager.setBuildUsageMessage(false);
        // %name% stands for each command's name, so usage text comes from keys such as
        // guilds.commands.<name>.use.
        manager.setCommandUsage(Guilds.get().getLanguage(), "guilds.commands.%name%.use",
                "guilds.commands.%name%.use");

        // Lets command parameters typed Guild, TagColorEnum or OfflinePlayer be filled from the
        // typed text through these lookups, and all three are added before the commands are
        // registered.
        ArgumentParser.addProvider(Guild.class, GuildsManager::getByNameOrPlayer);
        ArgumentParser.addProvider(TagColorEnum.class, TagColorEnum::getByName);
        ArgumentParser.addProvider(OfflinePlayer.class, GuildUtils::getOfflinePlayerByName);

        CommandManager.register(new VCommand[]{new GuildCommand(), new GuildChatCommand(), new GuildAdminCommand()});
    }

}
