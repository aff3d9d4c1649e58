/*
 * Builds the guild plugin's language file in one pass. The constructor first sets a commented
 * header from the plugin description. It then hands every message key and its default text to the
 * inherited add and addList, and calls saveTimeUnit to add singular and plural unit names for each
 * TimeUnit. Last, it turns on copyDefaults for the YAML and saves. All of this happens during
 * construction, so creating an instance is what produces the file. The stored texts keep their &
 * or § formatting codes and {curly} tokens literally; filling the tokens is left to whatever reads
 * these keys.
 */
package me.ixvatec.guilds.bukkit.configuration;

import java.util.Arrays;

import me.ixvatec.guilds.bukkit.Guilds;
import me.ixvatec.guilds.libs.utils.bukkit.config.ConfigManager;
import me.ixvatec.guilds.libs.utils.common.time.TimeUnit;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Declares no fields of its own. All state lives in the YamlConfiguration reached through the
 * inherited getYml(), and every key below is written into that object through the inherited add
 * and addList helpers.
 */
public class LanguageConfig extends ConfigManager {

    /**
     * Everything is done here, in a fixed order: the header first, then all message keys, then the
     * copyDefaults switch, then the single save call. Every add placed before that save is part of
     * what it writes. A key added by code that runs after construction only reaches the file if
     * save runs again.
     */
    public LanguageConfig(){
        // Java requires the superclass constructor to run before any other statement. Everything
        // below works through getYml(), so it only runs once the ConfigManager part of the object,
        // given the name "language", has been constructed.
        super("language");

        // Keeps a local reference so the copyDefaults switch near the end can be set on it. The
        // header step just below reaches the same configuration by calling getYml() again instead.
        final YamlConfiguration yml = this.getYml();

        // Bukkit writes the header option as comment lines at the top of the file when it is
        // saved, one comment line per \n-separated line. Authors, depend and softdepend are lists,
        // so string concatenation prints them in list form. With name Guilds, version 2.1, a
        // single author A and no dependencies, the first two lines read "Guilds v2.1 made by [A]."
        // and "Dependencies: [].". The last two lines are fixed help pointers with no values taken
        // from the description.
        this.getYml().options().header(Guilds.get().getDescription().getName() + " v" + Guilds.get().getDescription().getVersion() + " made by " + Guilds.get().getDescription().getAuthors() +
                ".\nDependencies: " + Guilds.get().getDescription().getDepend() +
                ".\nSoftDependencies: " + Guilds.get().getDescription().getSoftDepend() +
                ".\nRead the wiki for more info: https://wiki.guildsplugin.example/guilds\n" +
                "Join my discord for support: https://guildsplugin.example/discord\n");

        // The level-up message is a seven-line list built with Arrays.asList. The first and last
        // lines are &6&m rules (gold, strikethrough) that frame the text, and the empty strings
        // become blank lines. {level} is stored literally, so the code that sends this message
        // must replace it, for example with 5, to give "The Guild has reached Level 5!".
        add("guilds.settings.guild-level.level-up-message", Arrays.asList(
                "&6&m-----------------------------------------------------",
                "",
                "&f&lLEVEL UP!",
                "",
                "&6The Guild has reached Level {level}!",
                "",
                "&6&m-----------------------------------------------------"
        ));

        // addList takes its lines as separate varargs, while many later keys pass add a list built
        // with Arrays.asList; both forms appear throughout the file. This booster start message
        // has two lines and no token, so it can be sent as stored.
        addList(
                "guilds.settings.boosters.double-xp.start-message",
                "&6&lYOU GOT LUCKY!",
                "&7You will receive &3DOUBLE XP &7this game!"
        );

        // Goes through addList even though there is only one line. Most one-line messages further
        // down use add with a plain string instead, so code reading this key has to expect
        // whatever form addList stores.
        addList(
                "guilds.settings.boosters.double-xp.reward-message",
                "&bExperience just earned DOUBLED as a &2Guild &6Level Reward!"
        );

        // Built exactly like the experience reward just above, except for the leading colour code
        // (&6 instead of &b) and the word Coins. Changing the wording of one leaves the other as
        // it was.
        addList(
                "guilds.settings.boosters.double-coins.reward-message",
                "&6Coins just earned DOUBLED as a &2Guild &6Level Reward!"
        );

        // {player} is the only token in the join and leave formats. The "&2Guild > " prefix is
        // repeated literally in the guild chat format and in the slow-chat notices. Changing that
        // prefix therefore means editing each of those strings separately.
        add("guilds.settings.guild-join.format",
                "&2Guild > &7{player} &ejoined."
        );
        add("guilds.settings.guild-leave.format",
                "&2Guild > &7{player} &eleft."
        );

        // Carries three tokens: {player}, {rankTagFormatted} and {message}, separated by single
        // spaces. The &f just before the colon turns the colon and the message white, whatever
        // colour the substituted rank tag ends in, unless the message itself contains codes.
        add("guilds.settings.guild-chat.format",
                "&2Guild > &7{player} {rankTagFormatted}&f: {message}"
        );
        // Puts {guildName} in front of the same three tokens the guild chat format uses. That lets
        // a spying admin see which guild each line came from. The &9 prefix tells spy lines apart
        // from the &2 prefix of normal guild chat.
        add("guilds.settings.guild-chat.admin-spy.format",
                "&9Guild Spy > &7{guildName} &7{player} {rankTagFormatted}&f: {message}"
        );

        // The compiler joins the two literals into one constant that has no space between {player}
        // and {rankTagFormatted}, unlike the guild chat format above. Any gap between the name and
        // the tag therefore has to come from the substituted tag text itself.
        add("guilds.settings.officer-chat.format",
                "&3Officer > &7{player}" + "{rankTagFormatted}&f: {message}"
        );

        // Keys under guilds.message (singular) form the shared group of short replies. The
        // time-unit names added by saveTimeUnit sit under guilds.messages (plural), so the two
        // prefixes are not interchangeable when a reader builds a path.
        add("guilds.message.no-permissions",
                "&cYou do not have the required permission"
        );
        // Kept separate from no-permissions: one reports a missing permission, the other a guild
        // rank that is too low. Each wording can be changed on its own.
        add("guilds.message.no-rank",
                "&cYou do not have the required guild rank"
        );
        // The same text is stored again at guilds.commands.disband.not-in-guild. Editing one key
        // leaves the other unchanged, so the two can drift apart.
        add("guilds.message.not-in-guild",
                "&cYou are not in a guild"
        );

        add("guilds.message.already-in-guild",
                "&cYou are already in a guild"
        );

        // The only failure reply here that carries no token for the player's name. Whatever name
        // was looked up does not appear in the message.
        add("guilds.message.player-not-found",
                "&cThis player is not online"
        );

        add("guilds.message.full-guild",
                "&cThe guild is full"
        );

        // A fixed reply with no token, so the same sentence is shown whichever command it is used
        // for.
        add("guilds.message.command-not-available",
                "&cThis command is not usable yet"
        );

        // Starts with &c like the other failure replies. No detail of the error is included,
        // because the text has no token to receive it.
        add("guilds.message.error",
                "&cAn error occurred while executing the command. Please contact an administrator!"
        );

        // "None" and "Nobody" carry no formatting codes. When inserted into another line they take
        // on the colour active at that point; placed after &e, for example, they show yellow.
        add("guilds.message.none", "None");
        add("guilds.message.nobody", "Nobody");

        // Like the two words above, "Never" and "Online" have no colour code and inherit the
        // colour of the text they are placed into.
        add("guilds.message.never", "Never");

        add("guilds.message.online", "Online");

        // A complete sentence with no colour code. It shows in the default chat colour unless it
        // is inserted after a code.
        add("guilds.message.no-description", "Your guild does not have a description");

        // The edit variant just below stores only the {name} token. After substitution it shows
        // the current name alone, with no added wording or colour, while enter-new-name holds
        // fixed prompt text.
        add("guilds.message.enter-new-name", "Enter new name");
        add("guilds.message.enter-edit-name", "{name}");

        // Mirrors the name pair above: a fixed prompt for a new tag, and an edit value that is
        // only the {tag} token.
        add("guilds.message.enter-new-tag", "Enter new tag");
        add("guilds.message.enter-edit-tag", "{tag}");

        add("guilds.message.enter-player-name", "Enter player name");

        // Inserted between the shared replies and the help frame. It adds two keys, a singular and
        // a plural name, for every TimeUnit constant; see saveTimeUnit for how the paths are
        // formed.
        saveTimeUnit();

        // The top part ends with a heading and no closing rule, and the bottom entry supplies that
        // rule. The per-command help lines are meant to go between the two, so printing only one
        // half leaves the frame open.
        addList(
                "guilds.help.above",
                "&b&m-----------------------------------------------------",
                "&aGuild Commands:"
        );

        addList(
                "guilds.help.bottom",
                "&b&m-----------------------------------------------------"
        );

        // Another open frame: the title rule here and the closing rule in guilds.motd.bottom
        // belong together around the MOTD lines.
        addList(
                "guilds.motd.above",
                "&b&m--------------&a Guild: Message Of The Day &b&m----------------"
        );

        // The two line formats differ only by {line-number}. "line" shows the text alone, while
        // "line-list" prefixes a number; with number 2 and text Hi it reads "| 2. Hi" after the &b
        // code.
        add("guilds.motd.line", "&b| {line-text}");
        add("guilds.motd.line-list", "&b| {line-number}. {line-text}");

        // Only a closing rule, matching the open top of guilds.motd.above.
        addList(
                "guilds.motd.bottom",
                "&b&m---------------------------------------------------"
        );

        // Uses underscore tokens ({quest_tier}, {quest_next_reward}), while other keys use hyphens
        // ({line-text}) or camelCase ({guildName}). The spelling in the text must match exactly
        // what the sender replaces. With tier 2 and reward 500, the third line ends "Tier 2 of
        // this week's Guild Quest!".
        addList(
                "guilds.quest.complete-message",
                "&6&m---------------------------------------------------",
                "",
                "&6The guild has completed Tier {quest_tier} of this week's Guild Quest!",
                "&2+{quest_next_reward} Guild Experience",
                "",
                "&6&m---------------------------------------------------"
        );

        // MENU

        add(
                "guilds.menu.home-no-guild.create.help.message",
                "§aClick here to use §6/guild create §ato create a new guild!"
        );

        // The menu texts use § rather than &. § is the game's own formatting character and takes
        // effect without any translation, whereas & codes only become colours where the reading
        // code translates them. Each help entry is split into a message line and a separate hover
        // line.
        add(
                "guilds.menu.home-no-guild.create.help.hover",
                "§aClick to create a new guild!"
        );

        // Names /guild discord as literal text, matching the command described under
        // guilds.commands.discord. Renaming that command would not update this string.
        add(
                "guilds.menu.home.discord-item.help.message",
                "§aClick here to use §6/guild discord §ato change the discord link!"
        );

        add(
                "guilds.menu.home.discord-item.help.hover",
                "§aClick to change the discord link!"
        );

        // Refers to "/guild settings DESCRIPTION", the same setting name listed in the
        // guilds.commands.settings.use text. The two texts have to agree by hand.
        add(
                "guilds.menu.home.description-item.help.message",
                "§aClick here to use §6/guild settings DESCRIPTION §ato change the description!"
        );

        add(
                "guilds.menu.home.description-item.help.hover",
                "§aClick to change the description!"
        );

        // Uses § formatting like the other menu entries, so it is coloured even if the text is
        // shown untranslated.
        add(
                "guilds.menu.finder.no-guilds",
                "§cThere aren't any guilds to request to join!"
        );

        // The minimum of 2 is literal text, not a token, so nothing here keeps it in step with any
        // check on rank-name length. Changing the real minimum means editing this sentence too.
        // The rank-tag key below has the same number.
        add(
                "guilds.menu.rank-name.input-minor-than-2",
                "&cThe rank's name must be at least 2 characters!"
        );

        // The duplicate-name condition has two texts: a chat version with an &c code, and a plain
        // gui version without any code. Each can be edited for its own place.
        add(
                "guilds.menu.rank-name.already-exist.chat",
                "&cYou've already got a rank with this name!"
        );

        add(
                "guilds.menu.rank-name.already-exist.gui",
                "Name already used"
        );

        // Shares the {newname} token with guilds.menu.rank-tag.updated, even though that message
        // is about a tag. A reader filling either key replaces the same token name.
        add(
                "guilds.menu.rank-name.updated",
                "&aThe rank is now called &6{newname}&a!"
        );

        // Same literal minimum of 2 as the rank name, with no token for the number.
        add(
                "guilds.menu.rank-tag.input-minor-than-2",
                "&cThe rank's tag must be at least 2 characters!"
        );

        add(
                "guilds.menu.rank-tag.already-exist",
                "&cYou've already got a rank with this tag!"
        );

        add(
                "guilds.menu.rank-tag.updated",
                "&aSuccessfully changed the tag to &6{newname}&a!"
        );

        // COMMANDS

        add(
                "guilds.commands.accept.help",
                "&e/guild accept - &bAccepts a guild invitation"
        );
        // Each command has the same family of keys: help (its line in the help list),
        // hover-command, hover-text, often use, then result and failure messages. hover-command
        // holds the bare command, with no colour codes.
        add(
                "guilds.commands.accept.hover-command",
                "/guild accept"
        );
        // Repeats the description part of the help line without the "/guild accept -" prefix. The
        // two copies have to be kept in step by hand.
        add(
                "guilds.commands.accept.hover-text",
                "&bAccepts a guild invitation"
        );
        add(
                "guilds.commands.accept.use",
                "&cUse: /guild accept"
        );
        // The only accept key made for hovering over a clickable line; it has no token.
        add(
                "guilds.commands.accept.click-hover-message",
                "&eClick to accept!"
        );
        // Identical to guilds.commands.join.joined-broadcast. Keeping separate keys lets a server
        // word an accepted invite differently from a direct join.
        add(
                "guilds.commands.accept.joined-broadcast",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&7{player} &ejoined the guild!",
                        "&b&m-----------------------------------------------------"
                )
        );
        add(
                "guilds.commands.accept.joined-player",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&eYou accepted the invite to &6{guildName} &eguild!",
                        "&b&m-----------------------------------------------------"
                )
        );
        // Although it reports a failure, it is framed in &b rules like the success messages and
        // uses &e instead of &c.
        add(
                "guilds.commands.accept.not-invited",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&eYou do not have invitation requests!",
                        "&b&m-----------------------------------------------------"
                )
        );
        add(
                "guilds.commands.chat.help",
                "&e/guild chat <chat message> - &bSend a chat message to your guild channel"
        );
        // The trailing space is part of the stored value, and YAML output quotes such strings so
        // the space survives a reload. It is present on commands that take an argument, such as
        // chat or kick, and absent on ones like accept.
        add(
                "guilds.commands.chat.hover-command",
                "/guild chat "
        );
        add(
                "guilds.commands.chat.hover-text",
                "&bSend a chat message to your guild channel"
        );
        add(
                "guilds.commands.chat.use",
                "&cUse: /guild chat <message>"
        );
        // {cooldown} is followed by a literal s, so the value put in must be a count of seconds.
        // For example, 3 gives "another message in 3s.".
        add(
                "guilds.commands.chat.delay",
                "&cYou are chatting too fast! You will be able to send another message in {cooldown}s."
        );
        // "on {endTime}" reads as a point in time, so the value put in is expected to be a date or
        // time rather than a duration, unlike {time} in the mute messages.
        add(
                "guilds.commands.chat.muted",
                "&cYou are muted right now! You will be able to send another message on {endTime}."
        );
        add(
                "guilds.commands.create.help",
                "&e/guild create <name> - &bCreates a guild with the specified name"
        );
        add(
                "guilds.commands.create.hover-command",
                "/guild create "
        );
        add(
                "guilds.commands.create.hover-text",
                "&bCreates a guild with the specified name"
        );
        add(
                "guilds.commands.create.use",
                "&cUse: /guild create <guild-name>"
        );
        // The rejected name is echoed through {guildName}, in the &c failure colour.
        add(
                "guilds.commands.create.already-exists",
                "&cThe guild {guildName} already exists"
        );
        // {limit} makes the bound part of the message instead of fixed text. With a limit of 16 it
        // reads "must be less than 16".
        add(
                "guilds.commands.create.name-length-more-than-limit",
                "&cThe guild name length must be less than {limit}"
        );
        add(
                "guilds.commands.create.name-with-prohibited-chars",
                "&cThe guild name contains prohibited characters"
        );
        add(
                "guilds.commands.create.success",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&aYou created the &6{guildName} &aguild!",
                        "&b&m-----------------------------------------------------"
                )
        );
        add(
                "guilds.commands.demote.help",
                "&e/guild demote <player> - &bDemotes the player to the previous rank"
        );
        add(
                "guilds.commands.demote.hover-command",
                "/guild demote "
        );
        add(
                "guilds.commands.demote.hover-text",
                "&bDemotes the player to the previous rank"
        );
        add(
                "guilds.commands.demote.use",
                "&cUse: /guild demote <player>"
        );
        // Another fixed refusal with no token. It does not name the player or the rank.
        add(
                "guilds.commands.demote.default-rank",
                "&cYou can't demote again the player because his rank is the default one!"
        );
        // The same three-line text appears under demote, kick, promote and transfer. Each is its
        // own key, so one can be reworded without touching the other three.
        add(
                "guilds.commands.demote.not-in-your-guild",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&a{player} &cis not in your guild!",
                        "&b&m-----------------------------------------------------"
                )
        );
        // {playerTarget} is the member acted on, while other messages use {player} for the one
        // acting. {oldRank} and {newRank} are filled with the rank names, so a demotion from
        // Officer to Member reads "was demoted from Officer to Member!".
        add(
                "guilds.commands.demote.success",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&a{playerTarget} &awas demoted from {oldRank} to {newRank}!",
                        "&b&m-----------------------------------------------------"
                )
        );
        add(
                "guilds.commands.disband.help",
                "&e/guild disband - &bDisbands the guild"
        );
        add(
                "guilds.commands.disband.hover-command",
                "/guild disband"
        );
        add(
                "guilds.commands.disband.hover-text",
                "&bDisbands the guild"
        );
        add(
                "guilds.commands.disband.use",
                "&cUse: /guild disband"
        );
        // Duplicates guilds.message.not-in-guild word for word under a disband-specific key.
        add(
                "guilds.commands.disband.not-in-guild",
                "&cYou are not in a guild"
        );
        add(
                "guilds.commands.disband.success",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&aYou disbanded the &6{guildName} &aguild!",
                        "&b&m-----------------------------------------------------"
                )
        );
        add(
                "guilds.commands.discord.help",
                "&e/guild discord - &bSet or view the guild's discord link"
        );
        add(
                "guilds.commands.discord.hover-command",
                "/guild discord"
        );
        add(
                "guilds.commands.discord.hover-text",
                "&bSet or view the guild's discord link"
        );
        add(
                "guilds.commands.discord.use",
                "&cUse: /guild discord"
        );
        add(
                "guilds.commands.discord.no-link",
                "&cYour guild does not have a Discord invite link!"
        );
        // "(invite link)" and "reset" are literal hint text. They describe how the command is
        // used, but nothing here checks or parses them.
        add(
                "guilds.commands.discord.change-link-help",
                "&7To change the link, use &6/guild discord (invite link) &7or &6/guild discord reset &7to remove it."
        );
        // {link} and {editmsg-or-null} each get their own line. If {editmsg-or-null} is replaced
        // with nothing, that line still prints, showing only its &7 code as an empty line.
        add(
                "guilds.commands.discord.message",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&f{guildName}",
                        "&fDISCORD",
                        "&b {link}",
                        "&7{editmsg-or-null}",
                        "&b&m-----------------------------------------------------"
                )
        );
        add(
                "guilds.commands.discord.success",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&a{player} &aupdated the Guild Discord invite link.",
                        "&b&m-----------------------------------------------------"
                )
        );
        add(
                "guilds.commands.help.help",
                "&e/guild help - &bPrints this help message"
        );
        add(
                "guilds.commands.help.hover-command",
                "/guild help"
        );
        add(
                "guilds.commands.help.hover-text",
                "&bPrints this help message"
        );
        // The 24-hour window appears only as words in the help and hover texts. Nothing here ties
        // it to how far back the history actually goes.
        add(
                "guilds.commands.history.help",
                "&e/guild history - &bView the last 24 hours of guild events"
        );
        add(
                "guilds.commands.history.hover-command",
                "/guild history"
        );
        add(
                "guilds.commands.history.hover-text",
                "&bView the last 24 hours of guild events"
        );
        add(
                "guilds.commands.info.help",
                "&e/guild info - &bPrints information about your guild"
        );
        add(
                "guilds.commands.info.hover-command",
                "/guild info"
        );
        add(
                "guilds.commands.info.hover-text",
                "&bPrints information about your guild"
        );
        add(
                "guilds.commands.info.use",
                "&cUse: /guild info"
        );
        // The guild name is centred by a fixed run of spaces, so a longer name pushes it right;
        // nothing computes the padding. A literal % follows {percentage}: with level 5, percentage
        // 40 and nextLevel 6, the line reads "Guild Level: 5 (40% to Level 6)".
        add(
                "guilds.commands.info.message",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "                                 &6{guildName}",
                        "",
                        "&bCreated: &e{creationTime}",
                        "&bMembers: &e{players}&6/&e{maxPlayers}",
                        "&bDescription: &e{description}",
                        "&bMOTD last edited by &e{motdEditor} &bat &e{editTime}",
                        "",
                        "&bGuild Exp: &e{xp}",
                        "&bGuild Level: &e{level} &b(&e{percentage}% &bto Level {nextLevel})",
                        "&b&m-----------------------------------------------------"
                )
        );
        add(
                "guilds.commands.invite.help",
                "&e/guild invite <player> - &bInvites the player to your guild"
        );
        add(
                "guilds.commands.invite.hover-command",
                "/guild invite "
        );
        // Unlike the other hover texts, this value starts with a space before the &b code, and
        // that space is kept as part of the text.
        add(
                "guilds.commands.invite.hover-text",
                " &bInvites the player to your guild"
        );
        add(
                "guilds.commands.invite.player-already-in-guild",
                "&c{player} &cis already in a guild"
        );
        add(
                "guilds.commands.invite.use",
                "&cUse: /guild invite <player>"
        );
        add(
                "guilds.commands.invite.player-already-invited",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&7{player} &cis already invited to your guild.",
                        "&b&m-----------------------------------------------------"
                )
        );
        // "5 minutes" is literal text. Any change to how long invites really last needs a matching
        // edit here.
        add(
                "guilds.commands.invite.success-sender",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&eYou invited &7{player} &eto your guild! They have 5 minutes to accept.",
                        "&b&m-----------------------------------------------------"
                )
        );
        // Tells the invited player to run /guild accept, matching the command described under
        // guilds.commands.accept.
        add(
                "guilds.commands.invite.success-player",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&7{player} &einvited you to &6{guildName} &eguild!",
                        "&eUse /guild accept to join.",
                        "&b&m-----------------------------------------------------"
                )
        );
        // Names the invited player through {player}. Here the token stands for the one who was
        // invited, not the one acting.
        add(
                "guilds.commands.invite.expired",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&eThe guild invite to &7{player} &ehas expired!",
                        "&b&m-----------------------------------------------------"
                )
        );
        add(
                "guilds.commands.join.help",
                "&e/guild join <guild> - &bRequest to join the specified guild"
        );
        add(
                "guilds.commands.join.hover-command",
                "/guild join "
        );
        add(
                "guilds.commands.join.hover-text",
                "&bRequest to join the specified guild"
        );
        add(
                "guilds.commands.join.use",
                "&cUse: /guild join <guild>"
        );
        add(
                "guilds.commands.join.guild-not-exist",
                "&cThis guild does not exists"
        );
        // A fixed refusal; it does not say which guild or why.
        add(
                "guilds.commands.join.cant-join",
                "&cYou can't join this guild without an invite"
        );
        add(
                "guilds.commands.join.joined-broadcast",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&7{player} &ejoined the guild!",
                        "&b&m-----------------------------------------------------"
                )
        );
        add(
                "guilds.commands.join.joined-player",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&eYou joined the &6{guildName} &eguild!",
                        "&b&m-----------------------------------------------------"
                )
        );
        add(
                "guilds.commands.kick.help",
                "&e/guild kick <player> <reason> - &bKicks the player from your guild"
        );
        add(
                "guilds.commands.kick.hover-command",
                "/guild kick "
        );
        add(
                "guilds.commands.kick.hover-text",
                "&bKicks the player from your guild"
        );
        add(
                "guilds.commands.kick.use",
                "&cUse: /guild kick <player> <message>"
        );
        // Kick has both a refusal for a missing reason and a default-reason text. The default has
        // no colour code, so if it fills {message} in kick.success it takes the preceding &6 and
        // reads "for No reason provided!" in gold.
        add(
                "guilds.commands.kick.reason-not-entered",
                "&cYou must enter a reason to kick the player"
        );
        add(
                "guilds.commands.kick.default-reason",
                "No reason provided"
        );
        add(
                "guilds.commands.kick.not-in-your-guild",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&a{player} &cis not in your guild!",
                        "&b&m-----------------------------------------------------"
                )
        );
        // Uses three tokens: {playerTarget} for the kicked member, {player} for the one kicking
        // and {message} for the reason.
        add(
                "guilds.commands.kick.success",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&a{playerTarget} &awas kicked from the guild by &6{player} &afor &6{message}!",
                        "&b&m-----------------------------------------------------"
                )
        );
        add(
                "guilds.commands.leave.help",
                "&e/guild leave - &bLeaves your current guild"
        );
        add(
                "guilds.commands.leave.hover-command",
                "/guild leave"
        );
        add(
                "guilds.commands.leave.hover-text",
                "&bLeaves your current guild"
        );
        add(
                "guilds.commands.leave.use",
                "&cUse: /guild leave"
        );
        // Leaving is refused here for the guild master, and the text points to no alternative
        // command.
        add(
                "guilds.commands.leave.owner",
                "&cYou can not leave the guild because you are the guild master"
        );
        add(
                "guilds.commands.leave.success-broadcast",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&e{player} &ehas left the guild!",
                        "&b&m-----------------------------------------------------"
                )
        );
        add(
                "guilds.commands.leave.success-player",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&aYou left the &6{guildName} &aguild!",
                        "&b&m-----------------------------------------------------"
                )
        );
        add(
                "guilds.commands.log.help",
                "&e/guild log - &bView the audit log"
        );
        add(
                "guilds.commands.log.hover-command",
                "/guild log"
        );
        add(
                "guilds.commands.log.hover-text",
                "&bView the audit log"
        );
        add(
                "guilds.commands.member.help",
                "&e/guild member - &bDisplays information about the Guild Member"
        );
        add(
                "guilds.commands.member.hover-command",
                "/guild member"
        );
        add(
                "guilds.commands.member.hover-text",
                "&bDisplays information about the Guild Member"
        );
        add(
                "guilds.commands.members.help",
                "&e/guild members - &bLists players in your guild"
        );
        add(
                "guilds.commands.members.hover-command",
                "/guild members"
        );
        add(
                "guilds.commands.members.hover-text",
                "&bLists players in your guild"
        );
        add(
                "guilds.commands.members.use",
                "&cUse: /guild members"
        );
        add(
                "guilds.commands.members.no-members-with-specific-rank",
                "&7There is no guild member with this rank"
        );
        // The members listing is built from three keys. "above" opens with a rule and ends with a
        // blank line, "bottom" closes with a rule, and "message-rank-part" has no rule, so it can
        // be printed once per rank between them.
        add(
                "guilds.commands.members.above",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&6Guild Name: {guildName}",
                        ""
                )
        );
        // {rankMembers} sits alone on the second line. Whatever list of names fills it becomes the
        // body under each {rankDisplayName} heading.
        add(
                "guilds.commands.members.message-rank-part",
                Arrays.asList(
                        "&a-- {rankDisplayName} --",
                        "{rankMembers}"
                )
        );
        // The two counts are separate tokens. The text itself does not relate {players} to
        // {onlinePlayers}.
        add(
                "guilds.commands.members.bottom",
                Arrays.asList(
                        "&eTotal Members: &a{players}",
                        "&eOnline Members: &a{onlinePlayers}",
                        "&b&m-----------------------------------------------------"
                )
        );
        add(
                "guilds.commands.menu.help",
                "&e/guild menu - &bOpens the Guild Menu"
        );
        add(
                "guilds.commands.menu.hover-command",
                "/guild menu"
        );
        add(
                "guilds.commands.menu.hover-text",
                "&bOpens the Guild Menu"
        );
        add(
                "guilds.commands.menu.use",
                "&cUse: /guild menu"
        );
        add(
                "guilds.commands.motd.help",
                "&e/guild motd - &bModifies the MOTO for the Guild"
        );
        add(
                "guilds.commands.motd.hover-command",
                "/guild motd"
        );
        add(
                "guilds.commands.motd.hover-text",
                "&bModifies the MOTO for the Guild"
        );
        add(
                "guilds.commands.motd.no-motd",
                "&cYour guild does not have a MOTD"
        );
        // A fixed list of six subcommand lines. It is not generated from the commands, so adding,
        // removing or renaming a MOTD subcommand means editing this list too.
        add(
                "guilds.commands.motd.sub-cmds",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&aGuild MOTD Commands:",
                        "&e/guild motd add <text> - &bAdds a line in the MOTD",
                        "&e/guild motd clear - &bClears the MOTD",
                        "&e/guild motd help - &bPrints this help message",
                        "&e/guild motd list - &bList lines in the MOTD",
                        "&e/guild motd preview - &bPreview what the MOTD will look like to players",
                        "&e/guild motd set <line> <text> - &bSets a line in the MOTD",
                        "&b&m-----------------------------------------------------"
                )
        );
        // The single quotes around {text} are plain characters inside the Java string and need no
        // escaping. With number 2 and text Hi, the middle line reads "Set line #2 to 'Hi'!".
        add(
                "guilds.commands.motd.set-line",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&eSet line #{number} to '&f{text}&e'!",
                        "&b&m-----------------------------------------------------"
                )
        );
        // Points to "/g motd add" in literal text, a different spelling of the command than the
        // "/guild motd add" used in sub-cmds.
        add(
                "guilds.commands.motd.no-line",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&cThere is no line #{number}! Try &b/g motd add",
                        "&b&m-----------------------------------------------------"
                )
        );
        add(
                "guilds.commands.motd.cleared",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&cCleared Guild MOTD",
                        "&b&m-----------------------------------------------------"
                )
        );
        add(
                "guilds.commands.mute.help",
                "&e/guild mute <player/everyone> <time> - &bMutes a player or the whole guild"
        );
        add(
                "guilds.commands.mute.hover-command",
                "/guild mute "
        );
        add(
                "guilds.commands.mute.hover-text",
                "&bMutes a player or the whole guild"
        );
        add(
                "guilds.commands.mute.use",
                "&cUse: /guild mute <player/everyone> <time>"
        );
        // {time} is shown as given. The mute messages add no unit after it, unlike chat.delay,
        // which appends s.
        add(
                "guilds.commands.mute.success-everyone",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&a{player} &ehas muted the guild chat for {time}",
                        "&b&m-----------------------------------------------------"
                )
        );
        add(
                "guilds.commands.mute.success-player",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&a{player} &ehas mute {playerTarget} &efor {time}",
                        "&b&m-----------------------------------------------------"
                )
        );
        add(
                "guilds.commands.mypermissions.help",
                "&e/guild mypermissions - &bView your rank's permissions"
        );
        add(
                "guilds.commands.mypermissions.hover-command",
                "/guild mypermissions"
        );
        add(
                "guilds.commands.mypermissions.hover-text",
                "&bView your rank's permissions"
        );
        add(
                "guilds.commands.notifications.help",
                "&e/guild notifications - &bToggle guild join/leave notifications"
        );
        add(
                "guilds.commands.notifications.hover-command",
                "/guild notifications"
        );
        add(
                "guilds.commands.notifications.hover-text",
                "&bToggle guild join/leave notifications"
        );
        add(
                "guilds.commands.notifications.use",
                "&cUse: /guild notifications"
        );
        // Enabled and disabled are two separate keys with matching frames. The toggle and
        // onlinemode commands use the same pattern.
        add(
                "guilds.commands.notifications.enabled",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&eEnabled guild join/leave notifications!.",
                        "&b&m-----------------------------------------------------"
                )
        );
        add(
                "guilds.commands.notifications.disabled",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&eDisabled guild join/leave notifications!.",
                        "&b&m-----------------------------------------------------"
                )
        );
        add(
                "guilds.commands.officerchat.help",
                "&e/guild officerchat - &bSend a chat message to your guild officer chat channel"
        );
        add(
                "guilds.commands.officerchat.hover-command",
                "/guild officerchat "
        );
        add(
                "guilds.commands.officerchat.hover-text",
                "&bSend a chat message to your guild officer chat channel"
        );
        add(
                "guilds.commands.officerchat.use",
                "&cUse: /guild officerchat <message>"
        );
        add(
                "guilds.commands.online.help",
                "&e/guild online - &bShow the current online members of your guild"
        );
        add(
                "guilds.commands.online.hover-command",
                "/guild online"
        );
        add(
                "guilds.commands.online.hover-text",
                "&bShow the current online members of your guild"
        );
        add(
                "guilds.commands.online.use",
                "&cUse: /guild online"
        );
        add(
                "guilds.commands.online.above",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&6Guild Name: {guildName}",
                        ""
                )
        );
        add(
                "guilds.commands.online.message-rank-part",
                Arrays.asList(
                        "&a-- {rankDisplayName} --",
                        "{rankMembers}"
                )
        );
        // Adds {offlinePlayers} as a third count to the members-style bottom. Nothing in the text
        // keeps the three numbers consistent; with 10 total and 4 online, the sender has to supply
        // 6 itself.
        add(
                "guilds.commands.online.bottom",
                Arrays.asList(
                        "&eTotal Members: &a{players}",
                        "&eOnline Members: &a{onlinePlayers}",
                        "&eOffline Members: &a{offlinePlayers}",
                        "&b&m-----------------------------------------------------"
                )
        );
        add(
                "guilds.commands.onlinemode.help",
                "&e/guild onlinemode - &bToggle if offline players are displayed in the guild list"
        );
        add(
                "guilds.commands.onlinemode.hover-command",
                "/guild onlinemode"
        );
        add(
                "guilds.commands.onlinemode.hover-text",
                "&bToggle if offline players are displayed in the guild list"
        );
        add(
                "guilds.commands.onlinemode.use",
                "&cUse: /guild onlinemode"
        );
        add(
                "guilds.commands.onlinemode.enabled",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&eEnabled guild online mode!",
                        "&b&m-----------------------------------------------------"
                )
        );
        add(
                "guilds.commands.onlinemode.disabled",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&eDisabled guild online mode!",
                        "&b&m-----------------------------------------------------"
                )
        );
        add(
                "guilds.commands.party.help",
                "&e/guild party - &bForms a party from your online Guild Members"
        );
        add(
                "guilds.commands.party.hover-command",
                "/guild party"
        );
        add(
                "guilds.commands.party.hover-text",
                "&bForms a party from your online Guild Members"
        );
        add(
                "guilds.commands.party.use",
                "&cUse: /guild party"
        );
        add(
                "guilds.commands.permissions.help",
                "&e/guild permissions - &bModify a rank's permissions"
        );
        add(
                "guilds.commands.permissions.hover-command",
                "/guild permissions"
        );
        add(
                "guilds.commands.permissions.hover-text",
                "&bModify a rank's permissions"
        );
        add(
                "guilds.commands.permissions.use",
                "&cUse: /guild permissions"
        );
        add(
                "guilds.commands.promote.help",
                "&e/guild promote <player> - &bPromotes the player to the next rank"
        );
        add(
                "guilds.commands.promote.hover-command",
                "/guild promote "
        );
        add(
                "guilds.commands.promote.hover-text",
                "&bPromotes the player to the next rank"
        );
        add(
                "guilds.commands.promote.use",
                "&cUse: /guild promote <player>"
        );
        // The two promote refusals are different cases. already-master-rank refuses any further
        // promotion, while next-master-rank refuses only the step to the highest rank and points
        // to /guild transfer.
        add(
                "guilds.commands.promote.already-master-rank",
                "&cYou can't promote this player to the next rank"
        );
        add(
                "guilds.commands.promote.next-master-rank",
                "&cYou can't promote a player to the highest rank! Use /guild transfer instead"
        );
        add(
                "guilds.commands.promote.not-in-your-guild",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&a{player} &cis not in your guild!",
                        "&b&m-----------------------------------------------------"
                )
        );
        add(
                "guilds.commands.promote.success",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&a{playerTarget} &awas promoted from {oldRank} to {newRank}!",
                        "&b&m-----------------------------------------------------"
                )
        );
        add(
                "guilds.commands.quest.help",
                "&e/guild quest - &bShows information regarding the current Guild Quest"
        );
        add(
                "guilds.commands.quest.hover-command",
                "/guild quest"
        );
        add(
                "guilds.commands.quest.hover-text",
                "&bShows information regarding the current Guild Quest"
        );
        // {quest_tiers} occupies a whole line between blank lines, so its replacement forms the
        // middle block of the message. {quest_next_reward} is followed by the fixed words "Guild
        // Experience".
        addList(
                "guilds.commands.quest.message",
                "&b&m-----------------------------------------------------",
                "                       &6Guild Quest Progress",
                "&eTo complete the quest, Guild Members need to complete challenges in any game.",
                "",
                "{quest_tiers}",
                "",
                "&7Reward: &2{quest_next_reward} Guild Experience",
                "&eReset in: {quest_next_reset}",
                "&b&m-----------------------------------------------------"
        );
        add(
                "guilds.commands.rename.help",
                "&e/guild rename <name> - &bRenames the Guild"
        );
        add(
                "guilds.commands.rename.hover-command",
                "/guild rename "
        );
        add(
                "guilds.commands.rename.hover-text",
                "&bRenames the Guild"
        );
        add(
                "guilds.commands.rename.use",
                "&cUse: /guild rename <name>"
        );
        add(
                "guilds.commands.rename.success",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&a{player} &arenamed the guild to &6{guildName}&a!",
                        "&b&m-----------------------------------------------------"
                )
        );
        add(
                "guilds.commands.setrank.help",
                "&e/guild setrank <player> <rank> - &bSets a player's rank"
        );
        add(
                "guilds.commands.setrank.hover-command",
                "/guild setrank "
        );
        add(
                "guilds.commands.setrank.hover-text",
                "&bSets a player's rank"
        );
        add(
                "guilds.commands.setrank.use",
                "&cUse: /guild setrank <player> <rank>"
        );
        add(
                "guilds.commands.settings.help",
                "&e/guild settings <setting> <value> - &bModify settings for your guild"
        );
        add(
                "guilds.commands.settings.hover-command",
                "/guild settings "
        );
        add(
                "guilds.commands.settings.hover-text",
                "&bModify settings for your guild"
        );
        // The usage text lists the three setting names, SHOWN, DESCRIPTION and GAMES, and ends
        // with the invalid-usage line. The same message therefore serves as both help and error.
        add(
                "guilds.commands.settings.use",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&aModify settings for your guild. Only usable by Guild Master:",
                        "&aSettings:",
                        "&eSHOWN &b- Whether or not the guild is publicly listed. This lets players join without being invited.",
                        "&eDESCRIPTION &b- Modify the Guild's description in the Guild Finder.",
                        "&eGAMES &b-Lets you change the Guild's preferred games. This lets new players find a guild that's active in the games they play most frequently.",
                        "",
                        "&cInvalid usage! /guild settings <setting> <value>",
                        "&b&m-----------------------------------------------------"
                )
        );
        // {value} echoes what was typed. The text expects true or false, matching the two sibling
        // keys named true and false.
        add(
                "guilds.commands.settings.shown.error",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&eInvalid value '{value}'! Should be true/false",
                        "&b&m-----------------------------------------------------"
                )
        );
        // The last path segments true and false are string keys. YAML output quotes them, so they
        // load back as text rather than as booleans.
        add(
                "guilds.commands.settings.shown.true",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&a{player} &aenabled Guild Visibility!",
                        "&b&m-----------------------------------------------------"
                )
        );
        add(
                "guilds.commands.settings.shown.false",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&a{player} &adisabled Guild Visibility!",
                        "&b&m-----------------------------------------------------"
                )
        );
        add(
                "guilds.commands.settings.description.success",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&a{player} &aset the Guild Description to {message}",
                        "&b&m-----------------------------------------------------"
                )
        );
        // {chat-cooldown} appears in three places: help, hover-text and the enabled notice. A
        // reader has to replace it in each one for the number to show.
        add(
                "guilds.commands.slow.help",
                "&e/guild slow - &bToggle slow chat, requiring guild members to wait {chat-cooldown} seconds between messages"
        );
        add(
                "guilds.commands.slow.hover-command",
                "/guild slow"
        );
        add(
                "guilds.commands.slow.hover-text",
                "&bToggle slow chat, requiring guild members to wait {chat-cooldown} seconds between messages"
        );
        add(
                "guilds.commands.slow.use",
                "&cUse: /guild slow"
        );
        add(
                "guilds.commands.slow.disabled",
                "&2Guild > &e{player} &edisabled the chat throttle!"
        );
        // Uses the same {chat-cooldown} token as the help text. With 5 it ends "every 5 seconds".
        add(
                "guilds.commands.slow.enabled",
                "&2Guild > &e{player} &eenabled the chat throttle! You can only send messages every {chat-cooldown} seconds"
        );
        add(
                "guilds.commands.tag.help",
                "&e/guild tag - &b Sets the guild [TAG]"
        );
        add(
                "guilds.commands.tag.hover-command",
                "/guild tag "
        );
        add(
                "guilds.commands.tag.hover-text",
                "&b Sets the guild [TAG]"
        );
        // {length} carries the maximum. With 4, it reads "can't be longer than 4 characters!".
        add(
                "guilds.commands.tag.tag-length-more-than-limit",
                "&cThe Guild [TAG] can't be longer than {length} characters!"
        );
        add(
                "guilds.commands.tag.tag-with-prohibited-chars",
                "&cThe guild [TAG] contains prohibited characters"
        );
        // "HYP" is only an example tag written into the usage text. It is not a default value.
        add(
                "guilds.commands.tag.use",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&eInvalide usage! Correct usage: &b/guild tag HYP &cor &b/guild tag reset",
                        "&b&m-----------------------------------------------------"
                )
        );
        add(
                "guilds.commands.tag.success",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&a{player} &aset the guild tag to {tag}&a!",
                        "&b&m-----------------------------------------------------"
                )
        );
        add(
                "guilds.commands.tag.reset-success",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&a{player} &areset the guild tag!",
                        "&b&m-----------------------------------------------------"
                )
        );
        add(
                "guilds.commands.tagcolor.help",
                "&e/guild tagcolor - &bSets the guild tag color"
        );
        add(
                "guilds.commands.tagcolor.hover-command",
                "/guild tagcolor "
        );
        add(
                "guilds.commands.tagcolor.hover-text",
                "&bSets the guild tag color"
        );
        add(
                "guilds.commands.tagcolor.no-tag",
                "&cYour guild does not have a tag"
        );
        // {color} is the only token. It names the colour that the clickable entry would apply.
        add(
                "guilds.commands.tagcolor.tag-hover",
                "&7Click to set your Guild Tag Color to {color}"
        );
        // Another open frame: "above" has only the opening rule and "bottom" only the closing
        // rule, with the list of colours meant to go between them.
        add(
                "guilds.commands.tagcolor.use.above",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&eYou can set your Guild Tag to any of the following colors:"
                )
        );
        add(
                "guilds.commands.tagcolor.use.bottom",
                Arrays.asList(
                        "&eRun the command: /guild tagcolor <color>",
                        "&b&m-----------------------------------------------------"
                )
        );
        // {guildTagFormatted} is followed by &a, so the rest of the sentence returns to green
        // after whatever colours the formatted tag uses.
        add(
                "guilds.commands.tagcolor.success",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&a{player} &aset the guild tag color to {guildTagFormatted}&a!",
                        "&b&m-----------------------------------------------------"
                )
        );
        add(
                "guilds.commands.toggle.help",
                "&e/guild toggle - &bToggle guild chat for yourself"
        );
        add(
                "guilds.commands.toggle.hover-command",
                "/guild toggle"
        );
        add(
                "guilds.commands.toggle.hover-text",
                "&bToggle guild chat for yourself"
        );
        add(
                "guilds.commands.toggle.enabled",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&eEnabled guild chat!",
                        "&b&m-----------------------------------------------------"
                )
        );
        add(
                "guilds.commands.toggle.disabled",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&eDisabled guild chat!",
                        "&b&m-----------------------------------------------------"
                )
        );
        add(
                "guilds.commands.top.help",
                "&e/guild top - &bLists the players with most experience earned"
        );
        add(
                "guilds.commands.top.hover-command",
                "/guild top"
        );
        add(
                "guilds.commands.top.hover-text",
                "&bLists the players with most experience earned"
        );
        add(
                "guilds.commands.transfer.help",
                "&e/guild transfer <player> - &bTransfers ownership of the guild to another player"
        );
        add(
                "guilds.commands.transfer.hover-command",
                "/guild transfer "
        );
        add(
                "guilds.commands.transfer.hover-text",
                "&bTransfers ownership of the guild to another player"
        );
        add(
                "guilds.commands.transfer.use",
                "&cUse: /guild transfer <player>"
        );
        add(
                "guilds.commands.transfer.not-in-your-guild",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&a{player} &cis not in your guild!",
                        "&b&m-----------------------------------------------------"
                )
        );
        // {player} is the current owner handing over, and {playerTarget} the new owner shown in
        // &6.
        add(
                "guilds.commands.transfer.success",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&a{player} &atransferred the guild to &6{playerTarget}&a!",
                        "&b&m-----------------------------------------------------"
                )
        );
        add(
                "guilds.commands.unmute.help",
                "&e/guild unmute <player/everyone> - &bUnmute a player or the whole guild"
        );
        add(
                "guilds.commands.unmute.hover-command",
                "/guild unmute "
        );
        add(
                "guilds.commands.unmute.hover-text",
                "&bUnmute a player or the whole guild"
        );
        add(
                "guilds.commands.unmute.use",
                "&cUse: /guild unmute <player/everyone>"
        );
        add(
                "guilds.commands.unmute.success-everyone",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&a{player} &ehas unmuted the guild chat!",
                        "&b&m-----------------------------------------------------"
                )
        );
        // Follows the mute pattern: {player} is the one acting and {playerTarget} the one unmuted.
        add(
                "guilds.commands.unmute.success-player",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&a{player} &ehas unmuted {playerTarget}!",
                        "&b&m-----------------------------------------------------"
                )
        );
        add(
                "guilds.commands.unmute.not-muted",
                Arrays.asList(
                        "&b&m-----------------------------------------------------",
                        "&a{player} &cis not muted!",
                        "&b&m-----------------------------------------------------"
                )
        );

        // In Bukkit, copyDefaults(true) makes values that exist only in the configuration's
        // defaults be written out with the rest on save. Whether the entries above count as
        // defaults depends on the inherited add. It is set before save so that this save is
        // affected.
        yml.options().copyDefaults(true);

        // Runs once, after the header, every key and the copyDefaults switch are in place.
        // Anything added later is not part of this save.
        this.save();
    }

    /**
     * Adds the singular and plural names of every TimeUnit
     */
    private void saveTimeUnit(){
        // values() walks every constant of the library's TimeUnit in declaration order, and each
        // constant adds two keys.
        for(TimeUnit unit : TimeUnit.values()){
            // The path is built from the constant's name, lower-cased, under guilds.messages
            // (plural). A constant named HOURS would give
            // "guilds.messages.guild-time.units.hours.", and the trailing dot lets "singular" or
            // "plural" be appended.
            String s = "guilds.messages.guild-time.units." + unit.name().toLowerCase() + ".";
            // Takes index 0 of getNames() as the singular. The call on the next line also reads
            // index 1, so an array shorter than two entries throws ArrayIndexOutOfBoundsException.
            this.add(s + "singular", unit.getNames()[0]);
            // Takes index 1 as the plural; any further entries in the array are ignored.
            this.add(s + "plural", unit.getNames()[1]);
        }
    }
}
