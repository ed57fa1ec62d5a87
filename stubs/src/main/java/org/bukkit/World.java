// Stand-in for the game server's plug-in API (not the real server): a world that keeps the items
// dropped in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {
	private final String name;
	private final List<Item> droppedItems = new ArrayList<>();

	public World(String name) {
		this.name = name;
	}

	public Item dropItem(Location location, ItemStack stack) {
		Item item = new Item(location, stack);
		droppedItems.add(item);
		return item;
	}

	public String getName() {
		return name;
	}

	public List<Item> getDroppedItems() {
		return droppedItems;
	}
}
