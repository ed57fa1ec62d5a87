/*
 * Loads block-drops.yml from the plugin data folder as one lazily created shared config, first
 * copying the bundled default if the file is missing.
 */
package com.telrolio.truecustomdrops;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;

public class Blocks extends YamlConfiguration {
	private static Blocks blocks;
	private Main plugin = Main.getPlugin(Main.class);
	private File blocksFile = new File(plugin.getDataFolder(), "block-drops.yml");
	
	public static Blocks getBlockConfig() {
		if(blocks == null)
			blocks = new Blocks();
		return blocks;
	}
	
	public Blocks() {
		saveDefault();
		reload();
	}
	
	/**
	 * Load failures are printed rather than thrown.
	 */
	public void reload() {
		try {
			super.load(blocksFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void save() {
		try {
			super.save(blocksFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void saveDefault() {
		if(!blocksFile.exists())
			plugin.saveResource("block-drops.yml", false);
	}
}
