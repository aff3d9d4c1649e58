// Stand-in for the Bukkit API (not served): a command.
package org.bukkit.command;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

import java.util.ArrayList;
import java.util.List;

public abstract class Command {

    private String name;
    private String label;
    private List<String> aliases;
    protected String description;
    protected String usageMessage;
    private String permission;
    private String permissionMessage;
    private CommandMap commandMap;

    protected Command(String name) {
        this(name, "", "/" + name, new ArrayList<>());
    }

    protected Command(String name, String description, String usageMessage, List<String> aliases) {
        this.name = name;
        this.label = name;
        this.description = description == null ? "" : description;
        this.usageMessage = usageMessage == null ? "/" + name : usageMessage;
        this.aliases = new ArrayList<>(aliases == null ? List.of() : aliases);
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    /** Default completion: names of online players starting with the last argument. */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) throws IllegalArgumentException {
        List<String> names = new ArrayList<>();
        if (args.length == 0) return names;
        String last = args[args.length - 1].toLowerCase();
        // Names come in the server's order, and players the sender cannot see are kept. Bukkit
        // skips players a sending player cannot see and sorts the names case-insensitively.
        for (Player player : sender.getServer().getOnlinePlayers()) {
            if (player.getName().toLowerCase().startsWith(last)) names.add(player.getName());
        }
        return names;
    }

    public String getName() {
        return name;
    }

    public boolean setName(String name) {
        if (isRegistered()) return false;
        this.name = name == null ? "" : name;
        return true;
    }

    public String getLabel() {
        return label;
    }

    public boolean setLabel(String name) {
        if (isRegistered()) return false;
        this.label = name;
        return true;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public Command setAliases(List<String> aliases) {
        if (!isRegistered()) this.aliases = new ArrayList<>(aliases);
        return this;
    }

    public String getDescription() {
        return description;
    }

    public Command setDescription(String description) {
        this.description = description == null ? "" : description;
        return this;
    }

    public String getUsage() {
        return usageMessage;
    }

    public Command setUsage(String usage) {
        this.usageMessage = usage == null ? "" : usage;
        return this;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getPermissionMessage() {
        return permissionMessage;
    }

    public Command setPermissionMessage(String permissionMessage) {
        this.permissionMessage = permissionMessage;
        return this;
    }

    /** True when the sender may use this command (no permission set, or one of the ";"-separated ones held). */
    public boolean testPermissionSilent(CommandSender target) {
        if (permission == null || permission.isEmpty()) return true;
        for (String p : permission.split(";")) {
            if (target.hasPermission(p)) return true;
        }
        return false;
    }

    /** Like testPermissionSilent, but tells the sender when it fails. */
    public boolean testPermission(CommandSender target) {
        if (testPermissionSilent(target)) return true;
        if (permissionMessage == null) {
            target.sendMessage(ChatColor.RED + "I'm sorry, but you do not have permission to perform this command.");
        } else if (!permissionMessage.isEmpty()) {
            for (String line : permissionMessage.replace("<permission>", permission).split("\n")) {
                target.sendMessage(line);
            }
        }
        return false;
    }

    /** Called by the command map it is registered in. */
    public boolean register(CommandMap commandMap) {
        if (this.commandMap != null && this.commandMap != commandMap) return false;
        this.commandMap = commandMap;
        return true;
    }

    public boolean unregister(CommandMap commandMap) {
        // In this stub this gives false while the command is unregistered. Bukkit accepts any map
        // then, and on success also applies a label or aliases set while registered, which this
        // stub ignores in setLabel and setAliases.
        if (this.commandMap != commandMap) return false;
        this.commandMap = null;
        return true;
    }

    public boolean isRegistered() {
        return commandMap != null;
    }

    @Override
    public String toString() {
        return getClass().getName() + '(' + name + ')';
    }
}
