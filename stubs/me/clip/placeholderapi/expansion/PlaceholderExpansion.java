// Stand-in for PlaceholderAPI's PlaceholderExpansion (not served): the members the plugin's expansion uses,
// plus the registry the stand-in server's `papi` console line asks.
package me.clip.placeholderapi.expansion;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.OfflinePlayer;

/**
 * A placeholder provider: answers {@code %identifier_params%} through {@link #onRequest}.
 */
public abstract class PlaceholderExpansion {

    private static final Map<String, PlaceholderExpansion> REGISTERED = new ConcurrentHashMap<>();

    public abstract String getAuthor();

    public abstract String getIdentifier();

    public abstract String getVersion();

    /** Whether the expansion stays registered across PlaceholderAPI reloads. */
    public boolean persist() {
        return false;
    }

    /** Answers one placeholder; {@code null} leaves the placeholder unreplaced. */
    public String onRequest(OfflinePlayer player, String params) {
        return null;
    }

    /** Registers the expansion under its (lower-case) identifier, replacing an older one. */
    public boolean register() {
        REGISTERED.put(getIdentifier().toLowerCase(), this);
        return true;
    }

    /**
     * Resolves {@code %identifier_params%} for a player, as PlaceholderAPI would: the answer, or the
     * placeholder text unchanged when no expansion has that identifier or it answers {@code null}.
     * A {@code null} identifier asks the first registered expansion.
     */
    public static String request(String identifier, OfflinePlayer player, String params) {
        PlaceholderExpansion expansion = identifier == null
                ? REGISTERED.values().stream().findFirst().orElse(null)
                : REGISTERED.get(identifier.toLowerCase());
        String answer = expansion == null ? null : expansion.onRequest(player, params);
        if (answer != null) return answer;
        return "%" + (expansion == null ? identifier : expansion.getIdentifier()) + "_" + params + "%";
    }
}
