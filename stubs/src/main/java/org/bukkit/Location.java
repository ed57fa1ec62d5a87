// Stand-in for the game server's plug-in API (not the real server): a place in a world.
package org.bukkit;

public class Location {
	private final World world;
	private double x, y, z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** A copy, so moving it leaves this one where it is. */
	@Override
	public Location clone() {
		return new Location(world, x, y, z);
	}

	/** Moves this location and returns it. */
	public Location add(double x, double y, double z) {
		this.x += x;
		this.y += y;
		this.z += z;
		return this;
	}

	public World getWorld() {
		return world;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	@Override
	public String toString() {
		return world.getName() + "(" + x + ", " + y + ", " + z + ")";
	}
}
