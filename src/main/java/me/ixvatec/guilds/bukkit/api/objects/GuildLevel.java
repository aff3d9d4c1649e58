package me.ixvatec.guilds.bukkit.api.objects;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import lombok.Getter;
import me.ixvatec.guilds.bukkit.Guilds;
import me.ixvatec.guilds.bukkit.api.enums.LevelRewardEnum;
import me.ixvatec.guilds.bukkit.api.enums.LevelUpEnum;
import me.ixvatec.guilds.bukkit.api.events.level.GuildLevelChangeEvent;
import me.ixvatec.guilds.bukkit.api.events.level.GuildXpChangeEvent;
import me.ixvatec.guilds.bukkit.manager.GuildsManager;
import me.ixvatec.guilds.libs.utils.bukkit.config.ConfigManager;
import me.ixvatec.guilds.libs.utils.bukkit.events.Events;
import me.ixvatec.guilds.libs.utils.common.number.NumberUtil;

/**
 * Level and xp of one guild, found by uuid. nextCost is the xp-requirement of the current level in
 * the levels config.
 */
public class GuildLevel {

	public static class Level {

		private final int requiredXp;

		private final Map<LevelRewardEnum, String> rewards;

		public int getRequiredXp() {
			return requiredXp;
		}

		public Map<LevelRewardEnum, String> getRewards() {
			return rewards;
		}

		public Level(int requiredXp, Map<LevelRewardEnum, String> rewards) {
			this.requiredXp = requiredXp;
			this.rewards = rewards;
		}
	}


	private final UUID uuid;

	private int level;
	private int xp;

	private int nextCost;
	private String progressBar;

	/**
	 * Filled by load(), keyed by the number after the dash in "level-N".
	 */
	@Getter
	private static final Map<Integer, Level> levels = new HashMap<>();

	/**
	 * Read when the class initializes, so the plugin instance must already have its configs
	 * loaded.
	 */
	private static final ConfigManager mainConfig = Guilds.get().getMainConfig();
	private static final ConfigManager levelsConfig = Guilds.get().getLevelsConfig();


	/**
	 * Level is raised to at least 1 and xp to at least 0. updateAll reads nextCost before it builds
	 * the progress bar.
	 */
	public GuildLevel(UUID uuid, int level, int xp) {
		if(level <= 0) level = 1;
		if(xp < 0) xp = 0;

		this.uuid = uuid;
		this.level = level;
		this.xp = xp;

		updateAll();

		updateLevel();
	}

	public GuildLevel updateAll() {
		updateLevel();
		updateXp();

		return this;
	}

	public void updateXp() {
		updateProgressBar();
	}

	public void updateLevel() {
		int levelCost = levelsConfig.getInt("levels.level-" + level + ".xp-requirement");
		if(nextCost != levelCost) {
			nextCost = levelCost;
		}
	}

	public void upgradeLevel() {
		updateLevel();
		// A nextCost of zero disables levelling, which also avoids looping forever.
		if(xp == 0 || nextCost == 0) return;

		if(xp >= nextCost) {
			// A cancelled event returns early, leaving xp and level unchanged and nothing
			// refreshed.
			if(Events.call(new GuildLevelChangeEvent(getGuild(), LevelUpEnum.INCREASE, level, level + 1))) return;

			xp -= nextCost;

			level ++;
		}

		// Each pass first reads the cost of the level it is on. For example, xp 250 at costs 100
		// then 120 gives two levels and leaves 30.
		if(xp >= nextCost) {
			upgradeLevel();
			return;
		}

		updateAll();
	}

	private void updateProgressBar() {
		StringBuilder bar = new StringBuilder();

		// With xp 30, cost 100 and 10 chars, progress is 3. The result is truncated, not rounded.
		int progress = nextCost == 0 ? 0 : (int) (((double) xp / nextCost) * mainConfig.getInt("guilds.settings.progress-bar.chars-count"));
		// Xp below 0 or past the cost would put the locked colour outside the bar.
		progress = Math.max(0, Math.min(progress, mainConfig.getInt("guilds.settings.progress-bar.chars-count")));

		bar.append(mainConfig.getString("guilds.settings.progress-bar.unlocked-color"));

		for(int i = 0; i < mainConfig.getInt("guilds.settings.progress-bar.chars-count"); i++) {
			bar.append(mainConfig.getString("guilds.settings.progress-bar.char"));
		}

		// The offset counts Java chars, so the locked colour lands after progress symbols only
		// when the configured char is one char long.
		bar.insert(progress + mainConfig.getString("guilds.settings.progress-bar.unlocked-color").length(), mainConfig.getString("guilds.settings.progress-bar.locked-color"));

		progressBar = bar.toString();
	}

	/**
	 * Fires no GuildLevelChangeEvent and does not clamp the value, so removeLevel can go below 1.
	 */
	public void setLevel(int value) {
		level = value;

		upgradeLevel();
		updateLevel();
	}

	public void addLevel(int value) {
		setLevel(level + value);
	}

	public void removeLevel(int value) {
		setLevel(level - value);
	}

	public void setXp(int value) {
		// A cancelled event leaves xp unchanged. Values below zero are not clamped.
		if(Events.call(new GuildXpChangeEvent(getGuild(), xp, value))) return;

		xp = value;

		upgradeLevel();
		updateXp();
	}

	public void addXp(int value) {
		setXp(xp + value);
	}

	public void removeXp(int value) {
		setXp(xp - value);
	}

	public int getRequiredXp() {
		// Goes negative if xp ever exceeds nextCost.
		return nextCost - xp;
	}

	public String getPercentage() {
		return String.valueOf(NumberUtil.getPercentage(xp, nextCost));
	}

	public Guild getGuild() {
		return GuildsManager.getByUuid(uuid);
	}

	public int getLevelData(LevelRewardEnum reward) {
		return getLevelData(level, reward);
	}

	public int getLevelData(int level, LevelRewardEnum reward) {
		// A level with no entry in the levels config gives no reward. A non-numeric reward value
		// makes parseInt throw.
		if(!levels.containsKey(level)) return 0;

		String stringInt = levels.get(level).getRewards().entrySet().stream()
				.filter(entry -> entry.getKey().equals(reward))
				.map(Map.Entry::getValue)
				.findAny()
				.orElse(null);

		return stringInt == null ? 0 : Integer.parseInt(stringInt);
	}

	public static void load() {
		// Keys must look like "level-N" and rewards like "name:value". A reward without a colon
		// throws. The map is cleared first, so a reload keeps no level that the config dropped.
		levels.clear();
		for(String levelConfig : levelsConfig.getKeys("levels")) {
			int level = Integer.parseInt(levelConfig.split("-")[1]);
			int xpRequirement = levelsConfig.getInt("levels." + levelConfig + ".xp-requirement");

			Map<LevelRewardEnum, String> rewards = new HashMap<>();
			levelsConfig.getList("levels." + levelConfig + ".rewards").forEach(rewardText -> {
				String[] reward = rewardText.split(":");

				rewards.put(LevelRewardEnum.getByName(reward[0].toUpperCase()), reward[1]);
			});

			levels.put(level, new Level(xpRequirement, rewards));
		}
	}

	public UUID getUuid() {
		return this.uuid;
	}

	public int getLevel() {
		return this.level;
	}

	public int getXp() {
		return this.xp;
	}

	public int getNextCost() {
		return this.nextCost;
	}

	public String getProgressBar() {
		return this.progressBar;
	}
}
