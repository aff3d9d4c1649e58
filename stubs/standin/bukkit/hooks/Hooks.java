// Stand-in for the hosts of the plugin's hooks (not served): PlaceholderAPI, Vault and BedWars1058. The
// stand-in server calls install(..) when started with --hooks; it then counts those three plugins as
// enabled, serves Vault's Chat and the BedWars service, and reads the papi, prefix and bedwars lines.
package standin.bukkit.hooks;

import com.andrei1058.bedwars.api.BedWars;
import com.andrei1058.bedwars.api.arena.GameState;
import com.andrei1058.bedwars.api.arena.IArena;
import com.andrei1058.bedwars.api.events.gameplay.GameEndEvent;
import com.andrei1058.bedwars.api.events.gameplay.GameStateChangeEvent;
import com.andrei1058.bedwars.api.events.player.PlayerBedBreakEvent;
import com.andrei1058.bedwars.api.events.player.PlayerKillEvent;
import com.andrei1058.bedwars.api.events.player.PlayerXpGainEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import net.milkbowl.vault.chat.Chat;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.ServicePriority;

import standin.bukkit.StandInServer;
import standin.bukkit.hooks.StandInBedWars.Stat;

/**
 * The console lines of the three hooked plugins. Each line arrives split on spaces, verb first.
 */
public final class Hooks {

    private final StandInChat chat = new StandInChat();
    private final StandInBedWars bedWars = new StandInBedWars();
    /** The running game, {@code null} between games. */
    private IArena arena;

    private Hooks() {
    }

    public static void install(StandInServer server) {
        Hooks hooks = new Hooks();

        server.markPluginEnabled("PlaceholderAPI");
        server.markPluginEnabled("Vault");
        server.markPluginEnabled("BedWars1058");

        Bukkit.getServicesManager().register(Chat.class, hooks.chat, null, ServicePriority.Normal);
        Bukkit.getServicesManager().register(BedWars.class, hooks.bedWars, null, ServicePriority.Normal);

        server.addConsoleCommand("papi", hooks::papi);
        server.addConsoleCommand("prefix", hooks::prefix);
        server.addConsoleCommand("bedwars", hooks::bedwars);
    }

    /** {@code papi <player> <params>}: asks the registered expansion, as %identifier_params% would. */
    private void papi(String[] args) {
        if (args.length < 3) {
            print("[papi] usage: papi <player> <params>");
            return;
        }
        print("[papi] " + PlaceholderExpansion.request(null, Bukkit.getOfflinePlayer(args[1]), rest(args, 2)));
    }

    /** {@code prefix <player> <text>}: sets the player's Vault prefix (no text removes it). */
    private void prefix(String[] args) {
        if (args.length < 2) {
            print("[vault] usage: prefix <player> <text>");
            return;
        }
        String text = rest(args, 2);
        chat.setPrefix(Bukkit.getOfflinePlayer(args[1]).getUniqueId(), text);
        print("[vault] prefix of " + args[1] + " is now \"" + text + "\"");
    }

    /** {@code bedwars start|kill|bed|win|xp|stats ...}: does BedWars1058's part of a game. */
    private void bedwars(String[] args) {
        String action = args.length < 2 ? "" : args[1];
        List<String> names = args.length < 3 ? List.of() : Arrays.asList(args).subList(2, args.length);

        switch (action) {
            case "start" -> start(names);
            case "kill" -> kill(names);
            case "bed" -> bed(names);
            case "win" -> win(names);
            case "xp" -> xp(names);
            case "stats" -> stats(names);
            default -> print("[bedwars] usage: bedwars start <players...> | kill <killer> [victim] [final]"
                    + " | bed <player> | win <winners...> | xp <player> <amount> | stats <player>");
        }
    }

    /** A game with these online players starts (starting → playing). */
    private void start(List<String> names) {
        List<Player> players = new ArrayList<>();
        for (String name : names) {
            Player player = online(name);
            if (player == null) return;
            players.add(player);
        }
        arena = () -> players;
        call(new GameStateChangeEvent(arena, GameState.starting, GameState.playing));
        print("[bedwars] game started with " + String.join(", ", names));
    }

