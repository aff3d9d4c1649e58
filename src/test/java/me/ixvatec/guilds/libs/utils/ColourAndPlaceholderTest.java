/*
 * Checks the shared text helpers. Config strings and lists get their '&' codes turned into '§'
 * colours, and missing keys read as null. PlaceholderMap fills {key} tokens from plain values,
 * from replacements whose template is fetched when text is parsed, and from multi-line values that
 * expand one list line into several. The config test loads a file written into a temporary folder
 * through a Plugin proxy, so no server is needed.
 */
package me.ixvatec.guilds.libs.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import me.ixvatec.guilds.libs.utils.bukkit.bukkit.PlaceholderMap;
import me.ixvatec.guilds.libs.utils.bukkit.chat.CC;
import me.ixvatec.guilds.libs.utils.bukkit.config.ConfigManager;

/**
 * Texts from the plugin's files reach players with '&' codes turned into colours and {key} tokens filled in.
 */
class ColourAndPlaceholderTest {

    @TempDir
    File dir;

    @Test
    void configTextsAreColouredAndMissingOnesAreNull() throws Exception {
        Files.writeString(new File(dir, "language.yml").toPath(),
                "a: '&aHi &6{player} &zR&W'\nlines:\n- '&7one'\n- two\n");
        // The proxy answers getDataFolder with the temporary folder and every other Plugin method
        // with null.
        Plugin plugin = (Plugin) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Plugin.class},
                (proxy, method, args) -> method.getName().equals("getDataFolder") ? dir : null);
        ConfigManager config = new ConfigManager(plugin, "language");

        // Only known colour codes are translated, so &z and &W stay as typed, and tokens such as
        // {player} are left for a later parse.
        assertEquals("§aHi §6{player} &zR&W", config.getString("a"));
        assertEquals(List.of("§7one", "two"), config.getList("lines"));
        assertNull(config.getString("missing"));
        // Lines without a code, such as "y", pass through unchanged.
        assertEquals(List.of("§cx", "y"), CC.color(List.of("&cx", "y")));
    }

    @Test
    void replacementTemplatesAreReadWhenParsedAndFilledWithTheOtherKeys() {
        AtomicReference<String> format = new AtomicReference<>("[{guildTag}]");
        PlaceholderMap map = new PlaceholderMap()
                .add("guildTag", "AB")
                .add("guildTagColor", "§6");
        map.addReplacement("guildTagFormatted", format::get);
        // The template is changed after it is registered, and parse must use the new one, which
        // shows the supplier is read at parse time.
        format.set("{guildTagColor}[{guildTag}]");

        // The replacement's own tokens are filled from the other keys, and an unknown token is
        // left as it is.
        assertEquals("§6[AB] {unknown} AB", map.parse("{guildTagFormatted} {unknown} {guildTag}"));
    }

    @Test
    void aMultiLineTokenTurnsOneListLineIntoSeveral() {
        PlaceholderMap quest = new PlaceholderMap()
                .add("quest_next_reward", 50)
                .addMultiple("quest_tiers", () -> List.of("Tier 1: 0/25", "Tier 2: 0/100"));
        PlaceholderMap map = new PlaceholderMap().add("guildName", "Alpha").addMap(quest);

        // The line containing {quest_tiers} is repeated once per value with its surrounding text
        // kept, and the keys merged with addMap fill the other lines.
        assertEquals(List.of("Alpha", "> Tier 1: 0/25 <", "> Tier 2: 0/100 <", "Reward: 50"),
                map.parse(List.of("{guildName}", "> {quest_tiers} <", "Reward: {quest_next_reward}")));
        // In a single string, the multi-line value is joined with newlines.
        assertEquals("Tier 1: 0/25\nTier 2: 0/100", map.parse("{quest_tiers}"));
    }
}
