// Stand-in for the game server's plug-in API (not the real server): a block in a world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
	private final World world;
	private final double x, y, z;
	private int typeId;

	public Block(Location location, int typeId) {
		this.world = location.getWorld();
		this.x = location.getX();
		this.y = location.getY();
		this.z = location.getZ();
		this.typeId = typeId;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setType(Material type) {
		typeId = type.getId();
	}

	public World getWorld() {
		return world;
	}

	/** A new Location each call, so moving it leaves the block where it is. */
	public Location getLocation() {
		return new Location(world, x, y, z);
	}
}
