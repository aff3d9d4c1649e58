package standin;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.bukkit.StandInServer;

/**
 * Base of the tests that run the plugin on the stand-in server: a fresh server folder per test, lines typed as a
 * player or admin would, and what each player received.
 */
public abstract class ServerTest {

    @TempDir
    protected File dir;

    protected StandInServer server;

    protected StandInServer start(boolean hooks) {
        server = StandInServer.start(dir, hooks);
        return server;
    }

    /** Stops the server and starts a new one on the same folder, as a restart does. */
    protected void restart(boolean hooks) {
        server.stop();
        start(hooks);
    }

    protected void run(String... lines) {
        for (String line : lines) server.run(line);
    }

    /** Runs the lines and returns what the player received while they ran. */
    protected List<String> answer(String player, String... lines) {
        int before = server.messages(player).size();
        run(lines);
        List<String> all = server.messages(player);
        return all.subList(before, all.size());
    }

    protected static String joined(List<String> lines) {
        return String.join("\n", lines);
    }

    @AfterEach
    void stopServer() {
        if (server != null) server.stop();
    }
}
