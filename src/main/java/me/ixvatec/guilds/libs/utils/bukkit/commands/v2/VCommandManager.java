/*
 * Runs one typed command line against an annotated VCommand holder. It checks the command's
 * permission, then picks a sub-command when the first argument names one, and checks that target's
 * permission and executor kind. It then maps the remaining arguments onto the handler's parameters
 * and invokes the handler reflectively. A handler's exceptions are logged rather than rethrown.
 * Rejection texts come from the VCommandError given at construction, while usage texts can come
 * from a config set through setCommandUsage; until that call, the config lookups fall back to
 * parameter names or the missing-arguments text.
 */
package me.ixvatec.guilds.libs.utils.bukkit.commands.v2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.Setter;
import me.ixvatec.guilds.libs.utils.bukkit.Utils;
import me.ixvatec.guilds.libs.utils.bukkit.commands.v2.annotation.Command;
import me.ixvatec.guilds.libs.utils.bukkit.commands.v2.annotation.CommandExecutor;
import me.ixvatec.guilds.libs.utils.bukkit.commands.v2.annotation.CommandPermission;
import me.ixvatec.guilds.libs.utils.bukkit.commands.v2.annotation.CommandUsage;
import me.ixvatec.guilds.libs.utils.bukkit.commands.v2.annotation.Sender;
import me.ixvatec.guilds.libs.utils.bukkit.commands.v2.annotation.SubCommand;
import me.ixvatec.guilds.libs.utils.bukkit.commands.v2.annotation.Text;
import me.ixvatec.guilds.libs.utils.bukkit.commands.v2.exception.VCommandError;
import me.ixvatec.guilds.libs.utils.bukkit.commands.v2.parser.ArgumentParser;
import me.ixvatec.guilds.libs.utils.bukkit.config.ConfigManager;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Runs annotated commands: permission and executor checks, argument parsing and the rejection
 * texts. The last manager created is the one the registered commands use.
 */
@Getter
public class VCommandManager {

    @Getter
    private static VCommandManager instance;

    /**
     * Every rejection passes through send, so a text returned as null or empty by these getters
     * gives the sender no reply at all.
     */
    private final VCommandError errors;

    /**
     * true: usage messages are built from the command line ("/label sub &lt;param&gt; ...");
     * false: they come from the usage path of the language file.
     */
    @Setter
    private boolean buildUsageMessage = true;

    /**
     * All three stay null until setCommandUsage runs; sendUsage and display then skip the config
     * lookups entirely.
     */
    private ConfigManager usageConfig;
    private String usagePath;
    private String displayPath;

    public VCommandManager(VCommandError errors) {
        this.errors = errors;
        // Assigned on every construction, so creating a second manager silently replaces the first
        // as the shared instance.
        instance = this;
    }

    /**
     * Paths of the usage and display texts; %name% stands for the sub-command name (the method
     * name for a command without sub-command).
     */
    public void setCommandUsage(ConfigManager config, String usagePath, String displayPath) {
        this.usageConfig = config;
        this.usagePath = usagePath;
        this.displayPath = displayPath;
    }

