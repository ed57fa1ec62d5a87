// Stand-in for the game server's plug-in API (not the real server): a mob, and who killed it.
package org.bukkit.entity;

import org.bukkit.Location;

public class LivingEntity {
	private final String type;
	private final Location location;
	private final Player killer;

	public LivingEntity(String type, Location location, Player killer) {
		this.type = type;
		this.location = location;
		this.killer = killer;
	}

	/** The type name, such as ZOMBIE. */
	public String getType() {
		return type;
	}

	public Location getLocation() {
		return location.clone();
	}

	public Player getKiller() {
		return killer;
	}
}
