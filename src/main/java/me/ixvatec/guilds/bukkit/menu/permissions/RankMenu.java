/*
 * Shows the settings of one guild rank, found by UUID, and lets the viewer toggle its permissions,
 * rename it, edit its tag and change its priority. The viewer can also make the rank the default
 * or go on to delete it. Each key under guilds.menu.rank is checked against several independent
 * tests in turn, so one key can add more than one item. Changes are saved through sync and
 * saveAll, and update() rebuilds the items. Nothing is shown unless the viewer has a guild, is a
 * member and the rank can still be found.
 */
package me.ixvatec.guilds.bukkit.menu.permissions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import me.ixvatec.guilds.bukkit.Guilds;
import me.ixvatec.guilds.bukkit.api.events.rank.GuildRankPermissionEvent;
import me.ixvatec.guilds.bukkit.api.objects.Guild;
import me.ixvatec.guilds.bukkit.api.objects.GuildPlayer;
import me.ixvatec.guilds.bukkit.api.objects.GuildRank;
import me.ixvatec.guilds.bukkit.manager.GuildsManager;
import me.ixvatec.guilds.bukkit.utils.GuildUtils;
import me.ixvatec.guilds.libs.utils.bukkit.config.ConfigManager;
import me.ixvatec.guilds.libs.utils.bukkit.events.Events;
import me.ixvatec.guilds.libs.utils.bukkit.items.ItemBuilder;
import me.ixvatec.guilds.libs.utils.bukkit.menu.MenuBuilder;
import me.ixvatec.guilds.shared.api.enums.PermissionsEnum;

import org.bukkit.entity.Player;

public class RankMenu extends MenuBuilder {
    private final UUID rankUuid;
    /**
     * Shared configuration, resolved when the class is initialised.
     */
    private static final ConfigManager CONFIG = Guilds.get().getMenuConfig();

    public RankMenu(Player player, UUID rankUuid) {
        // Integer division by nine, e.g. 54 gives 6.
        super(player, CONFIG.getInt("guilds.inventory.rank.slot") / 9);
        this.rankUuid = rankUuid;
    }

