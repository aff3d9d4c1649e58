/*
 * Tracks one guild's weekly quest. Progress is cumulative and climbs through tiers whose
 * thresholds and rewards come from a shared static table filled by load, which must run before
 * quests are built or read. addProgress first clears an expired week through checkReset. It then
 * advances the tier while progress meets the threshold, firing a completion event for each tier
 * passed. checkResets sweeps every loaded guild so resets also happen without new progress, and
 * getPlaceholders exposes the state to message templates.
 */
package me.ixvatec.guilds.bukkit.api.objects;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.TreeMap;
import java.util.UUID;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import me.ixvatec.guilds.bukkit.Guilds;
import me.ixvatec.guilds.bukkit.api.events.quest.GuildQuestCompleteEvent;
import me.ixvatec.guilds.bukkit.manager.GuildsManager;
import me.ixvatec.guilds.libs.utils.bukkit.bukkit.PlaceholderMap;
import me.ixvatec.guilds.libs.utils.bukkit.config.ConfigManager;
import me.ixvatec.guilds.libs.utils.bukkit.events.Events;
import me.ixvatec.guilds.libs.utils.common.time.TimeUtil;

/**
 * Lombok adds getters for the instance fields except tier, because getTier below returns the
 * QuestTier instead. The generated constructor takes only guildUuid and leaves nextReset at 0, so
 * the first checkReset resets that quest at once.
 */
@Getter
@RequiredArgsConstructor
public class GuildQuest {

    private final UUID guildUuid;

    private int tier = 1;
    private int progress;
    private long nextReset;

    /**
     * Keys run 1..n in config order and match the value of tier; one table is shared by every
     * quest.
     */
    private final static TreeMap<Integer, QuestTier> tiers = new TreeMap<>();

    private final static ConfigManager CONFIG = Guilds.get().getQuestsConfig();


    /**
     * Rebuilds a stored quest; tier is not passed in but derived from progress, so the tier table
     * must already be loaded.
     */
    public GuildQuest(UUID guildUuid, int progress, long nextReset) {
        this.guildUuid = guildUuid;
        this.progress = progress;

        // Keys iterate in ascending order, so the last match wins and tier becomes the one after
        // the highest key whose requirement progress meets (at most the last), as addProgress
        // leaves it. With requirements 100/250/500 and progress 300, tier is 3. If nothing
        // matches, tier stays 1.
        tiers.forEach((key, questTier) -> {
            if(progress >= questTier.getRequired())
                tier = Math.min(key + 1, tiers.lastKey());
        });

        this.nextReset = nextReset;
    }

    public QuestTier getTier() {
        return tiers.get(tier);
    }

    public boolean hasCompleted() {
        // Thresholds are cumulative, so with 100/250 a quest on tier 2 with progress 250 counts as
        // complete.
        return tier == tiers.lastKey() && progress >= tiers.lastEntry().getValue().getRequired();
    }

    public int getRequired() {
        return getTier().getRequired();
    }

    public int getReward() {
        return getTier().getReward();
    }

    public void addProgress(int progress) {
        // Resetting first wipes progress from an expired week before new progress is counted; a
        // completed quest ignores further progress until its reset.
        checkReset();
        if(hasCompleted()) return;

        this.progress += progress;

        // Progress is cumulative across tiers, and each pass advances one tier. With tiers 100/250
        // and 300 added from 0, tier 1's event fires, then the final event fires on tier 2. A
        // cancelled tier event stops here and keeps the quest on that tier.
        while (this.progress >= getRequired()) {
            if(hasCompleted()) {
                Events.call(new GuildQuestCompleteEvent(getGuild(), this, getTier(), true));
                break;
            }

            if(Events.call(new GuildQuestCompleteEvent(getGuild(), this, getTier(), false))) break;
            tier++;
        }
    }

    public void giveReward() {
        this.getTier().giveReward(guildUuid);
    }

