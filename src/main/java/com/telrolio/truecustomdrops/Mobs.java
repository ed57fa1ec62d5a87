/*
 * Holds the mob drop settings as a YAML configuration backed by mob-drops.yml in the plugin data
 * folder; getMobConfig creates it once and shares it. Construction copies the bundled default file
 * if it is absent, then loads it.
 */
package com.telrolio.truecustomdrops;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;

public class Mobs extends YamlConfiguration {

    private static Mobs mobs;
    private Main plugin = Main.getPlugin(Main.class);
    /**
     * Field initializers run before the constructor body, so this path is ready for saveDefault.
     */
    private File mobsFile = new File(plugin.getDataFolder(), "mob-drops.yml");

    public static Mobs getMobConfig() {
        if (mobs == null) {
            mobs = new Mobs();
        }
        return mobs;
    }

    public Mobs() {
        saveDefault();
        reload();
    }

    public void reload() {
        try {
            super.load(mobsFile); // Loads mob configuration
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void save() {
        try {
            super.save(mobsFile); // Saves mob configuration
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveDefault() {
        if (!mobsFile.exists()) {
            plugin.saveResource("mob-drops.yml", false); // Saves default configuration
        }
    }
}
