// Stand-in for the game server's plug-in API (not the real server): a slime, which has a size.
package org.bukkit.entity;

import org.bukkit.Location;

public class Slime extends LivingEntity {
	private final int size;

	public Slime(Location location, Player killer, int size) {
		super("SLIME", location, killer);
		this.size = size;
	}

	public int getSize() {
		return size;
	}
}
