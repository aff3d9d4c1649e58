package me.ixvatec.guilds.libs.utils.bukkit.commands;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import me.ixvatec.guilds.libs.utils.bukkit.Utils;
import me.ixvatec.guilds.libs.utils.bukkit.commands.v2.VCommand;
import me.ixvatec.guilds.libs.utils.bukkit.commands.v2.VCommandManager;
import me.ixvatec.guilds.libs.utils.bukkit.commands.v2.annotation.Command;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

/**
 * Makes annotated commands reachable on the server.
 */
public final class CommandManager {

    private CommandManager() {
    }

    /**
     * Registers every {@link Command} method of the given holders in the server's command map, under
     * the initialised plugin's name: the first value is the command name, the others its aliases.
     * Running them goes through the VCommandManager created before (VCommandManager.getInstance()).
     */
    public static void register(VCommand... commands) {
        String plugin = Utils.getPlugin().getName();

        for (VCommand holder : commands) {
            for (Method method : holder.getCommandMethods()) {
                Bukkit.getCommandMap().register(plugin, new AnnotatedCommand(holder, method));
            }
        }
    }

    /**
     * A server command backed by one {@link Command} method and the sub-commands of its class.
     */
    private static final class AnnotatedCommand extends org.bukkit.command.Command {

        private final VCommand holder;
        private final Method method;

        private AnnotatedCommand(VCommand holder, Method method) {
            super(method.getAnnotation(Command.class).value()[0], "",
                    "/" + method.getAnnotation(Command.class).value()[0], aliases(method));
            this.holder = holder;
            this.method = method;
        }

        private static List<String> aliases(Method method) {
            String[] names = method.getAnnotation(Command.class).value();

            return Arrays.asList(Arrays.copyOfRange(names, 1, names.length));
        }

        @Override
        public boolean execute(CommandSender sender, String label, String[] args) {
            VCommandManager.getInstance().execute(holder, method, sender, label, args);
            return true;
        }

        @Override
        public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
            return VCommandManager.getInstance().tabComplete(holder, method, sender, args);
        }

    }

}
