/* Stand-in for the game server's plug-in API, written for blFriends: only what its code calls. */
package org.bukkit.event;

/** A class whose @EventHandler methods are called for the events they take. */
public interface Listener {
}
