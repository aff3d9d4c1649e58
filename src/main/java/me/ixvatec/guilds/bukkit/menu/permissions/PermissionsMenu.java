/*
 * Lists a guild's ranks as paginated items, highest priority first, and each one opens RankMenu
 * for its rank. A create button starts a new rank through an anvil text prompt. Rank item
 * materials are cycled from a comma-separated configuration list, while name, lore and enchantment
 * share one template. Fixed buttons come from the non-variable keys under guilds.menu.permissions,
 * where go-back opens GuildSettingsMenu. Rank creation fires GuildRankCreateEvent and, when it
 * goes through, reopens this menu.
 */
package me.ixvatec.guilds.bukkit.menu.permissions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.ixvatec.guilds.bukkit.Guilds;
import me.ixvatec.guilds.bukkit.api.events.rank.GuildRankCreateEvent;
import me.ixvatec.guilds.bukkit.api.objects.Guild;
import me.ixvatec.guilds.bukkit.api.objects.GuildPlayer;
import me.ixvatec.guilds.bukkit.api.objects.GuildRank;
import me.ixvatec.guilds.bukkit.manager.GuildsManager;
import me.ixvatec.guilds.bukkit.menu.settings.GuildSettingsMenu;
import me.ixvatec.guilds.bukkit.utils.GuildUtils;
import me.ixvatec.guilds.libs.anvilgui.AnvilGUI;
import me.ixvatec.guilds.libs.utils.bukkit.events.Events;
import me.ixvatec.guilds.libs.utils.bukkit.items.ItemBuilder;
import me.ixvatec.guilds.libs.utils.bukkit.menu.pagination.PaginatedMenuBuilder;
import com.cryptomorin.xseries.XMaterial;

import org.bukkit.entity.Player;

public class PermissionsMenu extends PaginatedMenuBuilder {

    public PermissionsMenu(Player player) {
        // Integer division by nine, e.g. 54 gives 6.
        super(player, Guilds.get().getMenuConfig().getInt("guilds.inventory.permissions.slot") / 9);
    }

    @Override
    public List<Integer> getPaginatedSlots() {
        return Guilds.get().getMenuConfig().getIntegerSplit("guilds.inventory.permissions.rank-slots");
    }

    @Override
    public List<ItemBuilder> getAllPageItems() {
        List<ItemBuilder> items = new ArrayList<>();
        Guild guild = GuildsManager.getByPlayer(player);

        if(guild == null)
            return items;

        // The ranks are copied into a new list, so sorting does not reorder the guild's own
        // collection.
        List<GuildRank> ranks = new ArrayList<>(guild.getRanks());

        // Sorts descending by priority, because comparing rank2 to rank1 puts priority 5 before
        // priority 2. List.sort is stable, so tied ranks keep their earlier relative order.
        ranks.sort((rank1, rank2) -> Integer.compare(rank2.getPriority(), rank1.getPriority()));

        List<String> rankItems = new ArrayList<>();

        // Every comma-separated entry passes the size check and is kept in order, so the list
        // mirrors the configured string.
        for(String rankItem : Guilds.get().getMenuConfig().getString("guilds.inventory.permissions.rank-items").split(",")) {
            if(rankItems.size() <= Guilds.get().getMenuConfig().getString("guilds.inventory.permissions.rank-items").split(",").length)
                rankItems.add(rankItem);
        }

        int rankItemIndex = 0;
        for(GuildRank guildRank : ranks) {
            // Entries are reused in a cycle: with two entries and three ranks, indices 0, 1 and 2
            // pick entries 0, 1 and 0.
            String rankItem = rankItems.get(rankItemIndex % rankItems.size());

            // Each entry must be a material, a dash and an integer. An entry without a dash throws
            // ArrayIndexOutOfBoundsException, and a non-numeric second part throws
            // NumberFormatException.
            String[] materialAndData = rankItem.split("-");

            items.add(new ItemBuilder(materialAndData[0], Integer.parseInt(materialAndData[1]))
                    .data(Integer.parseInt(materialAndData[1]))
                    .name(Guilds.get().getMenuConfig().getString("guilds.menu.permissions.variable-rank.name"))
                    .lore(Guilds.get().getMenuConfig().getList("guilds.menu.permissions.variable-rank.lore"))
                    .setEnchanted(Guilds.get().getMenuConfig().getBoolean("guilds.menu.permissions.variable-rank.enchanted"))
                    .addPlaceholdersMap(GuildUtils.placeholders(guild, guildRank, null))
                    .event(event -> {
                        // The rank's UUID is passed instead of the object, so RankMenu looks the
                        // rank up again from the guild.
                        new RankMenu(player, guildRank.getUuid()).open();
                        return true;
                    }));

            rankItemIndex++;
        }

        return items;
    }

