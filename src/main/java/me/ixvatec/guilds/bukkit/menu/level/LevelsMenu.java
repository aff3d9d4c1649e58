/*
 * Shows a paginated list of level rewards for the viewing player's guild, one item per reward of
 * every level in GuildLevel.getLevels(). Each item comes from a template keyed by the reward's
 * name and gets guild and reward placeholders. Tag rewards are recoloured to wool, and any reward
 * is swapped for a locked template while the guild is below its level. Fixed buttons come from the
 * non-variable keys under guilds.menu.level, where go-back returns to MainMenu. A player without a
 * guild sees no page items and no fixed buttons.
 */
package me.ixvatec.guilds.bukkit.menu.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import me.ixvatec.guilds.bukkit.Guilds;
import me.ixvatec.guilds.bukkit.api.enums.LevelRewardEnum;
import me.ixvatec.guilds.bukkit.api.enums.TagColorEnum;
import me.ixvatec.guilds.bukkit.api.objects.Guild;
import me.ixvatec.guilds.bukkit.api.objects.GuildLevel;
import me.ixvatec.guilds.bukkit.api.objects.GuildPlayer;
import me.ixvatec.guilds.bukkit.manager.GuildsManager;
import me.ixvatec.guilds.bukkit.menu.MainMenu;
import me.ixvatec.guilds.bukkit.utils.GuildUtils;
import me.ixvatec.guilds.libs.utils.bukkit.config.ConfigManager;
import me.ixvatec.guilds.libs.utils.bukkit.items.ItemBuilder;
import me.ixvatec.guilds.libs.utils.bukkit.menu.pagination.PaginatedMenuBuilder;
import com.cryptomorin.xseries.XMaterial;

import org.bukkit.entity.Player;

public class LevelsMenu extends PaginatedMenuBuilder {

    private static final ConfigManager levelsConfig = Guilds.get().getLevelsConfig();

    public LevelsMenu(Player player) {
        // The configured slot count is divided by nine with integer division, e.g. 45 gives 5.
        super(player, Guilds.get().getMenuConfig().getInt("guilds.inventory.level.slot") / 9);
    }

    @Override
    public List<Integer> getPaginatedSlots() {
        return Guilds.get().getMenuConfig().getIntegerSplit("guilds.inventory.level.level-slots");
    }

    @Override
    public List<ItemBuilder> getAllPageItems() {
        List<ItemBuilder> items = new ArrayList<>();
        Guild guild = GuildsManager.getByPlayer(player);

        if(guild == null)
            return items;

        // Levels are visited in the iteration order of the map from GuildLevel.getLevels(), and
        // rewards in the order of each level's reward map, which sets the order of items across
        // pages.
        for(Map.Entry<Integer, GuildLevel.Level> entryLevel : GuildLevel.getLevels().entrySet()) {
            Integer level = entryLevel.getKey();
            GuildLevel.Level levelInfo = entryLevel.getValue();
            Map<LevelRewardEnum, String> rewards = levelInfo.getRewards();

            for(Map.Entry<LevelRewardEnum, String> entry : rewards.entrySet()) {
                LevelRewardEnum levelReward = entry.getKey();
                String id = entry.getValue();
                String name = "";

                // For a tag reward, id is matched against the part of each tag before its first
                // colon. Tags containing "orange" in any case are dropped, and any remaining match
                // becomes {tag}; otherwise {tag} is empty.
                if(levelReward == LevelRewardEnum.TAG) {
                    name = guild.getTagList(3, player, tag -> tag.split(":")[0].equals(id))
                            .stream()
                            .filter(tag -> !tag.toLowerCase().contains("orange"))
                            .collect(Collectors.toList())
                            .stream()
                            .findAny()
                            .orElse("");
                }

                // The single reward value id fills {percentage}, {length} and {chars} alike, so
                // whichever of these a reward's template uses shows that value.
                ItemBuilder item = ItemBuilder.parse("guilds.menu.level." + levelReward.getName(), Guilds.get().getMenuConfig())
                        .addPlaceholdersMap(GuildUtils.placeholders(guild))
                        .addReplacement("{level}", String.valueOf(level))
                        .addReplacement("{percentage}", id)
                        .addReplacement("{length}", id)
                        .addReplacement("{chars}", id)
                        .addReplacement("{tag}", name);

                if(levelReward == LevelRewardEnum.TAG) {
                    // TagColorEnum.valueOf throws IllegalArgumentException unless id matches a
                    // constant name exactly, so tag reward ids must be written that way.
                    XMaterial material = TagColorEnum.valueOf(id).getWoolMaterial();
                    item = item.type(material.parseMaterial()).data(material.getData());
                }

                // When a reward's level is above the guild's level, the stack built above is
                // replaced by a locked template: the special one for tag or chars rewards, the
                // common one otherwise. For example, a guild at level 3 sees its level 5 rewards
                // locked, while its level 3 rewards stay open.
                if(guild.getLevel().getLevel() < level) {
                    item = item.setItemStack(ItemBuilder.parse(levelReward.isTagOrChars() ? "guilds.menu.level.locked-special-reward" : "guilds.menu.level.locked-common-reward", Guilds.get().getMenuConfig()).get());
                }

                items.add(item);
            }
        }

        return items;
    }

    @Override
    public String getPaginationTitle() {
        return Guilds.get().getMenuConfig().getString("guilds.inventory.level.name");
    }

    @Override
    public List<ItemBuilder> getGlobalItems() {
        List<ItemBuilder> items = new ArrayList<>();
        Guild guild = GuildsManager.getByPlayer(player);

        if(guild == null)
            return items;

        // Fixed buttons appear only when the player is also found as a member of their guild.
        GuildPlayer guildPlayer = guild.getMember(player);

        if(guildPlayer == null)
            return items;

        for(String itemName : Guilds.get().getMenuConfig().getKeys("guilds.menu.level")) {
            if(itemName.contains("variable"))
                continue;

            // Every click returns true; only go-back has an action, which opens MainMenu.
            items.add(ItemBuilder.parse("guilds.menu.level." + itemName, Guilds.get().getMenuConfig()).event(event -> {
                if(itemName.equals("go-back")) {
                    new MainMenu(player).open();
                    return true;
                }
                return true;
            }));
        }

        return items;
    }

    @Override
    public ItemBuilder getNextPageItem() {
        // The page counters come from the superclass's current page and page count.
        return ItemBuilder.parse("guilds.menu.level.variable-next-page", Guilds.get().getMenuConfig()).addReplacement("{currentPage}", String.valueOf(getPage())).addReplacement("{totalPages}", String.valueOf(getPages()));
    }

    @Override
    public ItemBuilder getPreviousPageItem() {
        return ItemBuilder.parse("guilds.menu.level.variable-previous-page", Guilds.get().getMenuConfig()).addReplacement("{currentPage}", String.valueOf(getPage())).addReplacement("{totalPages}", String.valueOf(getPages()));
    }
}
