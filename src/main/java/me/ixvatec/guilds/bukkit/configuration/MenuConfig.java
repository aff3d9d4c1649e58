/*
 * Builds the plugin's menu configuration file, with the inventory titles and sizes, slot layouts
 * and every button item its GUI menus read. All the work happens in the constructor. It writes a
 * header taken from the plugin description, then registers the inventory and slot-list entries
 * through add(). After that it stores each button under guilds.menu.<menu>.<id> or
 * guilds.menu-games.<id> through saveItem or ItemBuilder, but only when isFirstTime() is true.
 * Each permission toggle expands into yes and no label and switch entries. The closing
 * copyDefaults and save calls write the file, so every helper call has to come before them.
 */
package me.ixvatec.guilds.bukkit.configuration;

import java.util.Arrays;
import java.util.List;

import me.ixvatec.guilds.bukkit.Guilds;
import me.ixvatec.guilds.libs.utils.bukkit.config.ConfigManager;
import me.ixvatec.guilds.libs.utils.bukkit.items.ItemBuilder;
import com.cryptomorin.xseries.XMaterial;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Declares no fields of its own. Everything it writes goes into the YamlConfiguration from
 * getYml() and is saved through the ConfigManager methods it inherits.
 */
public class MenuConfig extends ConfigManager {

