/*
 * Holds one rank's data as the proxy receives it; Lombok generates getters and a constructor
 * taking all seven fields in declared order, so reordering fields changes every constructor call.
 */
package me.ixvatec.guilds.shared.api.objects;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Getter;

import me.ixvatec.guilds.shared.api.enums.PermissionsEnum;

/**
 * The proxy-side copy of a guild rank.
 */
@Getter
@AllArgsConstructor
public class GuildRankImpl {

    private final UUID uuid;
    private final String name;
    private final String displayName;
    private final List<PermissionsEnum> permissions;
    private final int priority;
    private final boolean defaultRank;
    private final boolean masterRank;
}
