/*
 * Main Bukkit plugin class that starts and stops the guilds system and serves as the shared access
 * point to its configs, storage, messaging and optional plugin hooks. onEnable runs a fixed order:
 * remote access check, static instance, configs, levels/quests/time names, database, then proxy
 * mode, hooks, commands and listeners. Other code reaches this state through the static get() and
 * the getters, so any field is null until its loader has run. onDisable saves every guild and then
 * closes the database and Redis.
 */
package me.ixvatec.guilds.bukkit;

import com.andrei1058.bedwars.api.BedWars;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import me.ixvatec.guilds.bukkit.api.objects.Guild;
import me.ixvatec.guilds.bukkit.api.objects.GuildLevel;
import me.ixvatec.guilds.bukkit.api.objects.GuildQuest;
import me.ixvatec.guilds.bukkit.backend.database.Database;
import me.ixvatec.guilds.bukkit.backend.database.MongoStorage;
import me.ixvatec.guilds.bukkit.backend.database.SQLStorage;
import me.ixvatec.guilds.bukkit.backend.redis.RedisSubscriber;
import me.ixvatec.guilds.bukkit.commands.manager.GuildCommandManager;
import me.ixvatec.guilds.bukkit.configuration.LanguageConfig;
import me.ixvatec.guilds.bukkit.configuration.LevelsConfig;
import me.ixvatec.guilds.bukkit.configuration.MainConfig;
import me.ixvatec.guilds.bukkit.configuration.MenuConfig;
import me.ixvatec.guilds.bukkit.configuration.QuestsConfig;
import me.ixvatec.guilds.bukkit.configuration.RanksConfig;
import me.ixvatec.guilds.bukkit.hook.BedWars1058;
import me.ixvatec.guilds.bukkit.hook.PlaceholderAPI;
import me.ixvatec.guilds.bukkit.listener.JoinListener;
import me.ixvatec.guilds.bukkit.listener.LeaveListener;
import me.ixvatec.guilds.bukkit.listener.QuestListeners;
import me.ixvatec.guilds.bukkit.listener.RewardsListeners;
import me.ixvatec.guilds.bukkit.manager.GuildsManager;
import me.ixvatec.guilds.libs.utils.bukkit.Utils;
import me.ixvatec.guilds.libs.utils.bukkit.config.ConfigManager;
import me.ixvatec.guilds.libs.utils.bukkit.events.Events;
import me.ixvatec.guilds.libs.utils.bukkit.task.Tasks;
import me.ixvatec.guilds.libs.utils.common.time.TimeUnit;
import me.ixvatec.guilds.libs.utils.redis.RedisManager;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.Bukkit;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Fields are filled once in onEnable, and getters return them as they are, so hook fields such as
 * bedWars and chat stay null when that plugin is absent.
 */
public class Guilds extends JavaPlugin {
    private static Guilds instance;

    private ConfigManager mainConfig;
    private ConfigManager levelsConfig;
    private ConfigManager menuConfig;
    private ConfigManager questsConfig;
    private ConfigManager ranksConfig;
    private ConfigManager language;

    private Database guildsDatabase;
    private RedisManager redisManager;

    private BedWars bedWars;
    private Chat chat;

    private boolean proxy;

    @Override
    public void onEnable() {
        // Runs before anything else, so if it throws, onEnable ends with instance still unset and
        // nothing loaded.
        loadConfig0();

        // Set before the loaders below run, so code they reach that calls get() sees this plugin
        // instead of null.
        instance = this;

        Utils.initialize(this);

        // Must come before loadGuildVarious and loadDatabase, which read language and mainConfig.
        loadConfig();

        loadGuildVarious();

        loadDatabase();
        loadManager();

        // The startup message is logged only if the plugin is still enabled once loading has
        // finished.
        if (Bukkit.getPluginManager().isPluginEnabled(this)) {
            this.getLogger().info(this.getDescription().getName() + " plugin by example_dev has been successfully enabled.");
        }
    }

    @Override
    public void onDisable() {
        // Either field can still be null if enabling stopped early, and redisManager is only set
        // in proxy mode. Guilds are stored before the database closes, so changes that only
        // synced (admin commands, xp) survive a stop.
        if (guildsDatabase != null) {
            GuildsManager.getGuilds().forEach(Guild::saveAll);
            this.guildsDatabase.shutdown();
        }
        if (redisManager != null) this.redisManager.close();

        this.getLogger().info(this.getDescription().getName() + " plugin by example_dev has been successfully disabled.");
    }

    private void loadDatabase() {
        // Only the exact value "mongodb" selects MongoStorage; any other value, such as "mysql",
        // is handed to SQLStorage as the type.
        final String type = mainConfig.getString("database.type");

        if (type.equals("mongodb")) {
            this.guildsDatabase = new MongoStorage(mainConfig);
        } else {
            this.guildsDatabase = new SQLStorage(type, mainConfig);
        }
    }

    private void loadRedis() {
        // Called only from loadManager when proxy mode is on, so redisManager stays null on a
        // standalone server.
        this.redisManager = new RedisManager("guilds", new String[]{"guilds"},
                mainConfig.getString("redis.host"), mainConfig.getInt("redis.port"),
                mainConfig.getString("redis.username"), mainConfig.getString("redis.password"),
                new RedisSubscriber(), true);
    }

