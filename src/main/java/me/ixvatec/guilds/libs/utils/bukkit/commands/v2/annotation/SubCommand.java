package me.ixvatec.guilds.libs.utils.bukkit.commands.v2.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the method that handles a sub-command (the first argument, matched ignoring case) of the
 * command declared in the same class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SubCommand {

    String value();

    CommandExecutor executor() default CommandExecutor.ALL;

}
