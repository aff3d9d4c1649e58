package me.ixvatec.guilds.proxy;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.function.Consumer;

import me.ixvatec.guilds.shared.api.objects.GuildImpl;
import me.ixvatec.guilds.shared.api.objects.manager.GuildsManagerShared;

import org.junit.jupiter.api.Test;

import standin.ServerTest;
import standin.bukkit.StandInServer;
import standin.bungee.BungeeRunner;
import standin.velocity.VelocityRunner;

/**
 * Each proxy plugin, run in-process by its runner, with a server in proxy mode over the Redis server: the proxy keeps
 * the guilds the server publishes, and its logins and disconnects reach the server's players.
 */
class ProxyRedisTest extends ServerTest {

    @Test
    void velocity() throws Exception {
        VelocityRunner proxy = VelocityRunner.start(new File(dir, "velocity").toPath());
        try {
            roundTrip(proxy::command);
        } finally {
            me.ixvatec.guilds.velocity.Guilds.get().getRedisManager().close();
        }
    }

    @Test
    void bungeeCord() throws Exception {
        BungeeRunner proxy = BungeeRunner.start(new File(dir, "bungee"));
        try {
            roundTrip(proxy::command);
        } finally {
            proxy.disable();
        }
    }

    private void roundTrip(Consumer<String> proxy) throws Exception {
        GuildsManagerShared.getGuilds().clear();
        RedisProbe.proxyMode(dir);
        start(false);
        run("join Steve", "perm Steve guilds.create", "join Bob", "Steve /guild create Alpha");
        awaitMembers(1);
        // A change on the server: Bob joins the guild (every update also publishes the full tree, which the proxy skips).
        run("Steve /guild invite Bob", "Bob /guild accept", "quit Bob");
        awaitMembers(2);

        proxy.accept("login Bob");
        awaitReceived("Steve", "Bob joined.");
        proxy.accept("login Carl");
        RedisProbe.await(server, () -> joined(answer("Steve", "Steve /guild invite Carl")).contains("You invited Carl"), "Carl on the online list");
        proxy.accept("disconnect Bob");
        awaitReceived("Steve", "Bob left.");
    }

    private void awaitMembers(int members) {
        RedisProbe.await(server, () -> {
            GuildImpl alpha = GuildsManagerShared.getGuilds().stream().filter(g -> g.getName().equals("Alpha")).findFirst().orElse(null);
            return alpha != null && alpha.getMembers().size() == members && alpha.getRanks().size() == 4
                    && alpha.getLeaderUuid().equals(StandInServer.offlineUUID("Steve"));
        }, "the proxy's copy of Alpha with " + members + " member(s)");
    }

    private void awaitReceived(String player, String text) {
        RedisProbe.await(server, () -> joined(server.messages(player)).contains(text), player + " receiving " + text);
    }
}
