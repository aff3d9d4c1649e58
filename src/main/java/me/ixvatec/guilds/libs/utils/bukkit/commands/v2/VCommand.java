package me.ixvatec.guilds.libs.utils.bukkit.commands.v2;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import lombok.Getter;
import me.ixvatec.guilds.libs.utils.bukkit.commands.v2.annotation.Command;
import me.ixvatec.guilds.libs.utils.bukkit.commands.v2.annotation.SubCommand;

/**
 * Base class of annotated command holders. Its {@link Command} methods become server commands
 * (CommandManager.register) and its {@link SubCommand} methods their sub-commands.
 */
public abstract class VCommand {

    @Getter
    private final List<Method> commandMethods = new ArrayList<>();
    private final Map<String, Method> subCommands = new LinkedHashMap<>();

    public VCommand() {
        for (Class<?> type = getClass(); type != VCommand.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                SubCommand subCommand = method.getAnnotation(SubCommand.class);

                if (method.isAnnotationPresent(Command.class)) {
                    method.setAccessible(true);
                    commandMethods.add(method);
                } else if (subCommand != null) {
                    method.setAccessible(true);
                    subCommands.putIfAbsent(subCommand.value().toLowerCase(Locale.ROOT), method);
                }
            }
        }
    }

    /**
     * The sub-command method whose name equals the text ignoring case, or null.
     */
    public Method getSubCommand(String name) {
        return subCommands.get(name.toLowerCase(Locale.ROOT));
    }

    /**
     * Lower-case names of the sub-commands.
     */
    public Set<String> getSubCommandNames() {
        return Collections.unmodifiableSet(subCommands.keySet());
    }

}
