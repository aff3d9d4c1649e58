// Stand-in server (Bukkit stand-in): the console; it holds every permission and prints "[console] text".
package standin.bukkit;

import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;

public class StandInConsole implements ConsoleCommandSender {

    private final StandInServer server;

    public StandInConsole(StandInServer server) {
        this.server = server;
    }

    @Override
    public void sendMessage(String message) {
        server.deliver("console", message);
    }

    @Override
    public void sendMessage(String... messages) {
        for (String message : messages) sendMessage(message);
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public Server getServer() {
        return server;
    }

    @Override
    public boolean hasPermission(String name) {
        // Gives true for any name, whereas Bukkit's console, though op, is denied a permission
        // registered with default false.
        return true;
    }

    @Override
    public boolean isOp() {
        return true;
    }

    @Override
    public void setOp(boolean value) {
        throw new UnsupportedOperationException("Cannot change operator status of server console");
    }
}
