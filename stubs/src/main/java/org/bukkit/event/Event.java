// Stand-in for the game server's plug-in API (not the real server): something that happens on the
// server, handed to the listeners.
package org.bukkit.event;

public abstract class Event {
}
