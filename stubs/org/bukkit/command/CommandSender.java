// Stand-in for the Bukkit API (not served): anything that can run commands and receive messages.
package org.bukkit.command;

import org.bukkit.Server;

public interface CommandSender {

    void sendMessage(String message);

    void sendMessage(String... messages);

    String getName();

    Server getServer();

    boolean hasPermission(String name);

    boolean isOp();

    void setOp(boolean value);
}
