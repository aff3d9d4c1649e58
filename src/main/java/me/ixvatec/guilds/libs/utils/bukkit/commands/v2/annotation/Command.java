package me.ixvatec.guilds.libs.utils.bukkit.commands.v2.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the method that handles a command. The first value is the command name, the others are
 * its aliases.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Command {

    String[] value();

    CommandExecutor executor() default CommandExecutor.ALL;

}
