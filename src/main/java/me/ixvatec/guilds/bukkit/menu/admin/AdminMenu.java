/*
 * Builds a paginated administration menu that lists every guild known to GuildsManager, and each
 * guild's item opens AdminGuildMenu for that guild. Layout, title and item templates all come from
 * the menu configuration held in CONFIG. Fixed buttons are taken from the keys under
 * guilds.menu.admin. The per-guild template and the page-turn templates are kept out of that set
 * and used separately.
 */
package me.ixvatec.guilds.bukkit.menu.admin;

import java.util.ArrayList;
import java.util.List;

import me.ixvatec.guilds.bukkit.Guilds;
import me.ixvatec.guilds.bukkit.api.objects.Guild;
import me.ixvatec.guilds.bukkit.manager.GuildsManager;
import me.ixvatec.guilds.bukkit.utils.GuildUtils;
import me.ixvatec.guilds.libs.utils.bukkit.config.ConfigManager;
import me.ixvatec.guilds.libs.utils.bukkit.items.ItemBuilder;
import me.ixvatec.guilds.libs.utils.bukkit.menu.pagination.PaginatedMenuBuilder;

import org.bukkit.entity.Player;

public class AdminMenu extends PaginatedMenuBuilder {

    /**
     * Resolved once, when the class is initialised, and shared by every AdminMenu.
     */
    private static final ConfigManager CONFIG = Guilds.get().getMenuConfig();

    public AdminMenu(Player player) {
        // Integer division by nine turns the configured slot count into the value passed to the
        // superclass, e.g. 54 gives 6 and 50 gives 5.
        super(player, CONFIG.getInt("guilds.inventory.admin.slot") / 9);
    }

    @Override
    public List<Integer> getPaginatedSlots() {
        return CONFIG.getIntegerSplit("guilds.inventory.admin.guilds-slots");
    }

    @Override
    public List<ItemBuilder> getAllPageItems() {
        List<ItemBuilder> items = new ArrayList<>();
        for(Guild guild : GuildsManager.getGuilds()) {
            // Guild placeholders are applied first, then {guildMaster} is replaced with the
            // leader's offline-player name.
            items.add(ItemBuilder.parse("guilds.menu.admin.guild-item", CONFIG)
                    .addPlaceholdersMap(GuildUtils.placeholders(guild))
                    .addReplacement("{guildMaster}", guild.getLeader().getOfflinePlayer().getName())
                    .event(event -> {
                        new AdminGuildMenu(player, guild).open();
                    }));
        }
        return items;
    }

    @Override
    public String getPaginationTitle() {
        return CONFIG.getString("guilds.inventory.admin.name");
    }

    @Override
    public List<ItemBuilder> getGlobalItems() {
        List<ItemBuilder> items = new ArrayList<>();

        // Each direct key under guilds.menu.admin becomes a fixed item, except variable templates,
        // the per-guild template and any item configured at a slot beyond getSlots().
        for(String itemName : CONFIG.getKeys("guilds.menu.admin")) {
            if (itemName.contains("variable"))
                continue;

            if (itemName.equals("guild-item"))
                continue;

            if(CONFIG.getInt("guilds.menu.admin." + itemName + ".slot") > getSlots()) {
                continue;
            }

            items.add(ItemBuilder.parse("guilds.menu.admin." + itemName, Guilds.get().getMenuConfig()));
        }

        return items;
    }

    @Override
    public ItemBuilder getNextPageItem() {
        // The page counters are filled from the superclass's current page and page count each time
        // this is called.
        return ItemBuilder.parse("guilds.menu.admin.variable-next-page", Guilds.get().getMenuConfig()).addReplacement("{currentPage}", String.valueOf(getPage())).addReplacement("{totalPages}", String.valueOf(getPages()));
    }

    @Override
    public ItemBuilder getPreviousPageItem() {
        return ItemBuilder.parse("guilds.menu.admin.variable-previous-page", Guilds.get().getMenuConfig()).addReplacement("{currentPage}", String.valueOf(getPage())).addReplacement("{totalPages}", String.valueOf(getPages()));
    }
}
