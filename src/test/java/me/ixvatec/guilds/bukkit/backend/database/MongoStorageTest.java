/*
 * Runs the plugin with database.type mongodb against an in-memory mongo-java-server bound to a
 * free local port. Commands, restarts and direct collection reads then check that guild data, a
 * menu-made rank and its permission, members, and the motd editor survive. They also check that
 * leaving and disbanding remove the stored data, and that ssl: true makes the plugin connect over
 * TLS. startMongo gives each test its own Mongo server and config, and stopMongo tears down the
 * plugin server, the client and Mongo in that order.
 */
package me.ixvatec.guilds.bukkit.backend.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.mongodb.client.MongoDatabase;
import com.mongodb.client.model.Filters;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bson.Document;
import org.bukkit.Bukkit;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.ServerTest;
import standin.bukkit.StandInServer;

/** database.type mongodb against mongo-java-server, through the plugin's commands and restarts. */
class MongoStorageTest extends ServerTest {

    /**
     * Picked free in startMongo and reused when the TLS test binds a new server, so the port in
     * config.yml stays right.
     */
    private int port;
    private MongoServer mongo;
    private MongoClient client;
    /**
     * A separate client on the same Mongo server, used only to read what the plugin stored.
     */
    private MongoDatabase database;

    @BeforeEach
    void startMongo() throws Exception {
        // Binding port 0 lets the OS choose a free port; the socket is closed at once so that
        // Mongo can bind the same number.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        mongo = new MongoServer(new MemoryBackend());
        mongo.bind("127.0.0.1", port);
        client = MongoClients.create("mongodb://127.0.0.1:" + port);
        database = client.getDatabase("guilds");

        File folder = new File(dir, "plugins/Guilds");
        folder.mkdirs();
        // Written before start so the plugin reads these settings on first load; the empty
        // credentials and ssl false fit the unauthenticated plain server.
        Files.writeString(new File(folder, "config.yml").toPath(), "database:\n  type: mongodb\n  host: 127.0.0.1\n"
                + "  port: " + port + "\n  name: guilds\n  username: ''\n  password: ''\n  ssl: false\n");
    }

    @AfterEach
    void stopMongo() {
        // The plugin is stopped first so it closes its connection while Mongo is still up; the
        // null check covers a test that never started it.
        if (server != null) server.stop();
        client.close();
        mongo.shutdown();
    }

    /**
     * Players are keyed by their UUID string in _id, so first() gives null for a player never
     * stored.
     */
    private Document player(String name) {
        return database.getCollection("players").find(Filters.eq("_id", StandInServer.offlineUUID(name).toString())).first();
    }

    @Test
    void aGuildComesBackWholeAfterARestart() {
        start(false);
        // The clicks and anvil text create a Veteran rank through the menu and give it the
        // permission checked at the end; addlevel 2 from the starting level 1 gives level 3, and
        // addxp 500 gives exp 500.
        run("join Steve", "perm Steve guilds.create", "Steve /guild create Alpha", "join Alex",
                "Steve /guild invite Alex", "Alex /guild accept", "Steve /guild tag ABC",
                "/guildadmin settagcolor Alpha dark_aqua", "Steve /guild motd add Hello guild",
                "Steve /guild permissions", "Steve click 32", "Steve anvil Veteran", "Steve click 14", "Steve click 10",
                "Steve close", "Steve /guild setrank Alex veteran", "Steve /guild settings description Best guild",
                "Steve /guild onlinemode", "/guildadmin addlevel Alpha 2", "/guildadmin addxp Alpha 500",
                "quit Alex", "quit Steve");

        restart(true);
        run("join Steve", "join Alex");
        String info = joined(answer("Steve", "Steve /guild info"));
        assertTrue(info.contains("Description: Best guild") && info.contains("MOTD last edited by Steve")
                && info.contains("Guild Exp: 500") && info.contains("Guild Level: 3"), info);
        // Leading spaces are stripped on each line, so the check does not depend on the list's
        // indentation.
        String members = joined(answer("Steve", "Steve /guild members")).replaceAll("(?m)^ +", "");
        assertTrue(members.contains("-- Guild Master --\nSteve ●") && members.contains("-- veteran --\nAlex ●")
                && members.contains("Offline Members: 0"), members);
        assertTrue(answer("Steve", "Steve /guild motd list").contains("| 1. Hello guild"));
        // §3 is the colour code for dark aqua, so this one value proves that both the tag and its
        // colour came back.
        assertEquals("§3[ABC]", PlaceholderExpansion.request("guilds", Bukkit.getOfflinePlayer("Steve"), "tag_formatted"));
        // The new rank kept the permission given to it: Alex may rename the guild.
        assertTrue(answer("Alex", "Alex /guild rename Gamma").contains("Alex renamed the guild to Gamma!"));
    }

