// Stand-in server (Bukkit stand-in): commands by name, alias and "fallbackPrefix:name".
package standin.bukkit;

import org.bukkit.command.Command;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StandInCommandMap implements CommandMap {

    private final Map<String, Command> knownCommands = new LinkedHashMap<>();

    @Override
    public boolean register(String fallbackPrefix, Command command) {
        return register(command.getName(), fallbackPrefix, command);
    }

    @Override
    public synchronized boolean register(String label, String fallbackPrefix, Command command) {
        label = label.toLowerCase(Locale.ROOT).trim();
        fallbackPrefix = fallbackPrefix.toLowerCase(Locale.ROOT).trim();
        boolean registered = register(label, command, false, fallbackPrefix);
        for (String alias : command.getAliases()) {
            // An alias that loses to an existing name stays in the command's alias list here,
            // whereas Bukkit's SimpleCommandMap removes it from the command.
            register(alias.toLowerCase(Locale.ROOT).trim(), command, true, fallbackPrefix);
        }
        if (!registered) command.setLabel(fallbackPrefix + ":" + label);
        command.register(this);
        return registered;
    }

    /** A name taken by another command's name stays with it; the prefixed name is always registered. */
    private boolean register(String label, Command command, boolean isAlias, String fallbackPrefix) {
        knownCommands.put(fallbackPrefix + ":" + label, command);
        if (isAlias && knownCommands.containsKey(label)) return false;
        Command conflict = knownCommands.get(label);
        if (conflict != null && conflict.getLabel().equals(label)) return false;
        if (!isAlias) command.setLabel(label);
        knownCommands.put(label, command);
        return true;
    }

    @Override
    public void registerAll(String fallbackPrefix, List<Command> commands) {
        for (Command command : commands) register(fallbackPrefix, command);
    }

    @Override
    public boolean dispatch(CommandSender sender, String commandLine) throws CommandException {
        String[] args = commandLine.split(" ");
        if (args.length == 0) return false;
        String sentCommandLabel = args[0].toLowerCase(Locale.ROOT);
        Command target = getCommand(sentCommandLabel);
        if (target == null) return false;
        try {
            target.execute(sender, sentCommandLabel, Arrays.copyOfRange(args, 1, args.length));
        } catch (CommandException ex) {
            throw ex;
        } catch (Throwable ex) {
            throw new CommandException("Unhandled exception executing '" + commandLine + "' in " + target, ex);
        }
        return true;
    }

    @Override
    public synchronized Command getCommand(String name) {
        return knownCommands.get(name.toLowerCase(Locale.ROOT));
    }

    @Override
    public synchronized void clearCommands() {
        // Leaves the map empty, unlike Bukkit's SimpleCommandMap, which registers its default
        // commands again after clearing.
        knownCommands.values().forEach(command -> command.unregister(this));
        knownCommands.clear();
    }
}
