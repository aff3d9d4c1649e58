/*
 * Queries the plugin's PlaceholderAPI expansion registered under "guilds". It covers the guild
 * name, uuid, level, xp and tag, and BedWars stats summed over the guild's members. It also checks
 * the None and zero answers for a player without a guild. A second test shows that a Vault prefix
 * appears in the members list.
 */
package me.ixvatec.guilds.bukkit.hook;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

import standin.ServerTest;

class PlaceholdersTest extends ServerTest {

    private static String papi(String player, String params) {
        // Resolves the placeholder params for the named player through the "guilds" expansion.
        return PlaceholderExpansion.request("guilds", Bukkit.getOfflinePlayer(player), params);
    }

    @Test
    void answerFromTheGuildSummingStatsOverMembersAndForAPlayerWithoutOne() {
        start(true);
        run("join Steve", "perm Steve guilds.create", "Steve /guild create Alpha", "join Alex",
                "Steve /guild invite Alex", "Alex /guild accept", "join Bob", "Steve /guild tag ABC",
                "bedwars start Steve Alex Bob", "bedwars kill Steve Alex", "bedwars kill Alex Bob",
                "bedwars kill Alex Bob final", "bedwars kill Bob Steve final", "bedwars bed Alex", "bedwars win Bob");

        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("name", "Alpha");
        expected.put("level", "1");
        expected.put("xp", "55"); // kill 10 + kill 10 + final kill 20 + bed 15
        expected.put("tag", "ABC");
        expected.put("tag_formatted", "§7[ABC]");
        // Kills count both members: one plain kill each makes 2. The final kill is counted apart.
        expected.put("kills", "2");
        // Only the member who was killed by a guild mate has a death; the outsider's deaths do not
        // count.
        expected.put("deaths", "1");
        expected.put("final_kills", "1");
        expected.put("final_deaths", "1");
        expected.put("beds", "1");
        expected.put("wins", "0");
        // The outsider won, so each of the two members has a loss.
        expected.put("loses", "2");
        expected.forEach((params, answer) -> assertEquals(answer, papi("Steve", params), params));

        String uuid = papi("Steve", "uuid");
        // This throws unless the answer is a valid UUID. Both members then get the same value, so
        // it belongs to the guild.
        UUID.fromString(uuid);
        assertEquals(uuid, papi("Alex", "uuid"));

        Map<String, String> none = Map.of("name", "None", "uuid", "None", "level", "0", "xp", "0",
                "tag", "", "tag_formatted", "", "wins", "0");
        // The third player never joined a guild, so every field falls back to None, zero or empty.
        none.forEach((params, answer) -> assertEquals(answer, papi("Bob", params), params));
    }

    @Test
    void vaultPrefixShowsInTheMemberList() {
        start(true);
        // The prefix carries a &c colour code, and the members line is expected to show its text
        // just before the name.
        run("join Steve", "perm Steve guilds.create", "Steve /guild create Alpha", "prefix Steve &c[Admin] ");
        assertTrue(answer("Steve", "Steve /guild members").contains("[Admin] Steve ●"));
    }
}
