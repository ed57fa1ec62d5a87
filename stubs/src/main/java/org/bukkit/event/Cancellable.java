// Stand-in for the game server's plug-in API (not the real server): an event that a listener can
// cancel, so the server does not carry it out.
package org.bukkit.event;

public interface Cancellable {
	boolean isCancelled();

	void setCancelled(boolean cancel);
}
