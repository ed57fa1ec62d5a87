// Stand-in for the game server's plug-in API (not the real server): what an entity holds.
package org.bukkit.inventory;

public class EntityEquipment {
	private final ItemStack itemInMainHand;

	public EntityEquipment(ItemStack itemInMainHand) {
		this.itemInMainHand = itemInMainHand;
	}

	public ItemStack getItemInMainHand() {
		return itemInMainHand;
	}
}