    /**
     * Constructing the object fills the menu file and saves it in one go. New entries must be
     * added above the copyDefaults and save calls at the end, or they will not be part of that
     * save.
     */
    public MenuConfig() {
        // Passes the name "menu" to ConfigManager, which supplies the getYml(), add(), saveItem(),
        // isFirstTime() and save() methods used throughout this class.
        super("menu");

        YamlConfiguration yml = this.getYml();

        // The header is assembled from the running plugin's Bukkit description and ends with two
        // fixed support lines. getAuthors, getDepend and getSoftDepend return lists, so string
        // concatenation prints them in List form, for example "[first, second]" for two authors.
        yml.options().header(Guilds.get().getDescription().getName() + " v" + Guilds.get().getDescription().getVersion() +
                " made by " + Guilds.get().getDescription().getAuthors() + ".\n" +
                "Dependencies: " + Guilds.get().getDescription().getDepend() + ".\n" +
                "SoftDependencies: " + Guilds.get().getDescription().getSoftDepend() + ".\n" +
                "Read the wiki for more info: https://wiki.guilds-plugin.example/guilds\n" +
                "Join my discord for support: https://guilds-plugin.example/discord\n");

        // Each call writes two keys under guilds.inventory.<key>. For example, "home" gets name
        // "&8Guild" and slot 45. Every number passed in this block is 27, 36, 45 or 54, all
        // multiples of nine.
        this.addInvConfig("home", "&8Guild", 45);
        this.addInvConfig("home-no-guild", "&8Guild", 27);
        this.addInvConfig("level", "&8Guild Leveling Rewards", 54);
        this.addInvConfig("gsettings", "&8Guild Settings", 36);
        this.addInvConfig("tag-color", "&8Guild Tag Color", 36);
        this.addInvConfig("games", "&8Select Guild Games", 36);
        this.addInvConfig("psettings", "&8Personal Guild Settings", 36);
        this.addInvConfig("finder", "&8Guild Finder", 54);
        this.addInvConfig("permissions", "&8Permission Menu", 45);
        this.addInvConfig("admin", "&8Admin Menu - Guilds", 54);
        // The {guildName} here and the {player} below are stored as literal text inside the title
        // string.
        this.addInvConfig("admin-guild", "&8Admin Menu - Guild {guildName}", 54);
        this.addInvConfig("admin-member", "&8Admin Menu - Player {player}", 27);
        this.addInvConfig("rank", "&8Rank Menu", 54);
        this.addInvConfig("rank-delete", "&8Delete Rank Menu", 27);

        // Slot lists are stored as single comma-separated strings. players-slots runs 27 to 44,
        // which is 18 slots. It sits below the separator row 9 to 17 and does not include the page
        // buttons the home menu places at 18 and 26.
        this.add("guilds.inventory.home.players-slots", "27,28,29,30,31,32,33,34,35,36,37,38,39,40,41,42,43,44");
        this.add("guilds.inventory.home.separator-slots", "9,10,11,12,13,14,15,16,17");
        // Covers slots 0 to 44, leaving 45 to 53 free. The level menu's previous, go-back and next
        // buttons below use 45, 49 and 53 in that free range.
        this.add("guilds.inventory.level.level-slots", "0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39,40,41,42,43,44");
        // Two runs of seven, 10 to 16 and 19 to 25, for 14 slots in total. The tag-color buttons
        // use 27, 31 and 35, outside both runs.
        this.add("guilds.inventory.tag-color.tag-slots", "10,11,12,13,14,15,16,19,20,21,22,23,24,25");
        this.add("guilds.inventory.games.game-slots", "10,11,12,13,14,15,16,19,20,21,22,23,24,25,28,29,30,31,32,33,34,35");
        // Covers slots 0 to 35, which is 36 slots. The finder's sort, games, size and page buttons
        // use 39, 40, 41, 45, 49 and 53, all above that range.
        this.add("guilds.inventory.finder.guilds-slots", "0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35");
        // Covers slots 0 to 44. The admin menu's page buttons at 45 and 53 lie just past it.
        this.add("guilds.inventory.admin.guilds-slots", "0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39,40,41,42,43,44");
        this.add("guilds.inventory.admin-guild.separator-slots", "9,10,11,12,13,14,15,16,17");
        // Runs 27 to 53, which is 27 slots. The separator sits on 9 to 17, and the page buttons at
        // 18 and 26 fall between the two.
        this.add("guilds.inventory.admin-guild.members-slots", "27,28,29,30,31,32,33,34,35,36,37,38,39,40,41,42,43,44,45,46,47,48,49,50,51,52,53");
        // Both this list and rank-items have six entries. Each rank-items entry is a material name
        // and a number joined by a hyphen.
        this.add("guilds.inventory.permissions.rank-slots", "10,11,12,13,14,15");
        this.add("guilds.inventory.permissions.rank-items", "EMERALD-0,DIAMOND-0,GOLD_INGOT-0,IRON_INGOT-0,REDSTONE_BLOCK-0,INK_SAC-3");

        // ON and OFF text. The guild-shown-in-finder lore further down carries a {status}
        // placeholder on its "Currently:" line.
        this.add("guilds.inventory.gsettings.status.on", "&aON");
        this.add("guilds.inventory.gsettings.status.off", "&cOFF");

        // The arguments after the material are the display name and then any number of lore lines.
        // This one is stored at guilds.menu.home.invite-player with slot 0.
        this.addMenuItem("invite-player", "home", 0,  XMaterial.BOOK,
                "&aInvite Player",
                "&7Click here to invite a player to",
                "&7your Guild.");
        this.addMenuItem("guild-information", "home", 1,  XMaterial.PAINTING,
                "&aGuild Information",
                "&7Name: &6{guildName}",
                "&7Rank: &6{rankDisplayName}",
                "&7Members: &6{players}&b/&6{maxPlayers}");
        this.addMenuItem("guild-settings", "home", 2, XMaterial.COMPARATOR,
                "&aGuild Settings",
                "&7Edit settings such as your tag,",
                "&7permissions and guild finder",
                "&7options",
                "",
                "&eClick to configure!");
        // "{quest_tiers}" takes up a whole lore line of its own, between the description and the
        // reward lines.
        this.addMenuItem("guild-quest", "home", 3, XMaterial.ENCHANTED_BOOK,
                "&aWeekly Guild Quest",
                "&eTo complete the quest, Guild Members",
                "&eneed to complete Challenges in any",
                "&egame!",
                "{quest_tiers}",
                "",
                "&7Reward: &2{quest_next_reward} Guild Experience",
                "&eResets in: {quest_next_reset}");
        // The progress line keeps four placeholders in one lore string: {currentLevel},
        // {progressBar}, {nextLevel} and the experience line after it.
        this.addMenuItem("guild-leveling", "home", 4, XMaterial.BREWING_STAND,
                "&aGuild Leveling",
                "&7Guild Level: &6{level}",
                "&6{currentLevel} &6{progressBar} &6{nextLevel}",
                "&6Exp until next level: &6{requiredXp} &7(&6{percentage}%&7)");
        this.addMenuItem("guild-achievements", "home", 5, XMaterial.DIAMOND,
                "&aGuild Achievements",
                "&7Not available yet!");
        // This overload takes the lore as a List plus a head texture string. Like the others, it
        // writes only on the first run.
        this.addMenuItem("guild-discord", "home", 6,  XMaterial.PLAYER_HEAD,
                "&aGuild Discord",
                Arrays.asList("&7Your Guild has a Discord",
                        "&7server that Guild Members",
                        "&7can join.",
                        "",
                        "&eClick to view Invite Link", "&eRight-click to modify"),
                "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvN2RhOTQ0OWNlYTEyMTE5YzIyY2E1YjkzYzI4Y2JlOWRmMzE1MjFjYTE1OWE1ZWE1ZmFhNWZmYjVhMTc4MGY1NyJ9fX0=");
        // Together with the items above, this fills home slots 0 to 7, the first row above the
        // separator slots 9 to 17.
        this.addMenuItem("guild-finder", "home", 7,  XMaterial.PAPER,
                "&aGuild Finder",
                "&7Find a Guild you can join based",
                "&7on your favorite games.",
                "",
                "&eClick to browse!");

        // Slot -1 is given to entries with no fixed position. Its name " " is a single space, and
        // no lore strings follow, so the lore varargs arrive as an empty array.
        this.addMenuItem("variable-separator", "home", -1, XMaterial.LIME_STAINED_GLASS_PANE, " ");
        // Next page sits at 26 and previous page at 18. Both are outside the separator row 9 to 17
        // and the player slots 27 to 44.
        this.addMenuItem("variable-next-page", "home", 26,  XMaterial.ARROW,
                "&aNext Page",
                "&eLEFT CLICK &7to go to the",
                "&7next page",
                "&eRIGHT CLICK &7to go to",
                "&7the last page",
                "&7Page {currentPage}/{totalPages}");
        this.addMenuItem("variable-previous-page", "home", 18,  XMaterial.ARROW,
                "&aPrevious Page",
                "&eLEFT CLICK &7to go to the",
                "&7previous page",
                "&eRIGHT CLICK &7to go to",
                "&7the first page",
                "&7Page {currentPage}/{totalPages}");
        // Has slot -1 like the separator. Its lore mirrors the admin-guild member item further
        // down, minus the closing click line.
        this.addMenuItem("variable-player-item", "home", -1,  XMaterial.PLAYER_HEAD,
                "&7{player}",
                "&7Guild Rank: &b{rankDisplayName}",
                "&7Member Since: &b{joinDate}",
                "&7Last Online: &b{lastOnline}");

        // This item and create-guild-no-permission are both given slot 11 in home-no-guild, so
        // that slot has two alternative items.
        this.addMenuItem("create-guild", "home-no-guild", 11,  XMaterial.OAK_SIGN,
                "&aCreate Guild",
                "&7Click here to create",
                "&7a new guild.");
        this.addMenuItem("create-guild-no-permission", "home-no-guild", 11,  XMaterial.OAK_SIGN,
                "&cCreate Guild",
                "&7Only players with &aVIP&6+ &7or",
                "&7higher can create guilds, but",
                "&7anybody can join them.");
        // The same id "guild-finder" is also used in home. The menu segment keeps the two apart,
        // as guilds.menu.home.guild-finder and guilds.menu.home-no-guild.guild-finder.
        this.addMenuItem("guild-finder", "home-no-guild", 15,  XMaterial.PAPER,
                "&aGuild Finder",
                "&7Find a Guild you can join based",
                "&7on your favorite games.",
                "",
                "&eClick to browse!");

        // The gsettings items fill slots 10 to 16 of the second row, with the go-back button below
        // at 31.
        this.addMenuItem("guild-tag", "gsettings", 10, XMaterial.NAME_TAG,
                "&aGuild Tag",
                "&7Changes the tag next to your",
                "&7guild members' names.",
                "",
                "&eClick to edit!");
        this.addMenuItem("guild-tag-color", "gsettings", 11, XMaterial.RED_DYE,
                "&aGuild Tag Color",
                "&7Changes the color of the tag",
                "&7next to your guild members'",
                "&7names.",
                "",
                "&eClick to view available colors!");
        this.addMenuItem("guild-permissions", "gsettings", 12, XMaterial.COMPARATOR,
                "&aGuild Permissions",
                "&7Modify your guild's ranks",
                "&7their permissions.",
                "",
                "&eClick to edit!");
        // The {status} placeholder on the "Currently:" line matches the ON and OFF strings
        // registered earlier under gsettings.status.
        this.addMenuItem("guild-shown-in-finder", "gsettings", 13, XMaterial.SUNFLOWER,
                "&aShown in guild Finder",
                "&7Whether or not players can find",
                "&7the guild in Guild Finder and",
                "&7request to join.",
                "&7Currently: {status}",
                "",
                "&eClick to toggle!");
        this.addMenuItem("guild-games", "gsettings", 14, XMaterial.COMPASS,
                "&aGuild Games",
                "&7Changes the Guild's list of",
                "&7games used in the Guild Finder.",
                "",
                "&eClick to pick games!");
        this.addMenuItem("guild-description", "gsettings", 15,  XMaterial.BOOK,
                "&aGuild Description",
                "&7Changes the Guild's description",
                "&7as shown in Guild Finder.",
                "",
                "&eClick to edit!");
        this.addMenuItem("guild-personal-settings", "gsettings", 16,  XMaterial.ORANGE_DYE,
                "&aPersonal Guild Settings",
                "&7Modify your personal",
                "&7guild settings.",
                "",
                "&eClick to edit!");
        // Only a name is given, so the lore array is empty.
        this.addMenuItem("go-back-settings", "gsettings", 31,  XMaterial.ARROW,
                "&aGo back");

        // With three nulls, Java picks the overload taking a List and a texture, because it
        // matches seven arguments without varargs. Name, lore and texture all reach ItemBuilder as
        // null. The same applies to locked-common-reward.
        this.addMenuItem("locked-special-reward", "level", -1,  XMaterial.CLAY_BALL,
                null, null, null);
        this.addMenuItem("locked-common-reward", "level", -1,  XMaterial.GRAY_DYE,
                null, null, null);
        // {percentage} appears in both the name and the lore. The trailing "Unlocked at level
        // {level}" line is shared with the other level rewards.
        this.addMenuItem("double-xp", "level", -1,  XMaterial.CYAN_DYE,
                "&3{percentage}% Double Exp",
                "&7Whenever a Guild Member",
                "&7plays a game, they have a",
                "&3{percentage}% &7chance of getting",
                "&7Double Exp for the entire",
                "&7game.",
                "",
                "&eUnlocked at level {level}");
        this.addMenuItem("double-coins", "level", -1,  XMaterial.GOLD_NUGGET,
                "&6{percentage}% Double Coins",
                "&7Whenever a Guild Member",
                "&7plays a game, they have a",
                "&6{percentage}% &7chance of getting",
                "&7Double Coins every time",
                "&7they gain coins.",
                "",
                "&eUnlocked at level {level}");
        // Here {tag} opens the name and also leads a lore line.
        this.addMenuItem("tag", "level", -1,  XMaterial.LIGHT_GRAY_WOOL,
                "{tag} Guild Tag",
                "&7Guild Members can have a",
                "{tag} &7Guild Tag",
                "&7displayed next to their",
                "&7username in lobbies!.",
                "",
                "&eUnlocked at level {level}");
        this.addMenuItem("chars", "level", -1,  XMaterial.OAK_SIGN,
                "&7Special Characters in Guild Tag",
                "&7The Guild Tag can include",
                "&7the following special",
                "&7characters: {chars}",
                "",
                "&eUnlocked at level {level}");
        this.addMenuItem("tag-length", "level", -1,  XMaterial.OAK_SIGN,
                "&7Guild Tag Length",
                "&7The Guild Tag's maximum",
                "&7length is increased to {length}",
                "&7characters.",
                "",
                "&eUnlocked at level {level}");
        // The level menu's page buttons carry only a name. Their slots 45 and 53 are outside
        // level-slots 0 to 44.
        this.addMenuItem("variable-previous-page", "level", 45,  XMaterial.ARROW,
                "&aPrevious Page");
        this.addMenuItem("variable-next-page", "level", 53,  XMaterial.ARROW,
                "&aNext Page");
        this.addMenuItem("go-back", "level", 49,  XMaterial.ARROW,
                "&aGo Back",
                "&7To Guild");

        // The tag-color item has slot -1 and INK_SAC as its material. Its name is the bare {color}
        // placeholder.
        this.addMenuItem("variable-tag-color-item", "tag-color", -1, XMaterial.INK_SAC,
                "{color}",
                "&7Preview: {tag}",
                "",
                "&eClick to pick this color!");
        // The tag-color page buttons use 27 and 35, with go-back at 31 between them. All three are
        // outside tag-slots.
        this.addMenuItem("variable-previous-page", "tag-color", 27, XMaterial.ARROW,
                "&aPrevious Page");
        this.addMenuItem("variable-next-page", "tag-color", 35, XMaterial.ARROW,
                "&aNext Page");
        this.addMenuItem("go-back-tag", "tag-color", 31,  XMaterial.ARROW,
                "&aGo back",
                "&7To Guild Settings");

        // Each personal setting has a label slot and a switch slot nine below it. This label is at
        // 12 and its on and off switches are at 21, since 12 + 9 = 21.
        this.addMenuItem("guild-chat-visibility", "psettings", 12,  XMaterial.PAPER,
                "&aGuild Chat Visibility",
                "&7Toggles ability to see guild",
                "&7chat.");
        // The -on and -off entries share slot 21. They differ only in dye material, name colour
        // and the disable or enable hint.
        this.addMenuItem("guild-chat-visibility-on", "psettings", 21,  XMaterial.LIME_DYE,
                "&aGuild Chat Visibility",
                "&7Click to disable!");
        this.addMenuItem("guild-chat-visibility-off", "psettings", 21,  XMaterial.GRAY_DYE,
                "&cGuild Chat Visibility",
                "&7Click to enable!");

        // The notifications label is at 13, so its on and off switches are at 22, since 13 + 9 =
        // 22.
        this.addMenuItem("guild-notifications", "psettings", 13,  XMaterial.OAK_DOOR,
                "&aGuild Notifications",
                "&7Receive messages when your",
                "&7fellow guild members log in or",
                "&7out.");
        this.addMenuItem("guild-notifications-on", "psettings", 22,  XMaterial.LIME_DYE,
                "&aGuild Notifications",
                "&7Click to disable!");
        this.addMenuItem("guild-notifications-off", "psettings", 22,  XMaterial.GRAY_DYE,
                "&cGuild Notifications",
                "&7Click to enable!");
        // Slot 35 is the last slot of the 36-slot psettings entry registered above.
        this.addMenuItem("go-back-personal-settings", "psettings", 35,  XMaterial.ARROW,
                "&aGo back",
                "&7To Guild Settings");

        // The games menu's go-back button is at 31, with the same lore as the other buttons that
        // return to settings.
        this.addMenuItem("go-back-games", "games", 31,  XMaterial.ARROW,
                "&aGo back",
                "&7To Guild Settings");
        // Game items go under guilds.menu-games.<id>, not guilds.menu.games. Like the menu items,
        // they are written only on the first run.
        this.addMenuGamesItem("bedwars", 10,  XMaterial.RED_BED,
                "&aBedWars",
                "&eClick to select!");
        // Each selected- variant reuses its game's slot. Here bedwars and selected-bedwars both
        // use 10, with a light blue pane in place of the bed.
        this.addMenuGamesItem("selected-bedwars", 10,  XMaterial.LIGHT_BLUE_STAINED_GLASS_PANE,
                "&aBed Wars",
                "&6SELECTED!");
        this.addMenuGamesItem("skywars", 11,  XMaterial.ENDER_EYE,
                "&aSkyWars",
                "&eClick to select!");
        this.addMenuGamesItem("selected-skywars", 11,  XMaterial.LIGHT_BLUE_STAINED_GLASS_PANE,
                "&aSkyWars",
                "&6SELECTED!");
        this.addMenuGamesItem("survival", 12,  XMaterial.GRASS_BLOCK,
                "&aSurvival",
                "&eClick to select!");
        this.addMenuGamesItem("selected-survival", 12,  XMaterial.LIGHT_BLUE_STAINED_GLASS_PANE,
                "&aSurvival",
                "&6SELECTED!");
        this.addMenuGamesItem("duels", 13,  XMaterial.BOW,
                "&aDuels",
                "&eClick to select!");
        this.addMenuGamesItem("selected-duels", 13,  XMaterial.LIGHT_BLUE_STAINED_GLASS_PANE,
                "&aDuels",
                "&6SELECTED!");

        // The finder's page buttons sit at 45 and 53, on the row below the 36 guild slots.
        this.addMenuItem("variable-previous-page", "finder", 45, XMaterial.ARROW,
                "&aPrevious Page");
        this.addMenuItem("variable-next-page", "finder", 53, XMaterial.ARROW,
                "&aNext Page");
        // The join and request variants share slot -1 and the same opening lore. Only their final
        // lines differ.
        this.addMenuItem("variable-guild-item-join", "finder", -1, XMaterial.PAPER,
                "&6{guildName}",
                "&7Guild Master: &b{guildMaster}",
                "&7Members: &b{players}&7/{maxPlayers}",
                "&7Guild Level: &6{level}",
                "",
                "&7Games: &7{games}",
                "",
                "&7Guild Description: &7{description}",
                "",
                "&eClick to join!");
        this.addMenuItem("variable-guild-item-request", "finder", -1, XMaterial.PAPER,
                "&6{guildName}",
                "&7Guild Master: &b{guildMaster}",
                "&7Members: &b{players}&7/{maxPlayers}",
                "&7Guild Level: &6{level}",
                "",
                "&7Games: &7{games}",
                "",
                "&7Guild Description: &7{description}",
                "",
                "&cTo request to join, you must",
                "&cfirst leave your current guild.");
        // Slots 39 to 41 hold three entries whose lore reads "Not available yet!".
        this.addMenuItem("sort-results", "finder", 39, XMaterial.LEVER,
                "&aSort Results",
                "&7Not available yet!");
        this.addMenuItem("choose-games", "finder", 40, XMaterial.COMPASS,
                "&aChoose Games",
                "&7Not available yet!");
        this.addMenuItem("limit-size", "finder", 41, XMaterial.PLAYER_HEAD,
                "&aLimit Size",
                "&7Not available yet!");
        this.addMenuItem("back", "finder", 49, XMaterial.ARROW,
                "&aGo Back",
                "&7To Guild!");

        // Has slot -1 and material STONE. The rank-items list registered earlier gives six
        // NAME-number pairs for the six rank-slots.
        this.addMenuItem("variable-rank", "permissions", -1, XMaterial.STONE,
                "&a{rankDisplayName}",
                "&7Click to modify the",
                "&7permissions of {rankDisplayName}");
        this.addMenuItem("go-back", "permissions", 30, XMaterial.ARROW,
                "&aGo Back",
                "&7To Guild Settings");
        // This entry and the not-available entry below are both given slot 32 in the permissions
        // menu.
        this.addMenuItem("variable-create-rank-available", "permissions", 32, XMaterial.OAK_SIGN,
                "&aCreate a new rank",
                "&7Click to create a new rank");
            this.addMenuItem("variable-create-rank-not-available", "permissions", 32, XMaterial.OAK_SIGN,
                    "&cYou can't create any more ranks",
                    "&7You can only have up to 5",
                    "&ccustom guild ranks!");
        this.addMenuItem("variable-next-page", "permissions", 35, XMaterial.ARROW,
                "&aNext Page");
        this.addMenuItem("variable-previous-page", "permissions", 27, XMaterial.ARROW,
                "&aPrevious Page");

        // The admin menu's guild entry has slot -1. Its page buttons sit at 45 and 53, past the
        // guild slots 0 to 44.
        this.addMenuItem("guild-item", "admin", -1, XMaterial.BOOK,
                "&6{guildName}",
                "&7Guild Master: &b{guildMaster}",
                "&7Members: &b{players}&7/{maxPlayers}");
        this.addMenuItem("variable-previous-page", "admin", 45, XMaterial.ARROW,
                "&aPrevious Page");
        this.addMenuItem("variable-next-page", "admin", 53, XMaterial.ARROW,
                "&aNext Page");

        // The admin-guild buttons take slots 0, 2, 3, 4, 6 and 8 of the top row. The separator
        // slots start at 9.
        this.addMenuItem("info", "admin-guild", 0,  XMaterial.PAINTING,
                "&aGuild Information",
                "&7Name: &6{guildName}",
                "&7Members: &6{players}&b/&6{maxPlayers}");
        // Carries two lore hint lines, one for left-click and one for right-click.
        this.addMenuItem("tag", "admin-guild", 2, XMaterial.NAME_TAG,
                "&aGuild Tag",
                "&7Tag: &6{guildTag}",
                "",
                "&eLeft-click to edit!", "&eRight-click to reset!");
        this.addMenuItem("tag-color", "admin-guild", 3, XMaterial.RED_DYE,
                "&aGuild Tag Color",
                "&7Color: &6{guildTagColor}",
                "",
                "&eClick to edit!");
        this.addMenuItem("rename", "admin-guild", 4, XMaterial.PAPER,
                "&aRename Guild",
                "&7Name: &6{guildName}",
                "",
                "&eLeft-click to edit!");
        this.addMenuItem("xp-level", "admin-guild", 6,  XMaterial.EXPERIENCE_BOTTLE,
                "&aSet Guild Level",
                "&7Level: &6{level}",
                "&7Exp: &6{xp}&7/&6{requiredXp}",
                "",
                "&eClick to edit!");
        this.addMenuItem("disband", "admin-guild", 8,  XMaterial.BARRIER,
                "&cDisband Guild",
                "&7Click to disband the guild.");
        // Uses a light gray pane here, where the home menu's separator uses lime.
        this.addMenuItem("variable-separator", "admin-guild", -1, XMaterial.LIGHT_GRAY_STAINED_GLASS_PANE, " ");
        // Has slot -1. Its lore matches the home player item and adds a final "Click to view!"
        // line.
        this.addMenuItem("variable-guild-member", "admin-guild", -1, XMaterial.PLAYER_HEAD,
                "&7{player}",
                "&7Guild Rank: &b{rankDisplayName}",
                "&7Member Since: &b{joinDate}",
                "&7Last Online: &b{lastOnline}",
                "",
                "&eClick to view!");
        this.addMenuItem("variable-previous-page", "admin-guild", 18,  XMaterial.ARROW,
                "&aPrevious Page");
        this.addMenuItem("variable-next-page", "admin-guild", 26,  XMaterial.ARROW,
                "&aNext Page");

        // The admin-member buttons fill slots 0 and 2 to 6 of a 27-slot entry.
        this.addMenuItem("info", "admin-member", 0,  XMaterial.PAINTING,
                "&aPlayer Information",
                "&7Name: &6{player}",
                "&7Guild: &6{guildName}",
                "&7Rank: &6{rankDisplayName}");
        this.addMenuItem("kick", "admin-member", 2, XMaterial.BARRIER,
                "&cKick Member",
                "&7Click to kick the member from the guild.");
        this.addMenuItem("promote", "admin-member", 3, XMaterial.ARROW,
                "&aPromote Member",
                "&7Click to promote the member.");
        this.addMenuItem("demote", "admin-member", 4, XMaterial.ARROW,
                "&cDemote Member",
                "&7Click to demote the member.");
        this.addMenuItem("mute", "admin-member", 5, XMaterial.BOOK,
                "&aMute Member",
                "&7Click to mute the member.");
        this.addMenuItem("unmute", "admin-member", 6, XMaterial.BOOK,
                "&cUnmute Member",
                "&7Click to unmute the member.");

        // Permission items use slots 1 to 7 and 28 to 34. addPermissionItem places each switch
        // nine slots lower. For example, modify-name at 1 gets its switch at 10, and change-ranks
        // at 4 gets its switch at 13.
        this.addPermissionItem("modify-name",1, XMaterial.NAME_TAG,
                "Modify Guild Name",
                "&7Change the guild's name.");
        this.addPermissionItem("modify-motd", 2, XMaterial.PAPER,
                "Modify Guild MOTD",
                "&7Change the guild's message of",
                "&7the day.");
        this.addPermissionItem("modify-tag", 3, XMaterial.OAK_SIGN,
                "Modify Guild Tag",
                "&7Change the guild's tag.");
        this.addPermissionItem("change-ranks",4, XMaterial.CRAFTING_TABLE,
                "Change ranks",
                "&7Promote or demote members (up to",
                "&7their own rank).");
        this.addPermissionItem("finder-options", 5, XMaterial.BOOK,
                "Guild Finder options",
                "&7Change how the guild is shown in",
                "&7the Guild Finder, if at all.");
        this.addPermissionItem("officer-chat", 6,  XMaterial.EMERALD,
                "Officer Chat",
                "&7Send and receive messages in the",
                "&7officer chat.");
        this.addPermissionItem("kick", 7,  XMaterial.BARRIER,
                "Kick Members",
                "&7Kick members from the guild.");
        // The second group starts here. Mute at 28 gets its switch at 37, and change-discord at 34
        // ends at 43.
        this.addPermissionItem("mute", 28,  XMaterial.REDSTONE,
                "Mute Members",
                "&7Mute guild members.");
        this.addPermissionItem("invite", 29,  XMaterial.BOOK,
                "Invite Members",
                "&7Invite members to the guild.");
        this.addPermissionItem("log", 30, XMaterial.BOOK,
                "Audit Log",
                "&7View the guild's audit log.");
        this.addPermissionItem("stats", 31, XMaterial.BOOK,
                "View Stats",
                "&7View a guild member's stats.");
        this.addPermissionItem("party", 32, XMaterial.CHEST,
                "Guild Party",
                "&7Start a guild party.");
        this.addPermissionItem("settings", 33, XMaterial.COMPARATOR,
                "Guild Settings",
                "&7Change the guild settings.");
        this.addPermissionItem("change-discord", 34, XMaterial.MAP,
                "Change Guild Discord",
                "&7Change the guild's Discord join",
                "&7link.");

        // The rank menu's own buttons sit on slots 46 to 51 of the bottom row, below the
        // permission switches at 37 to 43.
        this.addMenuItem("rename-rank", "rank", 46, XMaterial.ANVIL,
                "&aRename Rank",
                "&7Rename the {rankDisplayName} rank.");
        this.addMenuItem("modify-tag", "rank", 47, XMaterial.NAME_TAG,
                "&aModify Tag",
                "&7Modify this ranks tag",
                "&7Currently: &a{rankTag}");
        // This entry and variable-is-default-rank are both given slot 48. They differ in material,
        // name colour and lore.
        this.addMenuItem("variable-not-default-rank", "rank", 48, XMaterial.REDSTONE,
                "&cDefault Rank",
                "&7Set this to the default rank.");
        this.addMenuItem("variable-is-default-rank", "rank", 48, XMaterial.DIAMOND,
                "&aDefault Rank",
                "&7This rank is already the",
                "&7default rank! To change this,",
                "&7select another rank to be the",
                "&7default rank.");
        this.addMenuItem("go-back", "rank", 49, XMaterial.ARROW,
                "&aGo Back",
                "&7To guild ranks.");
        // Three delete-rank variants are given slot 50: possible, blocked because the rank is
        // default, and blocked because it is the master rank.
        this.addMenuItem("variable-delete-rank-possible", "rank", 50, XMaterial.REDSTONE_BLOCK,
                "&aDelete Rank",
                "&7Delete this guild rank");
        this.addMenuItem("variable-delete-rank-not-possible-is-default", "rank", 50, XMaterial.REDSTONE_BLOCK,
                "&aDelete Rank",
                "&7You cannot delete this rank as",
                "&7it's the default rank! Set",
                "&7another rank as the default to",
                "&7delete this rank.");
        this.addMenuItem("variable-delete-rank-not-possible-is-master", "rank", 50, XMaterial.REDSTONE_BLOCK,
                "&aDelete Rank",
                "&7You cannot delete this rank as",
                "&7it's the guild master rank!");
        // Both lore hints are stored in one item, one for left-click and one for right-click.
        this.addMenuItem("change-priority", "rank", 51, XMaterial.OAK_SIGN,
                "&aChange Priority",
                "&7Current priority: &a{rankPriority}",
                "",
                "&aLEFT CLICK &7to increase",
                "&7priority",
                "&aRIGHT CLICK &7to decrease",
                "&7priority");

        // Confirm at 11 and cancel at 15 both show {rankDisplayName} on their first lore line.
        this.addMenuItem("confirm", "rank-delete", 11,  XMaterial.LIME_TERRACOTTA,
                "&aConfirm",
                "&7Rank: &a{rankDisplayName}",
                "",
                "&7You will delete this rank!");
        this.addMenuItem("cancel", "rank-delete", 15,  XMaterial.RED_TERRACOTTA,
                "&cCancel",
                "&7Rank: &c{rankDisplayName}",
                "",
                "&7You won't delete this rank!");

        // Sets Bukkit's copyDefaults option on the YAML so that default values are copied in when
        // the configuration is written.
        this.getYml().options().copyDefaults(true);
        // Writes the file after every entry above has been registered. Anything added after this
        // line would not be part of this save.
        this.save();
    }

