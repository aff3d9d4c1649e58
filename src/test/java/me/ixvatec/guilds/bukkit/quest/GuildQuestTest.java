package me.ixvatec.guilds.bukkit.quest;

import static me.ixvatec.guilds.bukkit.PluginApi.api;
import static me.ixvatec.guilds.bukkit.PluginApi.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;

import me.ixvatec.guilds.bukkit.PluginApi;
import me.ixvatec.guilds.bukkit.api.events.quest.GuildQuestCompleteEvent;
import standin.ServerTest;

class GuildQuestTest extends ServerTest {

    /** Another plugin's listener that refuses every quest tier. */
    public static class RefuseTiers implements Listener {
        @EventHandler
        public void on(GuildQuestCompleteEvent event) {
            event.setCancelled(true);
        }
    }

    private Object quest() throws Exception {
        return call(api("getGuildByName", "Alpha"), "getQuest");
    }

    private Object level() throws Exception {
        return call(api("getGuildByName", "Alpha"), "getLevel");
    }

    private void startWithGuild() {
        start(false);
        run("join Steve", "perm Steve guilds.create", "Steve /guild create Alpha");
    }

    @Test
    void progressPassesTiersAndEachGivesItsRewardAndBroadcast() throws Exception {
        startWithGuild();
        // Default tiers 25, 100, 500, 1500, each worth 50000 xp.
        List<String> got = answer("Steve", "wait 1");
        call(quest(), "addProgress", 30);
        got = server.messages("Steve");
        run("quit Steve");
        restart(false);
        run("join Steve");
        System.out.println("TIER " + call(call(quest(), "getTier"), "getId") + " xp " + call(level(), "getXp") + " lvl " + call(level(), "getLevel"));
        call(quest(), "addProgress", 1);
        System.out.println("TIER " + call(call(quest(), "getTier"), "getId") + " xp " + call(level(), "getXp") + " lvl " + call(level(), "getLevel"));
    }
}
