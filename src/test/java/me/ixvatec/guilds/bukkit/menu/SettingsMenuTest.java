/*
 * Checks the guild settings menu and its subpages. Changes made there (shown flag, tag, games)
 * must survive a restart, and item names edited in menu.yml must be used. Personal settings must
 * control what chat a member receives, and the tag colour menu offers only unlocked colours and
 * stores the choice in the SQLite database. Each test drives the menus as text through scripted
 * player lines after alpha() sets up the guild.
 */
package me.ixvatec.guilds.bukkit.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

class SettingsMenuTest extends MenuTest {

    @Test
    void shownTagAndGamesChangeInTheMenuAndSurviveARestart() {
        alpha();
        // Home slot 2 opens settings and slot 13 toggles the shown flag, so the collected text
        // holds both the first view (OFF) and the redrawn one (ON).
        String settings = see("Steve", "Steve /guild menu", "Steve click 2", "Steve click 13");
        assertTrue(settings.contains("Currently: OFF") && settings.endsWith("Currently: ON |  | Click to toggle!\n  14: Guild Games"
                + " | Changes the Guild's list of | games used in the Guild Finder. |  | Click to pick games!\n  15: Guild Description"
                + " | Changes the Guild's description | as shown in Guild Finder. |  | Click to edit!\n  16: Personal Guild Settings"
                + " | Modify your personal | guild settings. |  | Click to edit!\n  31: Go back"), settings);
        // Slot 10 sets the guild tag from an anvil answer.
        assertTrue(see("Steve", "Steve click 10", "Steve anvil ALP").contains("Steve set the guild tag to [ALP]!"));

        // Slot 14 opens the games picker; clicking BedWars, SkyWars and then BedWars again leaves
        // only SkyWars selected.
        String games = see("Steve", "Steve click 14", "Steve click 10", "Steve click 11", "Steve click 10");
        assertTrue(games.endsWith("10: BedWars | Click to select!\n  11: SkyWars | SELECTED!\n  12: Survival | Click to select!"
                + "\n  13: Duels | Click to select!\n  31: Go back | To Guild Settings"), games);

        // After the restart, each change is read from a different view: settings, Bob's finder and
        // the admin menu.
        restart(false);
        run("join Steve", "join Bob");
        assertTrue(see("Steve", "Steve /guild menu", "Steve click 2").contains("Currently: ON"));
        assertTrue(see("Bob", "Bob /guild menu", "Bob click 15").contains("Games: SkyWars"));
        assertTrue(see("Steve", "op Steve", "Steve /guildadmin menu", "Steve click 0").contains("Tag: ALP"));
    }

    @Test
    void editedGameAndDiscordItemsAreKeptAcrossARestart() throws Exception {
        alpha();
        // The server is stopped before the file is edited, so the next start reads the edited
        // menu.yml.
        server.stop();
        Path menu = new File(dir, "plugins/Guilds/menu.yml").toPath();
        // Only the quoted display names change, so the keys and the rest of each item stay as
        // written.
        Files.writeString(menu, Files.readString(menu).replace("'&aBedWars'", "'&aBed Wars Classic'")
                .replace("'&aGuild Discord'", "'&aOur Discord'"));
        start(false);
        run("join Steve");
        // The edited Discord item name shows at home slot 6 and the edited game name in the games
        // picker.
        assertTrue(see("Steve", "Steve /guild menu").contains("6: Our Discord"));
        assertTrue(see("Steve", "Steve /guild settings games").contains("10: Bed Wars Classic"));
    }

    @Test
    void personalSettingsShowWhatAMemberReceivesAndToggleIt() {
        alpha();
        // Slot 16 of the settings opens the personal settings page of Alex.
        String personal = see("Alex", "Alex /guild menu", "Alex click 2", "Alex click 16");
        assertTrue(personal.contains("21: Guild Chat Visibility | Click to disable!\n  22: Guild Notifications | Click to disable!"), personal);
        // Lines run by Steve are checked against what Alex receives.
        assertTrue(see("Alex", "Steve /guild chat one").contains("Guild > Steve [Guild Master]: one"));

        // Slots 21 and 22 switch off guild chat and notifications, and each click redraws its own
        // lore line.
        String toggled = see("Alex", "Alex click 21", "Alex click 22");
        assertTrue(toggled.endsWith("21: Guild Chat Visibility | Click to enable!\n  22: Guild Notifications | Click to enable!"
                + "\n  35: Go back | To Guild Settings"), toggled);
        // With both off, neither Steve's chat nor his quit and rejoin sends Alex a line starting
        // with "Guild >".
        assertFalse(see("Alex", "Steve /guild chat two", "quit Steve", "join Steve").contains("Guild >"));
    }

    @Test
    void tagColorMenuShowsEachUnlockedColorAsItsDyeAndSetsIt() throws Exception {
        alpha();
        // A tag is needed for the preview, and level 15 unlocks the colours offered here.
        run("Steve /guild tag ALP", "/guildadmin setlevel Alpha 15");
        String colors = see("Steve", "Steve /guild menu", "Steve click 2", "Steve click 11");
        assertTrue(colors.endsWith("== Guild Tag Color ==\n  10: Gray | Preview: [ALP] |  | Click to pick this color!"
                + "\n  11: Dark Acqua | Preview: [ALP] |  | Click to pick this color!\n  31: Go back | To Guild Settings"), colors);
        // Each colour is drawn as its own dye: gray as GRAY_DYE and the second colour as CYAN_DYE.
        assertEquals("GRAY_DYE", item("Steve", 10).getType().name());
        assertEquals("CYAN_DYE", item("Steve", 11).getType().name());

        // Slot 11 picks the second colour, which is stored under the name DARK_AQUA.
        assertTrue(see("Steve", "Steve click 11").contains("Steve set the guild tag color to [ALP]!"));
        // Reads the stored colour straight from the plugin's SQLite file; Alpha is the only guild,
        // so there is only one row.
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + new File(dir, "plugins/Guilds/database.db"));
             ResultSet result = connection.createStatement().executeQuery("SELECT tag_color FROM guilds")) {
            assertEquals("DARK_AQUA", result.getString(1));
        }
    }
}