    /**
     * Writes guilds.inventory.<key>.name and guilds.inventory.<key>.slot through add(), with no
     * isFirstTime() check. The int parameter carries values such as 27 or 54.
     */
    private void addInvConfig(String key, String name, int slot) {
        this.add("guilds.inventory." + key + ".name", name);
        this.add("guilds.inventory." + key + ".slot", slot);
    }

    /**
     * Varargs overload used by most calls. The lore can be an empty array when only a name is
     * given.
     */
    private void addMenuItem(String id, String menu, int slot, XMaterial material, String name, String... lore) {
        // When isFirstTime() returns false, the method returns before saveItem, so nothing is
        // stored for this item.
        if(!this.isFirstTime()) return;
        // Builds the path from the menu and the id. For example, ("guild-tag", "gsettings")
        // becomes guilds.menu.gsettings.guild-tag.
        this.saveItem("guilds.menu." + menu + "." + id, slot, material, name, lore);
    }
    /**
     * Expands one permission into four entries in the "rank" menu: a label and a switch for each
     * of the yes and no states. All four go through addMenuItem, so they are subject to its
     * isFirstTime() check.
     */
    private void addPermissionItem(String id, int slot, XMaterial material, String name, String... lore) {
        // Writes "yes" first and then "no". Both states use the same pair of slots.
        for (String state : new String[]{"yes", "no"}) {
            // In the "yes" state the name gets "&a", the green dye and "disable" in its toggle
            // lore, since a click takes the permission away; in the "no" state it gets "&c", the
            // red dye and "enable".
            String color = state.equals("yes") ? "&a" : "&c";
            String action = state.equals("yes") ? "disable" : "enable";
            XMaterial stateMaterial = state.equals("yes") ? XMaterial.GREEN_DYE : XMaterial.RED_DYE;
            // The label keeps the caller's material and lore. For example, kick at slot 7 yields
            // variable-kick-yes-label at 7 with BARRIER and the name "&aKick Members".
            addMenuItem("variable-" + id + "-" + state + "-label", "rank", slot, material, color + name, lore);
            // The switch sits nine slots below the label and has one fixed lore line. For kick
            // this is variable-kick-yes at slot 16, with GREEN_DYE and "&7Click to disable.".
            addMenuItem("variable-" + id + "-" + state, "rank", slot + 9, stateMaterial, color + name, "&7Click to " + action + ".");
        }
    }
    /**
     * Writes nothing unless isFirstTime() is true. The data value comes from the XMaterial itself,
     * and the texture is passed through setToSaveString unchanged.
     */
    private void addMenuItem(String id, String menu, int slot, XMaterial material, String name, List<String> lore, String texture) {
        if(!this.isFirstTime()) return;
        // The builder takes the material and its data value first, and save() comes last, writing
        // the assembled item to this config at guilds.menu.<menu>.<id>.
        new ItemBuilder(material)
                .data(material.getData())
                .name(name)
                .lore(lore)
                .slot(slot)
                .setToSaveString(texture)
                .save("guilds.menu." + menu + "." + id, this);
    }

    /**
     * Saves under guilds.menu-games.<id> with no menu segment, only when isFirstTime() is true.
     */
    private void addMenuGamesItem(String id, int slot, XMaterial material, String name, String... lore) {
        // Returns before saving unless isFirstTime() is true, like the menu-item overloads.
        if(!this.isFirstTime()) return;
        // For example, selected-duels becomes guilds.menu-games.selected-duels with slot 13, the
        // same slot as duels.
        this.saveItem("guilds.menu-games." + id, slot, material, name, lore);
    }
}
