// Stand-in for the game server's plug-in API (not the real server): the order of handlers, lowest
// first.
package org.bukkit.event;

public enum EventPriority {
	NORMAL, HIGHEST
}
