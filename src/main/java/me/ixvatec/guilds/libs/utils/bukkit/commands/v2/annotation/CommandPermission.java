package me.ixvatec.guilds.libs.utils.bukkit.commands.v2.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Permission needed to run the command. On a {@link Command} method it guards the whole command,
 * sub-commands included.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CommandPermission {

    String value();

}
