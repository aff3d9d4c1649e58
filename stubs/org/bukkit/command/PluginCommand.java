// Stand-in for the Bukkit API (not served): a command declared in plugin.yml, run by its executor.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command {

    private final Plugin owningPlugin;
    private CommandExecutor executor;

    public PluginCommand(String name, Plugin owner) {
        super(name);
        this.owningPlugin = owner;
    }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        // Each of these cases gives false here. Bukkit throws CommandException for a disabled
        // plugin, returns true when permission is denied, and uses the plugin itself when no
        // executor is set.
        if (!owningPlugin.isEnabled() || !testPermission(sender) || executor == null) return false;
        try {
            if (!executor.onCommand(sender, this, commandLabel, args) && !usageMessage.isEmpty()) {
                for (String line : usageMessage.replace("<command>", commandLabel).split("\n")) {
                    sender.sendMessage(line);
                }
            }
        } catch (Throwable ex) {
            throw new CommandException("Unhandled exception executing command '" + commandLabel + "' in plugin "
                    + owningPlugin.getDescription().getFullName(), ex);
        }
        // Here this is true whenever the executor ran, whereas Bukkit returns the executor's own
        // result.
        return true;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    public Plugin getPlugin() {
        return owningPlugin;
    }
}
