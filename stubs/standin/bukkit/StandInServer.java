// Stand-in server (Bukkit stand-in): holds players, permissions, inventories, listeners, commands, services and the
// scheduler; loads and enables the plugin named by plugin.yml and runs one console line per action (see main).
package standin.bukkit;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.regex.Pattern;

/**
 * The stand-in server. Run {@code main} with {@code --dir <folder>} (default {@code run}) and {@code --hooks}, then
 * type one line per action: {@code join Steve}, {@code quit Steve}, {@code perm Steve guilds.create},
 * {@code unperm Steve guilds.create}, {@code op Steve}, {@code deop Steve}, {@code Steve /guild create Alpha},
 * {@code /guildadmin info Alpha} (the console), {@code Steve chat hello}, {@code Steve click 11},
 * {@code Steve rclick 11}, {@code Steve anvil Bob}, {@code Steve inv}, {@code Steve close}, {@code wait 40},
 * {@code stop}; lines starting with # are skipped. Tests use {@link #start}, {@link #run}, {@link #tick},
 * {@link #messages} and {@link #stop} in the same JVM.
 */
public class StandInServer implements Server {

    private static final Pattern COLOR_CODE = Pattern.compile("(?i)[\u00A7&][0-9a-fk-orx]");
    private static final String END_OF_INPUT = new String("end of input");

    private final File directory;
    private final Logger logger = Logger.getAnonymousLogger();
    private final StandInServicesManager servicesManager = new StandInServicesManager();
    private final StandInCommandMap commandMap = new StandInCommandMap();
    private final StandInScheduler scheduler = new StandInScheduler(this);
    private final StandInConsole console = new StandInConsole(this);
    private final StandInPluginManager pluginManager;
    /** Every player the server knows, online or not. */
    private final Map<UUID, StandInPlayer> players = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<StandInPlayer> online = new CopyOnWriteArrayList<>();
    private final Map<String, Consumer<String[]>> consoleCommands = new ConcurrentHashMap<>();
    private final Map<String, List<String>> messages = new ConcurrentHashMap<>();
    private final AtomicInteger chatThreads = new AtomicInteger();
    private final boolean echo = System.console() == null;
    private volatile Thread mainThread = Thread.currentThread();
    private volatile boolean stopped;

    private StandInServer(File directory) {
        this.directory = directory;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                if (!isLoggable(record)) return;
                String message = strip(new SimpleFormatter().formatMessage(record));
                System.out.println(record.getLevel() == Level.INFO ? message : "[" + record.getLevel() + "] " + message);
                if (record.getThrown() != null) record.getThrown().printStackTrace(System.out);
            }

            @Override
            public void flush() {
                System.out.flush();
            }

