package com.telrolio.truecustomdrops;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin's main class: writes the default config.yml, hooks the Vault economy when useVault is
 * on, and registers the block and mob listeners.
 */
public class Main extends JavaPlugin {
	public static FileConfiguration config;
	Economy economy;
	
	@Override
	public void onEnable() {
		saveDefaultConfig();
		config = getConfig();
		if (config.getBoolean("useVault")) {
			economy = getServer().getServicesManager().load(Economy.class);
			if (economy == null) {
				getLogger().severe("useVault is on, but no Vault economy is registered; disabling.");
				getServer().getPluginManager().disablePlugin(this);
				return;
			}
		}
		getServer().getPluginManager().registerEvents(new BlockListener(economy), this);
		getServer().getPluginManager().registerEvents(new MobListener(economy), this);
	}
}