    /**
     * Runs the command whose handler is {@code command} (a {@link Command} method of {@code holder}).
     */
    public void execute(VCommand holder, Method command, CommandSender sender, String label, String[] args) {
        // The command's own permission is checked before any sub-command lookup, so it also guards
        // every sub-command.
        if (!hasPermission(sender, command)) {
            send(sender, errors.getNoPermissionMessage());
            return;
        }

        Method target = command;
        String name = command.getName();
        String[] arguments = args;
        CommandExecutor executor = command.getAnnotation(Command.class).executor();
        // A first argument that names no sub-command is kept, so "/guild foo 3" with no "foo"
        // sub-command hands ["foo", "3"] to the command method itself.
        Method subCommand = args.length > 0 ? holder.getSubCommand(args[0]) : null;

        if (subCommand != null) {
            if (!hasPermission(sender, subCommand)) {
                send(sender, errors.getNoPermissionMessage());
                return;
            }

            // From here on only the sub-command's executor applies, and its first argument (the
            // sub-command name) is dropped before parsing.
            target = subCommand;
            name = subCommand.getAnnotation(SubCommand.class).value();
            arguments = Arrays.copyOfRange(args, 1, args.length);
            executor = subCommand.getAnnotation(SubCommand.class).executor();
        }

        if (!checkExecutor(sender, executor)) {
            return;
        }

        // subName is null for a bare command so built usages omit it, while usageName (the method
        // name then) still fills %name% in the config paths.
        Object[] values = parseParameters(sender, target, arguments, label, subCommand == null ? null : name, name);

        if (values == null) {
            return;
        }

        try {
            target.invoke(holder, values);
        } catch (InvocationTargetException exception) {
            // The full original line is logged, sub-command name included; the cause is unwrapped
            // so the handler's own exception and stack trace appear.
            log("/" + label + " " + String.join(" ", args), exception.getCause());
        } catch (IllegalAccessException exception) {
            log("/" + label + " " + String.join(" ", args), exception);
        }
    }

    /**
     * Names of the sub-commands starting with the first argument (nothing for later arguments).
     */
    public List<String> tabComplete(VCommand holder, Method command, CommandSender sender, String[] args) {
        // Only sub-command names are offered, and only their parent's permission is checked, so a
        // name is listed even if its own permission would refuse it.
        if (args.length != 1 || !hasPermission(sender, command)) {
            return List.of();
        }

        // Names are stored lower-case, so lowering the prefix makes completion ignore case: "In"
        // matches "invite".
        String start = args[0].toLowerCase(Locale.ROOT);

        return holder.getSubCommandNames().stream()
                .filter(name -> name.startsWith(start))
                .sorted()
                .collect(Collectors.toList());
    }

    private boolean hasPermission(CommandSender sender, Method method) {
        CommandPermission permission = method.getAnnotation(CommandPermission.class);

        // A method without the annotation is open to every sender.
        return permission == null || sender.hasPermission(permission.value());
    }

