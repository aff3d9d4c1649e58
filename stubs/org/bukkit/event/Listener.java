// Stand-in for the Bukkit API (not served): a class with @EventHandler methods.
package org.bukkit.event;

public interface Listener {
}
