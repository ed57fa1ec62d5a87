/*
 * Enables the plugin from plugin.yml on a fresh server with an empty plugins folder and no economy
 * registered. It then checks that the three default files were written and that breaking type 1
 * gives 264 to a player holding truecustomdrops.class.default.
 */
package com.telrolio.truecustomdrops;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Server;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
	@TempDir
	File serverDir;

	@Test
	void enablingWritesTheDefaultFilesAndABreakGivesTheConfiguredDrop() throws Exception {
		Server server = new Server();
		File plugins = new File(serverDir, "plugins");
		JavaPlugin plugin = server.getPluginManager().loadPlugin(Main.class.getClassLoader(), plugins);
		server.getPluginManager().enablePlugin(plugin);

		// This holds only if the default config leaves useVault off, because no economy is
		// registered and Main disables itself in that case.
		assertTrue(plugin.isEnabled());
		for (String file : new String[] { "config.yml", "block-drops.yml", "mob-drops.yml" }) {
			assertTrue(new File(plugins, "TrueCustomDrops/" + file).isFile(), file);
		}

		Player player = new Player("Alex", GameMode.SURVIVAL, false,
				Collections.singleton("truecustomdrops.class.default"), new ItemStack(0));
		server.breakBlock(player, 1);
		List<Integer> dropped = new ArrayList<>();
		for (Item item : server.getWorld().getDroppedItems()) {
			dropped.add(item.getItemStack().getTypeId());
		}
		// The plugin's drop comes before the block's own item, which the server adds after the
		// event.
		assertEquals(Arrays.asList(264, 1), dropped);
	}
}
