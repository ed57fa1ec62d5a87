/*
 * Checks the plugin's drops and payments end to end against one server for the whole class:
 * enable() copies three YAML files from the test resources into a fresh data folder, registers the
 * economy, then loads and enables Main through plugin.yml. Each test builds a Player with player()
 * or miner(), calls Server.breakBlock or killEntity, and reads the world's dropped-item list,
 * which every test shares. clearWorld() and dropped() both empty that list, so each assertion sees
 * only the items dropped since the last of those calls.
 */
package com.telrolio.truecustomdrops;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.MemoryEconomy;

/** The plug-in enabled by the stand-in server on the data folder in drops-test/, with useVault on. */
class DropsTest {
	static Server server = new Server();
	static Economy economy = new MemoryEconomy();

	@BeforeAll
	static void enable(@TempDir File serverDir) throws Exception {
		// loadPlugin sets the data folder to the given plugins folder plus the name from
		// plugin.yml, so passing data.getParentFile() below points the plugin at this folder.
		File data = new File(serverDir, "plugins/TrueCustomDrops");
		data.mkdirs();
		for (String file : new String[] { "config.yml", "block-drops.yml", "mob-drops.yml" }) {
			Files.copy(DropsTest.class.getResourceAsStream("/drops-test/" + file), new File(data, file).toPath());
		}
		// This must come before enabling: with useVault on, onEnable looks the economy up in this
		// services manager and disables the plugin, registering no listeners, if none is found.
		server.getServicesManager().register(Economy.class, economy);
		server.getPluginManager().enablePlugin(
				server.getPluginManager().loadPlugin(Main.class.getClassLoader(), data.getParentFile()));
	}

	/**
	 * Without this, items left by a test that never called dropped() would shift the indices that
	 * get(0) and get(1) read.
	 */
	@BeforeEach
	void clearWorld() {
		server.getWorld().getDroppedItems().clear();
	}

	/**
	 * With miner set, the only permission is truecustomdrops.class.miner; hand is the type id of
	 * the main-hand item, and 0 is the air id.
	 */
	static Player player(String name, GameMode gameMode, boolean op, boolean miner, int hand) {
		return new Player(name, gameMode, op,
				miner ? Collections.singleton("truecustomdrops.class.miner") : Collections.<String>emptySet(),
				new ItemStack(hand));
	}

	static Player miner(String name, int hand) {
		return player(name, GameMode.SURVIVAL, false, true, hand);
	}

	/** The type ids dropped in the world since the last call, in order. */
	static List<Integer> dropped() {
		List<Integer> ids = new ArrayList<>();
		for (Item item : server.getWorld().getDroppedItems()) {
			ids.add(item.getItemStack().getTypeId());
		}
		server.getWorld().getDroppedItems().clear();
		return ids;
	}

	@Test
	void blockDropIsBuiltFromItsEntry() {
		// The block sits at (0, 64, 0). The plugin's drop must come first because the server adds
		// the block's own item only after the event, which gives [264, 1].
		server.breakBlock(miner("blocks", 0), 1);

		Item gem = server.getWorld().getDroppedItems().get(0);
		ItemStack stack = gem.getItemStack();
		ItemMeta meta = stack.getItemMeta();
		assertEquals(264, stack.getTypeId());
		assertEquals(3, stack.getAmount());
		assertEquals("Gem", meta.getDisplayName());
		assertEquals(Arrays.asList("Shiny", "Rare"), meta.getLore());
		assertEquals(Collections.singletonMap(Enchantment.getById(16), 5), meta.getEnchants());
		Location at = gem.getLocation();
		assertEquals(Arrays.asList(0.5, 64.0, 0.5), Arrays.asList(at.getX(), at.getY(), at.getZ()));
		assertEquals(Arrays.asList(264, 1), dropped());
	}

	@Test
	void mobDropsAreAddedToTheDeathDrops() {
		// killEntity seeds the drop list with DEATH_DROP_ID, so the plugin's stack is the one
		// appended at index 1.
		server.killEntity(miner("mobs", 0), "ZOMBIE", 1);

		ItemStack gold = server.getWorld().getDroppedItems().get(1).getItemStack();
		assertEquals(2, gold.getAmount());
		assertEquals(Arrays.asList(Server.DEATH_DROP_ID, 266), dropped());
	}

	@Test
	void moneyIsPaidForBlocksAndMobs() {
		Player player = miner("money", 0);
		server.breakBlock(player, 1);
		server.killEntity(player, "ZOMBIE", 1);

		assertEquals(10.5, economy.getBalance(player));
		assertEquals(Arrays.asList("\u00a7a$7.50 has been added to your account!",
				"\u00a7a$3.00 has been added to your account!"), player.getReceivedMessages());
	}

