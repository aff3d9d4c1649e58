/*
 * Takes a guild through leaving, kicking, transferring mastery and disbanding, and checks each
 * refusal and each broadcast. It then stops the server and turns off the kick-reason rule in the
 * config. Restarts confirm that the transfer, the kick and the disband were stored.
 */
package me.ixvatec.guilds.bukkit.commands;

import org.junit.jupiter.api.Test;

class GuildLeaveKickTransferTest extends GuildCommandServerTest {

    @Test
    void leaveKickTransferAndDisband() throws Exception {
        startWithGuild();
        // The guild master is the one member who cannot leave.
        expect("Steve", "Steve /guild leave", "You can not leave the guild because you are the guild master");
        expect("Steve", "Bob /guild leave", "Bob has left the guild!");
        expect("Bob", "Bob /guild leave", "You are not in a guild");
        // The member who left is invited back so there is someone to kick.
        run("Steve /guild invite Bob", "Bob /guild accept");

        expect("Steve", "Steve /guild kick", "Use: /guild kick <player> <message>");
        expect("Alex", "Alex /guild kick Bob spam", "You do not have the required guild rank");
        expect("Steve", "Steve /guild kick Nobody spam", "Nobody is not in your guild!");
        // By default a kick needs a reason; the restart below turns this rule off.
        expect("Steve", "Steve /guild kick Bob", "You must enter a reason to kick the player");
        expect("Bob", "Steve /guild kick Bob too noisy", "Bob was kicked from the guild by Steve for too noisy!");

        expect("Alex", "Alex /guild transfer Steve", "You do not have the required guild rank");
        expect("Steve", "Steve /guild transfer Bob", "Bob is not in your guild!");
        // After the transfer the former master holds Guild Admin, as the members list shows after
        // the restart.
        expect("Alex", "Steve /guild transfer Alex", "Steve transferred the guild to Alex!");
        expect("Steve", "Steve /guild disband", "You do not have the required guild rank");

        run("stop");
        // The config is written while the server is stopped, so the next start reads
        // require-reason false.
        config("guilds:\n  settings:\n    guild-kick:\n      require-reason: false\n");
        restartAndJoin();
        expect("Alex", "Alex /guild members", "-- Guild Master --", "Alex ●", "-- Guild Admin --", "Steve ●", "Total Members: 2");
        // Without a reason the broadcast fills in the default text.
        expect("Steve", "Alex /guild kick Steve", "Steve was kicked from the guild by Alex for No reason provided!");
        // This player was kicked earlier, so disband finds no guild.
        expect("Bob", "Bob /guild disband", "You are not in a guild");
        expect("Alex", "Alex /guild disband", "You disbanded the Alpha guild!");

        restartAndJoin();
        expect("Alex", "Alex /guild info", "You are not in a guild");
    }
}
