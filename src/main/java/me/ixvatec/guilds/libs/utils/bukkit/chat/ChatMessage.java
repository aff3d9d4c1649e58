package me.ixvatec.guilds.libs.utils.bukkit.chat;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import me.ixvatec.guilds.libs.utils.bukkit.events.Events;
import me.ixvatec.guilds.libs.utils.bukkit.task.Tasks;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * Chat prompts: a player's next chat line is kept out of chat and handed to a waiting callback.
 */
public final class ChatMessage {

    private static final Map<UUID, Consumer<AsyncPlayerChatEvent>> REQUESTS = new ConcurrentHashMap<>();
    private static boolean listening;

    private ChatMessage() {
    }

    /**
     * The player's next chat line is cancelled and given to the callback on the main thread; a
     * newer request for the same player replaces a waiting one.
     */
    public static synchronized void request(UUID player, Consumer<AsyncPlayerChatEvent> callback) {
        if (!listening) {
            Events.register(new ChatListener());
            listening = true;
        }
        REQUESTS.put(player, callback);
    }

    private static class ChatListener implements Listener {

        @EventHandler(priority = EventPriority.LOWEST)
        public void onChat(AsyncPlayerChatEvent event) {
            Consumer<AsyncPlayerChatEvent> callback = REQUESTS.remove(event.getPlayer().getUniqueId());
            if (callback == null) return;

            event.setCancelled(true);
            // Removed before it runs, so the callback may ask for the next line again.
            Tasks.get().later(() -> callback.accept(event), 0L);
        }
    }
}
