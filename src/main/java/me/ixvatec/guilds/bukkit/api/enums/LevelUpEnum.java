/*
 * Direction of a guild level change; GuildLevel passes INCREASE on xp level-ups.
 */
package me.ixvatec.guilds.bukkit.api.enums;

public enum LevelUpEnum {

    DECREASE,
    INCREASE,
    OTHER
    ;
}
