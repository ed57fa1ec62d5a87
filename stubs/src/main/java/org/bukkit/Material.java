// Stand-in for the game server's plug-in API (not the real server): block and item types by id.
package org.bukkit;

public enum Material {
	AIR(0);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
