/*
 * Builds a paginated menu of tag colours for the player's guild. getAllPageItems makes one item
 * per colour from the guild's tag lists, and these fill the configured paginated slots.
 * getGlobalItems adds the fixed buttons. Keys containing "variable", such as the colour item
 * template and the next and previous page buttons, are skipped by the global buttons and used on
 * their own. Choosing a colour runs the guild tagcolor command as the player.
 */
package me.ixvatec.guilds.bukkit.menu.tag;

import java.util.ArrayList;
import java.util.List;

import me.ixvatec.guilds.bukkit.Guilds;
import me.ixvatec.guilds.bukkit.api.enums.TagColorEnum;
import me.ixvatec.guilds.bukkit.api.objects.Guild;
import me.ixvatec.guilds.bukkit.manager.GuildsManager;
import me.ixvatec.guilds.bukkit.menu.settings.GuildSettingsMenu;
import me.ixvatec.guilds.libs.utils.bukkit.config.ConfigManager;
import me.ixvatec.guilds.libs.utils.bukkit.items.ItemBuilder;
import me.ixvatec.guilds.libs.utils.bukkit.menu.pagination.PaginatedMenuBuilder;

import org.bukkit.entity.Player;

public class TagColorMenu extends PaginatedMenuBuilder {
    /**
     * Held from class initialisation and shared by all instances of this menu.
     */
    private static final ConfigManager CONFIG = Guilds.get().getMenuConfig();

    public TagColorMenu(Player player) {
        // Divided by 9 as in the other menus, e.g. 45 gives 5.
        super(player, CONFIG.getInt("guilds.inventory.tag-color.slot") / 9);
    }

    @Override
    public List<Integer> getPaginatedSlots() {
        // The slots that page items fill, taken from the tag-slots config entry.
        return CONFIG.getIntegerSplit("guilds.inventory.tag-color.tag-slots");
    }

    @Override
    public List<ItemBuilder> getAllPageItems() {
        final List<ItemBuilder> items = new ArrayList<>();
        final Guild guild = GuildsManager.getByPlayer(this.player);
        if (guild == null) return items;
        if (guild.getMember(this.player) == null) {
            return items;
        }

        // These three lists are used in parallel by index: 1 gives the texts, 2 the colour names
        // and 3 the coloured display names. Texts and names must be at least as long as colors,
        // or get(i) throws.
        final List<String> texts = guild.getTagList(1, this.player);
        final List<String> colors = guild.getTagList(2, this.player);
        final List<String> names = guild.getTagList(3, this.player);

        // The loop runs over colors, so one item is made per colour. Each click lambda captures
        // its own color value, e.g. colors.get(0) = X gives the command "guild tagcolor X".
        for (int i = 0; i < colors.size(); i++) {
            final String color = colors.get(i);
            final String text = texts.get(i);

            // {tag} shows the text in upper case when guilds.settings.guild-tag.uppercase is true
            // in the main config; {color} shows the matching entry from names.
            ItemBuilder item = ItemBuilder.parse("guilds.menu.tag-color.variable-tag-color-item", CONFIG)
                    .addReplacement("{tag}", Guilds.get().getMainConfig().getBoolean("guilds.settings.guild-tag.uppercase") ? text.toUpperCase() : text)
                    .addReplacement("{color}", names.get(i))
                    .event(e -> {
                        this.player.performCommand("guild tagcolor " + color);
                        return true;
                    });

            // With INK_SAC (legacy INK_SACK) the item stack becomes that colour's dye. The colour must
            // match a TagColorEnum constant name, or valueOf throws IllegalArgumentException.
            if (CONFIG.getString("guilds.menu.tag-color.variable-tag-color-item.material").startsWith("INK_SAC")) {
                // The result of setItemStack is kept in item, so the dye replaces the configured
                // material before the item is added.
                item = item.setItemStack(TagColorEnum.valueOf(color).getDyeMaterial().parseItem());
            }

            items.add(item);
        }

        return items;
    }

    @Override
    public String getPaginationTitle() {
        return CONFIG.getString("guilds.inventory.tag-color.name");
    }

    @Override
    public List<ItemBuilder> getGlobalItems() {
        final List<ItemBuilder> items = new ArrayList<>();
        final Guild guild = GuildsManager.getByPlayer(this.player);
        // Same guard as the page items: no guild or no membership leaves the fixed buttons out as
        // well.
        if (guild == null) return items;
        if (guild.getMember(this.player) == null) {
            return items;
        }

        CONFIG.getKeys("guilds.menu.tag-color").forEach(key -> {
            if (key.contains("variable")) return;

            items.add(ItemBuilder.parse("guilds.menu.tag-color." + key, Guilds.get().getMenuConfig())
                    .event(e -> {
                        // Only go-back-tag has a click action, returning to the guild settings
                        // menu; other fixed buttons do nothing when clicked.
                        if (key.equals("go-back-tag")) {
                            new GuildSettingsMenu(this.player).open();
                        }

                        return true;
                    }));
        });

        return items;
    }

    @Override
    public ItemBuilder getNextPageItem() {
        // The page buttons come from their own "variable" entries, which is why getGlobalItems
        // skips those keys.
        return ItemBuilder.parse("guilds.menu.tag-color.variable-next-page", Guilds.get().getMenuConfig());
    }

    @Override
    public ItemBuilder getPreviousPageItem() {
        return ItemBuilder.parse("guilds.menu.tag-color.variable-previous-page", Guilds.get().getMenuConfig());
    }
}
