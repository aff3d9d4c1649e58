/*
 * Asks for confirmation before deleting one guild rank. The confirm item deletes the rank, and the
 * cancel item returns to PermissionsMenu. Both items get guild and rank placeholders. Nothing is
 * shown when the viewing player has no guild or is not found among its members.
 */
package me.ixvatec.guilds.bukkit.menu.permissions;

import java.util.ArrayList;
import java.util.List;

import me.ixvatec.guilds.bukkit.Guilds;
import me.ixvatec.guilds.bukkit.api.events.rank.GuildRankDeleteEvent;
import me.ixvatec.guilds.bukkit.api.objects.Guild;
import me.ixvatec.guilds.bukkit.api.objects.GuildPlayer;
import me.ixvatec.guilds.bukkit.api.objects.GuildRank;
import me.ixvatec.guilds.bukkit.manager.GuildsManager;
import me.ixvatec.guilds.bukkit.utils.GuildUtils;
import me.ixvatec.guilds.libs.utils.bukkit.events.Events;
import me.ixvatec.guilds.libs.utils.bukkit.items.ItemBuilder;
import me.ixvatec.guilds.libs.utils.bukkit.menu.MenuBuilder;

import org.bukkit.entity.Player;

public class DeleteRankMenu extends MenuBuilder {

    /**
     * The rank to delete, fixed when the menu is built.
     */
    private final GuildRank guildRank;

    public DeleteRankMenu(Player player, GuildRank guildRank) {
        // The configured slot count is divided by nine with integer division, e.g. 27 gives 3.
        super(player, Guilds.get().getMenuConfig().getInt("guilds.inventory.rank-delete.slot") / 9);
        this.guildRank = guildRank;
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

        items.add(ItemBuilder.parse("guilds.menu.rank-delete.confirm", Guilds.get().getMenuConfig())
                .addPlaceholdersMap(GuildUtils.placeholders(guild, guildRank, null))
                .event(event -> {
                    // A GuildRankDeleteEvent is fired first. When Events.call returns true, the
                    // rank is left untouched and this menu stays open.
                    if(Events.call(new GuildRankDeleteEvent(guild, guildRank, guildPlayer))) {
                        return true;
                    }

                    // Deletion and sync both happen before PermissionsMenu is opened, so that menu
                    // builds its rank list from the guild after the change.
                    guild.deleteRank(guildRank);
                    guild.sync();
                    new PermissionsMenu(player).open();
                    return true;
                }));
        items.add(ItemBuilder.parse("guilds.menu.rank-delete.cancel", Guilds.get().getMenuConfig())
                .addPlaceholdersMap(GuildUtils.placeholders(guild, guildRank, null))
                .event(event -> {
                    new PermissionsMenu(player).open();
                }));

        return items;
    }

    @Override
    public String getTitle() {
        return Guilds.get().getMenuConfig().getString("guilds.inventory.rank-delete.name");
    }
}