    @Override
    public List<ItemBuilder> getItems() {
        List<ItemBuilder> items = new ArrayList<>();
        Guild guild = GuildsManager.getByPlayer(player);

        if(guild == null)
            return items;

        GuildPlayer guildPlayer = guild.getMember(player.getUniqueId());

        if(guildPlayer == null)
            return items;

        // The rank is looked up on each build, so update() reflects the changes made by the
        // handlers below.
        GuildRank guildRank = guild.getRank(rankUuid);

        if(guildRank == null)
            return items;

        for(String itemName : CONFIG.getKeys("guilds.menu.rank")) {
            // Keys that are neither templates nor one of the three editing actions are added as
            // plain items; only go-back has a click action.
            if (!itemName.contains("variable") && !itemName.equals("rename-rank") && !itemName.equals("modify-tag") && !itemName.equals("change-priority")) {
                items.add(ItemBuilder.parse("guilds.menu.rank." + itemName, CONFIG).event(event -> {
                    if (itemName.equals("go-back")) {
                        new PermissionsMenu(player).open();
                        return true;
                    }
                    return true;
                }));
            }

            // Permission toggles are skipped for the master rank. They need a key that contains
            // "yes" or "no" and also contains some permission name.
            if((itemName.contains("yes") || itemName.contains("no")) && !guildRank.isMasterRank() && Arrays.stream(PermissionsEnum.values()).anyMatch(permissionsEnum -> itemName.contains(permissionsEnum.getName()))) {
                String[] splitStr = itemName.split("-");
                // The name is the second dash segment, or the second and third joined by a dash
                // when the third is not yes or no. A key a-b-yes gives b, and a-b-c-no gives b-c.
                // A key with fewer than three segments throws ArrayIndexOutOfBoundsException.
                PermissionsEnum permissionsEnum = PermissionsEnum.getByName(splitStr[1] + ((splitStr[2].equals("yes") || splitStr[2].equals("no")) ? "" : "-" + splitStr[2]));

                // Only the variant matching the current state is added: the yes key when the rank
                // has the permission, the no key when it lacks it.
                if(permissionsEnum != null && (guildRank.hasPermission(permissionsEnum) && itemName.contains("yes") || !guildRank.hasPermission(permissionsEnum) && itemName.contains("no"))) {
                    items.add(ItemBuilder.parse("guilds.menu.rank." + itemName, CONFIG).event(event -> {
                        // When Events.call returns true, the permission stays unchanged and an
                        // error message is sent.
                        if(Events.call(new GuildRankPermissionEvent(guild, guildRank, permissionsEnum, guildPlayer))) {
                            player.sendMessage(Guilds.get().getLanguage().getString("guilds.message.error"));
                            return true;
                        }

                        // Toggles the permission in the rank's permission collection, then syncs,
                        // saves and rebuilds the items.
                        if(guildRank.hasPermission(permissionsEnum))
                            guildRank.getPermissions().remove(permissionsEnum);
                        else
                            guildRank.getPermissions().add(permissionsEnum);
                        guild.sync();
                        guild.saveAll();
                        update();
                        return true;
                    }));
                }
            }
            if(itemName.equals("rename-rank") || itemName.equals("modify-tag") || itemName.equals("change-priority")) {
                items.add(ItemBuilder.parse("guilds.menu.rank." + itemName, CONFIG)
                        .addPlaceholdersMap(GuildUtils.placeholders(guild, guildRank, null))
                        .event(event -> {
                            switch(itemName) {
                                case "rename-rank":
                                    guildRank.openRenameRank(player);
                                    break;
                                case "modify-tag":
                                    guildRank.openEditRankTag(player);
                                    break;
                                case "change-priority":
                                    // A left click raises the priority by one. Any other click
                                    // lowers it by one but never below zero, so a right click at 0
                                    // changes nothing. sync and saveAll run on every click
                                    // regardless.
                                    if(event.isLeftClick()) {
                                        guildRank.setPriority(guildRank.getPriority() + 1);
                                        update();
                                    } else if(guildRank.getPriority() > 0) {
                                        guildRank.setPriority(guildRank.getPriority() - 1);
                                        update();
                                    }
                                    guild.sync();
                                    guild.saveAll();
                                    break;
                            }
                            return true;
                        }));
            }

            // A default rank shows two informational items with no click actions. A master rank
            // shows only the item saying it cannot be deleted. Any other rank gets a make-default
            // button and a delete button that opens DeleteRankMenu.
            if(itemName.contains("default-rank")) {
                if(guildRank.isDefaultRank()) {
                    items.add(ItemBuilder.parse("guilds.menu.rank.variable-is-default-rank", CONFIG));
                    items.add(ItemBuilder.parse("guilds.menu.rank.variable-delete-rank-not-possible-is-default", CONFIG));
                    continue;
                }

                if(guildRank.isMasterRank()) {
                    items.add(ItemBuilder.parse("guilds.menu.rank.variable-delete-rank-not-possible-is-master", CONFIG));
                    continue;
                }

                items.add(ItemBuilder.parse("guilds.menu.rank.variable-not-default-rank", CONFIG).event(event -> {
                    // After updateDefault, sync and saveAll, update() rebuilds the items from the
                    // rank's new state.
                    guild.updateDefault(guildRank);
                    guild.sync();
                    guild.saveAll();
                    update();
                    return true;
                }));

                items.add(ItemBuilder.parse("guilds.menu.rank.variable-delete-rank-possible", CONFIG).event((event) -> {
                    new DeleteRankMenu(player, guildRank).open();
                    return true;
                }));
            }
        }

        return items;
    }

    @Override
    public String getTitle() {
        return CONFIG.getString("guilds.inventory.rank.name");
    }

    @Override
    public void onClose() {
    }
}
