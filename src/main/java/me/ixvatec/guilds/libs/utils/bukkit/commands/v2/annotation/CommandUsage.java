package me.ixvatec.guilds.libs.utils.bukkit.commands.v2.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Usage text sent when arguments of the command are missing. {@code display} replaces the
 * argument list of a built usage message (see VCommandManager#setBuildUsageMessage).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CommandUsage {

    String usage();

    String display() default "";

}
