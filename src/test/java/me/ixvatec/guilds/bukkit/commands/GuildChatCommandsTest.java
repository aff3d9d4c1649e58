/*
 * Runs the chat-related /guild sub-commands through the shared command-test setup: chat, toggle,
 * notifications, officerchat, slow, onlinemode, mute, unmute and party. Steve is the master, Alex
 * is promoted to Guild Mod, and Bob stays a plain member, so each rank check is tried from the
 * side that lacks it. A restart in the middle shows that toggles and mutes were stored, and the
 * second test covers sub-commands that only answer with a placeholder.
 */
package me.ixvatec.guilds.bukkit.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class GuildChatCommandsTest extends GuildCommandServerTest {

    @Test
    void chatOfficerChatToggleNotificationsSlowMuteAndParty() throws Exception {
        // With this command, each run shows up as a guild chat line from Steve naming one member,
        // which is what the party checks match.
        config("guilds:\n  settings:\n    guild-party:\n      party-command: guildchat party with {player}\n");
        startWithGuild();
        // Promotion makes Alex a Guild Mod, enough to read officer chat but not to use slow or
        // party.
        run("Steve /guild promote Alex");
        expect("Steve", "Steve /guild chat", "Use: /guild chat <message>");
        expect("Bob", "Steve /guild chat hello all", "Guild > Steve [Guild Master]: hello all");
        expect("Bob", "Bob /guild toggle", "Disabled guild chat!");
        expect("Alex", "Alex /guild notifications", "Disabled guild join/leave notifications!.");
        // Bob has turned guild chat off, so the message never reaches him.
        assertTrue(answer("Bob", "Steve /guild chat unseen").isEmpty());

        expect("Bob", "Bob /guild officerchat hi", "You do not have the required guild rank");
        expect("Alex", "Steve /guild officerchat secret plan", "Officer > Steve[Guild Master]: secret plan");
        // Bob's rank is too low to receive officer chat, so nothing arrives.
        assertTrue(answer("Bob", "Steve /guild officerchat plan B").isEmpty());

        expect("Alex", "Alex /guild slow", "You do not have the required guild rank");
        expect("Alex", "Steve /guild slow", "Guild > Steve enabled the chat throttle! You can only send messages every 10 seconds");
        run("Alex /guild chat one");
        expect("Alex", "Alex /guild chat two", "You are chatting too fast! You will be able to send another message in 10s.");
        expect("Steve", "Steve /guild onlinemode", "Enabled guild online mode!");

        expect("Steve", "Steve /guild mute Bob", "Use: /guild mute <player/everyone> <time>");
        // A time that does not parse gets the usage line rather than a separate error.
        expect("Steve", "Steve /guild mute Bob soon", "Use: /guild mute <player/everyone> <time>");
        expect("Bob", "Steve /guild mute Bob 10m", "Steve has mute Bob for 10 minutes");
        expect("Alex", "Steve /guild mute everyone 1h", "Steve has muted the guild chat for 1 hour");

        restartAndJoin();
        // Bob was both muted and had chat toggled off, so a toggled value of 1 on a muted row
        // shows that both flags survived the restart.
        assertEquals("1", stored("SELECT toggled FROM players WHERE mute_time > 0 AND toggled = 1"));
        // The one-hour everyone mute still holds after the restart, so Alex is refused.
        assertTrue(joined(answer("Alex", "Alex /guild chat hi")).startsWith("You are muted right now!"));
        // Alex turned notifications off, so Bob's leaving is not announced to him.
        assertFalse(answer("Alex", "quit Bob").contains("Guild > Bob left."));
        expect("Steve", "Steve /guild slow", "Guild > Steve disabled the chat throttle!");
        expect("Steve", "Steve /guild onlinemode", "Disabled guild online mode!");
        expect("Steve", "Steve /guild unmute", "Use: /guild unmute <player/everyone>");
        expect("Alex", "Steve /guild unmute Bob", "Steve has unmuted Bob!");
        // The second unmute finds no active mute on Bob.
        expect("Steve", "Steve /guild unmute Bob", "Bob is not muted!");
        expect("Alex", "Steve /guild unmute everyone", "Steve has unmuted the guild chat!");
        expect("Steve", "Alex /guild chat free", "Guild > Alex [Guild Mod]: free");

        // Party runs guild-party.party-command for each other online member.
        expect("Alex", "Alex /guild party", "You do not have the required guild rank");
        // Bob is offline after quitting, so no party run names him until he joins again.
        assertFalse(answer("Alex", "Steve /guild party").contains("Guild > Steve [Guild Master]: party with Bob"));
        run("join Bob");
        expect("Alex", "Steve /guild party", "Guild > Steve [Guild Master]: party with Alex", "Guild > Steve [Guild Master]: party with Bob");
    }

    @Test
    void commandsNotAvailableYet() {
        start(false);
        run("join Steve");
        // Each listed sub-command gives the same placeholder reply, even to a player without a
        // guild.
        for (String sub : new String[]{"history", "log", "member", "mypermissions", "top"}) {
            expect("Steve", "Steve /guild " + sub, "This command is not usable yet");
        }
    }
}
