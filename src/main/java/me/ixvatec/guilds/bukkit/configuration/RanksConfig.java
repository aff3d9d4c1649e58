/*
 * Creates the ranks file with four default guild ranks, from master down to member, each written
 * through addRank, then saves it.
 */
package me.ixvatec.guilds.bukkit.configuration;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import me.ixvatec.guilds.bukkit.Guilds;
import me.ixvatec.guilds.libs.utils.bukkit.config.ConfigManager;
import me.ixvatec.guilds.shared.api.enums.PermissionsEnum;

import org.bukkit.configuration.file.YamlConfiguration;

public class RanksConfig extends ConfigManager {

    public RanksConfig() {
        super("ranks");

        YamlConfiguration yml = getYml();

        yml.options().header(Guilds.get().getDescription().getName() + " v" + Guilds.get().getDescription().getVersion() + " made by " + Guilds.get().getDescription().getAuthors() + ".\n" +
                "Dependencies: " + Guilds.get().getDescription().getDepend() + ".\n" +
                "SoftDependencies: " + Guilds.get().getDescription().getSoftDepend() + ".\n" +
                "Read the wiki for more info: https://wiki.plugin-maker.example/guilds\n" +
                "Join my discord for support: https://plugin-maker.example/discord\n");

        // Master takes every PermissionsEnum value, so a new permission constant goes to it
        // without edits here; priorities fall 6, 4, 2, 0 from master to member.
        addRank("master", "Guild Master", Arrays.asList(PermissionsEnum.values()), 6, false, true);
        addRank("admin", "Guild Admin", Arrays.asList(PermissionsEnum.RANKS, PermissionsEnum.FINDER, PermissionsEnum.CHAT, PermissionsEnum.KICK, PermissionsEnum.MUTE, PermissionsEnum.INVITE, PermissionsEnum.LOG, PermissionsEnum.STATS, PermissionsEnum.DISCORD), 4, false, false);
        addRank("mod", "Guild Mod", Arrays.asList(PermissionsEnum.CHAT, PermissionsEnum.KICK, PermissionsEnum.INVITE, PermissionsEnum.LOG, PermissionsEnum.STATS), 2, false, false);
        // Member is the only rank flagged default, and master is the only one flagged master.
        addRank("member", "Member", Collections.emptyList(), 0, true, false);

        yml.options().copyDefaults(true);

        save();
    }

    /**
     * Writes five entries for one rank under guilds.ranks.<rankName>. and stores permissions by
     * their names rather than as enum constants; e.g. addRank("mod", ...) yields
     * guilds.ranks.mod.priority = 2 and a list of five permission names.
     */
    public void addRank(String rankName, String displayName, List<PermissionsEnum> permissions, int priority, boolean isDefault, boolean isMaster) {
        String path = "guilds.ranks." + rankName + ".";

        add(path + "displayName", displayName);
        add(path + "permissions", permissions.stream().map(PermissionsEnum::getName).collect(Collectors.toList()));
        add(path + "priority", priority);
        add(path + "default", isDefault);
        add(path + "master", isMaster);
    }

}
