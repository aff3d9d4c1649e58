// Stand-in runner for a Velocity proxy (Velocity is not served): it loads the plugin that
// velocity-plugin.json names the way Velocity does (Guice @Inject constructor, the main instance
// registered as a listener, ProxyInitializeEvent), and turns lines on standard input into the
// proxy's player events:
//   login <name> [server]   PostLoginEvent, then ServerPostConnectEvent (no previous server) to server (default hub)
//   switch <name> <server>  ServerPostConnectEvent with the previous server
//   disconnect <name>       DisconnectEvent (the player has already left the proxy's list)
//   list                    the guilds the plugin keeps (GuildsManagerShared) and their members
//   stop
// Usage: java -cp <class path> standin.velocity.VelocityRunner [--dir run-velocity]
// The plugin's data folder is <dir>/plugins/<plugin id>.
package standin.velocity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.inject.Guice;
import com.velocitypowered.api.event.EventManager;
import com.velocitypowered.api.event.Subscribe;
import com.velocitypowered.api.event.connection.DisconnectEvent;
import com.velocitypowered.api.event.connection.PostLoginEvent;
import com.velocitypowered.api.event.player.ServerPostConnectEvent;
import com.velocitypowered.api.event.proxy.ProxyInitializeEvent;
import com.velocitypowered.api.plugin.PluginDescription;
import com.velocitypowered.api.proxy.Player;
import com.velocitypowered.api.proxy.ProxyServer;
import com.velocitypowered.api.proxy.server.RegisteredServer;
import com.velocitypowered.api.proxy.server.ServerInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ixvatec.guilds.shared.api.objects.GuildImpl;
import me.ixvatec.guilds.shared.api.objects.manager.GuildsManagerShared;

import org.slf4j.Logger;
import org.slf4j.Marker;
import org.slf4j.event.Level;
import org.slf4j.helpers.LegacyAbstractLogger;
import org.slf4j.helpers.MessageFormatter;

public final class VelocityRunner implements ProxyServer, EventManager {

    private final Map<String, StandInPlayer> players = new ConcurrentHashMap<>();
    private final Map<UUID, String> seenNames = new ConcurrentHashMap<>();
    private final List<Object[]> handlers = new CopyOnWriteArrayList<>();