    /** The killer kills (a final kill with "final"); an optional victim gets the death. */
    private void kill(List<String> args) {
        boolean finalKill = args.contains("final");
        List<String> names = args.stream().filter(arg -> !arg.equals("final")).toList();
        if (names.isEmpty()) {
            print("[bedwars] usage: bedwars kill <killer> [victim] [final]");
            return;
        }
        Player killer = online(names.get(0));
        Player victim = names.size() > 1 ? online(names.get(1)) : null;
        if (killer == null || (names.size() > 1 && victim == null)) return;

        call(new PlayerKillEvent(victim, killer, finalKill
                ? PlayerKillEvent.PlayerKillCause.UNKNOWN_FINAL_KILL : PlayerKillEvent.PlayerKillCause.UNKNOWN));
        bedWars.add(killer.getUniqueId(), finalKill ? Stat.FINAL_KILLS : Stat.KILLS);
        if (victim != null) bedWars.add(victim.getUniqueId(), finalKill ? Stat.FINAL_DEATHS : Stat.DEATHS);
        print("[bedwars] " + killer.getName() + (finalKill ? " final-killed " : " killed ")
                + (victim == null ? "a player" : victim.getName()));
    }

    private void bed(List<String> names) {
        Player player = names.isEmpty() ? null : online(names.get(0));
        if (player == null) return;

        call(new PlayerBedBreakEvent(player));
        bedWars.add(player.getUniqueId(), Stat.BEDS);
        print("[bedwars] " + player.getName() + " destroyed a bed");
    }

    /** The game ends: the named players win, the game's other players lose; the arena restarts. */
    private void win(List<String> names) {
        IArena ended = arena == null ? List::of : arena;
        List<UUID> winners = names.stream().map(name -> Bukkit.getOfflinePlayer(name).getUniqueId()).toList();
        List<UUID> losers = ended.getPlayers().stream().map(Player::getUniqueId)
                .filter(id -> !winners.contains(id)).toList();

        winners.forEach(id -> bedWars.add(id, Stat.WINS));
        losers.forEach(id -> bedWars.add(id, Stat.LOSES));
        call(new GameEndEvent(ended, winners, losers));
        call(new GameStateChangeEvent(ended, GameState.playing, GameState.restarting));
        arena = null;
        print("[bedwars] game won by " + String.join(", ", names));
    }

    /** The player gains level xp: the event first, then the xp is added to the player's current xp. */
    private void xp(List<String> args) {
        if (args.size() < 2) {
            print("[bedwars] usage: bedwars xp <player> <amount>");
            return;
        }
        Player player = online(args.get(0));
        if (player == null) return;
        int amount = Integer.parseInt(args.get(1));

        call(new PlayerXpGainEvent(player, amount));
        bedWars.setXp(player, bedWars.getCurrentXp(player) + amount);
        print("[bedwars] " + player.getName() + " has " + bedWars.getCurrentXp(player) + " xp");
    }

    private void stats(List<String> names) {
        if (names.isEmpty()) {
            print("[bedwars] usage: bedwars stats <player>");
            return;
        }
        UUID id = Bukkit.getOfflinePlayer(names.get(0)).getUniqueId();
        StringBuilder line = new StringBuilder("[bedwars] " + names.get(0) + ":");
        for (Stat stat : Stat.values()) {
            line.append(' ').append(stat.name().toLowerCase()).append('=').append(bedWars.get(id, stat));
        }
        Player player = Bukkit.getPlayer(names.get(0));
        if (player != null) line.append(" xp=").append(bedWars.getCurrentXp(player));
        print(line.toString());
    }

    private Player online(String name) {
        Player player = Bukkit.getPlayer(name);
        if (player == null) print("[bedwars] " + name + " is not online");
        return player;
    }

    private static void call(org.bukkit.event.Event event) {
        Bukkit.getPluginManager().callEvent(event);
    }

    /** The words from index {@code from} on, joined by single spaces (a trailing empty word keeps a trailing space). */
    private static String rest(String[] args, int from) {
        return from >= args.length ? "" : String.join(" ", Arrays.copyOfRange(args, from, args.length));
    }

    private static void print(String line) {
        System.out.println(line);
    }
}
