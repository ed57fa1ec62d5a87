// Stand-in for the game server's plug-in API (not the real server): a block in a world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
	private final Location location;
	private int typeId;

	public Block(Location location, int typeId) {
		this.location = location.clone();
		this.typeId = typeId;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setType(Material type) {
		typeId = type.getId();
	}

	public World getWorld() {
		return location.getWorld();
	}

	/** A new Location each call, so moving it leaves the block where it is. */
	public Location getLocation() {
		return location.clone();
	}
}
