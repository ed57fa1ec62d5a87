// Stand-in for the game server's plug-in API (not the real server): one world, the plug-in and
// services managers, and what the server does around a block break and a mob's death.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Slime;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public class Server {
	/** The game's loot is not rebuilt: every mob's drop list starts with one stack of this id. */
	public static final int DEATH_DROP_ID = 367;

	private final PluginManager pluginManager = new PluginManager(this);
	private final ServicesManager servicesManager = new ServicesManager();
	private final World world = new World("world");

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public World getWorld() {
		return world;
	}

	/**
	 * The player breaks a block of typeId; then, unless a listener cancelled the break, the block
	 * drops its own item unless it is now air.
	 */
	public Block breakBlock(Player player, int typeId) {
		Block block = new Block(new Location(world, 0, 64, 0), typeId);
		BlockBreakEvent event = new BlockBreakEvent(block, player);
		pluginManager.callEvent(event);
		if (!event.isCancelled() && block.getTypeId() != Material.AIR.getId()) {
			world.dropItem(block.getLocation(), new ItemStack(typeId));
		}
		return block;
	}

	/** The player kills a mob of that type (a slime of that size); then it drops what is left in its drop list. */
	public void killEntity(Player killer, String type, int size) {
		Location place = new Location(world, 8, 64, 0);
		LivingEntity entity = type.equalsIgnoreCase("SLIME") ? new Slime(place, killer, size)
				: new LivingEntity(type.toUpperCase(), place, killer);
		List<ItemStack> drops = new ArrayList<>();
		drops.add(new ItemStack(DEATH_DROP_ID));
		pluginManager.callEvent(new EntityDeathEvent(entity, drops));
		for (ItemStack stack : drops) {
			world.dropItem(entity.getLocation(), stack);
		}
	}
}
