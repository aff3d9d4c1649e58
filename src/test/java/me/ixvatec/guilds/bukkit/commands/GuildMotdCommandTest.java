/*
 * Builds a guild MOTD with add and set, checking the rank and usage replies, and previews it as a
 * plain member. After a restart it lists the stored lines and then clears them.
 */
package me.ixvatec.guilds.bukkit.commands;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class GuildMotdCommandTest extends GuildCommandServerTest {

    @Test
    void addSetClearListAndPreview() {
        startWithGuild();
        expect("Steve", "Steve /guild motd", "Guild MOTD Commands:", "/guild motd set <line> <text> - Sets a line in the MOTD");
        expect("Steve", "Steve /guild motd list", "Your guild does not have a MOTD");
        expect("Alex", "Alex /guild motd add hi", "You do not have the required guild rank");
        // Add with no text falls back to the MOTD help list.
        expect("Steve", "Steve /guild motd add", "Guild MOTD Commands:");
        // The &a colour code is not part of the text echoed back or shown in the preview.
        expect("Steve", "Steve /guild motd add &aWelcome home", "Set line #1 to 'Welcome home'!");
        expect("Steve", "Steve /guild motd add Second line", "Set line #2 to 'Second line'!");
        expect("Steve", "Steve /guild motd set 3 nope", "There is no line #3! Try /g motd add");
        expect("Steve", "Steve /guild motd set 2 Play fair", "Set line #2 to 'Play fair'!");
        expect("Alex", "Alex /guild motd preview", "| Welcome home", "| Play fair");

        restartAndJoin();
        expect("Alex", "Alex /g motd list", "| 1. Welcome home", "| 2. Play fair");
        // Once lines have been stored, the info reply must not show the never-edited default line.
        assertFalse(answer("Alex", "Alex /guild info").contains("MOTD last edited by Nobody at Never"));
        expect("Steve", "Steve /guild motd clear", "Cleared Guild MOTD");
        expect("Steve", "Steve /guild motd preview", "Your guild does not have a MOTD");
    }
}
