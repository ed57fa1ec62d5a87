// Stand-in for the game server's plug-in API (not the real server): an item stack lying in a world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item {
	private final Location location;
	private final ItemStack itemStack;

	public Item(Location location, ItemStack itemStack) {
		this.location = location;
		this.itemStack = itemStack;
	}

	public Location getLocation() {
		return location;
	}

	public ItemStack getItemStack() {
		return itemStack;
	}
}
