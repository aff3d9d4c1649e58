/*
 * Holds one guild rank's identity, display text, tag, priority and permissions, and drives the
 * anvil text dialogs that let a player rename the rank or change its tag. Each dialog fires a
 * cancellable event and stores the value taken back from that event, since a listener may change
 * it. It then syncs the guild and reopens the rank menu; renaming also saves the ranks.
 */
package me.ixvatec.guilds.bukkit.api.objects;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.Data;
import me.ixvatec.guilds.bukkit.Guilds;
import me.ixvatec.guilds.bukkit.api.events.rank.GuildRankRenameEvent;
import me.ixvatec.guilds.bukkit.api.events.rank.GuildRankTagEvent;
import me.ixvatec.guilds.bukkit.manager.GuildsManager;
import me.ixvatec.guilds.bukkit.menu.permissions.RankMenu;
import me.ixvatec.guilds.libs.anvilgui.AnvilGUI;
import me.ixvatec.guilds.libs.utils.bukkit.events.Events;
import me.ixvatec.guilds.libs.utils.bukkit.items.ItemBuilder;
import com.cryptomorin.xseries.XMaterial;
import me.ixvatec.guilds.shared.api.enums.PermissionsEnum;

import org.bukkit.entity.Player;

/**
 * Lombok supplies accessors, equals, hashCode and a constructor taking every field in declared
 * order.
 */
@Data
@AllArgsConstructor
public class GuildRank {

    private UUID uuid;
    private String name;
    private String displayName;
    private String tag;
    private List<PermissionsEnum> permissions;
    private int priority;
    private boolean defaultRank;
    private boolean masterRank;


    public boolean hasPermission(PermissionsEnum permission) {
        // A master rank passes every check whatever its list holds; other ranks need the
        // permission in the list.
        return masterRank || permissions.contains(permission);
    }

    public void openRenameRank(Player player) {
        // The guild is looked up once, when the dialog opens, and the callback uses it later.
        Guild guild = GuildsManager.getByPlayer(player);

        new AnvilGUI.Builder()
                .onClick((slot, stateSnapshot) -> {
                    // Clicks outside the output slot return no actions, so the dialog stays open.
                    if(slot != AnvilGUI.Slot.OUTPUT) {
                        return Collections.emptyList();
                    }

                    final String text = stateSnapshot.getText();
                    // The length check counts the text without spaces, so " a " is too short. The
                    // equality check and the display name use the text as typed.
                    final String newRankDisplayName = text.replace(" ", "");

                    if(newRankDisplayName.length() < 2) {
                        player.sendMessage(Guilds.get().getLanguage().getString("guilds.menu.rank-name.input-minor-than-2"));
                        new RankMenu(player, uuid).open();
                    } else if(this.displayName.equals(text)) {
                        player.sendMessage(Guilds.get().getLanguage().getString("guilds.menu.rank-name.already-exist.chat"));
                        new RankMenu(player, uuid).open();
                    } else {
                        // The event carries the old internal name rather than the old display
                        // name, and a listener may replace the new name.
                        GuildRankRenameEvent event = new GuildRankRenameEvent(guild, this, this.name, text);
                        if(Events.call(event)) {
                            player.sendMessage(Guilds.get().getLanguage().getString("guilds.message.error"));
                            return Collections.singletonList(AnvilGUI.ResponseAction.close());
                        }

                        this.displayName = event.getNewName();
                        // The internal name is the display name with spaces removed and
                        // lower-cased, so "Senior Member" becomes "seniormember".
                        this.name = this.displayName.replace(" ", "").toLowerCase();

                        guild.sync();
                        guild.saveRanks();

                        player.sendMessage(Guilds.get().getLanguage().getString("guilds.menu.rank-name.updated")
                                .replace("{newname}", this.displayName)
                        );

                        new RankMenu(player, uuid).open();
                    }

                    // Every path that reaches this line has already reopened the rank menu.
                    return Collections.singletonList(AnvilGUI.ResponseAction.close());
                })
                .text(Guilds.get().getLanguage().getString("guilds.message.enter-edit-name").replace("{name}", this.getName()))
                .itemLeft(new ItemBuilder(XMaterial.OAK_SIGN).get())
                .plugin(Guilds.get())
                .open(player);
    }

    public void openEditRankTag(Player player) {
        Guild guild = GuildsManager.getByPlayer(player);

        new AnvilGUI.Builder()
                .onClick((slot, stateSnapshot) -> {
                    if(slot != AnvilGUI.Slot.OUTPUT) {
                        return Collections.emptyList();
                    }

                    final String text = stateSnapshot.getText();

                    // A null text clears the tag without firing the event.
                    if(text == null) {
                        this.tag = null;
                    } else if(this.tag != null && this.tag.equals(text)) {
                        // Retyping the current tag only sends a message, but the guild is still
                        // synced and the menu reopened below.
                        player.sendMessage(Guilds.get().getLanguage().getString("guilds.menu.rank-tag.already-exist"));
                    } else {
                        GuildRankTagEvent event = new GuildRankTagEvent(guild, this, this.tag, text);

                        if(Events.call(event)) {
                            player.sendMessage(Guilds.get().getLanguage().getString("guilds.message.error"));
                            return Collections.singletonList(AnvilGUI.ResponseAction.close());
                        }

                        // The stored tag is the one from the event, which a listener may have
                        // changed.
                        this.tag = event.getNewTag();
                        player.sendMessage(Guilds.get().getLanguage().getString("guilds.menu.rank-tag.updated")
                                .replace("{newname}", this.tag)
                        );
                    }

                    // Runs for every outcome except cancellation, which has already returned.
                    guild.sync();
                    new RankMenu(player, uuid).open();

                    return Collections.singletonList(AnvilGUI.ResponseAction.close());
                })
                .text(Guilds.get().getLanguage().getString("guilds.message.enter-edit-tag").replace("{tag}", this.getTag() == null ? "" : this.getTag()))
                .itemLeft(new ItemBuilder(XMaterial.OAK_SIGN).get())
                .plugin(Guilds.get())
                .open(player);
    }

    /**
     * Joins permission names with "-n-", so permissions named a and b give "a-n-b"; an empty list
     * gives an empty string.
     */
    public String getPermissionsString() {
        return this.permissions.stream()
                .map(PermissionsEnum::getName)
                .collect(Collectors.joining("-n-"));
    }
}
