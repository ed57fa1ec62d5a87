// Stand-in for the game server's plug-in API (not the real server): a player's game mode.
package org.bukkit;

public enum GameMode {
	SURVIVAL, CREATIVE
}
