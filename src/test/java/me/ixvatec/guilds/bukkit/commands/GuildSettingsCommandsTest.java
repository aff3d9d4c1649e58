/*
 * Covers the discord link, the settings for visibility, description and games, the tag, the tag
 * colour and renaming, with a rank refusal for each. The level is raised with the admin command so
 * a tag colour unlocks. After a restart, the info and discord replies are checked, along with the
 * tag and colour stored in the guilds table.
 */
package me.ixvatec.guilds.bukkit.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class GuildSettingsCommandsTest extends GuildCommandServerTest {

    @Test
    void discordSettingsTagTagColorAndRename() throws Exception {
        startWithGuild();
        // Any member can view the link; without one the reply shows the guild name, a heading and
        // the no-link line.
        expect("Alex", "Alex /guild discord", "Alpha", "DISCORD", " Your guild does not have a Discord invite link!");
        expect("Alex", "Alex /guild discord https://x", "You do not have the required guild rank");
        // The answer is read from another member, so the update is broadcast to the guild.
        expect("Alex", "Steve /guild discord https://discord.gg/alpha", "Steve updated the Guild Discord invite link.");

        expect("Steve", "Steve /guild settings", "Invalid usage! /guild settings <setting> <value>");
        expect("Alex", "Alex /guild settings shown true", "You do not have the required guild rank");
        // Only true or false are accepted as values.
        expect("Steve", "Steve /guild settings shown yes", "Invalid value 'yes'! Should be true/false");
        expect("Alex", "Steve /guild settings shown true", "Steve enabled Guild Visibility!");
        expect("Alex", "Steve /guild settings description We play fair", "Steve set the Guild Description to We play fair");
        expect("Steve", "Steve /guild settings games", "== Select Guild Games ==");
        run("Steve close");

        // A tag colour cannot be set before the guild has a tag.
        expect("Steve", "Steve /guild tagcolor", "Your guild does not have a tag");
        expect("Steve", "Steve /guild tag", "Invalide usage! Correct usage: /guild tag HYP or /guild tag reset");
        expect("Alex", "Alex /guild tag AB", "You do not have the required guild rank");
        expect("Steve", "Steve /guild tag TOOLONG", "The Guild [TAG] can't be longer than 6 characters!");
        expect("Steve", "Steve /guild tag A-B", "The guild [TAG] contains prohibited characters");
        expect("Alex", "Steve /guild tag ALP", "Steve set the guild tag to [ALP]!");
        // GRAY is unlocked at level 5.
        expect("Steve", "Steve /guild tagcolor GRAY", "You can set your Guild Tag to any of the following colors:");
        run("/guildadmin setlevel Alpha 5");
        expect("Steve", "Steve /guild tagcolor", "Gray", "Run the command: /guild tagcolor <color>");
        // GOLD stays locked at level 5 while Gray is offered.
        expect("Steve", "Steve /guild tagcolor GOLD", "You can set your Guild Tag to any of the following colors:");
        // Lowercase gray is accepted, and the stored value below is GRAY.
        expect("Alex", "Steve /guild tagcolor gray", "Steve set the guild tag color to [ALP]!");

        expect("Steve", "Steve /guild rename", "Use: /guild rename <name>");
        expect("Alex", "Alex /guild rename Beta", "You do not have the required guild rank");
        expect("Steve", "Steve /guild rename Be-ta", "The guild name contains prohibited characters");
        expect("Alex", "Steve /guild rename Beta", "Steve renamed the guild to Beta!");

        restartAndJoin();
        // The level of 5 survives the restart with 0 xp, hence 0% to Level 6.
        expect("Bob", "Bob /guild info", "                                 Beta", "Description: We play fair", "Guild Level: 5 (0% to Level 6)");
        expect("Bob", "Bob /guild discord", " https://discord.gg/alpha");
        // The query joins the tag and tag_color columns with a space, checking the raw stored
        // values.
        assertEquals("ALP GRAY", stored("SELECT tag || ' ' || tag_color FROM guilds"));
        expect("Alex", "Steve /guild tag reset", "Steve reset the guild tag!");
        expect("Alex", "Steve /guild settings shown false", "Steve disabled Guild Visibility!");
    }
}
