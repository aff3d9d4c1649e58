// Stand-in server (Bukkit stand-in): a player, online or not; the same object is kept across quit and join.
package standin.bukkit;

import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StandInPlayer implements Player {

    private final StandInServer server;
    private final UUID uuid;
    private final String name;
    private final Set<String> permissions = ConcurrentHashMap.newKeySet();
    private final Inventory inventory = new StandInInventory(null, InventoryType.PLAYER, 36, "Player");
    private final InventoryView ownView = new StandInView(new StandInInventory(null, InventoryType.CRAFTING, 5, null), inventory, this);
    private String displayName;
    private boolean op;
    private boolean online;
    /** Joined in an earlier session (or known from the user cache). */
    boolean hasJoined;
    private boolean playedBeforeLogin;
    private InventoryView openView;

    public StandInPlayer(StandInServer server, String name, UUID uuid) {
        this.server = server;
        this.name = name;
        this.uuid = uuid;
        this.displayName = name;
    }

    /** Marks the player online (the server fires the join event). */
    void login() {
        playedBeforeLogin = hasJoined;
        hasJoined = true;
        online = true;
    }

    void logout() {
        online = false;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        displayName = name == null ? this.name : name;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public Player getPlayer() {
        return online ? this : null;
    }

    @Override
    public boolean hasPlayedBefore() {
        return online ? playedBeforeLogin : hasJoined;
    }

    @Override
    public Server getServer() {
        return server;
    }

    /** Printed as "[Name] text" (colour codes stripped) while online; lost while offline, as on a real server. */
    @Override
    public void sendMessage(String message) {
        if (online && message != null) server.deliver(name, message);
    }

    @Override
    public void sendMessage(String... messages) {
        for (String message : messages) sendMessage(message);
    }

    /** Op has every permission; otherwise only the ones given with "perm". */
    @Override
    public boolean hasPermission(String name) {
        // Permission defaults and child permissions are not consulted here: in Bukkit an op is
        // still denied a permission registered with default false, and a non-op is granted one
        // registered with default true.
        return op || permissions.contains(name.toLowerCase(Locale.ROOT));
    }

    public void addPermission(String permission) {
        permissions.add(permission.toLowerCase(Locale.ROOT));
    }

    public void removePermission(String permission) {
        permissions.remove(permission.toLowerCase(Locale.ROOT));
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public void setOp(boolean value) {
        op = value;
    }

    @Override
    public boolean performCommand(String command) {
        return server.dispatchCommand(this, command);
    }

    @Override
    public void chat(String msg) {
        if (msg.startsWith("/")) {
            performCommand(msg.substring(1));
        } else {
            server.chat(this, msg);
        }
    }

    @Override
    public void kickPlayer(String message) {
        if (!online) return;
        System.out.println("> " + name + " was kicked: " + StandInServer.strip(message));
        server.quit(this);
    }

    @Override
    public InventoryView getOpenInventory() {
        return openView != null ? openView : ownView;
    }

    /** The inventory window that is open, or null. */
    public InventoryView getOpenView() {
        return openView;
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        if (!online) return null;
        if (openView != null) closeInventory();
        InventoryView view = new StandInView(inventory, this.inventory, this);
        InventoryOpenEvent event = new InventoryOpenEvent(view);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return null;
        openView = view;
        inventory.getViewers().add(this);
        server.printInventory(this, view);
        return view;
    }

    @Override
    public void closeInventory() {
        InventoryView view = openView;
        if (view == null) return;
        // The window is cleared and the viewer removed before InventoryCloseEvent fires, so a
        // handler sees the player's own view from getOpenInventory(); on CraftBukkit the closing
        // view is still open while the event runs.
        openView = null;
        view.getTopInventory().getViewers().remove(this);
        server.getPluginManager().callEvent(new InventoryCloseEvent(view));
    }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(BaseComponent component) {
                StandInPlayer.this.sendMessage(component.toPlainText());
            }

            @Override
            public void sendMessage(BaseComponent... components) {
                StandInPlayer.this.sendMessage(BaseComponent.toPlainText(components));
            }
        };
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StandInPlayer other && other.uuid.equals(uuid);
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }

    @Override
    public String toString() {
        return "StandInPlayer{name=" + name + "}";
    }
}