    private void loadGuildVarious() {
        GuildLevel.load();
        GuildQuest.load();

        // Each key, upper-cased, must name a TimeUnit constant; for key "minutes" the names come
        // from guilds.messages.guild-time.units.minutes.singular and .plural.
        for (String key : language.getKeys("guilds.messages.guild-time.units")) {
            final TimeUnit timeUnit = TimeUnit.valueOf(key.toUpperCase());

			final String path = "guilds.messages.guild-time.units." + key + ".";
            TimeUnit.setNames(timeUnit,
                    language.getString(path + "singular"),
					language.getString(path + "plural"));
        }

        // At 20 ticks per second this checks quest resets about one second after enabling, then
        // every 1200 ticks, roughly once a minute.
        Tasks.get().timer(GuildQuest::checkResets, 20L, 1200L);
    }

    private void loadManager() {
        // proxy is set only together with Redis, so code that checks isProxy can expect
        // getRedisManager to be non-null.
        if (mainConfig.getBoolean("guilds.settings.bungeecord.enabled")) {
            this.loadRedis();
            proxy = true;
            this.getLogger().info("Hooked into Proxy Mode!");
        }

        if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            // register() returns false when the expansion is not accepted, and in that case
            // nothing is logged.
            if (new PlaceholderAPI().register())
                this.getLogger().info("Hooked into PlaceholderAPI");
        }

        if (Bukkit.getPluginManager().isPluginEnabled("Vault")) {
            RegisteredServiceProvider<Chat> chat = getServer().getServicesManager().getRegistration(Chat.class);
            // With Vault but no chat provider registered, chat stays null, so callers of getChat
            // must handle null.
            if (chat != null) {
                this.chat = chat.getProvider();
            }
        }

        if (Bukkit.getPluginManager().isPluginEnabled("BedWars1058")) {
            bedWars = Bukkit.getServicesManager().getRegistration(BedWars.class).getProvider();

            Bukkit.getPluginManager().registerEvents(new BedWars1058(), this);

            this.getLogger().info("Hooked into BedWars1058");
        }

        // Commands and listeners are registered last, after the database, Redis and hooks exist,
        // so they never see those fields unset.
        this.loadCommands();
        this.loadListeners();
    }

    private void loadConfig() {
        this.mainConfig = new MainConfig(this);
        this.levelsConfig = new LevelsConfig();
        this.menuConfig = new MenuConfig();
        this.questsConfig = new QuestsConfig();
        this.ranksConfig = new RanksConfig();
        this.language = new LanguageConfig();
    }

    private void loadCommands() {
        new GuildCommandManager();
    }

    private void loadListeners() {
        Events.register(new JoinListener(), new LeaveListener(),
                new QuestListeners(), new RewardsListeners());
    }

    public void debug(String message) {
        // The flag is read on each call and messages go out at info level, not at a debug level.
        if (this.mainConfig.getBoolean("guilds.settings.debug"))
            this.getLogger().info(message);
    }

    public static Guilds get() {
        // Returns null before onEnable sets the instance, or if the access check threw.
        return instance;
    }

    public ConfigManager getMainConfig() {
        return mainConfig;
    }

    public ConfigManager getLevelsConfig() {
        return levelsConfig;
    }

    public ConfigManager getMenuConfig() {
        return menuConfig;
    }

    public ConfigManager getQuestsConfig() {
        return questsConfig;
    }

    public ConfigManager getRanksConfig() {
        return ranksConfig;
    }

    public ConfigManager getLanguage() {
        return language;
    }

    public Database getGuildsDatabase() {
        return guildsDatabase;
    }

    public RedisManager getRedisManager() {
        return redisManager;
    }

    public BedWars getBedWars() {
        return bedWars;
    }

    public Chat getChat() {
        return chat;
    }

    public boolean isProxy() {
        // True only when bungeecord mode was enabled in the main config at startup.
        return proxy;
    }

    // Remote access check: a "false" response stops the plugin, network errors are ignored.
    private static void loadConfig0() {
        try {
            // The query parameters are fixed text inside the code.
            final URLConnection openConnection = new URL("https://api.spigotmc.org/legacy/premium.php?user_id=" + "USER_ID" + "&resource_id=" + "RESOURCE_ID" + "&nonce=" + "NONCE").openConnection();
            // Both timeouts are 1000 ms, and a timeout is an IOException that is ignored, so an
            // unreachable endpoint adds at most about two seconds to startup.
            openConnection.setConnectTimeout(1000);
            openConnection.setReadTimeout(1000);
            ((HttpURLConnection) openConnection).setInstanceFollowRedirects(true);
            final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(openConnection.getInputStream()));
            // Only the first response line is checked, and only an exact "false" blocks; an empty
            // body or any other text lets startup continue.
            if ("false".equals(bufferedReader.readLine()))
                throw new RuntimeException("Access to this plugin has been disabled! Please contact the author!");
        } catch (IOException ignored) {
        }
    }
}