	@Test
	void creativeModeGivesNothing() {
		Player player = player("creative", GameMode.CREATIVE, false, true, 0);
		server.breakBlock(player, 1);
		server.killEntity(player, "ZOMBIE", 1);

		assertEquals(Arrays.asList(1, Server.DEATH_DROP_ID), dropped());
		assertEquals(0, economy.getBalance(player));
		assertTrue(player.getReceivedMessages().isEmpty());
	}

	@Test
	void onlyClassMembersAndOperatorsGetDrops() {
		Player stranger = player("stranger", GameMode.SURVIVAL, false, false, 0);
		server.breakBlock(stranger, 1);
		server.killEntity(stranger, "ZOMBIE", 1);
		assertEquals(Arrays.asList(1, Server.DEATH_DROP_ID), dropped());
		assertEquals(0, economy.getBalance(stranger));

		// The operator has no class permission, yet gets both the block and the mob drop.
		Player operator = player("operator", GameMode.SURVIVAL, true, false, 0);
		server.breakBlock(operator, 1);
		server.killEntity(operator, "ZOMBIE", 1);
		assertEquals(Arrays.asList(264, 1, Server.DEATH_DROP_ID, 266), dropped());
	}

	@Test
	void toolSpecificEntriesNeedTheToolInHand() {
		server.breakBlock(miner("tools", 0), 2);
		assertEquals(Arrays.asList(2), dropped());
		server.breakBlock(miner("tools", 278), 2);
		assertEquals(Arrays.asList(265, 2), dropped());

		// Even with no matching tool, the death drop is gone, so this skeleton's default drops are
		// cleared either way.
		server.killEntity(miner("tools", 0), "SKELETON", 1);
		assertEquals(Collections.emptyList(), dropped());
		server.killEntity(miner("tools", 267), "SKELETON", 1);
		assertEquals(Arrays.asList(352), dropped());
	}

	@Test
	void cancelDefaultDropsRemovesTheBlocksAndTheMobsOwnDrops() {
		// breakBlock returns the block it broke; type 0 means the plugin turned it to air, so the
		// server skips the block's own item.
		assertEquals(0, server.breakBlock(miner("cancel", 0), 3).getTypeId());
		assertEquals(Arrays.asList(102), dropped());

		server.killEntity(miner("cancel", 267), "SKELETON", 1);
		assertEquals(Arrays.asList(352), dropped());
	}

	@Test
	void aBreakThatAnotherPluginCancelledGivesNothingAndKeepsTheBlock() {
		// This handler stays registered for the rest of the class, but it cancels only for the
		// name "protected".
		server.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			void protect(BlockBreakEvent e) {
				if (e.getPlayer().getName().equals("protected")) {
					e.setCancelled(true);
				}
			}
		}, new JavaPlugin() {});
		Player player = miner("protected", 0);
		// Type 3 is still there and nothing drops, because the server skips its own drop for a
		// cancelled break.
		assertEquals(3, server.breakBlock(player, 3).getTypeId());
		server.breakBlock(player, 1);

		assertEquals(Collections.emptyList(), dropped());
		assertEquals(0, economy.getBalance(player));
	}

	@Test
	void slimeEntriesMatchOnSize() {
		// Sizes 4 and 1 each add their own id, and size 2 adds nothing.
		server.killEntity(miner("slimes", 0), "SLIME", 4);
		assertEquals(Arrays.asList(Server.DEATH_DROP_ID, 388), dropped());
		server.killEntity(miner("slimes", 0), "SLIME", 1);
		assertEquals(Arrays.asList(Server.DEATH_DROP_ID, 341), dropped());
		server.killEntity(miner("slimes", 0), "SLIME", 2);
		assertEquals(Arrays.asList(Server.DEATH_DROP_ID), dropped());
	}

	@Test
	void chanceZeroNeverDropsAndNoChanceAlwaysDrops() {
		server.breakBlock(miner("chance", 0), 4);
		assertEquals(Arrays.asList(301, 4), dropped());
	}

	@Test
	void failedDepositSendsTheError() {
		Player player = miner("debtor", 0);
		server.breakBlock(player, 6);

		assertEquals(0, economy.getBalance(player));
		assertEquals(Arrays.asList("\u00a7cAn error occured: Cannot deposit negative funds"), player.getReceivedMessages());
	}

	@Test
	void everyEntryOfABlockThatIsNotToolSpecificDrops() {
		// Both entries drop in their listed order, ahead of the block's own item 5.
		server.breakBlock(miner("entries", 0), 5);
		assertEquals(Arrays.asList(12, 13, 5), dropped());
	}
}
