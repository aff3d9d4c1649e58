// Stand-in for the Bukkit API (not served): priority of a service provider.
package org.bukkit.plugin;

public enum ServicePriority {
    Lowest, Low, Normal, High, Highest
}