    /**
     * Reloading replaces the whole table, so tiers dropped from the config are gone.
     */
    public static void load() {
        List<?> settingsTiers = CONFIG.getList("quests.settings.tiers");
        tiers.clear();

        // each entry has the form "required:reward"
        for (int i = 0; i< settingsTiers.size(); i++) {
            String[] requiredAndReward = settingsTiers.toArray()[i].toString().split(":");
            // A non-numeric part throws NumberFormatException and an entry without a colon throws
            // ArrayIndexOutOfBoundsException, leaving the table partly filled because it was
            // cleared above.
            int required = Integer.parseInt(requiredAndReward[0]);
            int reward = Integer.parseInt(requiredAndReward[1]);

            // Ids start at 1 so the first entry matches the default tier.
            tiers.put(i + 1, new QuestTier(i + 1, required, reward));
        }
    }

    public List<String> getTiersMessage() {
        List<String> message = new ArrayList<>();
        // Each line uses that tier's threshold and id but this quest's own progress and current
        // reward.
        tiers.forEach((key, questTier) -> message.add(GuildQuest.getPlaceholders(this, questTier).parse(CONFIG.getString("quests.settings.tier-format"))));
        return message;
    }

    public void checkReset() {
        if(System.currentTimeMillis() >= nextReset) reset();
    }

    public void reset() {
        this.tier = 1;
        this.progress = 0;
        this.nextReset = calculateNextReset();
    }

    public long calculateNextReset() {
        Calendar calendar = Calendar.getInstance();
        // Moves to the configured weekday (Calendar numbering, 1 is Sunday) within the current
        // week, then one week ahead, so the result lands in next week even if that weekday is
        // still to come this week.
        calendar.set(Calendar.DAY_OF_WEEK, CONFIG.getInt("quests.settings.reset-day"));
        calendar.add(Calendar.WEEK_OF_YEAR, 1);

        // reset-time must have three colon-separated parts, hour, minute and second; fewer parts
        // throw when indexed below, and milliseconds keep their current value.
        Integer[] time = Arrays.stream(CONFIG.getString("quests.settings.reset-time").split(":"))
                .map(Integer::parseInt)
                .toArray(Integer[]::new);

        calendar.set(Calendar.HOUR_OF_DAY, time[0]);
        calendar.set(Calendar.MINUTE, time[1]);
        calendar.set(Calendar.SECOND, time[2]);

        return calendar.getTimeInMillis();
    }

    public Guild getGuild() {
        return GuildsManager.getByUuid(guildUuid);
    }

    public static PlaceholderMap getPlaceholders(GuildQuest guildQuest, QuestTier questTier) {
        PlaceholderMap map = new PlaceholderMap();

        // A null tier leaves out the required and tier keys, while the reward key always reflects
        // the quest's current tier.
        if(questTier != null)
            map.add("quest_required", questTier.getRequired())
                    .add("quest_tier", questTier.getId());

        // The reset key shows the time left until nextReset. quest_tiers is handed over as a
        // method reference, and getTiersMessage calls this method again once per tier.
        return map.add("quest_progress", guildQuest.getProgress())
                .add("quest_next_reward", guildQuest.getReward())
                .add("quest_next_reset", TimeUtil.timeStringFromMillis(guildQuest.getNextReset() - System.currentTimeMillis()))
                .addMultiple("quest_tiers", guildQuest::getTiersMessage);
    }

    public static void checkResets() {
        // Null entries in the guild list are skipped.
        GuildsManager.getGuilds().stream()
                .filter(Objects::nonNull)
                .forEach(guild -> guild.getQuest().checkReset());
    }


    @Getter
    public static class QuestTier {

        private final int id;
        private final int required;
        private final int reward;

        public void giveReward(UUID uuid) {
            // The reward is added as experience to the level of the guild with that UUID.
            GuildsManager.getByUuid(uuid).getLevel().addXp(this.reward);
        }

        public QuestTier(int id, int required, int reward) {
            this.id = id;
            this.required = required;
            this.reward = reward;
        }
    }

}