            @Override
            public void close() {
            }
        });
        pluginManager = new StandInPluginManager(this);
    }

    // The test API

    /** Starts a server in that folder (with the hook stand-ins when hooks is true) and loads and enables the plugin. */
    public static StandInServer start(File directory, boolean hooks) {
        StandInServer server = new StandInServer(directory);
        Bukkit.setServer(server);
        server.logger.info("Starting stand-in server " + server.getVersion() + " in " + directory);
        server.loadUserCache();
        if (hooks) server.installHooks();
        server.loadPlugin();
        return server;
    }

    /** Runs one console line on the caller's thread, which counts as the main thread. */
    public void run(String line) {
        mainThread = Thread.currentThread();
        line = line.stripLeading();
        if (line.isEmpty() || line.startsWith("#")) return;
        if (echo) System.out.println("> " + line);
        try {
            execute(line);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException ex) {
            note("cannot read the line: " + line);
        } catch (Throwable ex) {
            logger.log(Level.SEVERE, "Error while running the line: " + line, ex);
        }
    }

    /** Runs that many scheduler ticks now, on the caller's thread. */
    public void tick(int ticks) {
        mainThread = Thread.currentThread();
        for (int i = 0; i < ticks; i++) scheduler.tick();
    }

    /** What that player (or "console") received so far, colour codes stripped. */
    public List<String> messages(String playerName) {
        List<String> received = messages.get(playerName.toLowerCase(Locale.ROOT));
        if (received == null) return new ArrayList<>();
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** Disables the plugins, stops the scheduler and clears the static server, so that another start can follow. */
    public void stop() {
        if (stopped) return;
        stopped = true;
        mainThread = Thread.currentThread();
        logger.info("Stopping server");
        pluginManager.disablePlugins();
        online.forEach(StandInPlayer::logout);
        online.clear();
        scheduler.shutdown();
        commandMap.clearCommands();
        HandlerList.setUnregisterer(o -> false);
        Bukkit.setServer(null);
    }

    // For the hook stand-ins

    /** Adds a console line "verb ..."; the handler gets the whole line split on spaces. */
    public void addConsoleCommand(String verb, Consumer<String[]> handler) {
        consoleCommands.put(verb.toLowerCase(Locale.ROOT), handler);
    }

    /** Counts a plugin of that name as installed and enabled. */
    public void markPluginEnabled(String name) {
        pluginManager.markPluginEnabled(name);
    }

    public File getDirectory() {
        return directory;
    }

    // Console lines

    private void execute(String line) {
        String[] parts = line.split(" ", -1);
        switch (parts[0].toLowerCase(Locale.ROOT)) {
            case "join" -> join(parts[1]);
            case "quit" -> {
                StandInPlayer player = onlinePlayer(parts[1]);
                if (player != null) quit(player);
            }
            case "perm" -> player(parts[1]).addPermission(parts[2]);
            case "unperm" -> player(parts[1]).removePermission(parts[2]);
            case "op" -> player(parts[1]).setOp(true);
            case "deop" -> player(parts[1]).setOp(false);
            case "wait" -> tick(Integer.parseInt(parts[1]));
            case "stop" -> stop();
            default -> {
                if (line.startsWith("/")) {
                    dispatchCommand(console, line.substring(1));
                } else if (consoleCommands.containsKey(parts[0].toLowerCase(Locale.ROOT))) {
                    consoleCommands.get(parts[0].toLowerCase(Locale.ROOT)).accept(parts);
                } else {
                    playerLine(parts, line);
                }
            }
        }
    }

    private void playerLine(String[] parts, String line) {
        StandInPlayer player = onlinePlayer(parts[0]);
        if (player == null) return;
        String rest = line.substring(parts[0].length()).strip();
        if (rest.startsWith("/")) {
            player.performCommand(rest.substring(1));
            return;
        }
        String text = parts.length > 2 ? rest.substring(parts[1].length()).strip() : "";
        switch (parts[1].toLowerCase(Locale.ROOT)) {
            case "chat" -> player.chat(text);
            case "click" -> click(player, Integer.parseInt(parts[2]), ClickType.LEFT);
            case "rclick" -> click(player, Integer.parseInt(parts[2]), ClickType.RIGHT);
            case "anvil" -> anvil(player, text);
            case "inv" -> {
                if (player.getOpenView() == null) {
                    note(player.getName() + " has no inventory open");
                } else {
                    printInventory(player, player.getOpenView());
                }
            }
            case "close" -> player.closeInventory();
            default -> note("unknown line: " + line);
        }
    }

    /** The online player of that exact name; notes it when there is none. */
    private StandInPlayer onlinePlayer(String name) {
        for (StandInPlayer player : online) {
            if (player.getName().equalsIgnoreCase(name)) return player;
        }
        note("no player named " + name + " is online");
        return null;
    }

    /** The known player of that name, created (offline, offline-mode UUID) when unknown. */
    private StandInPlayer player(String name) {
        StandInPlayer known = knownPlayer(name);
        if (known != null) return known;
        StandInPlayer player = new StandInPlayer(this, name, offlineUUID(name));
        players.put(player.getUniqueId(), player);
        return player;
    }

    private StandInPlayer knownPlayer(String name) {
        synchronized (players) {
            for (StandInPlayer player : players.values()) {
                if (player.getName() != null && player.getName().equalsIgnoreCase(name)) return player;
            }
        }
        return null;
    }

    public static UUID offlineUUID(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** Logs the player in and fires PlayerJoinEvent; the join message goes to everyone. */
    private void join(String name) {
        StandInPlayer player = player(name);
        if (player.isOnline()) {
            note(name + " is already online");
            return;
        }
        boolean firstTime = !player.hasJoined;
        player.login();
        online.add(player);
        if (firstTime) saveUserCache(player);
        PlayerJoinEvent event = new PlayerJoinEvent(player, "\u00A7e" + player.getName() + " joined the game");
        pluginManager.callEvent(event);
        if (event.getJoinMessage() != null && !event.getJoinMessage().isEmpty()) broadcastMessage(event.getJoinMessage());
    }

    /** Fires PlayerQuitEvent, closes the open inventory and logs the player out. */
    void quit(StandInPlayer player) {
        PlayerQuitEvent event = new PlayerQuitEvent(player, "\u00A7e" + player.getName() + " left the game");
        pluginManager.callEvent(event);
        player.closeInventory();
        online.remove(player);
        player.logout();
        if (event.getQuitMessage() != null && !event.getQuitMessage().isEmpty()) broadcastMessage(event.getQuitMessage());
    }

    /** Fires AsyncPlayerChatEvent on a chat thread (ticking meanwhile); if not cancelled, the line goes to its recipients. */
    void chat(StandInPlayer player, String message) {
        Thread thread = new Thread(() -> {
            try {
                AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(true, player, message, new LinkedHashSet<>(online));
                pluginManager.callEvent(event);
                if (event.isCancelled()) return;
                String line = String.format(event.getFormat(), player.getDisplayName(), event.getMessage());
                logger.info(line);
                for (Player recipient : event.getRecipients()) recipient.sendMessage(line);
            } catch (Throwable ex) {
                logger.log(Level.SEVERE, "Error in the chat of " + player.getName(), ex);
            }
        }, "Async Chat Thread - #" + chatThreads.incrementAndGet());
        thread.start();
        try {
            while (thread.isAlive()) {
                thread.join(50);
                if (thread.isAlive()) scheduler.tick();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Fires InventoryClickEvent on that raw slot of the open inventory. If not cancelled, the item is taken (a right
     * click takes half). The inventory is printed again when the click changed it.
     */
    private void click(StandInPlayer player, int rawSlot, ClickType click) {
        InventoryView view = player.getOpenView();
        if (view == null) {
            note(player.getName() + " has no inventory open");
            return;
        }
        if (rawSlot != InventoryView.OUTSIDE && (rawSlot < 0 || rawSlot >= view.countSlots())) {
            note("no slot " + rawSlot + " in " + strip(view.getTitle()));
            return;
        }
        SlotType slotType = rawSlot == InventoryView.OUTSIDE ? SlotType.OUTSIDE
                : view.getTopInventory() instanceof AnvilInventory && rawSlot == 2 ? SlotType.RESULT : SlotType.CONTAINER;
        ItemStack current = slotType == SlotType.OUTSIDE ? null : view.getItem(rawSlot);
        InventoryAction action = current == null ? InventoryAction.NOTHING
                : click.isRightClick() ? InventoryAction.PICKUP_HALF : InventoryAction.PICKUP_ALL;
        List<ItemStack> before = snapshot(view.getTopInventory());
        InventoryClickEvent event = new InventoryClickEvent(view, slotType, rawSlot, click, action);
        pluginManager.callEvent(event);
        if (!event.isCancelled() && action != InventoryAction.NOTHING && view.getItem(rawSlot) != null) {
            ItemStack item = view.getItem(rawSlot);
            int taken = action == InventoryAction.PICKUP_HALF ? (item.getAmount() + 1) / 2 : item.getAmount();
            note(player.getName() + " took " + taken + " x " + describe(item));
            if (taken >= item.getAmount()) {
                view.setItem(rawSlot, null);
            } else {
                item.setAmount(item.getAmount() - taken);
            }
        }
        if (player.getOpenView() == view && !before.equals(snapshot(view.getTopInventory()))) printInventory(player, view);
    }

    private static List<ItemStack> snapshot(Inventory inventory) {
        List<ItemStack> items = new ArrayList<>();
        for (ItemStack item : inventory.getContents()) items.add(item == null ? null : item.clone());
        return items;
    }

    /** Types the text into the open anvil (the result is the left item renamed) and clicks the result slot. */
    private void anvil(StandInPlayer player, String text) {
        InventoryView view = player.getOpenView();
        if (view == null || !(view.getTopInventory() instanceof StandInAnvilInventory anvil)) {
            note(player.getName() + " has no anvil open");
            return;
        }
        anvil.setRenameText(text);
        ItemStack left = anvil.getItem(0);
        if (left != null) {
            ItemStack result = left.clone();
            ItemMeta meta = result.getItemMeta();
            meta.setDisplayName(text);
            result.setItemMeta(meta);
            anvil.setItem(2, result);
        }
        click(player, 2, ClickType.LEFT);
    }

    /** Prints "== title ==" and "  slot: name | lore | lore" for each filled slot, as messages of the player. */
    void printInventory(StandInPlayer player, InventoryView view) {
        StringBuilder text = new StringBuilder("== " + view.getTitle() + " ==");
        Inventory top = view.getTopInventory();
        for (int slot = 0; slot < top.getSize(); slot++) {
            ItemStack item = top.getItem(slot);
            if (item != null) text.append("\n  ").append(slot).append(": ").append(describe(item));
        }
        deliver(player.getName(), text.toString());
    }

    private static String describe(ItemStack item) {
        ItemMeta meta = item.hasItemMeta() ? item.getItemMeta() : null;
        StringBuilder text = new StringBuilder(meta != null && meta.hasDisplayName() ? meta.getDisplayName() : item.getType().name());
        if (meta != null && meta.hasLore()) meta.getLore().forEach(line -> text.append(" | ").append(line));
        return text.toString();
    }

    /** Prints "[name] line" for each line, colour codes stripped, and keeps it for messages(name). */
    public void deliver(String name, String message) {
        List<String> received = messages.computeIfAbsent(name.toLowerCase(Locale.ROOT),
                k -> Collections.synchronizedList(new ArrayList<>()));
        for (String line : message.split("\n", -1)) {
            String stripped = strip(line);
            received.add(stripped);
            System.out.println("[" + name + "] " + stripped);
        }
    }

    /** Removes the colour codes (both the section sign and the ampersand ones). */
    public static String strip(String text) {
        return text == null ? null : COLOR_CODE.matcher(text).replaceAll("");
    }

    /** A server note (not a message of anyone). */
    private static void note(String text) {
        System.out.println("> " + text);
    }

    // Start-up

    private void installHooks() {
        try {
            Class.forName("standin.bukkit.hooks.Hooks").getMethod("install", StandInServer.class).invoke(null, this);
        } catch (ClassNotFoundException ex) {
            logger.warning("No hook stand-ins (standin.bukkit.hooks.Hooks) on the class path");
        } catch (InvocationTargetException ex) {
            logger.log(Level.SEVERE, "Could not install the hook stand-ins", ex.getCause());
        } catch (ReflectiveOperationException ex) {
            logger.log(Level.SEVERE, "Could not install the hook stand-ins", ex);
        }
    }

    /** Loads the plugin of the plugin.yml on the class path and enables it. */
    private void loadPlugin() {
        try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            if (in == null) {
                logger.severe("No plugin.yml on the class path");
                return;
            }
            Plugin plugin = pluginManager.loadPlugin(new PluginDescriptionFile(in));
            pluginManager.enablePlugin(plugin);
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Could not load the plugin", ex);
        }
        logger.info("Done: the stand-in server reads one action per line");
    }

    private File userCache() {
        return new File(directory, "usercache.txt");
    }

    /** The players of earlier runs ("uuid name" lines), so that offline players keep their names. */
    private void loadUserCache() {
        if (!userCache().exists()) return;
        try {
            for (String line : Files.readAllLines(userCache().toPath(), StandardCharsets.UTF_8)) {
                String[] parts = line.split(" ");
                if (parts.length < 2) continue;
                StandInPlayer player = new StandInPlayer(this, parts[1], UUID.fromString(parts[0]));
                player.hasJoined = true;
                players.put(player.getUniqueId(), player);
            }
        } catch (IOException | IllegalArgumentException ex) {
            logger.log(Level.WARNING, "Could not read " + userCache(), ex);
        }
    }

    private void saveUserCache(StandInPlayer player) {
        try {
            directory.mkdirs();
            Files.writeString(userCache().toPath(), player.getUniqueId() + " " + player.getName() + "\n",
                    StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException ex) {
            logger.log(Level.WARNING, "Could not write " + userCache(), ex);
        }
    }

    /**
     * Arguments: --dir &lt;folder&gt; (default run), --hooks. Reads lines on standard input (a reader thread queues
     * them); the main thread runs the queued lines and 20 ticks a second. End of input stops the server.
     */
    public static void main(String[] args) throws InterruptedException {
        File directory = new File("run");
        boolean hooks = false;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--dir") && i + 1 < args.length) directory = new File(args[++i]);
            if (args[i].equals("--hooks")) hooks = true;
        }
        StandInServer server = start(directory, hooks);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) lines.add(line);
            } catch (IOException ignored) {
            }
            lines.add(END_OF_INPUT);
        }, "Console reader");
        reader.setDaemon(true);
        reader.start();
        long tickNanos = TimeUnit.MILLISECONDS.toNanos(50);
        long nextTick = System.nanoTime() + tickNanos;
        while (!server.stopped) {
            String line = lines.poll(Math.max(0, nextTick - System.nanoTime()), TimeUnit.NANOSECONDS);
            if (line == END_OF_INPUT) {
                server.run("stop");
            } else if (line != null) {
                server.run(line);
            } else {
                server.tick(1);
                nextTick = Math.max(nextTick + tickNanos, System.nanoTime() - 10 * tickNanos);
            }
        }
        System.out.flush();
        System.exit(0);
    }

    // Server

    @Override
    public String getName() {
        return "StandIn";
    }

    @Override
    public String getVersion() {
        return "git-StandIn-1.0 (MC: 1.20.4)";
    }

    @Override
    public String getBukkitVersion() {
        return "1.20.4-R0.1-SNAPSHOT";
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public CommandMap getCommandMap() {
        return commandMap;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return Collections.unmodifiableList(new ArrayList<>(online));
    }

    /** The online player with that name, or else the one whose name starts with it (closest length). */
    @Override
    public Player getPlayer(String name) {
        Player found = getPlayerExact(name);
        if (found != null) return found;
        String lowerName = name.toLowerCase(Locale.ROOT);
        int delta = Integer.MAX_VALUE;
        for (StandInPlayer player : online) {
            if (player.getName().toLowerCase(Locale.ROOT).startsWith(lowerName)
                    && player.getName().length() - lowerName.length() < delta) {
                found = player;
                delta = player.getName().length() - lowerName.length();
            }
        }
        return found;
    }

    @Override
    public Player getPlayerExact(String name) {
        for (StandInPlayer player : online) {
            if (player.getName().equalsIgnoreCase(name)) return player;
        }
        return null;
    }

    @Override
    public Player getPlayer(UUID id) {
        StandInPlayer player = players.get(id);
        return player != null && player.isOnline() ? player : null;
    }

    /** The known player of that name, or a new offline one (offline-mode UUID) that has not played. */
    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        StandInPlayer known = knownPlayer(name);
        return known != null ? known : new StandInPlayer(this, name, offlineUUID(name));
    }

    /** The known player, or one without a name. */
    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        StandInPlayer known = players.get(id);
        return known != null ? known : new StandInPlayer(this, null, id);
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    /** Runs the command line (no slash); an unknown command tells the sender "Unknown command...". */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        try {
            if (commandMap.dispatch(sender, commandLine)) return true;
        } catch (CommandException ex) {
            sender.sendMessage("\u00A7cAn internal error occurred while attempting to perform this command");
            logger.log(Level.SEVERE, "Command exception: /" + commandLine, ex);
            return false;
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    /** To every online player and the console. */
    @Override
    public int broadcastMessage(String message) {
        online.forEach(player -> player.sendMessage(message));
        console.sendMessage(message);
        return online.size();
    }

    /** To the online players with that permission and the console. */
    @Override
    public int broadcast(String message, String permission) {
        int count = 0;
        for (StandInPlayer player : online) {
            if (player.hasPermission(permission)) {
                player.sendMessage(message);
                count++;
            }
        }
        console.sendMessage(message);
        return count;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        if (size < 9 || size > 54 || size % 9 != 0) {
            throw new IllegalArgumentException("Chests must have a size that is a multiple of 9 between 9 and 54 slots (got " + size + ")");
        }
        return new StandInInventory(owner, InventoryType.CHEST, size, title);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size) {
        return createInventory(owner, size, InventoryType.CHEST.getDefaultTitle());
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, InventoryType type, String title) {
        if (type == InventoryType.ANVIL) return new StandInAnvilInventory(owner, title);
        return new StandInInventory(owner, type, type.getDefaultSize(), title);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, InventoryType type) {
        return createInventory(owner, type, type.getDefaultTitle());
    }

    @Override
    public boolean isPrimaryThread() {
        return Thread.currentThread() == mainThread;
    }
}
