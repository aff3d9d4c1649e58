/*
 * Runs the create, invite, accept and join commands as scripted player lines and checks the chat
 * lines each player gets back, including the usage, permission, name-length, character and
 * duplicate refusals. The first test lets an invite run out by advancing ticks, opens the guild to
 * joining without an invite, and then restarts to confirm that the membership was stored. The
 * second test writes a config before start that caps a guild at two members and makes joining need
 * a permission. It then shows that a second invite keeps its own timer.
 */
package me.ixvatec.guilds.bukkit.commands;

import org.junit.jupiter.api.Test;

class GuildCreateInviteJoinTest extends GuildCommandServerTest {

    private static final String RULE = "-----------------------------------------------------";

    @Test
    void createInviteAcceptJoinAndExpiry() {
        start(false);
        run("join Steve", "join Alex", "join Bob");
        expect("Steve", "Steve /guild create", "Use: /guild create <guild-name>");
        // Without guilds.create even a valid name is refused; the permission is only granted on
        // the next line.
        expect("Steve", "Steve /guild create Alpha", "You do not have the required permission");
        run("perm Steve guilds.create");
        // The name has 11 characters, so it fails the less-than-10 rule.
        expect("Steve", "Steve /guild create TooLongName", "The guild name length must be less than 10");
        expect("Steve", "Steve /guild create Al-pha", "The guild name contains prohibited characters");
        expect("Steve", "Steve /guild create Alpha", RULE, "You created the Alpha guild!");
        expect("Steve", "Steve /guild create Beta", "You are already in a guild");
        run("perm Alex guilds.create");
        // The lowercase name is refused as already existing, so the uniqueness check ignores case.
        expect("Alex", "Alex /guild create alpha", "The guild alpha already exists");

        expect("Alex", "Alex /guild invite Bob", "You are not in a guild");
        expect("Steve", "Steve /guild invite", "Use: /guild invite <player>");
        expect("Steve", "Steve /guild invite Nobody", "This player is not online");
        expect("Alex", "Steve /guild invite Alex", "Steve invited you to Alpha guild!", "Use /guild accept to join.");
        expect("Steve", "Steve /guild invite Alex", "Alex is already invited to your guild.");
        expect("Steve", "Alex /guild accept", "Alex joined the guild!");
        // A plain member cannot invite; inviting needs a higher guild rank.
        expect("Alex", "Alex /guild invite Bob", "You do not have the required guild rank");

        // Invites last guild-invite.time-in-minutes (1): 1200 ticks.
        expect("Steve", "Steve /guild invite Bob", "You invited Bob to your guild! They have 5 minutes to accept.");
        // The first 1100 ticks pass unchecked. The expiry notice must come in the next 100 ticks,
        // when the total reaches the full 1200.
        run("wait 1100");
        expect("Steve", "wait 100", "The guild invite to Bob has expired!");
        expect("Bob", "Bob /guild accept", "You do not have invitation requests!");
        expect("Bob", "Bob /guild join", "Use: /guild join <guild>");
        expect("Bob", "Bob /guild join Nope", "This guild does not exists");
        // The join command still needs an invite while the guild is hidden. Once it is made
        // visible on the next line, the same join succeeds.
        expect("Bob", "Bob /guild join Alpha", "You can't join this guild without an invite");
        run("Steve /guild settings shown true");
        expect("Bob", "Bob /guild join Alpha", "You joined the Alpha guild!");

        // After the restart the member count of 3 is read back from storage, and 125 is the
        // default member limit.
        restartAndJoin();
        expect("Steve", "Steve /guild members", "Guild Name: Alpha", "Steve ●", "Total Members: 3");
        expect("Bob", "Bob /guild info", "Members: 3/125");
    }

    @Test
    void fullGuildJoinPermissionAndAReinvitesOwnTime() throws Exception {
        // The config is written before start so the plugin loads a member cap of 2 and the
        // guilds.join permission.
        config("guilds:\n  settings:\n    guild-players:\n      max-members: 2\n  permissions:\n    join: guilds.join\n");
        start(false);
        run("join Steve", "join Alex", "join Bob", "perm Steve guilds.create", "Steve /guild create Alpha",
                "Steve /guild settings shown true", "Steve /guild invite Bob", "Bob /guild accept");
        expect("Alex", "Alex /guild join Alpha", "You do not have the required permission");
        run("perm Alex guilds.join");
        // With the master and one member the guild is at 2 of 2, so both an open join and an
        // invite are refused as full.
        expect("Alex", "Alex /guild join Alpha", "The guild is full");
        expect("Steve", "Steve /guild invite Alex", "The guild is full");

        // The first invite's timer (1200 ticks) must not end the second one.
        run("Bob /guild leave", "wait 600", "Steve /guild invite Bob", "wait 700");
        // The first invite started its 1200-tick timer at tick 0. The re-invite comes at tick 600
        // and is accepted at tick 1300, past the old end but before its own end at 1800.
        expect("Bob", "Bob /guild accept", "You accepted the invite to Alpha guild!");
    }
}