    @Test
    void aMemberWhoLeftIsClearedAndADisbandedGuildIsGone() {
        start(false);
        run("join Steve", "perm Steve guilds.create", "Steve /guild create Alpha", "join Alex",
                "Steve /guild invite Alex", "Alex /guild accept", "Alex /guild leave");
        // Leaving clears the guild field in the stored player at once, without needing a restart.
        assertNull(player("Alex").get("guild"));

        restart(false);
        run("join Steve", "join Alex");
        assertTrue(answer("Steve", "Steve /guild members").contains("Total Members: 1"));
        assertTrue(answer("Alex", "Alex /guild info").contains("You are not in a guild"));

        run("Steve /guild disband");
        // Disband removes the guild document and every rank of that guild, leaving both
        // collections empty.
        assertEquals(0, database.getCollection("guilds").countDocuments());
        assertEquals(0, database.getCollection("ranks").countDocuments());
        restart(false);
        // The second restart shows that nothing reloads the disbanded guild.
        assertTrue(answer("console", "/guildadmin info Alpha").contains("Guild not found."));
    }

    @Test
    void sslTrueTalksTlsToTheServer() throws Exception {
        // The store holds a new self-signed certificate for 127.0.0.1; this JVM trusts it while the test runs.
        File store = new File(dir, "mongo.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "mongo",
                "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", "secret").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        // The same PKCS12 store serves as the client's trust material here and, below, as the
        // server's key and certificate.
        KeyStore keys = KeyStore.getInstance(store, "secret".toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keys);
        SSLContext trusting = SSLContext.getInstance("TLS");
        trusting.init(null, trust.getTrustManagers(), null);

        // The plain server from startMongo is replaced by a TLS one on the same port, so only the
        // ssl flag in config.yml has to change.
        mongo.shutdown();
        mongo = new MongoServer(new MemoryBackend());
        mongo.enableSsl((PrivateKey) keys.getKey("mongo", "secret".toCharArray()), null, (X509Certificate) keys.getCertificate("mongo"));
        mongo.bind("127.0.0.1", port);
        File config = new File(dir, "plugins/Guilds/config.yml");
        Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("ssl: false", "ssl: true"));

        // The trusting context is made the JVM default for the run so the self-signed certificate
        // is accepted; finally restores the previous default even when an assertion fails.
        SSLContext plain = SSLContext.getDefault();
        SSLContext.setDefault(trusting);
        try {
            start(false);
            run("join Steve", "perm Steve guilds.create", "Steve /guild create Alpha");
            restart(false);
            // Members: 1/125 after the restart shows the guild was both written and read back over
            // TLS.
            assertTrue(joined(answer("console", "/guildadmin info Alpha")).contains("Members: 1/125"));
        } finally {
            // The plugin is stopped inside finally so its TLS connection closes before the default
            // context is swapped back.
            server.stop();
            SSLContext.setDefault(plain);
        }
    }

    @Test
    void theMotdEditorIsKeptAfterLeavingTheGuild() {
        start(false);
        // Steve writes the motd, hands the lead to Alex and leaves, so the recorded editor is a
        // player who is no longer in the guild.
        run("join Steve", "perm Steve guilds.create", "Steve /guild create Alpha", "join Alex",
                "Steve /guild invite Alex", "Alex /guild accept", "Steve /guild motd add Hello guild",
                "Steve /guild transfer Alex", "Steve /guild leave");
        restart(false);
        run("join Alex");
        assertTrue(joined(answer("Alex", "Alex /guild info")).contains("MOTD last edited by Steve"));
    }
}
