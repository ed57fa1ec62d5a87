// Stand-in for the game server's plug-in API (not the real server): a class whose @EventHandler
// methods take events.
package org.bukkit.event;

public interface Listener {
}
