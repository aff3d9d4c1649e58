/*
 * Lists the kinds of messages exchanged over the guilds Redis channel.
 */
package me.ixvatec.guilds.shared.redis;

public enum MessageType {
    GUILD_UPDATE,
    GUILD_PROXY_UPDATE,
    GUILD_DELETE,
    GUILD_INVITE,
    GUILD_MESSAGE,
    GUILD_SPY_MESSAGE,
    GUILD_JOIN,
    GUILD_LEAVE,

    ONLINE_PLAYERS
    ;
}
