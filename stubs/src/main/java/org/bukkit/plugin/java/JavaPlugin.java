// Stand-in for the game server's plug-in API (not the real server): the base of a plug-in's main
// class, with its data folder, its config.yml and the files in its jar.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {
	private static final Map<Class<?>, JavaPlugin> plugins = new HashMap<>();
	private Server server;
	private String name;
	private File dataFolder;
	private FileConfiguration config;
	private boolean enabled;

	/** The loaded instance of this main class. */
	public static <T extends JavaPlugin> T getPlugin(Class<T> mainClass) {
		return mainClass.cast(plugins.get(mainClass));
	}

	/** Called by the server as it loads the plug-in. */
	public final void initialize(Server server, String name, File dataFolder) {
		this.server = server;
		this.name = name;
		this.dataFolder = dataFolder;
		plugins.put(getClass(), this);
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public final void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			if (enabled) {
				onEnable();
			} else {
				onDisable();
			}
		}
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public Server getServer() {
		return server;
	}

	public String getName() {
		return name;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Logger getLogger() {
		return Logger.getLogger(name);
	}

	/** Copies the file at path in the plug-in's jar to the same path in the data folder. */
	public void saveResource(String path, boolean replace) {
		File target = new File(dataFolder, path);
		if (target.exists() && !replace) {
			getLogger().warning("Could not save " + path + ": it already exists");
			return;
		}
		try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
			if (in == null) {
				throw new IllegalArgumentException("No " + path + " in the plug-in");
			}
			target.getParentFile().mkdirs();
			Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			getLogger().log(Level.SEVERE, "Could not save " + path, e);
		}
	}

	public void saveDefaultConfig() {
		if (!new File(dataFolder, "config.yml").exists()) {
			saveResource("config.yml", false);
		}
	}

	/** config.yml from the data folder, read on the first call. */
	public FileConfiguration getConfig() {
		if (config == null) {
			config = new YamlConfiguration();
			try {
				config.load(new File(dataFolder, "config.yml"));
			} catch (IOException e) {
				getLogger().log(Level.SEVERE, "Could not load config.yml", e);
			}
		}
		return config;
	}
}