    public static void main(String[] args) throws Exception {
        String dir = "run-velocity";
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--dir")) dir = args[++i];
        }
        VelocityRunner runner = start(Path.of(dir).toAbsolutePath());

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = input.readLine()) != null && !line.trim().equals("stop")) runner.command(line);
        say("Stopping.");
        System.exit(0);
    }

    /** Loads and enables the plugin with dir/plugins as plugins folder; tests drive it in-process with command. */
    public static VelocityRunner start(Path dir) throws Exception {
        VelocityRunner runner = new VelocityRunner();
        runner.load(dir.resolve("plugins"));
        return runner;
    }

    /** Runs one input line (login, switch, disconnect, list). */
    public void command(String line) {
        String[] parts = line.trim().split("\\s+");
        if (parts[0].isEmpty()) return;
        try {
            command(parts);
        } catch (RuntimeException e) {
            say("Error: " + e);
            e.printStackTrace(System.out);
        }
    }

    private void load(Path pluginsFolder) throws Exception {
        JsonObject json;
        try (InputStream in = VelocityRunner.class.getClassLoader().getResourceAsStream("velocity-plugin.json")) {
            if (in == null) throw new IllegalStateException("velocity-plugin.json is not on the class path");
            json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        String id = json.get("id").getAsString();
        PluginDescription description = new PluginDescription() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public Optional<String> getName() {
                return Optional.ofNullable(json.get("name")).map(JsonElement::getAsString);
            }

            @Override
            public Optional<String> getVersion() {
                return Optional.ofNullable(json.get("version")).map(JsonElement::getAsString);
            }

            @Override
            public Optional<String> getDescription() {
                return Optional.ofNullable(json.get("description")).map(JsonElement::getAsString);
            }

            @Override
            public List<String> getAuthors() {
                List<String> authors = new ArrayList<>();
                if (json.has("authors")) json.getAsJsonArray("authors").forEach(a -> authors.add(a.getAsString()));
                return authors;
            }

            @Override
            public Optional<Path> getSource() {
                // Always names <plugins>/<id>.jar, whether or not that file exists. Velocity
                // instead gives the path of the file the plugin was actually loaded from.
                return Optional.of(pluginsFolder.resolve(id + ".jar"));
            }
        };

        Class<?> main = Class.forName(json.get("main").getAsString());
        // Only ProxyServer, the Logger and the PluginDescription can be injected here. Velocity's
        // plugin injector also provides more, such as the @DataDirectory path and the
        // PluginContainer, so a plugin constructor that asks for those fails in this stub.
        Object plugin = Guice.createInjector(binder -> {
            binder.bind(ProxyServer.class).toInstance(this);
            binder.bind(Logger.class).toInstance(new ConsoleLogger(id));
            binder.bind(PluginDescription.class).toInstance(description);
        }).getInstance(main);
        register(plugin, plugin);
        fire(new ProxyInitializeEvent());
        say("Loaded " + id + " " + description.getVersion().orElse("") + ", data folder " + pluginsFolder.resolve(id));
    }

    private void command(String[] parts) {
        String action = parts[0];
        String name = parts.length > 1 ? parts[1] : null;
        StandInPlayer player = name == null ? null : players.get(name.toLowerCase());
        switch (action) {
            case "login":
                if (name == null) break;
                if (player != null) {
                    say(name + " is already online");
                    return;
                }
                player = new StandInPlayer(name);
                players.put(name.toLowerCase(), player);
                seenNames.put(player.uuid, name);
                say(name + " logged in (" + player.uuid + ")");
                fire(new PostLoginEvent(player));
                player.server = new StandInServer(parts.length > 2 ? parts[2] : "hub");
                say(name + " connected to " + player.server.getServerInfo().getName());
                fire(new ServerPostConnectEvent(player, null));
                return;
            case "switch":
                if (player == null || parts.length < 3) break;
                if (player.server.getServerInfo().getName().equals(parts[2])) {
                    say(name + " is already connected to " + parts[2]);
                    return;
                }
                RegisteredServer previous = player.server;
                player.server = new StandInServer(parts[2]);
                say(name + " switched from " + previous.getServerInfo().getName() + " to " + parts[2]);
                fire(new ServerPostConnectEvent(player, previous));
                return;
            case "disconnect":
                if (player == null) break;
                // Velocity drops the player from its list before it fires DisconnectEvent.
                players.remove(name.toLowerCase());
                say(name + " disconnected");
                fire(new DisconnectEvent(player, DisconnectEvent.LoginStatus.SUCCESSFUL_LOGIN));
                return;
            case "list":
                list();
                return;
            default:
        }
        say("Usage: login <name> [server] | switch <name> <server> | disconnect <name> | list | stop"
                + (name != null && player == null && !action.equals("login") ? " (" + name + " is not online)" : ""));
    }

    private void list() {
        List<GuildImpl> guilds = GuildsManagerShared.getGuilds();
        say(guilds.size() + " guild(s)");
        for (GuildImpl guild : guilds) {
            List<String> members = new ArrayList<>();
            guild.getMembers().forEach(member -> members.add(seenNames.getOrDefault(member.getUuid(), member.getUuid().toString())
                    + (getPlayer(member.getUuid()).isPresent() ? " (online)" : "")));
            say("  " + guild.getName() + " " + guild.getUuid() + ", " + guild.getRanks().size() + " rank(s), members: " + String.join(", ", members));
        }
    }

    private static void say(String text) {
        System.out.println("[velocity] " + text);
    }

    @Override
    public Optional<Player> getPlayer(String username) {
        return Optional.ofNullable(players.get(username.toLowerCase()));
    }

    @Override
    public Optional<Player> getPlayer(UUID uuid) {
        return players.values().stream().filter(p -> p.uuid.equals(uuid)).map(p -> (Player) p).findFirst();
    }

    @Override
    public Collection<Player> getAllPlayers() {
        return new ArrayList<>(players.values());
    }

    @Override
    public int getPlayerCount() {
        return players.size();
    }

    @Override
    public EventManager getEventManager() {
        return this;
    }

    @Override
    public void register(Object plugin, Object listener) {
        for (Method method : listener.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(Subscribe.class) && method.getParameterCount() == 1) {
                method.setAccessible(true);
                handlers.add(new Object[]{listener, method});
            }
        }
    }

    /** Calls the handlers on this thread, one after the other; a failing handler is reported. */
    @Override
    public <E> CompletableFuture<E> fire(E event) {
        // Handlers run in the order they were registered. This stub ignores the order and priority
        // set on @Subscribe, unlike Velocity, which sorts handlers by them.
        for (Object[] handler : handlers) {
            Method method = (Method) handler[1];
            if (!method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                method.invoke(handler[0], event);
            } catch (InvocationTargetException e) {
                say("Error in " + method.getDeclaringClass().getSimpleName() + "." + method.getName() + ": " + e.getCause());
                e.getCause().printStackTrace(System.out);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return CompletableFuture.completedFuture(event);
    }

    private static final class StandInPlayer implements Player {

        private final String name;
        private final UUID uuid;
        private RegisteredServer server;

        private StandInPlayer(String name) {
            this.name = name;
            this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public String getUsername() {
            return name;
        }

        @Override
        public UUID getUniqueId() {
            return uuid;
        }
    }

    private static final class StandInServer implements RegisteredServer {

        private final String name;

        private StandInServer(String name) {
            this.name = name;
        }

        @Override
        public ServerInfo getServerInfo() {
            return new ServerInfo(name, InetSocketAddress.createUnresolved("127.0.0.1", 25565));
        }
    }

    /** The plugin's slf4j logger: prints info and above. */
    private static final class ConsoleLogger extends LegacyAbstractLogger {

        private ConsoleLogger(String name) {
            this.name = name;
        }

        @Override
        protected String getFullyQualifiedCallerName() {
            return null;
        }

        @Override
        protected void handleNormalizedLoggingCall(Level level, Marker marker, String message, Object[] arguments, Throwable throwable) {
            System.out.println("[" + name + "] " + level + ": " + MessageFormatter.basicArrayFormat(message, arguments));
            if (throwable != null) throwable.printStackTrace(System.out);
        }

        @Override
        public boolean isTraceEnabled() {
            return false;
        }

        @Override
        public boolean isDebugEnabled() {
            return false;
        }

        @Override
        public boolean isInfoEnabled() {
            return true;
        }

        @Override
        public boolean isWarnEnabled() {
            return true;
        }

        @Override
        public boolean isErrorEnabled() {
            return true;
        }
    }
}