    private boolean checkExecutor(CommandSender sender, CommandExecutor executor) {
        switch (executor) {
            case PLAYER:
                if (!(sender instanceof Player)) {
                    send(sender, errors.getOnlyPlayersMessage());
                    return false;
                }
                break;
            case CONSOLE:
                // Any sender that is not a Player passes, not only the server console.
                if (sender instanceof Player) {
                    send(sender, errors.getOnlyConsoleMessage());
                    return false;
                }
                break;
            case OPERATOR:
                // Uses the operator flag alone; granted permissions do not count here.
                if (!sender.isOp()) {
                    send(sender, errors.getOnlyOperatorsMessage());
                    return false;
                }
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * The handler's arguments, or null when the command was rejected (the reason is sent).
     * Arguments beyond the parameters are ignored.
     */
    private Object[] parseParameters(CommandSender sender, Method target, String[] args, String label,
                                     String subName, String usageName) {
        Parameter[] parameters = target.getParameters();
        Object[] values = new Object[parameters.length];
        // Tracks the next unread argument separately from the parameter position, because @Sender
        // parameters consume no argument.
        int index = 0;

        for (int i = 0; i < parameters.length; i++) {
            Parameter parameter = parameters[i];
            Class<?> type = parameter.getType();

            if (parameter.isAnnotationPresent(Sender.class)) {
                if (!type.isInstance(sender)) {
                    // The text depends on the declared type: a Player parameter yields the
                    // only-players text, any other mismatch the only-console text.
                    send(sender, Player.class.isAssignableFrom(type) ? errors.getOnlyPlayersMessage()
                            : errors.getOnlyConsoleMessage());
                    return null;
                }

                values[i] = sender;
            } else if (type == String[].class) {
                // The remaining arguments as typed, possibly none (optional arguments).
                values[i] = Arrays.copyOfRange(args, Math.min(index, args.length), args.length);
                // Everything is consumed, so any required parameter after this one finds no
                // argument and triggers the usage message.
                index = args.length;
            } else if (index >= args.length) {
                // With parameters (@Sender Player p, String name, int amount) and args ["bob"],
                // name gets "bob" and amount finds index 1 at the end, so usage is sent.
                sendUsage(sender, target, label, subName, usageName);
                return null;
            } else if (parameter.isAnnotationPresent(Text.class)) {
                // Reached only when at least one argument remains, so the joined text is never
                // empty.
                values[i] = String.join(" ", Arrays.copyOfRange(args, index, args.length));
                index = args.length;
            } else {
                try {
                    // NumberFormatException is an IllegalArgumentException, so "abc" for an int
                    // parameter sends the invalid-argument text; a type with no provider throws
                    // IllegalStateException, which is not caught here.
                    values[i] = ArgumentParser.parse(type, args[index++]);
                } catch (IllegalArgumentException exception) {
                    send(sender, errors.getInvalidArgumentMessage());
                    return null;
                }
            }
        }

        // Arguments left over after the last parameter are silently dropped.
        return values;
    }

    /**
     * Missing arguments: the method's @CommandUsage text; else the built usage (build mode) or the
     * language file's usage path (a text or a list of lines); else the missing-arguments text.
     */
    private void sendUsage(CommandSender sender, Method target, String label, String subName, String usageName) {
        CommandUsage usage = target.getAnnotation(CommandUsage.class);

        // An empty usage falls through, so an annotation holding only a display still reaches the
        // built usage.
        if (usage != null && !usage.usage().isEmpty()) {
            send(sender, usage.usage());
            return;
        }

        if (buildUsageMessage) {
            // For label "guild", sub-command "invite" and a parameter named target, this sends
            // "&cUsage: /guild invite <target>" with colours translated by send.
            send(sender, "&cUsage: /" + label + (subName == null ? "" : " " + subName) + " "
                    + display(target, usage, usageName));
            return;
        }

        // A null path means no config was set, and the missing-arguments text is used.
        String path = usageConfig == null || usagePath == null ? null : usagePath.replace("%name%", usageName);

        // The list form is tested first so a multi-line entry is sent line by line; these lines
        // are already coloured by getList and go out directly, empty lines included.
        if (path != null && usageConfig.getYml().get(path) instanceof List) {
            usageConfig.getList(path).forEach(sender::sendMessage);
        } else if (path != null && usageConfig.getString(path) != null) {
            sender.sendMessage(usageConfig.getString(path));
        } else {
            send(sender, errors.getMissingArgumentsMessage());
        }
    }

    /**
     * Argument part of a built usage: @CommandUsage display, else the display path text, else the
     * parameter names.
     */
    private String display(Method target, CommandUsage usage, String usageName) {
        if (usage != null && !usage.display().isEmpty()) {
            return usage.display();
        }

        if (usageConfig != null && displayPath != null) {
            // The same %name% substitution as the usage path, so one template can serve every
            // sub-command.
            String display = usageConfig.getString(displayPath.replace("%name%", usageName));

            if (display != null) {
                return display;
            }
        }

        // Sender parameters are left out because the player never types them.
        return Arrays.stream(target.getParameters())
                .filter(parameter -> !parameter.isAnnotationPresent(Sender.class))
                .map(parameter -> "<" + parameter.getName() + ">")
                .collect(Collectors.joining(" "));
    }

    private void send(CommandSender sender, String message) {
        if (message != null && !message.isEmpty()) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
        }
    }

    private void log(String commandLine, Throwable throwable) {
        Utils.getPlugin().getLogger().log(Level.SEVERE, "Error while running " + commandLine, throwable);
    }

}