    @Override
    public String getPaginationTitle() {
        return Guilds.get().getMenuConfig().getString("guilds.inventory.permissions.name");
    }

    @Override
    public List<ItemBuilder> getGlobalItems() {
        List<ItemBuilder> items = new ArrayList<>();
        Guild guild = GuildsManager.getByPlayer(player);

        if(guild == null)
            return items;

        GuildPlayer guildPlayer = guild.getMember(player);

        if(guildPlayer == null)
            return items;

        // This is true once the guild has six or more ranks. It selects the not-available template
        // and stops the prompt from opening.
        boolean rankLimitReached = guild.getRanks().size() > 5;

        for(String itemName : Guilds.get().getMenuConfig().getKeys("guilds.menu.permissions")) {
            // Each key starting with this prefix adds the create button. Such keys also contain
            // "variable", so the generic step below skips them.
            if(itemName.startsWith("variable-create-rank-")) {
                items.add(ItemBuilder.parse("guilds.menu.permissions.variable-create-rank-" + (rankLimitReached ? "not-" : "") + "available", Guilds.get().getMenuConfig()).event(event -> {
                    if(!rankLimitReached) {
                        new AnvilGUI.Builder()
                                .onClick((slot, stateSnapshot) -> {
                                    // Only clicks on the output slot are handled; any other click
                                    // returns no actions.
                                    if(slot != AnvilGUI.Slot.OUTPUT)
                                        return Collections.emptyList();

                                    String output = stateSnapshot.getText();

                                    // Names are compared exactly and case-sensitively. A duplicate
                                    // sends a chat message and replaces the input text instead of
                                    // closing the prompt.
                                    if(guild.getRanks().stream().anyMatch(rank -> rank.getName().equals(output))) {
                                        player.sendMessage(Guilds.get().getLanguage().getString("guilds.menu.rank-name.already-exist.chat"));

                                        return Collections.singletonList(AnvilGUI.ResponseAction.replaceInputText(Guilds.get().getLanguage().getString("guilds.menu.rank-name.already-exist.gui")));
                                    }

                                    // When Events.call returns true for the create event, no rank
                                    // is created and the prompt closes after an error message.
                                    if(Events.call(new GuildRankCreateEvent(guild, guildPlayer, output))) {
                                        player.sendMessage(Guilds.get().getLanguage().getString("guilds.message.error"));
                                        return Collections.singletonList(AnvilGUI.ResponseAction.close());
                                    }

                                    // The rank is created and this menu is reopened before the
                                    // close action is returned to the anvil.
                                    guild.createRank(output);
                                    open();
                                    return Collections.singletonList(AnvilGUI.ResponseAction.close());
                                })
                                .text(Guilds.get().getLanguage().getString("guilds.message.enter-new-name"))
                                .itemLeft(new ItemBuilder(XMaterial.DIAMOND).get())
                                .plugin(Guilds.get())
                                .open(player);
                    }
                    return true;
                }));
            }
            if(itemName.contains("variable"))
                continue;

            // Only go-back has an action; every click returns true.
            items.add(ItemBuilder.parse("guilds.menu.permissions." + itemName, Guilds.get().getMenuConfig()).event(event -> {
                if(itemName.equals("go-back")) {
                    new GuildSettingsMenu(player).open();
                    return true;
                }
                return true;
            }));
        }

        return items;
    }

    @Override
    public ItemBuilder getNextPageItem() {
        return ItemBuilder.parse("guilds.menu.permissions.variable-next-page", Guilds.get().getMenuConfig()).addReplacement("{currentPage}", String.valueOf(getPage())).addReplacement("{totalPages}", String.valueOf(getPages()));
    }

    @Override
    public ItemBuilder getPreviousPageItem() {
        return ItemBuilder.parse("guilds.menu.permissions.variable-previous-page", Guilds.get().getMenuConfig()).addReplacement("{currentPage}", String.valueOf(getPage())).addReplacement("{totalPages}", String.valueOf(getPages()));
    }
}
