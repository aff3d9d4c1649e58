// Stand-in runner for a BungeeCord proxy (the proxy itself is not served; bungeecord-api is): it
// loads the plugin that bungee.yml names the way BungeeCord does (description from bungee.yml,
// the plugin listed by the PluginManager, init with the proxy and description, onLoad, onEnable),
// and turns lines on standard input into the proxy's player events:
//   login <name> [server]   PostLoginEvent, then ServerSwitchEvent (no previous server) to server (default hub)
//   switch <name> <server>  ServerSwitchEvent with the previous server
//   disconnect <name>       PlayerDisconnectEvent (fired, as BungeeCord does, before the player leaves the list)
//   list                    the guilds the plugin keeps (GuildsManagerShared) and their members
//   stop                    onDisable, then exit
// Usage: java -cp <class path> standin.bungee.BungeeRunner [--dir run-bungee]
// The plugin's data folder is <dir>/plugins/<name from bungee.yml>.
package standin.bungee;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

import me.ixvatec.guilds.shared.api.objects.GuildImpl;
import me.ixvatec.guilds.shared.api.objects.manager.GuildsManagerShared;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.event.ServerSwitchEvent;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginDescription;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.Constructor;

@SuppressWarnings("deprecation")
public final class BungeeRunner extends ProxyServer {

    private final File pluginsFolder;
    private final Logger logger = Logger.getLogger("BungeeCord");
    private final PluginManager pluginManager;
    private final Map<String, ProxiedPlayer> players = new ConcurrentHashMap<>();
    private final Map<ProxiedPlayer, State> states = new ConcurrentHashMap<>();
    private final Map<UUID, String> seenNames = new ConcurrentHashMap<>();
    private Plugin plugin;

    /** What the runner knows of a player's connection. */
    private static final class State {
        private volatile boolean connected = true;
        private ServerInfo server;
    }

    private BungeeRunner(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        logger.setUseParentHandlers(false);
        // A ConsoleHandler would close System.err when pointed at System.out.
        StreamHandler handler = new StreamHandler() {
            {
                setOutputStream(System.out);
            }

            @Override
            public synchronized void publish(LogRecord record) {
                super.publish(record);
                flush();
            }
        };
        handler.setFormatter(new Formatter() {
            @Override
            public String format(LogRecord record) {
                return "[" + record.getLevel() + "] " + formatMessage(record) + System.lineSeparator()
                        + (record.getThrown() == null ? "" : record.getThrown() + System.lineSeparator());
            }
        });
        logger.addHandler(handler);
        ProxyServer.setInstance(this);
        this.pluginManager = new PluginManager(this);
    }

    public static void main(String[] args) throws Exception {
        String dir = "run-bungee";
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--dir")) dir = args[++i];
        }
        BungeeRunner runner = start(new File(dir));

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = input.readLine()) != null && !line.trim().equals("stop")) runner.command(line);
        say("Stopping.");
        runner.disable();
        System.exit(0);
    }

    /**
     * Loads and enables the plugin with dir/plugins as plugins folder; tests drive it in-process
     * with command and end it with disable. BungeeCord's API allows one proxy per JVM.
     */
    public static BungeeRunner start(File dir) throws Exception {
        BungeeRunner runner = new BungeeRunner(new File(dir, "plugins").getAbsoluteFile());
        runner.load();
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

    /** The plugin's onDisable, as at stop. */
    public void disable() {
        plugin.onDisable();
    }

    private void load() throws Exception {
        PluginDescription description;
        try (InputStream in = BungeeRunner.class.getClassLoader().getResourceAsStream("bungee.yml")) {
            if (in == null) throw new IllegalStateException("bungee.yml is not on the class path");
            description = new Yaml(new Constructor(PluginDescription.class, new LoaderOptions())).loadAs(in, PluginDescription.class);
        }
        description.setFile(new File(pluginsFolder, description.getName() + ".jar"));

        plugin = create(Class.forName(description.getMain()).asSubclass(Plugin.class), description);
        plugin.onLoad();
        plugin.onEnable();
        say("Loaded " + description.getName() + " " + description.getVersion() + ", data folder " + plugin.getDataFolder());
    }

    /**
     * BungeeCord constructs a plugin inside its own class loader, which Plugin's constructor
     * checks; here every class comes from the class path, so the instance is made without that
     * constructor (the plugin declares none), then listed and initialised as BungeeCord does.
     */
    private Plugin create(Class<? extends Plugin> main, PluginDescription description) throws Exception {
        Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
        Field unsafeField = unsafeClass.getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Object unsafe = unsafeField.get(null);
        // No constructor of the main class runs, so its instance field initializers are skipped
        // too and those fields start at null, zero or false, unlike under BungeeCord.
        Plugin plugin = main.cast(unsafeClass.getMethod("allocateInstance", Class.class).invoke(unsafe, main));

        Method init = Plugin.class.getDeclaredMethod("init", ProxyServer.class, PluginDescription.class);
        init.setAccessible(true);
        init.invoke(plugin, this, description);

        Field plugins = PluginManager.class.getDeclaredField("plugins");
        plugins.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, Plugin> loaded = (Map<String, Plugin>) plugins.get(pluginManager);
        loaded.put(description.getName(), plugin);
        return plugin;
    }

    private void command(String[] parts) {
        String action = parts[0];
        String name = parts.length > 1 ? parts[1] : null;
        ProxiedPlayer player = name == null ? null : players.get(name.toLowerCase());
        switch (action) {
            case "login":
                if (name == null) break;
                if (player != null) {
                    say(name + " is already online");
                    return;
                }
                player = newPlayer(name);
                players.put(name.toLowerCase(), player);
                seenNames.put(player.getUniqueId(), name);
                say(name + " logged in (" + player.getUniqueId() + ")");
                ServerInfo first = newServer(parts.length > 2 ? parts[2] : "hub");
                // Only this and the switch event below are fired; BungeeCord also fires
                // PreLoginEvent, LoginEvent, ServerConnectEvent and ServerConnectedEvent on a
                // join.
                pluginManager.callEvent(new PostLoginEvent(player, first, (event, error) -> {
                }));
                states.get(player).server = first;
                say(name + " connected to " + first.getName());
                pluginManager.callEvent(new ServerSwitchEvent(player, null));
                return;
            case "switch":
                if (player == null || parts.length < 3) break;
                State state = states.get(player);
                if (state.server.getName().equals(parts[2])) {
                    say(name + " is already connected to " + parts[2]);
                    return;
                }
                ServerInfo from = state.server;
                state.server = newServer(parts[2]);
                say(name + " switched from " + from.getName() + " to " + parts[2]);
                // No ServerConnectEvent or ServerConnectedEvent precedes this, unlike BungeeCord,
                // so the plugin cannot cancel or redirect the move.
                pluginManager.callEvent(new ServerSwitchEvent(player, from));
                return;
            case "disconnect":
                if (player == null) break;
                // BungeeCord fires the event when the connection has closed, and only then drops
                // the player from its list.
                states.get(player).connected = false;
                say(name + " disconnected");
                pluginManager.callEvent(new PlayerDisconnectEvent(player));
                players.remove(name.toLowerCase());
                states.remove(player);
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
                    + (getPlayer(member.getUuid()) != null ? " (online)" : "")));
            say("  " + guild.getName() + " " + guild.getUuid() + ", " + guild.getRanks().size() + " rank(s), members: " + String.join(", ", members));
        }
    }

    private static void say(String text) {
        System.out.println("[bungee] " + text);
    }

    /** A player answering the members the plugin and this runner use; others give empty values. */
    private ProxiedPlayer newPlayer(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        State state = new State();
        // Other methods return null, zero or false, so getServer() gives null even after login or
        // switch, where BungeeCord gives the server connection; sendMessage only prints.
        ProxiedPlayer player = (ProxiedPlayer) Proxy.newProxyInstance(ProxiedPlayer.class.getClassLoader(), new Class<?>[]{ProxiedPlayer.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getName":
                case "getDisplayName":
                    return name;
                case "getUniqueId":
                    return uuid;
                case "getUUID":
                    return uuid.toString();
                case "isConnected":
                    return state.connected;
                case "sendMessage":
                    Object text = args[args.length - 1];
                    if (text instanceof BaseComponent) text = ((BaseComponent) text).toPlainText();
                    if (text instanceof BaseComponent[]) text = BaseComponent.toPlainText((BaseComponent[]) text);
                    if (text instanceof String[]) text = String.join("\n", (String[]) text);
                    System.out.println("[" + name + "] " + text);
                    return null;
                case "hashCode":
                    return uuid.hashCode();
                case "equals":
                    return proxy == args[0];
                case "toString":
                    return "ProxiedPlayer(" + name + ")";
                default:
                    return emptyValue(method.getReturnType());
            }
        });
        states.put(player, state);
        return player;
    }

    private static ServerInfo newServer(String name) {
        // getPlayers() gives null, canAccess false and the address is fixed, whereas BungeeCord's
        // server info lists its players and holds the configured address.
        return (ServerInfo) Proxy.newProxyInstance(ServerInfo.class.getClassLoader(), new Class<?>[]{ServerInfo.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getName":
                    return name;
                case "getSocketAddress":
                case "getAddress":
                    return InetSocketAddress.createUnresolved("127.0.0.1", 25565);
                case "hashCode":
                    return name.hashCode();
                case "equals":
                    return proxy == args[0];
                case "toString":
                    return "ServerInfo(" + name + ")";
                default:
                    return emptyValue(method.getReturnType());
            }
        });
    }

    private static Object emptyValue(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == double.class) return 0D;
        if (type == float.class) return 0F;
        if (type == short.class) return (short) 0;
        if (type == byte.class) return (byte) 0;
        if (type == char.class) return (char) 0;
        return null;
    }

    @Override
    public String getName() {
        return "BungeeCord (stand-in runner)";
    }

    @Override
    public String getVersion() {
        return "1.21-R0.4";
    }

    /**
     * Echoes the key and arguments, where BungeeCord looks the key up in its message bundle and
     * formats the arguments in.
     */
    @Override
    public String getTranslation(String name, Object... args) {
        return name + (args.length == 0 ? "" : " " + Arrays.toString(args));
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public Collection<ProxiedPlayer> getPlayers() {
        return new ArrayList<>(players.values());
    }

    @Override
    public ProxiedPlayer getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    @Override
    public ProxiedPlayer getPlayer(UUID uuid) {
        return players.values().stream().filter(p -> p.getUniqueId().equals(uuid)).findFirst().orElse(null);
    }

    /**
     * Empty, and getServerInfo gives null for every name, where BungeeCord answers from its
     * configured servers.
     */
    @Override
    public Map<String, ServerInfo> getServers() {
        return Map.of();
    }

    @Override
    public ServerInfo getServerInfo(String name) {
        return null;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * This getter and the reconnect handler's stay null and both setters ignore their argument,
     * where BungeeCord stores what is set.
     */
    @Override
    public ConfigurationAdapter getConfigurationAdapter() {
        return null;
    }

    @Override
    public void setConfigurationAdapter(ConfigurationAdapter adapter) {
    }

    @Override
    public ReconnectHandler getReconnectHandler() {
        return null;
    }

    @Override
    public void setReconnectHandler(ReconnectHandler handler) {
    }

    /**
     * Exits at once; unlike BungeeCord, no plugin is disabled, no player is kicked and any reason
     * is ignored.
     */
    @Override
    public void stop() {
        System.exit(0);
    }

    @Override
    public void stop(String reason) {
        System.exit(0);
    }

    /**
     * Channels are not kept, so getChannels stays empty; BungeeCord records them.
     */
    @Override
    public void registerChannel(String channel) {
    }

    @Override
    public void unregisterChannel(String channel) {
    }

    @Override
    public Collection<String> getChannels() {
        return List.of();
    }

    @Override
    public String getGameVersion() {
        return "1.21";
    }

    /**
     * Fixed at 0; BungeeCord reports the newest protocol number it supports.
     */
    @Override
    public int getProtocolVersion() {
        return 0;
    }

    @Override
    public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) {
        return newServer(name);
    }

    @Override
    public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) {
        return newServer(name);
    }

    /**
     * Null here, as is the scheduler, where BungeeCord gives a console sender and a scheduler.
     */
    @Override
    public CommandSender getConsole() {
        return null;
    }

    @Override
    public File getPluginsFolder() {
        return pluginsFolder;
    }

    @Override
    public TaskScheduler getScheduler() {
        return null;
    }

    @Override
    public int getOnlineCount() {
        return players.size();
    }

    /**
     * These three only print; BungeeCord also sends the message to every connected player.
     */
    @Override
    public void broadcast(String message) {
        say("(broadcast) " + message);
    }

    @Override
    public void broadcast(BaseComponent... message) {
        say("(broadcast) " + BaseComponent.toPlainText(message));
    }

    @Override
    public void broadcast(BaseComponent message) {
        say("(broadcast) " + message.toPlainText());
    }

    @Override
    public Collection<String> getDisabledCommands() {
        return List.of();
    }

    /**
     * Null here, as are createTitle and unsafe, where BungeeCord returns working objects.
     */
    @Override
    public ProxyConfig getConfig() {
        return null;
    }

    /**
     * Always a prefix search; BungeeCord returns just the exact match when one exists.
     */
    @Override
    public Collection<ProxiedPlayer> matchPlayer(String partialName) {
        return players.values().stream().filter(p -> p.getName().toLowerCase().startsWith(partialName.toLowerCase())).toList();
    }

    @Override
    public Title createTitle() {
        return null;
    }

    @Override
    public Unsafe unsafe() {
        return null;
    }
}
